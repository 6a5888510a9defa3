/*
 * Groups spec values into three separate lists, one, two and three, each made of SpecVo entries
 * holding pid, vid and value strings. The slots are independent, so any may be null or empty while
 * another is filled. The setters keep the caller's list references rather than copies.
 */
package com.wd350.wsc.entity.productedit;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

/**
 * 规格列表（最多三组）
 */
public class SpecListJavaVo extends BABaseVo {
    private List<SpecVo> one;
    private List<SpecVo> two;
    private List<SpecVo> three;

    public List<SpecVo> getOne() {
        return one;
    }

    public void setOne(List<SpecVo> one) {
        this.one = one;
    }

    public List<SpecVo> getTwo() {
        return two;
    }

    public void setTwo(List<SpecVo> two) {
        this.two = two;
    }

    public List<SpecVo> getThree() {
        return three;
    }

    public void setThree(List<SpecVo> three) {
        this.three = three;
    }

    /**
     * 规格值
     */
    public static class SpecVo extends BABaseVo {
        /**
         * Each entry stores pid next to vid; no check here ties a value to its group or prevents
         * duplicate vids.
         */
        private String pid;
        private String vid;
        private String value;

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
    }
}
