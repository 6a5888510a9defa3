/*
 * Gathers what one product edit needs into a single object: the category, the ProductEditVo
 * product, lists of images, custom fields, SKUs, properties, member levels and relations, and the
 * spec list. Setters store the reference they are given without copying it, so a change made
 * through a getter's result shows both here and in whatever passed the value in. Unset members
 * read null rather than as empty lists, so callers must check before iterating.
 */
package com.wd350.wsc.entity.productedit;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

/**
 * 商品编辑数据
 */

public class ProductEditMsgVo extends BABaseVo {

    /**
     * category_name and category_id are set separately, and nothing here checks that they name the
     * same category.
     */
    private String category_name; //分类名称
    private String category_id; //分类ID
    private ProductEditVo product;//商品信息
    private List<ImagesVo> images; //商品图片
    /**
     * Each FieldsVo entry carries its own product_id, and this class does not check it against
     * product.
     */
    private List<FieldsVo> fields; //商品自定义字段
    private List<SkuDataVo> sku_data; // 商品sku
    private List<PropertyListVo> property_list;//商品属性
    /**
     * Each DegreeListVo entry carries its own store_id, which this class does not compare against
     * anything.
     */
    private List<DegreeListVo> degree_list; //会员等级
    /**
     * A plain string with no format fixed here.
     */
    private String open_platform_point;
    private List<ProductPropertyListVo> product_property_list;//商品属性列表
    /**
     * A single object rather than a list, unlike most other members here.
     */
    private SpecListJavaVo spec_list_java; // 规格列表
    private List<ProductRelationListVo> product_relation_list;



    public List<ProductRelationListVo> getProduct_relation_list() {
        return product_relation_list;
    }

    public void setProduct_relation_list(List<ProductRelationListVo> product_relation_list) {
        this.product_relation_list = product_relation_list;
    }

    public SpecListJavaVo getSpec_list_java() {
        return spec_list_java;
    }

    public void setSpec_list_java(SpecListJavaVo spec_list_java) {
        this.spec_list_java = spec_list_java;
    }

    public List<ProductPropertyListVo> getProduct_property_list() {
        return product_property_list;
    }

    public void setProduct_property_list(List<ProductPropertyListVo> product_property_list) {
        this.product_property_list = product_property_list;
    }

    public String getOpen_platform_point() {
        return open_platform_point;
    }

    public void setOpen_platform_point(String open_platform_point) {
        this.open_platform_point = open_platform_point;
    }


    public ProductEditVo getProduct() {
        return product;
    }

    public void setProduct(ProductEditVo product) {
        this.product = product;
    }

    public List<DegreeListVo> getDegree_list() {
        return degree_list;
    }

    public void setDegree_list(List<DegreeListVo> degree_list) {
        this.degree_list = degree_list;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public List<ImagesVo> getImages() {
        return images;
    }

    public void setImages(List<ImagesVo> images) {
        this.images = images;
    }

    public List<FieldsVo> getFields() {
        return fields;
    }

    public void setFields(List<FieldsVo> fields) {
        this.fields = fields;
    }


    public List<SkuDataVo> getSku_data() {
        return sku_data;
    }

    public void setSku_data(List<SkuDataVo> sku_data) {
        this.sku_data = sku_data;
    }

    public List<PropertyListVo> getProperty_list() {
        return property_list;
    }

    public void setProperty_list(List<PropertyListVo> property_list) {
        this.property_list = property_list;
    }


}
