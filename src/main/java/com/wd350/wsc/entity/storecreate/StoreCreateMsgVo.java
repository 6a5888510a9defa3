/*
 * Holds the data for creating a store: a mobile-check value, whether a company exists, the chosen
 * main categories, the store introduction title and body, and a verification count. It has only
 * getters and setters with no checks. Fields start null, and false for the boolean, until they are
 * set.
 */
package com.wd350.wsc.entity.storecreate;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

public class StoreCreateMsgVo extends BABaseVo {
	// 商户AJ账号验证
	private String is_check_mobile;
	// 是否有公司
	private boolean has_company;
	// 主营
	private List<Categories> categories;
	// 店铺介绍
	private String readme_title;
	// 店铺介绍内容
	private String readme_content;
	// 验证信息
	private String diy_attestation_count;

	public String getIs_check_mobile() {
		return is_check_mobile;
	}

	public void setIs_check_mobile(String is_check_mobile) {
		this.is_check_mobile = is_check_mobile;
	}

	public boolean isHas_company() {
		return has_company;
	}

	public void setHas_company(boolean has_company) {
		this.has_company = has_company;
	}

	public String getReadme_title() {
		return readme_title;
	}

	public void setReadme_title(String readme_title) {
		this.readme_title = readme_title;
	}

	public String getReadme_content() {
		return readme_content;
	}

	public void setReadme_content(String readme_content) {
		this.readme_content = readme_content;
	}

	public String getDiy_attestation_count() {
		return diy_attestation_count;
	}

	public void setDiy_attestation_count(String diy_attestation_count) {
		this.diy_attestation_count = diy_attestation_count;
	}

	public List<Categories> getCategories() {
		return categories;
	}

	public void setCategories(List<Categories> categories) {
		this.categories = categories;
	}

}
