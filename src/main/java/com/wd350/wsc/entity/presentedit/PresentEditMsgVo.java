/*
 * Combines one Present object with a list of PresentProductVo from the presentproduct package. The
 * two are set independently, and nothing ties their contents together.
 */
package com.wd350.wsc.entity.presentedit;

import com.wd350.wsc.entity.base.BABaseVo;
import com.wd350.wsc.entity.presentproduct.PresentProductVo;

import java.util.List;

public class PresentEditMsgVo extends BABaseVo {
    /**
     * Present has no import, so it resolves to a type in this same package.
     */
    private Present present;
    private List<PresentProductVo> present_product_list;
    public List<PresentProductVo> getPresent_product_list() {
        return present_product_list;
    }

    public void setPresent_product_list(List<PresentProductVo> present_product_list) {
        this.present_product_list = present_product_list;
    }

    public Present getPresent() {
        return present;
    }

    public void setPresent(Present present) {
        this.present = present;
    }
}
