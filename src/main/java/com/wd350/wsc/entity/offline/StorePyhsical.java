/*
 * Wraps the list of physical stores. Each store is a plain holder of name, phone and address text,
 * with the region split into province, city and county parts. Nothing here joins those parts, so
 * display code must combine them and cope with any of them being null.
 */
package com.wd350.wsc.entity.offline;

import com.wd350.wsc.entity.BaseVo;

import java.io.Serializable;
import java.util.List;

/**
 * 门店列表
 */
public class StorePyhsical extends BaseVo {
    private List<StorePhysicalListBean> store_physical_list;

    public List<StorePhysicalListBean> getStore_physical_list() {
        return store_physical_list;
    }

    public void setStore_physical_list(List<StorePhysicalListBean> store_physical_list) {
        this.store_physical_list = store_physical_list;
    }

    /**
     * 门店
     */
    public static class StorePhysicalListBean implements Serializable {
        private String name;
        private String phone;
        /**
         * Region text is split across province_txt, city_txt and county_txt.
         * UserInfo.UserAddressListBean names the third part area_txt instead, so shared formatting
         * code cannot read both types through one getter name.
         */
        private String province_txt;
        private String city_txt;
        private String county_txt;
        private String address;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getProvince_txt() {
            return province_txt;
        }

        public void setProvince_txt(String province_txt) {
            this.province_txt = province_txt;
        }

        public String getCity_txt() {
            return city_txt;
        }

        public void setCity_txt(String city_txt) {
            this.city_txt = city_txt;
        }

        public String getCounty_txt() {
            return county_txt;
        }

        public void setCounty_txt(String county_txt) {
            this.county_txt = county_txt;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
