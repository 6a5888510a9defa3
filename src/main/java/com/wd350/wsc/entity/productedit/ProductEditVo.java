/*
 * Holds the full editable state of a product as a flat mutable bean of string fields, each with a
 * plain getter and setter. Numbers, flags and ids all arrive and leave as text, so any parsing,
 * range checking or defaulting is left to the code that fills or reads the object. No method ties
 * one field to another, so setters may be called in any order and unset fields stay null.
 */
package com.wd350.wsc.entity.productedit;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 商品信息
 */
public class ProductEditVo extends BABaseVo {
    private String name;
    /**
     * category_fid and category_id are stored independently; nothing here checks that the second
     * belongs under the first.
     */
    private String category_fid;
    private String category_id;
    /**
     * quantity, weight and price are text, so a value such as "12.50" must be parsed by the
     * reader, and a non-numeric string is kept without complaint.
     */
    private String quantity;
    private String weight;
    private String price;
    private String code;
    /**
     * postage and postage_template_id are both kept, and this class does not decide which one
     * applies when both are set.
     */
    private String postage;
    private String postage_template_id;
    private String info; // 图文描述
    /**
     * The seconds value is kept as a string, so it must be parsed before any arithmetic, and a
     * comparison with "0" is textual.
     */
    private String sold_time; // 秒，"0" 立即开售
    private String has_category;
    private String warranty;
    private String invoice;
    private String status;
    /**
     * check_give_points and give_points are separate fields, as are open_return_point and
     * return_point. Each pair stays independent here, so an amount may be set whatever its
     * companion field holds.
     */
    private String check_give_points;
    private String give_points;
    private String open_return_point;
    private String return_point;
    /**
     * Fields such as is_wholesale, is_fx and is_recommend are strings rather than booleans. Their
     * accepted values are whatever the filling code uses, since nothing here restricts them.
     */
    private String is_wholesale;
    private String is_fx;
    /**
     * send_other and send_other_postage are stored independently, and no check ties the postage to
     * the first field.
     */
    private String send_other;
    private String send_other_postage;
    private String counterfeit_sales;
    /**
     * buyer_quota and limit_time are unparsed text with no range enforced here, so zero, negative
     * or empty values are kept as given.
     */
    private String buyer_quota;
    private String limit_time;
    private String is_recommend;
    private String recommend_title;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory_fid() {
        return category_fid;
    }

    public void setCategory_fid(String category_fid) {
        this.category_fid = category_fid;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public String getPostage_template_id() {
        return postage_template_id;
    }

    public void setPostage_template_id(String postage_template_id) {
        this.postage_template_id = postage_template_id;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getSold_time() {
        return sold_time;
    }

    public void setSold_time(String sold_time) {
        this.sold_time = sold_time;
    }

    public String getHas_category() {
        return has_category;
    }

    public void setHas_category(String has_category) {
        this.has_category = has_category;
    }

    public String getWarranty() {
        return warranty;
    }

    public void setWarranty(String warranty) {
        this.warranty = warranty;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCheck_give_points() {
        return check_give_points;
    }

    public void setCheck_give_points(String check_give_points) {
        this.check_give_points = check_give_points;
    }

    public String getGive_points() {
        return give_points;
    }

    public void setGive_points(String give_points) {
        this.give_points = give_points;
    }

    public String getOpen_return_point() {
        return open_return_point;
    }

    public void setOpen_return_point(String open_return_point) {
        this.open_return_point = open_return_point;
    }

    public String getReturn_point() {
        return return_point;
    }

    public void setReturn_point(String return_point) {
        this.return_point = return_point;
    }

    public String getIs_wholesale() {
        return is_wholesale;
    }

    public void setIs_wholesale(String is_wholesale) {
        this.is_wholesale = is_wholesale;
    }

    public String getIs_fx() {
        return is_fx;
    }

    public void setIs_fx(String is_fx) {
        this.is_fx = is_fx;
    }

    public String getSend_other() {
        return send_other;
    }

    public void setSend_other(String send_other) {
        this.send_other = send_other;
    }

    public String getSend_other_postage() {
        return send_other_postage;
    }

    public void setSend_other_postage(String send_other_postage) {
        this.send_other_postage = send_other_postage;
    }

    public String getCounterfeit_sales() {
        return counterfeit_sales;
    }

    public void setCounterfeit_sales(String counterfeit_sales) {
        this.counterfeit_sales = counterfeit_sales;
    }

    public String getBuyer_quota() {
        return buyer_quota;
    }

    public void setBuyer_quota(String buyer_quota) {
        this.buyer_quota = buyer_quota;
    }

    public String getLimit_time() {
        return limit_time;
    }

    public void setLimit_time(String limit_time) {
        this.limit_time = limit_time;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getRecommend_title() {
        return recommend_title;
    }

    public void setRecommend_title(String recommend_title) {
        this.recommend_title = recommend_title;
    }
}
