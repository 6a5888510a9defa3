/*
 * Describes one product's specification data: a product summary, the spec names with their
 * possible values, and the concrete SKUs. Each SKU's properties string refers back to those names
 * and values by pid and vid. SkuDialogVo is a client-side record of one pid/vid pair and its
 * selection state, created through its constructor. No method here parses properties or checks
 * that a SKU's pairs exist in property_list, so that matching is left to the caller.
 */
package com.wd350.wsc.entity.offline;

import com.wd350.wsc.entity.BaseVo;

import java.io.Serializable;
import java.util.List;

/**
 * 商品规格
 */
public class ProductSku extends BaseVo {
    private ProductBean product;
    private List<PropertyListBean> property_list;
    private List<SkuListBean> sku_list;

    public ProductBean getProduct() {
        return product;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    public List<PropertyListBean> getProperty_list() {
        return property_list;
    }

    public void setProperty_list(List<PropertyListBean> property_list) {
        this.property_list = property_list;
    }

    public List<SkuListBean> getSku_list() {
        return sku_list;
    }

    public void setSku_list(List<SkuListBean> sku_list) {
        this.sku_list = sku_list;
    }

    /**
     * 商品
     */
    public static class ProductBean implements Serializable {
        private String product_id;
        private String name;
        private String image;
        /**
         * Quantity and both prices are kept as text and never parsed here. Callers must convert
         * them and handle null or non-numeric values. Nothing checks that min_price is not above
         * max_price.
         */
        private String quantity;
        private String min_price;
        private String max_price;

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getMin_price() {
            return min_price;
        }

        public void setMin_price(String min_price) {
            this.min_price = min_price;
        }

        public String getMax_price() {
            return max_price;
        }

        public void setMax_price(String max_price) {
            this.max_price = max_price;
        }
    }

    /**
     * 规格名
     */
    public static class PropertyListBean implements Serializable {
        private String pid;
        private String name;
        /**
         * SkuListBean.properties names values by pid and vid. A pid from this entry and a vid from
         * this list together identify one choice.
         */
        private List<ValuesBean> values;

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ValuesBean> getValues() {
            return values;
        }

        public void setValues(List<ValuesBean> values) {
            this.values = values;
        }

        /**
         * 规格值
         */
        public static class ValuesBean implements Serializable {
            private String vid;
            private String value;

            public String getVid() {
                return vid;
            }

            public void setVid(String vid) {
                this.vid = vid;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }

    /**
     * sku
     */
    public static class SkuListBean implements Serializable {
        private String sku_id;
        /**
         * Example: "1:10;2:20" splits on ';' into two pairs, and each pair splits on ':' into pid
         * 1 with vid 10 and pid 2 with vid 20. No code in this class splits or validates the
         * string.
         */
        private String properties; // pid:vid;pid:vid
        private String quantity;
        /**
         * Per-SKU price text, held apart from ProductBean's min_price and max_price. Nothing here
         * derives those two from the SKU prices.
         */
        private String price;

        public String getSku_id() {
            return sku_id;
        }

        public void setSku_id(String sku_id) {
            this.sku_id = sku_id;
        }

        public String getProperties() {
            return properties;
        }

        public void setProperties(String properties) {
            this.properties = properties;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

    /**
     * 规格选择框中一个规格值的状态（本地使用）
     */
    public static class SkuDialogVo implements Serializable {
        private String pid;
        private String vid;
        /**
         * The constructor and setter store whatever int they are given. No check keeps state
         * between 1 and 3, so other values pass through unchanged.
         */
        private int state; // 1 可选，2 不可选，3 已选

        /**
         * Sets all three values in one step. setState lets the state change afterwards, for
         * example from 1 to 3 when a value is picked.
         */
        public SkuDialogVo(String pid, String vid, int state) {
            this.pid = pid;
            this.vid = vid;
            this.state = state;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
