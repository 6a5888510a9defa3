/*
 * Carries one store record as a mutable bean: two identifiers, a name, address parts and a list of
 * image strings, each with a getter and setter that store the value unchanged. Every field starts
 * null, and nothing here checks that the address parts agree with one another.
 */
package com.wd350.wsc.entity.physicalstore;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

/**
 * 门店
 */
public class PhysicalStoreVo extends BABaseVo {
    /**
     * pigcms_id and store_id are both strings and are never parsed, so any numeric comparison
     * needs an explicit conversion by the caller.
     */
    private String pigcms_id;
    private String store_id;
    private String name;
    private String address;
    private String province;
    private String city;
    private String county;
    private List<String> images;

    public String getPigcms_id() {
        return pigcms_id;
    }

    public void setPigcms_id(String pigcms_id) {
        this.pigcms_id = pigcms_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public List<String> getImages() {
        return images;
    }

    /**
     * The list reference is stored as given, not copied, so later changes to the caller's list
     * show through getImages.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }
}
