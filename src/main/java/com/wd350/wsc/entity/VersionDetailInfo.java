/*
 * Holds the response to an update check: whether a newer version exists, how strongly to push it,
 * its id, two text fields and the download address. It extends the cashier-side BaseVo, not
 * BABaseVo, so it belongs to that family of responses.
 */
package com.wd350.wsc.entity;

/**
 * 版本更新信息
 */
public class VersionDetailInfo extends BaseVo {
    private String has_version; // "0" 无新版本
    /**
     * Any value other than "0" or "2", for example "1", counts as a forced update.
     */
    private String must_update; // "0" 可忽略，"2" 不提示，其他强制
    private String version_id;
    private String describe;
    private String introdution;
    /**
     * Stored as given; nothing here checks its form before it is used for a download.
     */
    private String download_url;

    public String getHas_version() {
        return has_version;
    }

    public void setHas_version(String has_version) {
        this.has_version = has_version;
    }

    public String getMust_update() {
        return must_update;
    }

    public void setMust_update(String must_update) {
        this.must_update = must_update;
    }

    public String getVersion_id() {
        return version_id;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getIntrodution() {
        return introdution;
    }

    public void setIntrodution(String introdution) {
        this.introdution = introdution;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }
}
