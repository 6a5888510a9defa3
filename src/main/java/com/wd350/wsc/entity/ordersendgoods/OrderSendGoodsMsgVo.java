/*
 * Gathers what shipping one order needs: the products still to ship, the delivery address, the
 * list of carriers and the alternative recipients. Lists are returned by reference and stay null
 * until set. The nested AddressVo extends the same base type as the outer class.
 */
package com.wd350.wsc.entity.ordersendgoods;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

/**
 * 常规发货
 */
public class OrderSendGoodsMsgVo extends BABaseVo {
    /**
     * Items of the ordersendgoods Product type, not orderdetail.Products; the two carry different
     * fields.
     */
    private List<Product> products;
    /**
     * A single address object, unlike the lists around it, so check it for null before reading its
     * fields.
     */
    private AddressVo address;
    /**
     * Carrier entries stored as Express objects; the field holds a list even though its name is
     * singular.
     */
    private List<Express> express;
    private List<OrderFriendAddressList> order_friend_address_list;

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public AddressVo getAddress() {
        return address;
    }

    public void setAddress(AddressVo address) {
        this.address = address;
    }

    public List<Express> getExpress() {
        return express;
    }

    public void setExpress(List<Express> express) {
        this.express = express;
    }

    public List<OrderFriendAddressList> getOrder_friend_address_list() {
        return order_friend_address_list;
    }

    public void setOrder_friend_address_list(List<OrderFriendAddressList> order_friend_address_list) {
        this.order_friend_address_list = order_friend_address_list;
    }

    /**
     * 收货地址
     */
    public static class AddressVo extends BABaseVo {
        private String name;
        private String tel;
        /**
         * Region parts here are named province, city and area, without the _txt suffix used by
         * StorePhysicalListBean and UserAddressListBean. Shared formatting code therefore cannot
         * reuse one set of getters.
         */
        private String province;
        private String city;
        private String area;
        private String address;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
