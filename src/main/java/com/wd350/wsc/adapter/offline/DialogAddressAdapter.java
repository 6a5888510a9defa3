/*
 * Reuses AlertDialogAddressAdapter unchanged for a list of AreaVo regions. The constructor only
 * forwards the context and list, and nothing is overridden.
 */
package com.wd350.wsc.adapter.offline;

import android.content.Context;

import com.wd350.wsc.adapter.AlertDialogAddressAdapter;
import com.wd350.wsc.utils.address.AreaVo;

import java.util.List;

/**
 * 收银台省、市、区选择弹出框(OfflineAddressDialog) List Adapter：与 AlertDialogAddressAdapter 相同，每行一个地区名称
 */
public class DialogAddressAdapter extends AlertDialogAddressAdapter {

    public DialogAddressAdapter(Context context, List<AreaVo> strList) {
        super(context, strList);
    }
}
