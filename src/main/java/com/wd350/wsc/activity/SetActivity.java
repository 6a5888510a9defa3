/*
 * Settings screen with a back arrow and an exit entry guarded by a confirmation dialog. Confirming
 * ends the activity with result code 3 for the caller to act on, and cancelling only dismisses the
 * dialog.
 */
package com.wd350.wsc.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.utils.alert.MyDialog;

public class SetActivity extends BABaseActivity implements View.OnClickListener {

    private TextView set_exit;
    private ImageView title_second_back;
    private TextView title_second_title;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_set;
    }

    @Override
    protected void initGui() {
        //初始化组件
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);

        set_exit = (TextView) findViewById(R.id.set_exit);

    }


    @Override
    protected void initData() {
        title_second_title.setText("设置");
    }

    @Override
    protected void initAction() {
        set_exit.setOnClickListener(this);
        title_second_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_second_back) {
            onBackPressed();
        } else if (view.getId() == R.id.set_exit) {
            // The dialog is declared final so that the anonymous listener can dismiss it in
            // Cancel.
            final MyDialog mDialog = new MyDialog(activity, R.style.MyDialogForBlack);
            mDialog.setTextTitle(getResources().getString(R.string.dialog_wenxintishi));
            mDialog.setTextContent(getResources().getString(R.string.dialog_ninquedingtuichu));
            mDialog.setOnResultListener(new MyDialog.OnResultListener() {
                @Override
                public void Ok() {
                    // Result code 3 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the
                    // caller can tell a confirmed exit from a plain back press, which leaves
                    // RESULT_CANCELED.
                    SetActivity.this.setResult(3);
                    SetActivity.this.finish();
                }

                @Override
                public void Cancel() {
                    mDialog.dismiss();
                }
            });
            mDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
