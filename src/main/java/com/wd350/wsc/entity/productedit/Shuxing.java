/*
 * Models a response with an integer err_code and a list of ErrMsgBean entries, each holding a name
 * and a list of PropertyValueBean values. Each value carries pid, vid, its text and a local
 * selected marker that isSelected turns into a boolean. The nested classes are static, so they can
 * be built without an outer instance.
 */
package com.wd350.wsc.entity.productedit;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

/**
 * 商品属性接口返回（整段 JSON）
 */
public class Shuxing extends BABaseVo {
    /**
     * err_code is an int, so it reads 0 before any setter runs, never null.
     */
    private int err_code;
    private List<ErrMsgBean> err_msg;

    public int getErr_code() {
        return err_code;
    }

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public List<ErrMsgBean> getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(List<ErrMsgBean> err_msg) {
        this.err_msg = err_msg;
    }

    /**
     * 属性
     */
    public static class ErrMsgBean extends BABaseVo {
        private String name;
        private List<PropertyValueBean> property_value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<PropertyValueBean> getProperty_value() {
            return property_value;
        }

        public void setProperty_value(List<PropertyValueBean> property_value) {
            this.property_value = property_value;
        }

        /**
         * 属性值
         */
        public static class PropertyValueBean extends BABaseVo {
            /**
             * pid and vid are kept side by side as strings; nothing here checks that vid belongs
             * to pid.
             */
            private String pid;
            private String vid;
            private String value;
            private String selected; // 本地选择状态："selected" 选中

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

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getSelected() {
                return selected;
            }

            public void setSelected(String selected) {
                this.selected = selected;
            }

            /**
             * 是否选中（selected 为 "selected"）
             */
            public boolean isSelected() {
                // Calling equals on the literal makes a null selected return false instead of
                // throwing. The match is exact and case-sensitive, so "Selected" or " selected"
                // also give false.
                return "selected".equals(selected);
            }
        }
    }
}
