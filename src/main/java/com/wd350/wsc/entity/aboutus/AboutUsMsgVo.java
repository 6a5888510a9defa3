/*
 * Carries six platform text fields, from platform_name to platform_wechat_qrcode. Each has one
 * getter and one setter that read or replace it with no checks, so unset fields stay null and any
 * string, empty included, is kept exactly as given.
 */
package com.wd350.wsc.entity.aboutus;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * Feature Description: 关于我们
 */
public class AboutUsMsgVo extends BABaseVo {
    /**
     * Serializable comes from BABaseVo, which declares no serialVersionUID, so adding, removing or
     * retyping these fields changes the default computed ID and stops older serialized forms from
     * being read back.
     */
    private String platform_name;// 平台名称
    private String platform_wechat_name;// 公众号名称
    private String platform_site;
    private String platform_email;
    private String platform_copyright;
    private String platform_wechat_qrcode;
    
    public String getPlatform_name() {
        return platform_name;
    }
    
    public void setPlatform_name(String platform_name) {
        this.platform_name = platform_name;
    }
    
    public String getPlatform_wechat_name() {
        return platform_wechat_name;
    }
    
    public void setPlatform_wechat_name(String platform_wechat_name) {
        this.platform_wechat_name = platform_wechat_name;
    }
    
    public String getPlatform_site() {
        return platform_site;
    }
    
    public void setPlatform_site(String platform_site) {
        this.platform_site = platform_site;
    }
    
    public String getPlatform_email() {
        return platform_email;
    }
    
    public void setPlatform_email(String platform_email) {
        this.platform_email = platform_email;
    }
    
    public String getPlatform_copyright() {
        return platform_copyright;
    }
    
    public void setPlatform_copyright(String platform_copyright) {
        this.platform_copyright = platform_copyright;
    }
    
    public String getPlatform_wechat_qrcode() {
        return platform_wechat_qrcode;
    }
    
    public void setPlatform_wechat_qrcode(String platform_wechat_qrcode) {
        this.platform_wechat_qrcode = platform_wechat_qrcode;
    }
}
