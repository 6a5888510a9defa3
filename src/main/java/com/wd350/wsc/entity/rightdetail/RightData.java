/*
 * Holds one record as a mutable bean: status and type texts, a nickname and phone, the content, a
 * completion time, a platform reply and a list of image strings. Each getter returns what its
 * setter stored, with no parsing, so the completion time stays text.
 */
package com.wd350.wsc.entity.rightdetail;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

/**
 * 维权信息
 */
public class RightData extends BABaseVo {
    private String status_txt;
    private String nickname;
    private String phone;
    private String type_txt;
    private String content;
    /**
     * To show this as a date, parse it to a long and multiply by 1000 for java.util.Date; for
     * example, "60" becomes 60000 ms.
     */
    private String complete_dateline; // 秒
    private String platform_content;
    private List<String> images;

    public String getStatus_txt() {
        return status_txt;
    }

    public void setStatus_txt(String status_txt) {
        this.status_txt = status_txt;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getType_txt() {
        return type_txt;
    }

    public void setType_txt(String type_txt) {
        this.type_txt = type_txt;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getComplete_dateline() {
        return complete_dateline;
    }

    public void setComplete_dateline(String complete_dateline) {
        this.complete_dateline = complete_dateline;
    }

    public String getPlatform_content() {
        return platform_content;
    }

    public void setPlatform_content(String platform_content) {
        this.platform_content = platform_content;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * The list reference is kept, not copied.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }
}
