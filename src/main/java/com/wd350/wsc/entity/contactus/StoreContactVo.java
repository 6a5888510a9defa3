/*
 * Stores a shop's contact details: two phone numbers, a street address, and a province, city and
 * county. Each region is held twice, once as a plain field and once as a _txt text field. The
 * setters never derive one form from the other. A caller that changes province must also set
 * province_txt, or the two will disagree.
 */
package com.wd350.wsc.entity.contactus;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 联系我们
 */
public class StoreContactVo extends BABaseVo {
    private String phone1;
    private String phone2;
    /**
     * Province, city and county form a hierarchy, but changing a higher level does not clear the
     * lower ones.
     */
    private String province;
    private String city;
    private String county;
    private String province_txt;
    private String city_txt;
    private String county_txt;
    private String address;

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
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

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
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
