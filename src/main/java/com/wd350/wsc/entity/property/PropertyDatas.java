/*
 * Holds six string values, each behind a plain getter and setter with no checks, conversion or
 * defaults, so every field stays null until its setter runs and any value given, including null or
 * an empty string, is stored as it is.
 */
package com.wd350.wsc.entity.property;

import com.wd350.wsc.entity.base.BABaseVo;

public class PropertyDatas extends BABaseVo {
    private String proStrs;
    private String pricePro;

    public String getProStrs() {
        return proStrs;
    }

    public void setProStrs(String proStrs) {
        this.proStrs = proStrs;
    }

    public String getPricePro() {
        return pricePro;
    }

    public void setPricePro(String pricePro) {
        this.pricePro = pricePro;
    }

    public String getQuantityPro() {
        return quantityPro;
    }

    public void setQuantityPro(String quantityPro) {
        this.quantityPro = quantityPro;
    }

    public String getWeightPro() {
        return weightPro;
    }

    public void setWeightPro(String weightPro) {
        this.weightPro = weightPro;
    }

    public String getCodePro() {
        return codePro;
    }

    public void setCodePro(String codePro) {
        this.codePro = codePro;
    }

    /**
     * These three fields sit below their accessors; Java resolves instance fields wherever they
     * are declared, so moving them changes nothing.
     */
    private String quantityPro;
    private String weightPro;
    private String codePro;

    public String getAfterSubscribePricePro() {
        return afterSubscribePricePro;
    }

    public void setAfterSubscribePricePro(String afterSubscribePricePro) {
        this.afterSubscribePricePro = afterSubscribePricePro;
    }

    /**
     * Set and read only through the pair above.
     */
    private String afterSubscribePricePro ;
}
