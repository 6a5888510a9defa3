/*
 * Holds a record's number, nickname, type text, content and image strings as a mutable bean;
 * values pass through getters and setters unchanged.
 */
package com.wd350.wsc.entity.returndetail;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

/**
 * 退货信息
 */
public class ReturnData extends BABaseVo {
    private String return_no;
    private String nickname;
    private String type_txt;
    private String content;
    private List<String> images;

    public String getReturn_no() {
        return return_no;
    }

    public void setReturn_no(String return_no) {
        this.return_no = return_no;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public List<String> getImages() {
        return images;
    }

    /**
     * The list is stored by reference, not copied, so the caller and this object share later
     * changes; null is accepted and returned as is.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }
}
