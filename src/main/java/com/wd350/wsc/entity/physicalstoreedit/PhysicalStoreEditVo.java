/*
 * Collects the editable fields of a store as a mutable bean, with a plain getter and setter for
 * each field and no checks on stored values. Its state is two phone strings, coordinates kept as
 * text, address parts, business hours, a description and a list of image strings. No field depends
 * on another, so setters can run in any order and unset fields stay null.
 */
package com.wd350.wsc.entity.physicalstoreedit;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

/**
 * 门店编辑
 */
public class PhysicalStoreEditVo extends BABaseVo {
    private String name;
    private String phone1;
    private String phone2;
    private String address;
    /**
     * map_lat and map_long are strings, so a reader must parse them before any numeric use, and an
     * empty or malformed value passes through here unnoticed.
     */
    private String map_lat;
    private String map_long;
    private String province;
    private String city;
    private String county;
    private String business_hours;
    private String s_description;
    private List<String> images_arr;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMap_lat() {
        return map_lat;
    }

    public void setMap_lat(String map_lat) {
        this.map_lat = map_lat;
    }

    public String getMap_long() {
        return map_long;
    }

    public void setMap_long(String map_long) {
        this.map_long = map_long;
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

    public String getBusiness_hours() {
        return business_hours;
    }

    public void setBusiness_hours(String business_hours) {
        this.business_hours = business_hours;
    }

    public String getS_description() {
        return s_description;
    }

    public void setS_description(String s_description) {
        this.s_description = s_description;
    }

    public List<String> getImages_arr() {
        return images_arr;
    }

    /**
     * The given list is kept by reference, so edits to it after this call change what
     * getImages_arr returns; passing null leaves the field null.
     */
    public void setImages_arr(List<String> images_arr) {
        this.images_arr = images_arr;
    }
}
