/*
 * Builds a store certification form from a field list sent by the server, then submits it. getInfo
 * posts to STORE_APPROVE and takes the diy_list of the first parsed CertificationMsgVo. addLayout
 * then inflates a select, text or image row for each item into rl_view1 to rl_view10, chosen by
 * the item's position. Image rows go through showImageDialog, the camera or gallery, a square crop
 * in onActivityResult, and uploadFile, which stores the returned address in imageStrings and
 * reveals the preview. Tapping tv_save runs the checks in onClick, then commitMsg posts each row's
 * value, keyed by the item's name, to STORE_APPROVE_SET.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.adapter.StoreApproveAdapter;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.certification.CertificationMsgVo;
import com.wd350.wsc.entity.certification.DiyListVo;
import com.wd350.wsc.entity.certification.ValidateObjVo;
import com.wd350.wsc.entity.certification.ValueObjVo;
import com.wd350.wsc.utils.FileUtil;
import com.wd350.wsc.utils.ImageTools;
import com.wd350.wsc.utils.RegexTool;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.alert.AlertDialogAvatar;
import com.wd350.wsc.utils.alert.AlertDialogForList;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;
import com.wd350.wsc.utils.universalimageloader.core.ImageLoader;
import com.wd350.wsc.xrecyclerview.XRecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 店铺认证
 */
public class StoreApproveActivity extends BABaseActivity implements View.OnClickListener {
    private static final String TAG = "StoreApproveActivity";

    private ImageView title_second_back;
    private TextView title_second_title;
    private TextView tv_save;
    private XRecyclerView XRecyclerView_approve;
    /**
     * Fixed containers for the dynamic rows: rl_viewN holds the row built for diy_list index N-1.
     * getInfo empties all ten before addLayout refills them, so a refresh replaces the rows
     * instead of stacking new copies under the old ones.
     */
    private RelativeLayout rl_view1;
    private RelativeLayout rl_view2;
    private RelativeLayout rl_view3;
    private RelativeLayout rl_view4;
    private RelativeLayout rl_view5;
    private RelativeLayout rl_view6;
    private RelativeLayout rl_view7;
    private RelativeLayout rl_view8;
    private RelativeLayout rl_view9;
    private RelativeLayout rl_view10;
    private StoreApproveAdapter storeApproveAdapter;
    /**
     * Field list from the last successful getInfo, in server order. Its positions are the slot
     * indices that select every numbered field below, and onClick and commitMsg walk it to find
     * each row's type and parameter name.
     */
    private List<DiyListVo> diy_list;
    /**
     * EditText of the text row at index N-1. It is set only when that item's config_type is text;
     * otherwise it stays null or keeps the view from an earlier build, because addLayout never
     * resets these fields.
     */
    private EditText et_input1;
    private EditText et_input2;
    private EditText et_input3;
    private EditText et_input4;
    private EditText et_input5;
    private EditText et_input6;
    private EditText et_input7;
    private EditText et_input8;
    private EditText et_input9;
    private EditText et_input10;
    /**
     * Shows the chosen option of the select row at index N-1. It starts as the first option's txt,
     * and its current text is the value commitMsg sends for that row.
     */
    private TextView tv_selectValue1;
    private TextView tv_selectValue2;
    private TextView tv_selectValue3;
    private TextView tv_selectValue4;
    private TextView tv_selectValue5;
    private TextView tv_selectValue6;
    private TextView tv_selectValue7;
    private TextView tv_selectValue8;
    private TextView tv_selectValue9;
    private TextView tv_selectValue10;
    /**
     * Upload button of the image row at index N-1. Tapping it records N in imageTxt and opens the
     * picker; uploadFile hides it once an image for that row has been uploaded.
     */
    private TextView tv_uploadImg1;
    private TextView tv_uploadImg2;
    private TextView tv_uploadImg3;
    private TextView tv_uploadImg4;
    private TextView tv_uploadImg5;
    private TextView tv_uploadImg6;
    private TextView tv_uploadImg7;
    private TextView tv_uploadImg8;
    private TextView tv_uploadImg9;
    private TextView tv_uploadImg10;
    /**
     * Preview of the uploaded image for row N-1. Its visibility doubles as the filled flag:
     * onClick blocks submit while it is GONE, and only uploadFile sets it VISIBLE.
     */
    private ImageView iv_certificate1;
    private ImageView iv_certificate2;
    private ImageView iv_certificate3;
    private ImageView iv_certificate4;
    private ImageView iv_certificate5;
    private ImageView iv_certificate6;
    private ImageView iv_certificate7;
    private ImageView iv_certificate8;
    private ImageView iv_certificate9;
    private ImageView iv_certificate10;

    /**
     * Request code for the picker intents. Both showImageDialog branches set it to CROP before
     * launching, so camera and gallery results land in the same case of onActivityResult.
     */
    private static int REQUEST_CODE;
    /**
     * CROP marks a picked or captured photo that still has to be cropped; CROP_PICTURE marks the
     * result of cropImage, which is decoded and uploaded.
     */
    private static final int CROP = 2;
    private static final int CROP_PICTURE = 3;
    /**
     * One-based row number, as a string, of the image row whose upload button was tapped last. The
     * picker, crop and upload steps carry no row information of their own, so uploadFile reads
     * this when the response arrives to decide which row gets the address.
     */
    private String imageTxt;
    /**
     * Address from the most recent successful upload, with the JSON quotes removed. Being static
     * it is shared by every instance and overwritten by each upload.
     */
    public static String uploadFinishUrl = ""; // 相册选择上传图片地址
    /**
     * Uploaded image addresses stored by diy_list position, at imageTxt minus one. uploadFile pads
     * it with empty strings up to that position, and commitMsg reads imageStrings.get(i) for image
     * row i.
     */
    private ArrayList<String> imageStrings = new ArrayList<>(); // 要上传的图片数组

    public static String uploadImage;

    /**
     * Layout that supplies the title bar, tv_save, XRecyclerView_approve and the ten rl_view
     * containers that initGui looks up by id.
     */
    @Override
    protected int getContentLayout() {
        return R.layout.activity_store_approve;
    }

    /**
     * Looks up the static views and configures the list. initData, initAction and getInfo use
     * these references without null checks, so this must have run before any of them.
     */
    @Override
    protected void initGui() {
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);
        XRecyclerView_approve = (XRecyclerView) findViewById(R.id.XRecyclerView_approve);
        tv_save = (TextView) findViewById(R.id.tv_save);
        rl_view1 = (RelativeLayout) findViewById(R.id.rl_view1);
        rl_view2 = (RelativeLayout) findViewById(R.id.rl_view2);
        rl_view3 = (RelativeLayout) findViewById(R.id.rl_view3);
        rl_view4 = (RelativeLayout) findViewById(R.id.rl_view4);
        rl_view5 = (RelativeLayout) findViewById(R.id.rl_view5);
        rl_view6 = (RelativeLayout) findViewById(R.id.rl_view6);
        rl_view7 = (RelativeLayout) findViewById(R.id.rl_view7);
        rl_view8 = (RelativeLayout) findViewById(R.id.rl_view8);
        rl_view9 = (RelativeLayout) findViewById(R.id.rl_view9);
        rl_view10 = (RelativeLayout) findViewById(R.id.rl_view10);

        // A vertical LinearLayoutManager stacks the adapter's items top to bottom; a RecyclerView
        // lays out nothing until it has a layout manager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        XRecyclerView_approve.setLayoutManager(layoutManager);
        XRecyclerView_approve.setRefreshProgressStyle(22);
        XRecyclerView_approve.setLaodingMoreProgressStyle(7);
        // 设置列表item下拉箭头
        XRecyclerView_approve.setArrowImageView(R.drawable.iconfont_downgrey);

    }

    /**
     * Sets the title, binds StoreApproveAdapter to diy_list and starts the first fetch. The item
     * click handler is empty, so tapping a list item has no effect on this screen.
     */
    @Override
    protected void initData() {
        title_second_title.setText(getResources().getString(R.string.title_storeApprove));
        diy_list = new ArrayList<>();
        storeApproveAdapter = new StoreApproveAdapter(this, diy_list);
        XRecyclerView_approve.setAdapter(storeApproveAdapter);
        storeApproveAdapter.setOnItemClickListener(new StoreApproveAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, DiyListVo data) {

            }
        });

        // Rows appear only after the asynchronous response reaches onSuccess, so diy_list is still
        // empty right after this call returns.
        getInfo();

    }

    // 店铺认证接口
    private void getInfo() {
        // Posts with no body parameters; the server response alone defines which fields the form
        // shows.
        RequestParams params = new RequestParams();
        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.STORE_APPROVE, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // The dialog shown here is hidden in both onSuccess and onFailure, so each request
                // pairs one show with one hide.
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> mResponseInfo) {

                Log.e(TAG, "店铺认证Json:" + mResponseInfo.result);

                // ResultManager turns the JSON body into a list of CertificationMsgVo; only the
                // first element's diy_list is used by this screen.
                ResultManager<CertificationMsgVo> rm = new ResultManager<>();
                List<CertificationMsgVo> mCertificationMsgVo = rm.resolveEntity(CertificationMsgVo.class, mResponseInfo.result, "店铺认证");

                // Cleared before the check, so a response without fields still empties the list
                // that onClick and commitMsg walk. In that case the rows built earlier are left in
                // their containers.
                diy_list.clear();
                // The && chain short-circuits left to right, so each getter runs only after the
                // one before returned a non-null value. An empty or missing diy_list falls to the
                // toast branch.
                if (mCertificationMsgVo != null && mCertificationMsgVo.get(0) != null && mCertificationMsgVo.get(0).getDiy_list() != null && mCertificationMsgVo.get(0).getDiy_list().size() > 0) {
                    diy_list.addAll(mCertificationMsgVo.get(0).getDiy_list());
                    // diy_list is the list handed to the adapter in initData and has just been
                    // refilled, so the adapter is told its data changed.
                    storeApproveAdapter.notifyDataSetChanged();

                    // addLayout only adds views, so every container is emptied first. Without
                    // this, a pull-to-refresh would show each row twice, and the numbered fields
                    // would point at the newest copy while the older one stayed on screen.
                    rl_view1.removeAllViews();
                    rl_view2.removeAllViews();
                    rl_view3.removeAllViews();
                    rl_view4.removeAllViews();
                    rl_view5.removeAllViews();
                    rl_view6.removeAllViews();
                    rl_view7.removeAllViews();
                    rl_view8.removeAllViews();
                    rl_view9.removeAllViews();
                    rl_view10.removeAllViews();
                    // Passes the response's own list, which holds the same items just added to
                    // diy_list. The form rows and the list read at submit time therefore share the
                    // same indices.
                    addLayout(mCertificationMsgVo.get(0).getDiy_list());
                } else {
                    // Shown when the response carries no fields; the message reads that there is
                    // no more data.
                    ToastTools.showShort(activity, "已无更多数据");
                }

                // Runs after the rebuild, so the progress dialog stays up while the rows are
                // inflated.
                hideProgressDialog();
            }

            @Override
            public void onFailure(HttpException mHttpException, String string) {
                // A network failure only hides the dialog; diy_list and the rows keep what the
                // last success left.
                hideProgressDialog();
            }
        });
    }

    /**
     * Builds one row per item by position. For index i from 0 to 9 the row goes into rl_view(i+1),
     * and its widgets are stored in the fields with suffix i+1. Items at index 10 or later, and
     * types other than select, text or image, match no branch and get no row. Example: types
     * [text, image, select] fill rl_view1 with an input in et_input1, rl_view2 with an upload row
     * using tv_uploadImg2 and iv_certificate2, and rl_view3 with a picker showing tv_selectValue3.
     */
    private void addLayout(List<DiyListVo> diy_list) {
        for (int i = 0; i < diy_list.size(); i++) {
            if ("select".equals(diy_list.get(i).getConfig_type())) {
                // Inflated with a null parent, so the root's layout_* attributes are not applied;
                // addView later gives the row the container's default layout params.
                View addView = LayoutInflater.from(activity).inflate(R.layout.view_add_approve_select, null);
                if (i == 0) {
                    RelativeLayout rl_select1 = (RelativeLayout) addView.findViewById(R.id.rl_select);
                    tv_selectValue1 = (TextView) addView.findViewById(R.id.tv_selectValue);
                    // The row starts by showing the first option, which is also what commitMsg
                    // sends if the user never opens the picker. value_obj must therefore hold at
                    // least one entry for every select item.
                    tv_selectValue1.setText(diy_list.get(0).getConfig().getValue_obj().get(0).getTxt());

                    // Option texts are copied once at build time, in value_obj order; the index
                    // the dialog reports maps back to this order.
                    final List<String> selectValues1 = new ArrayList<String>();
                    for (int j = 0; j < diy_list.get(0).getConfig().getValue_obj().size(); j++) {
                        selectValues1.add(diy_list.get(0).getConfig().getValue_obj().get(j).getTxt());
                    }

                    rl_select1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A fresh list for each tap, so every dialog gets its own copy of the
                            // options built in addLayout.
                            final List<String> valueList = new ArrayList<String>();
                            final AlertDialogForList mDialog = new AlertDialogForList(activity, R.style.MyDialogForBlack);
                            valueList.addAll(selectValues1);

                            mDialog.setList(activity, valueList);

                            // close only dismisses. itemClick dismisses and writes the picked
                            // text, so tapping the second entry of options [A, B, C] shows B in
                            // tv_selectValue1.
                            mDialog.setOnResultListener(new AlertDialogForList.OnResultListener() {
                                @Override
                                public void close() {
                                    mDialog.dismiss();
                                }

                                @Override
                                public void itemClick(int index) {
                                    mDialog.dismiss();
                                    tv_selectValue1.setText(valueList.get(index));
                                }

                            });

                            // The window animation is set before show so it applies to the first
                            // appearance of the dialog.
                            mDialog.getWindow().setWindowAnimations(R.style.MyDialogEnterOrExitStyle);
                            mDialog.show();
                        }
                    });

                    // Slot 0 always goes into rl_view1; every branch below pairs index i with
                    // rl_view(i+1) in the same way.
                    rl_view1.addView(addView);

                } else if (i == 1) {
                    RelativeLayout rl_select2 = (RelativeLayout) addView.findViewById(R.id.rl_select);
                    tv_selectValue2 = (TextView) addView.findViewById(R.id.tv_selectValue);
                    // Same as the index 0 branch, but driven by diy_list.get(i) and the suffix-2
                    // fields; this row's picker writes only tv_selectValue2.
                    tv_selectValue2.setText(diy_list.get(i).getConfig().getValue_obj().get(0).getTxt());

                    final List<String> selectValues2 = new ArrayList<String>();
                    for (int j = 0; j < diy_list.get(i).getConfig().getValue_obj().size(); j++) {
                        selectValues2.add(diy_list.get(i).getConfig().getValue_obj().get(j).getTxt());
                    }

                    rl_select2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final List<String> valueList = new ArrayList<String>();
                            final AlertDialogForList mDialog = new AlertDialogForList(activity, R.style.MyDialogForBlack);
                            valueList.addAll(selectValues2);

                            mDialog.setList(activity, valueList);

                            mDialog.setOnResultListener(new AlertDialogForList.OnResultListener() {
                                @Override
                                public void close() {
                                    mDialog.dismiss();
                                }

                                @Override
                                public void itemClick(int index) {
                                    mDialog.dismiss();
                                    // The listener reads the field rather than a local, so it
                                    // updates whatever view tv_selectValue2 refers to at the
                                    // moment of the tap.
                                    tv_selectValue2.setText(valueList.get(index));
                                }

                            });

                            mDialog.getWindow().setWindowAnimations(R.style.MyDialogEnterOrExitStyle);
                            mDialog.show();
                        }
                    });

                    rl_view2.addView(addView);

                } else if (i == 2) {
                    RelativeLayout rl_select3 = (RelativeLayout) addView.findViewById(R.id.rl_select);
                    tv_selectValue3 = (TextView) addView.findViewById(R.id.tv_selectValue);
                    // Third row, at index 2: its options and initial text come from item 2, and
                    // its picked value is kept in tv_selectValue3.
                    tv_selectValue3.setText(diy_list.get(i).getConfig().getValue_obj().get(0).getTxt());

                    final List<String> selectValues3 = new ArrayList<String>();
                    for (int j = 0; j < diy_list.get(i).getConfig().getValue_obj().size(); j++) {
                        selectValues3.add(diy_list.get(i).getConfig().getValue_obj().get(j).getTxt());
                    }

                    rl_select3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final List<String> valueList = new ArrayList<String>();
                            final AlertDialogForList mDialog = new AlertDialogForList(activity, R.style.MyDialogForBlack);
                            valueList.addAll(selectValues3);

                            mDialog.setList(activity, valueList);

                            mDialog.setOnResultListener(new AlertDialogForList.OnResultListener() {
                                @Override
                                public void close() {
                                    mDialog.dismiss();
                                }

                                @Override
                                public void itemClick(int index) {
                                    mDialog.dismiss();
                                    tv_selectValue3.setText(valueList.get(index));
                                }

                            });

                            mDialog.getWindow().setWindowAnimations(R.style.MyDialogEnterOrExitStyle);
                            mDialog.show();
                        }
                    });

                    rl_view3.addView(addView);

                } else if (i == 3) {
                    RelativeLayout rl_select4 = (RelativeLayout) addView.findViewById(R.id.rl_select);
                    tv_selectValue4 = (TextView) addView.findViewById(R.id.tv_selectValue);
                    tv_selectValue4.setText(diy_list.get(i).getConfig().getValue_obj().get(0).getTxt());

                    final List<String> selectValues4 = new ArrayList<String>();
                    for (int j = 0; j < diy_list.get(i).getConfig().getValue_obj().size(); j++) {
                        selectValues4.add(diy_list.get(i).getConfig().getValue_obj().get(j).getTxt());
                    }

                    rl_select4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final List<String> valueList = new ArrayList<String>();
                            final AlertDialogForList mDialog = new AlertDialogForList(activity, R.style.MyDialogForBlack);
                            valueList.addAll(selectValues4);

                            mDialog.setList(activity, valueList);

                            mDialog.setOnResultListener(new AlertDialogForList.OnResultListener() {
                                @Override
                                public void close() {
                                    mDialog.dismiss();
                                }

                                @Override
                                public void itemClick(int index) {
                                    mDialog.dismiss();
                                    tv_selectValue4.setText(valueList.get(index));
                                }

                            });

                            mDialog.getWindow().setWindowAnimations(R.style.MyDialogEnterOrExitStyle);
                            mDialog.show();
                        }
                    });

                    rl_view4.addView(addView);

                } else if (i == 4) {
                    RelativeLayout rl_select5 = (RelativeLayout) addView.findViewById(R.id.rl_select);
                    tv_selectValue5 = (TextView) addView.findViewById(R.id.tv_selectValue);
                    tv_selectValue5.setText(diy_list.get(i).getConfig().getValue_obj().get(0).getTxt());

                    final List<String> selectValues5 = new ArrayList<String>();
                    for (int j = 0; j < diy_list.get(i).getConfig().getValue_obj().size(); j++) {
                        selectValues5.add(diy_list.get(i).getConfig().getValue_obj().get(j).getTxt());
                    }

                    rl_select5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final List<String> valueList = new ArrayList<String>();
                            final AlertDialogForList mDialog = new AlertDialogForList(activity, R.style.MyDialogForBlack);
                            valueList.addAll(selectValues5);

                            mDialog.setList(activity, valueList);

                            mDialog.setOnResultListener(new AlertDialogForList.OnResultListener() {
                                @Override
                                public void close() {
                                    mDialog.dismiss();
                                }

                                @Override
                                public void itemClick(int index) {
                                    mDialog.dismiss();
                                    tv_selectValue5.setText(valueList.get(index));
                                }

                            });

                            mDialog.getWindow().setWindowAnimations(R.style.MyDialogEnterOrExitStyle);
                            mDialog.show();
                        }
                    });

                    rl_view5.addView(addView);

                } else if (i == 5) {
                    RelativeLayout rl_select6 = (RelativeLayout) addView.findViewById(R.id.rl_select);
                    tv_selectValue6 = (TextView) addView.findViewById(R.id.tv_selectValue);
                    // Index 5 maps to the suffix-6 fields and rl_view6, following the same i+1
                    // rule as the other branches.
                    tv_selectValue6.setText(diy_list.get(i).getConfig().getValue_obj().get(0).getTxt());

                    final List<String> selectValues6 = new ArrayList<String>();
                    for (int j = 0; j < diy_list.get(i).getConfig().getValue_obj().size(); j++) {
                        selectValues6.add(diy_list.get(i).getConfig().getValue_obj().get(j).getTxt());
                    }

                    rl_select6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final List<String> valueList = new ArrayList<String>();
                            final AlertDialogForList mDialog = new AlertDialogForList(activity, R.style.MyDialogForBlack);
                            valueList.addAll(selectValues6);

                            mDialog.setList(activity, valueList);

                            mDialog.setOnResultListener(new AlertDialogForList.OnResultListener() {
                                @Override
                                public void close() {
                                    mDialog.dismiss();
                                }

                                @Override
                                public void itemClick(int index) {
                                    mDialog.dismiss();
                                    tv_selectValue6.setText(valueList.get(index));
                                }

                            });

                            mDialog.getWindow().setWindowAnimations(R.style.MyDialogEnterOrExitStyle);
                            mDialog.show();
                        }
                    });

                    rl_view6.addView(addView);

                } else if (i == 6) {
                    RelativeLayout rl_select7 = (RelativeLayout) addView.findViewById(R.id.rl_select);
                    tv_selectValue7 = (TextView) addView.findViewById(R.id.tv_selectValue);
                    tv_selectValue7.setText(diy_list.get(i).getConfig().getValue_obj().get(0).getTxt());

                    final List<String> selectValues7 = new ArrayList<String>();
                    for (int j = 0; j < diy_list.get(i).getConfig().getValue_obj().size(); j++) {
                        selectValues7.add(diy_list.get(i).getConfig().getValue_obj().get(j).getTxt());
                    }

                    rl_select7.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final List<String> valueList = new ArrayList<String>();
                            final AlertDialogForList mDialog = new AlertDialogForList(activity, R.style.MyDialogForBlack);
                            valueList.addAll(selectValues7);

                            mDialog.setList(activity, valueList);

                            mDialog.setOnResultListener(new AlertDialogForList.OnResultListener() {
                                @Override
                                public void close() {
                                    mDialog.dismiss();
                                }

                                @Override
                                public void itemClick(int index) {
                                    mDialog.dismiss();
                                    tv_selectValue7.setText(valueList.get(index));
                                }

                            });

                            mDialog.getWindow().setWindowAnimations(R.style.MyDialogEnterOrExitStyle);
                            mDialog.show();
                        }
                    });

                    rl_view7.addView(addView);

                } else if (i == 7) {
                    RelativeLayout rl_select8 = (RelativeLayout) addView.findViewById(R.id.rl_select);
                    tv_selectValue8 = (TextView) addView.findViewById(R.id.tv_selectValue);
                    tv_selectValue8.setText(diy_list.get(i).getConfig().getValue_obj().get(0).getTxt());

                    final List<String> selectValues8 = new ArrayList<String>();
                    for (int j = 0; j < diy_list.get(i).getConfig().getValue_obj().size(); j++) {
                        selectValues8.add(diy_list.get(i).getConfig().getValue_obj().get(j).getTxt());
                    }

                    rl_select8.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final List<String> valueList = new ArrayList<String>();
                            final AlertDialogForList mDialog = new AlertDialogForList(activity, R.style.MyDialogForBlack);
                            valueList.addAll(selectValues8);

                            mDialog.setList(activity, valueList);

                            mDialog.setOnResultListener(new AlertDialogForList.OnResultListener() {
                                @Override
                                public void close() {
                                    mDialog.dismiss();
                                }

                                @Override
                                public void itemClick(int index) {
                                    mDialog.dismiss();
                                    tv_selectValue8.setText(valueList.get(index));
                                }

                            });

                            mDialog.getWindow().setWindowAnimations(R.style.MyDialogEnterOrExitStyle);
                            mDialog.show();
                        }
                    });

                    rl_view8.addView(addView);

                } else if (i == 8) {
                    RelativeLayout rl_select9 = (RelativeLayout) addView.findViewById(R.id.rl_select);
                    tv_selectValue9 = (TextView) addView.findViewById(R.id.tv_selectValue);
                    tv_selectValue9.setText(diy_list.get(i).getConfig().getValue_obj().get(0).getTxt());

                    final List<String> selectValues9 = new ArrayList<String>();
                    for (int j = 0; j < diy_list.get(i).getConfig().getValue_obj().size(); j++) {
                        selectValues9.add(diy_list.get(i).getConfig().getValue_obj().get(j).getTxt());
                    }

                    rl_select9.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final List<String> valueList = new ArrayList<String>();
                            final AlertDialogForList mDialog = new AlertDialogForList(activity, R.style.MyDialogForBlack);
                            valueList.addAll(selectValues9);

                            mDialog.setList(activity, valueList);

                            mDialog.setOnResultListener(new AlertDialogForList.OnResultListener() {
                                @Override
                                public void close() {
                                    mDialog.dismiss();
                                }

                                @Override
                                public void itemClick(int index) {
                                    mDialog.dismiss();
                                    tv_selectValue9.setText(valueList.get(index));
                                }

                            });

                            mDialog.getWindow().setWindowAnimations(R.style.MyDialogEnterOrExitStyle);
                            mDialog.show();
                        }
                    });

                    rl_view9.addView(addView);

                } else if (i == 9) {
                    RelativeLayout rl_select10 = (RelativeLayout) addView.findViewById(R.id.rl_select);
                    tv_selectValue10 = (TextView) addView.findViewById(R.id.tv_selectValue);
                    // Last select slot: index 9 with tv_selectValue10. A select item at index 10
                    // or beyond falls through every branch and is never shown.
                    tv_selectValue10.setText(diy_list.get(i).getConfig().getValue_obj().get(0).getTxt());

                    final List<String> selectValues10 = new ArrayList<String>();
                    for (int j = 0; j < diy_list.get(i).getConfig().getValue_obj().size(); j++) {
                        selectValues10.add(diy_list.get(i).getConfig().getValue_obj().get(j).getTxt());
                    }

                    rl_select10.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final List<String> valueList = new ArrayList<String>();
                            final AlertDialogForList mDialog = new AlertDialogForList(activity, R.style.MyDialogForBlack);
                            valueList.addAll(selectValues10);

                            mDialog.setList(activity, valueList);

                            mDialog.setOnResultListener(new AlertDialogForList.OnResultListener() {
                                @Override
                                public void close() {
                                    mDialog.dismiss();
                                }

                                @Override
                                public void itemClick(int index) {
                                    mDialog.dismiss();
                                    tv_selectValue10.setText(valueList.get(index));
                                }

                            });

                            mDialog.getWindow().setWindowAnimations(R.style.MyDialogEnterOrExitStyle);
                            mDialog.show();
                        }
                    });

                    rl_view10.addView(addView);

                }
            } else if ("text".equals(diy_list.get(i).getConfig_type())) {
                // A text row only registers its EditText. Its validation rules and its value are
                // read later, in onClick and commitMsg, through the same index.
                View addView = LayoutInflater.from(activity).inflate(R.layout.view_add_approve_text, null);
                if (i == 0) {
                    // Every text row uses the same view id, R.id.et_input. findViewById runs on
                    // this row's own inflated tree, so it returns this row's field and no other.
                    et_input1 = (EditText) addView.findViewById(R.id.et_input);
                    rl_view1.addView(addView);
                } else if (i == 1) {
                    et_input2 = (EditText) addView.findViewById(R.id.et_input);
                    rl_view2.addView(addView);
                } else if (i == 2) {
                    et_input3 = (EditText) addView.findViewById(R.id.et_input);
                    rl_view3.addView(addView);
                } else if (i == 3) {
                    et_input4 = (EditText) addView.findViewById(R.id.et_input);
                    rl_view4.addView(addView);
                } else if (i == 4) {
                    et_input5 = (EditText) addView.findViewById(R.id.et_input);
                    rl_view5.addView(addView);
                } else if (i == 5) {
                    et_input6 = (EditText) addView.findViewById(R.id.et_input);
                    rl_view6.addView(addView);
                } else if (i == 6) {
                    et_input7 = (EditText) addView.findViewById(R.id.et_input);
                    rl_view7.addView(addView);
                } else if (i == 7) {
                    et_input8 = (EditText) addView.findViewById(R.id.et_input);
                    rl_view8.addView(addView);
                } else if (i == 8) {
                    et_input9 = (EditText) addView.findViewById(R.id.et_input);
                    rl_view9.addView(addView);
                } else if (i == 9) {
                    et_input10 = (EditText) addView.findViewById(R.id.et_input);
                    // Index 9 fills et_input10 and is the last text slot; text items past it get
                    // no input and no check.
                    rl_view10.addView(addView);
                }
            } else if ("image".equals(diy_list.get(i).getConfig_type())) {
                // An image row pairs an upload button with a preview. The button starts the
                // pick-crop-upload chain, and the preview is revealed only by uploadFile.
                View addView = LayoutInflater.from(activity).inflate(R.layout.view_add_approve_image, null);
                if (i == 0) {
                    tv_uploadImg1 = (TextView) addView.findViewById(R.id.tv_uploadImg);
                    iv_certificate1 = (ImageView) addView.findViewById(R.id.iv_certificate);

                    tv_uploadImg1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Remembers which row asked for the image. The later steps carry no
                            // row information, so this field is how the uploaded address reaches
                            // slot 1.
                            imageTxt = "1";

                            showImageDialog();
                        }
                    });

                    rl_view1.addView(addView);
                } else if (i == 1) {
                    tv_uploadImg2 = (TextView) addView.findViewById(R.id.tv_uploadImg);
                    iv_certificate2 = (ImageView) addView.findViewById(R.id.iv_certificate);

                    tv_uploadImg2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Row 2 records "2", which uploadFile turns into position 1 of
                            // imageStrings and the suffix-2 views.
                            imageTxt = "2";

                            showImageDialog();
                        }
                    });

                    rl_view2.addView(addView);
                } else if (i == 2) {
                    tv_uploadImg3 = (TextView) addView.findViewById(R.id.tv_uploadImg);
                    iv_certificate3 = (ImageView) addView.findViewById(R.id.iv_certificate);

                    tv_uploadImg3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageTxt = "3";

                            showImageDialog();
                        }
                    });

                    rl_view3.addView(addView);
                } else if (i == 3) {
                    tv_uploadImg4 = (TextView) addView.findViewById(R.id.tv_uploadImg);
                    iv_certificate4 = (ImageView) addView.findViewById(R.id.iv_certificate);

                    tv_uploadImg4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageTxt = "4";

                            showImageDialog();
                        }
                    });

                    rl_view4.addView(addView);
                } else if (i == 4) {
                    tv_uploadImg5 = (TextView) addView.findViewById(R.id.tv_uploadImg);
                    iv_certificate5 = (ImageView) addView.findViewById(R.id.iv_certificate);

                    tv_uploadImg5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageTxt = "5";

                            showImageDialog();
                        }
                    });

                    rl_view5.addView(addView);
                } else if (i == 5) {
                    tv_uploadImg6 = (TextView) addView.findViewById(R.id.tv_uploadImg);
                    iv_certificate6 = (ImageView) addView.findViewById(R.id.iv_certificate);

                    tv_uploadImg6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageTxt = "6";

                            showImageDialog();
                        }
                    });

                    rl_view6.addView(addView);
                } else if (i == 6) {
                    tv_uploadImg7 = (TextView) addView.findViewById(R.id.tv_uploadImg);
                    iv_certificate7 = (ImageView) addView.findViewById(R.id.iv_certificate);

                    tv_uploadImg7.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageTxt = "7";

                            showImageDialog();
                        }
                    });

                    rl_view7.addView(addView);
                } else if (i == 7) {
                    tv_uploadImg8 = (TextView) addView.findViewById(R.id.tv_uploadImg);
                    iv_certificate8 = (ImageView) addView.findViewById(R.id.iv_certificate);

                    tv_uploadImg8.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageTxt = "8";

                            showImageDialog();
                        }
                    });

                    rl_view8.addView(addView);
                } else if (i == 8) {
                    tv_uploadImg9 = (TextView) addView.findViewById(R.id.tv_uploadImg);
                    iv_certificate9 = (ImageView) addView.findViewById(R.id.iv_certificate);

                    tv_uploadImg9.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageTxt = "9";

                            showImageDialog();
                        }
                    });

                    rl_view9.addView(addView);
                } else if (i == 9) {
                    tv_uploadImg10 = (TextView) addView.findViewById(R.id.tv_uploadImg);
                    iv_certificate10 = (ImageView) addView.findViewById(R.id.iv_certificate);

                    tv_uploadImg10.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // "10" is the highest row number; uploadFile parses it to position 9,
                            // the last slot.
                            imageTxt = "10";

                            showImageDialog();
                        }
                    });

                    rl_view10.addView(addView);
                }
            }
        }
    }

    // 拍照或相册选择图片弹窗
    private void showImageDialog() {
        // fun01 takes a photo, fun02 picks from the gallery and Cancel only closes the dialog.
        // Both picking branches return through onActivityResult with request code CROP.
        final AlertDialogAvatar mDialog = new AlertDialogAvatar(activity, R.style.MyDialogForBlack);
        mDialog.setOnResultListener(new AlertDialogAvatar.OnResultListener() {
            @Override
            public void fun01() {
                mDialog.dismiss();

                // 创建一个Intent来启动照相机
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // Set before the launch because onActivityResult switches on the request code
                // passed to startActivityForResult.
                REQUEST_CODE = CROP;
                SharedPreferences sp = getSharedPreferences("temp", MODE_PRIVATE);
                // Removes the capture named in the temp preferences by the previous camera run
                // before a new name is chosen.
                ImageTools.deletePhotoAtPathAndName(Environment.getExternalStorageDirectory().getAbsolutePath(), sp.getString("tempName", ""));
                // Example: at millisecond value 12345 the capture is named 12345.jpg in the root
                // of external storage.
                String tempName = String.valueOf(System.currentTimeMillis()) + ".jpg";
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("tempName", tempName);
                // commit writes synchronously, so the name is stored before the camera starts. The
                // CROP case reads it back when the result carries no data Uri.
                editor.commit();
                Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), tempName));
                // EXTRA_OUTPUT asks the camera to write the full picture to this file. The
                // returned intent may then carry no data Uri, which is why onActivityResult falls
                // back to the stored name.
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(openCameraIntent, REQUEST_CODE);
            }

            @Override
            public void fun02() {
                mDialog.dismiss();

                Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);

                REQUEST_CODE = CROP;
                openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(openAlbumIntent, REQUEST_CODE);
            }

            @Override
            public void Cancel() {
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    /**
     * Routes the back button and tv_save to onClick, and sets the list's pull actions.
     */
    @Override
    protected void initAction() {
        title_second_back.setOnClickListener(this);
        tv_save.setOnClickListener(this);

        XRecyclerView_approve.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh waits one second, then starts getInfo and closes the spinner at once;
                // the spinner does not wait for the response.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getInfo();
                        XRecyclerView_approve.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                // Load more fetches nothing; the one-second delay only lets the footer spinner
                // show before it is closed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        XRecyclerView_approve.loadMoreComplete();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Back leaves the screen. Save checks the rows in diy_list order, stops at the first failing
     * row with a toast, and calls commitMsg only when every row passes. Select rows are never
     * checked.
     */
    @Override
    public void onClick(View v) {
        // 左上返回键
        if (v.getId() == R.id.title_second_back) {
            onBackPressed();
            // 提交店铺认证信息
        } else if (v.getId() == R.id.tv_save) {
            // Example: with rows [text with required and email, image], an empty first field shows
            // 请输入 and returns before the image row is looked at; a filled but malformed address
            // shows 请输入正确的邮箱 instead.
            for (int i = 0; i < diy_list.size(); i++) {
                if ("text".equals(diy_list.get(i).getConfig_type())) {
                    if (i == 0) {
                        // validate_obj entry 0 must have the code required for any check on this
                        // row to run; entry 1, when present, names the format. A text row whose
                        // first rule is something else is accepted as typed. get(0) is called on
                        // every text row, so validate_obj must not be empty.
                        if ("required".equals(diy_list.get(i).getConfig().getValidate_obj().get(0).getCode())) {
                            // Emptiness is measured on the raw text, so a field holding only
                            // spaces counts as filled.
                            if (et_input1.getText().toString().length() == 0) {
                                ToastTools.showShort(activity, "请输入");
                                return;
                            } else {
                                // Only entry 1 is examined for a format; rules at index 2 or later
                                // have no effect here.
                                if (diy_list.get(i).getConfig().getValidate_obj().size() > 1) {
                                    // The "number" code is checked with TextUtils.isDigitsOnly.
                                    if ("number".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!TextUtils.isDigitsOnly(et_input1.getText().toString()))) {
                                        ToastTools.showShort(activity, "请输入数字");
                                        return;
                                    } else if ("email".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.isEmail(et_input1.getText().toString()))) {
                                        ToastTools.showShort(activity, "请输入正确的邮箱");
                                        return;
                                    } else if ("qq".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.regexQQNumber(et_input1.getText().toString()))) {
                                        ToastTools.showShort(activity, "请输入正确的QQ");
                                        return;
                                    }
                                }
                            }
                        }
                    } else if (i == 1) {
                        // Same rules for index 1, read from et_input2; each slot is checked only
                        // against its own EditText.
                        if ("required".equals(diy_list.get(i).getConfig().getValidate_obj().get(0).getCode())) {
                            if (et_input2.getText().toString().length() == 0) {
                                ToastTools.showShort(activity, "请输入");
                                return;
                            } else {
                                if (diy_list.get(i).getConfig().getValidate_obj().size() > 1) {
                                    if ("number".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!TextUtils.isDigitsOnly(et_input2.getText().toString()))) {
                                        ToastTools.showShort(activity, "请输入数字");
                                        return;
                                    } else if ("email".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.isEmail(et_input2.getText().toString()))) {
                                        ToastTools.showShort(activity, "请输入正确的邮箱");
                                        return;
                                    } else if ("qq".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.regexQQNumber(et_input2.getText().toString()))) {
                                        ToastTools.showShort(activity, "请输入正确的QQ");
                                        return;
                                    }
                                }
                            }
                        }
                    } else if (i == 2) {
                        if ("required".equals(diy_list.get(i).getConfig().getValidate_obj().get(0).getCode())) {
                            if (et_input3.getText().toString().length() == 0) {
                                ToastTools.showShort(activity, "请输入");
                                return;
                            } else {
                                if (diy_list.get(i).getConfig().getValidate_obj().size() > 1) {
                                    if ("number".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!TextUtils.isDigitsOnly(et_input3.getText().toString()))) {
                                        ToastTools.showShort(activity, "请输入数字");
                                        return;
                                    } else if ("email".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.isEmail(et_input3.getText().toString()))) {
                                        ToastTools.showShort(activity, "请输入正确的邮箱");
                                        return;
                                    } else if ("qq".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.regexQQNumber(et_input3.getText().toString()))) {
                                        ToastTools.showShort(activity, "请输入正确的QQ");
                                        return;
                                    }
                                }
                            }
                        }
                    } else if (i == 3) {
                        if ("required".equals(diy_list.get(i).getConfig().getValidate_obj().get(0).getCode())) {
                            if (et_input4.getText().toString().length() == 0) {
                                ToastTools.showShort(activity, "请输入");
                                return;
                            } else {
                                if (diy_list.get(i).getConfig().getValidate_obj().size() > 1) {
                                    if ("number".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!TextUtils.isDigitsOnly(et_input4.getText().toString()))) {
                                        ToastTools.showShort(activity, "请输入数字");
                                        return;
                                    } else if ("email".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.isEmail(et_input4.getText().toString()))) {
                                        ToastTools.showShort(activity, "请输入正确的邮箱");
                                        return;
                                    } else if ("qq".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.regexQQNumber(et_input4.getText().toString()))) {
                                        ToastTools.showShort(activity, "请输入正确的QQ");
                                        return;
                                    }
                                }
                            }
                        }
                    } else if (i == 4) {
                        if ("required".equals(diy_list.get(i).getConfig().getValidate_obj().get(0).getCode())) {
                            if (et_input5.getText().toString().length() == 0) {
                                ToastTools.showShort(activity, "请输入");
                                return;
                            } else {
                                if (diy_list.get(i).getConfig().getValidate_obj().size() > 1) {
                                    if ("number".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!TextUtils.isDigitsOnly(et_input5.getText().toString()))) {
                                        ToastTools.showShort(activity, "请输入数字");
                                        return;
                                    } else if ("email".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.isEmail(et_input5.getText().toString()))) {
                                        ToastTools.showShort(activity, "请输入正确的邮箱");
                                        return;
                                    } else if ("qq".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.regexQQNumber(et_input5.getText().toString()))) {
                                        ToastTools.showShort(activity, "请输入正确的QQ");
                                        return;
                                    }
                                }
                            }
                        }
                    } else if (i == 5) {
                        if ("required".equals(diy_list.get(i).getConfig().getValidate_obj().get(0).getCode())) {
                            if (et_input6.getText().toString().length() == 0) {
                                ToastTools.showShort(activity, "请输入");
                                return;
                            } else {
                                if (diy_list.get(i).getConfig().getValidate_obj().size() > 1) {
                                    if ("number".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!TextUtils.isDigitsOnly(et_input6.getText().toString()))) {
                                        ToastTools.showShort(activity, "请输入数字");
                                        return;
                                    } else if ("email".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.isEmail(et_input6.getText().toString()))) {
                                        ToastTools.showShort(activity, "请输入正确的邮箱");
                                        return;
                                    } else if ("qq".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.regexQQNumber(et_input6.getText().toString()))) {
                                        ToastTools.showShort(activity, "请输入正确的QQ");
                                        return;
                                    }
                                }
                            }
                        }
                    } else if (i == 6) {
                        if ("required".equals(diy_list.get(i).getConfig().getValidate_obj().get(0).getCode())) {
                            if (et_input7.getText().toString().length() == 0) {
                                ToastTools.showShort(activity, "请输入");
                                return;
                            } else {
                                if (diy_list.get(i).getConfig().getValidate_obj().size() > 1) {
                                    if ("number".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!TextUtils.isDigitsOnly(et_input7.getText().toString()))) {
                                        ToastTools.showShort(activity, "请输入数字");
                                        return;
                                    } else if ("email".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.isEmail(et_input7.getText().toString()))) {
                                        ToastTools.showShort(activity, "请输入正确的邮箱");
                                        return;
                                    } else if ("qq".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.regexQQNumber(et_input7.getText().toString()))) {
                                        ToastTools.showShort(activity, "请输入正确的QQ");
                                        return;
                                    }
                                }
                            }
                        }
                    } else if (i == 7) {
                        if ("required".equals(diy_list.get(i).getConfig().getValidate_obj().get(0).getCode())) {
                            if (et_input8.getText().toString().length() == 0) {
                                ToastTools.showShort(activity, "请输入");
                                return;
                            } else {
                                if (diy_list.get(i).getConfig().getValidate_obj().size() > 1) {
                                    if ("number".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!TextUtils.isDigitsOnly(et_input8.getText().toString()))) {
                                        ToastTools.showShort(activity, "请输入数字");
                                        return;
                                    } else if ("email".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.isEmail(et_input8.getText().toString()))) {
                                        ToastTools.showShort(activity, "请输入正确的邮箱");
                                        return;
                                    } else if ("qq".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.regexQQNumber(et_input8.getText().toString()))) {
                                        ToastTools.showShort(activity, "请输入正确的QQ");
                                        return;
                                    }
                                }
                            }
                        }
                    } else if (i == 8) {
                        if ("required".equals(diy_list.get(i).getConfig().getValidate_obj().get(0).getCode())) {
                            if (et_input9.getText().toString().length() == 0) {
                                ToastTools.showShort(activity, "请输入");
                                return;
                            } else {
                                if (diy_list.get(i).getConfig().getValidate_obj().size() > 1) {
                                    if ("number".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!TextUtils.isDigitsOnly(et_input9.getText().toString()))) {
                                        ToastTools.showShort(activity, "请输入数字");
                                        return;
                                    } else if ("email".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.isEmail(et_input9.getText().toString()))) {
                                        ToastTools.showShort(activity, "请输入正确的邮箱");
                                        return;
                                    } else if ("qq".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.regexQQNumber(et_input9.getText().toString()))) {
                                        ToastTools.showShort(activity, "请输入正确的QQ");
                                        return;
                                    }
                                }
                            }
                        }
                    } else if (i == 9) {
                        // Index 9 is the last text slot checked.
                        if ("required".equals(diy_list.get(i).getConfig().getValidate_obj().get(0).getCode())) {
                            if (et_input10.getText().toString().length() == 0) {
                                ToastTools.showShort(activity, "请输入");
                                return;
                            } else {
                                if (diy_list.get(i).getConfig().getValidate_obj().size() > 1) {
                                    if ("number".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!TextUtils.isDigitsOnly(et_input10.getText().toString()))) {
                                        ToastTools.showShort(activity, "请输入数字");
                                        return;
                                    } else if ("email".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.isEmail(et_input10.getText().toString()))) {
                                        ToastTools.showShort(activity, "请输入正确的邮箱");
                                        return;
                                    } else if ("qq".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.regexQQNumber(et_input10.getText().toString()))) {
                                        ToastTools.showShort(activity, "请输入正确的QQ");
                                        return;
                                    }
                                }
                            }
                        }
                    }
                } else if ("image".equals(diy_list.get(i).getConfig_type())) {
                    // An image row passes once its preview is no longer GONE. uploadFile sets it
                    // VISIBLE only after the server answers err_code 0, so a failed upload keeps
                    // the row blocking submit.
                    if (i == 0) {
                        if (iv_certificate1.getVisibility() == View.GONE) {
                            ToastTools.showShort(activity, "选择图片");
                            return;
                        }
                    } else if (i == 1) {
                        // Only the preview's visibility is read here, not imageStrings, so the
                        // check is tied to what uploadFile did to the views.
                        if (iv_certificate2.getVisibility() == View.GONE) {
                            ToastTools.showShort(activity, "选择图片");
                            return;
                        }
                    } else if (i == 2) {
                        if (iv_certificate3.getVisibility() == View.GONE) {
                            ToastTools.showShort(activity, "选择图片");
                            return;
                        }
                    } else if (i == 3) {
                        if (iv_certificate4.getVisibility() == View.GONE) {
                            ToastTools.showShort(activity, "选择图片");
                            return;
                        }
                    } else if (i == 4) {
                        if (iv_certificate5.getVisibility() == View.GONE) {
                            ToastTools.showShort(activity, "选择图片");
                            return;
                        }
                    } else if (i == 5) {
                        if (iv_certificate6.getVisibility() == View.GONE) {
                            ToastTools.showShort(activity, "选择图片");
                            return;
                        }
                    } else if (i == 6) {
                        if (iv_certificate7.getVisibility() == View.GONE) {
                            ToastTools.showShort(activity, "选择图片");
                            return;
                        }
                    } else if (i == 7) {
                        if (iv_certificate8.getVisibility() == View.GONE) {
                            ToastTools.showShort(activity, "选择图片");
                            return;
                        }
                    } else if (i == 8) {
                        if (iv_certificate9.getVisibility() == View.GONE) {
                            ToastTools.showShort(activity, "选择图片");
                            return;
                        }
                    } else if (i == 9) {
                        if (iv_certificate10.getVisibility() == View.GONE) {
                            ToastTools.showShort(activity, "选择图片");
                            return;
                        }
                    }
                }
            }

            // Reached only when the loop finishes without returning, that is, when no checked row
            // failed.
            commitMsg();
        }

    }

    // 校验输入内容及图片
    private void validate() {
        // Checks like onClick, with two differences in the format rules: number goes through
        // RegexTool.isMobileNumber instead of a digits-only test, and cn_username is tested with
        // RegexTool.regexAZaz. Text checks here cover indices 0 to 5, while image checks cover 0
        // to 9. It only shows a toast and returns nothing, so a caller cannot tell whether the
        // form passed.
        for (int i = 0; i < diy_list.size(); i++) {
            if ("text".equals(diy_list.get(i).getConfig_type())) {
                if (i == 0) {
                    if ("required".equals(diy_list.get(i).getConfig().getValidate_obj().get(0).getCode())) {
                        if (et_input1.getText().toString().length() == 0) {
                            ToastTools.showShort(activity, "请输入");
                            return;
                        } else {
                            if (diy_list.get(i).getConfig().getValidate_obj().size() > 1) {
                                if ("number".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.isMobileNumber(et_input1.getText().toString()))) {
                                    ToastTools.showShort(activity, "请输入数字");
                                    return;
                                } else if ("cn_username".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.regexAZaz(et_input1.getText().toString()))) {
                                    ToastTools.showShort(activity, "请输入中英数字");
                                    return;
                                } else if ("email".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.isEmail(et_input1.getText().toString()))) {
                                    ToastTools.showShort(activity, "请输入正确的邮箱");
                                    return;
                                } else if ("qq".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.regexQQNumber(et_input1.getText().toString()))) {
                                    ToastTools.showShort(activity, "请输入正确的QQ");
                                    return;
                                }
                            }
                        }
                    }
                } else if (i == 1) {
                    if ("required".equals(diy_list.get(i).getConfig().getValidate_obj().get(0).getCode())) {
                        if (et_input2.getText().toString().length() == 0) {
                            ToastTools.showShort(activity, "请输入");
                            return;
                        } else {
                            if (diy_list.get(i).getConfig().getValidate_obj().size() > 1) {
                                if ("number".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.isMobileNumber(et_input2.getText().toString()))) {
                                    ToastTools.showShort(activity, "请输入数字");
                                    return;
                                } else if ("cn_username".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.regexAZaz(et_input2.getText().toString()))) {
                                    ToastTools.showShort(activity, "请输入中英数字");
                                    return;
                                } else if ("email".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.isEmail(et_input2.getText().toString()))) {
                                    ToastTools.showShort(activity, "请输入正确的邮箱");
                                    return;
                                } else if ("qq".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.regexQQNumber(et_input2.getText().toString()))) {
                                    ToastTools.showShort(activity, "请输入正确的QQ");
                                    return;
                                }
                            }
                        }
                    }
                } else if (i == 2) {
                    if ("required".equals(diy_list.get(i).getConfig().getValidate_obj().get(0).getCode())) {
                        if (et_input3.getText().toString().length() == 0) {
                            ToastTools.showShort(activity, "请输入");
                            return;
                        } else {
                            if (diy_list.get(i).getConfig().getValidate_obj().size() > 1) {
                                if ("number".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.isMobileNumber(et_input3.getText().toString()))) {
                                    ToastTools.showShort(activity, "请输入数字");
                                    return;
                                } else if ("cn_username".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.regexAZaz(et_input3.getText().toString()))) {
                                    ToastTools.showShort(activity, "请输入中英数字");
                                    return;
                                } else if ("email".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.isEmail(et_input3.getText().toString()))) {
                                    ToastTools.showShort(activity, "请输入正确的邮箱");
                                    return;
                                } else if ("qq".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.regexQQNumber(et_input3.getText().toString()))) {
                                    ToastTools.showShort(activity, "请输入正确的QQ");
                                    return;
                                }
                            }
                        }
                    }
                } else if (i == 3) {
                    if ("required".equals(diy_list.get(i).getConfig().getValidate_obj().get(0).getCode())) {
                        if (et_input4.getText().toString().length() == 0) {
                            ToastTools.showShort(activity, "请输入");
                            return;
                        } else {
                            if (diy_list.get(i).getConfig().getValidate_obj().size() > 1) {
                                if ("number".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.isMobileNumber(et_input4.getText().toString()))) {
                                    ToastTools.showShort(activity, "请输入数字");
                                    return;
                                } else if ("cn_username".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.regexAZaz(et_input4.getText().toString()))) {
                                    ToastTools.showShort(activity, "请输入中英数字");
                                    return;
                                } else if ("email".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.isEmail(et_input4.getText().toString()))) {
                                    ToastTools.showShort(activity, "请输入正确的邮箱");
                                    return;
                                } else if ("qq".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.regexQQNumber(et_input4.getText().toString()))) {
                                    ToastTools.showShort(activity, "请输入正确的QQ");
                                    return;
                                }
                            }
                        }
                    }
                } else if (i == 4) {
                    if ("required".equals(diy_list.get(i).getConfig().getValidate_obj().get(0).getCode())) {
                        if (et_input5.getText().toString().length() == 0) {
                            ToastTools.showShort(activity, "请输入");
                            return;
                        } else {
                            if (diy_list.get(i).getConfig().getValidate_obj().size() > 1) {
                                if ("number".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.isMobileNumber(et_input5.getText().toString()))) {
                                    ToastTools.showShort(activity, "请输入数字");
                                    return;
                                } else if ("cn_username".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.regexAZaz(et_input5.getText().toString()))) {
                                    ToastTools.showShort(activity, "请输入中英数字");
                                    return;
                                } else if ("email".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.isEmail(et_input5.getText().toString()))) {
                                    ToastTools.showShort(activity, "请输入正确的邮箱");
                                    return;
                                } else if ("qq".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.regexQQNumber(et_input5.getText().toString()))) {
                                    ToastTools.showShort(activity, "请输入正确的QQ");
                                    return;
                                }
                            }
                        }
                    }
                } else if (i == 5) {
                    if ("required".equals(diy_list.get(i).getConfig().getValidate_obj().get(0).getCode())) {
                        if (et_input6.getText().toString().length() == 0) {
                            ToastTools.showShort(activity, "请输入");
                            return;
                        } else {
                            if (diy_list.get(i).getConfig().getValidate_obj().size() > 1) {
                                if ("number".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.isMobileNumber(et_input6.getText().toString()))) {
                                    ToastTools.showShort(activity, "请输入数字");
                                    return;
                                } else if ("cn_username".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.regexAZaz(et_input6.getText().toString()))) {
                                    ToastTools.showShort(activity, "请输入中英数字");
                                    return;
                                } else if ("email".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.isEmail(et_input6.getText().toString()))) {
                                    ToastTools.showShort(activity, "请输入正确的邮箱");
                                    return;
                                } else if ("qq".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode()) && (!RegexTool.regexQQNumber(et_input6.getText().toString()))) {
                                    ToastTools.showShort(activity, "请输入正确的QQ");
                                    return;
                                }
                            }
                        }
                    }
                }
            } else if ("image".equals(diy_list.get(i).getConfig_type())) {
                if (i == 0) {
                    // Same visibility test as in onClick: a row passes once uploadFile has shown
                    // its preview.
                    if (iv_certificate1.getVisibility() == View.GONE) {
                        ToastTools.showShort(activity, "选择图片");
                        return;
                    }
                } else if (i == 1) {
                    if (iv_certificate2.getVisibility() == View.GONE) {
                        ToastTools.showShort(activity, "选择图片");
                        return;
                    }
                } else if (i == 2) {
                    if (iv_certificate3.getVisibility() == View.GONE) {
                        ToastTools.showShort(activity, "选择图片");
                        return;
                    }
                } else if (i == 3) {
                    if (iv_certificate4.getVisibility() == View.GONE) {
                        ToastTools.showShort(activity, "选择图片");
                        return;
                    }
                } else if (i == 4) {
                    if (iv_certificate5.getVisibility() == View.GONE) {
                        ToastTools.showShort(activity, "选择图片");
                        return;
                    }
                } else if (i == 5) {
                    if (iv_certificate6.getVisibility() == View.GONE) {
                        ToastTools.showShort(activity, "选择图片");
                        return;
                    }
                } else if (i == 6) {
                    if (iv_certificate7.getVisibility() == View.GONE) {
                        ToastTools.showShort(activity, "选择图片");
                        return;
                    }
                } else if (i == 7) {
                    if (iv_certificate8.getVisibility() == View.GONE) {
                        ToastTools.showShort(activity, "选择图片");
                        return;
                    }
                } else if (i == 8) {
                    if (iv_certificate9.getVisibility() == View.GONE) {
                        ToastTools.showShort(activity, "选择图片");
                        return;
                    }
                } else if (i == 9) {
                    if (iv_certificate10.getVisibility() == View.GONE) {
                        ToastTools.showShort(activity, "选择图片");
                        return;
                    }
                }
            }

        }

    }

    // 提交信息给后台
    private void commitMsg() {
        // Sends one body parameter per row, named by the item's name. The value is the shown
        // option for select, the typed text for text, and imageStrings at the same index for
        // image. Example: items [text shop_name, image license] after an upload on row 2 give
        // imageStrings ["", address] and send shop_name with the typed text and license with that
        // address.
        RequestParams params = new RequestParams();
        // A null or empty list skips the loop, and the request is still posted with no parameters.
        if(diy_list != null && diy_list.size() > 0){
            for (int i = 0; i < diy_list.size(); i++) {
                if ("select".equals(diy_list.get(i).getConfig_type())) {
                    if (i == 0) {
                        // The displayed text is sent as is, whether the user picked it or it is
                        // still the first option set by addLayout.
                        params.addBodyParameter(diy_list.get(i).getName(), tv_selectValue1.getText().toString());
                    } else if (i == 1) {
                        params.addBodyParameter(diy_list.get(i).getName(), tv_selectValue2.getText().toString());
                    } else if (i == 2) {
                        params.addBodyParameter(diy_list.get(i).getName(), tv_selectValue3.getText().toString());
                    } else if (i == 3) {
                        params.addBodyParameter(diy_list.get(i).getName(), tv_selectValue4.getText().toString());
                    } else if (i == 4) {
                        params.addBodyParameter(diy_list.get(i).getName(), tv_selectValue5.getText().toString());
                    } else if (i == 5) {
                        params.addBodyParameter(diy_list.get(i).getName(), tv_selectValue6.getText().toString());
                    } else if (i == 6) {
                        params.addBodyParameter(diy_list.get(i).getName(), tv_selectValue7.getText().toString());
                    } else if (i == 7) {
                        params.addBodyParameter(diy_list.get(i).getName(), tv_selectValue8.getText().toString());
                    } else if (i == 8) {
                        params.addBodyParameter(diy_list.get(i).getName(), tv_selectValue9.getText().toString());
                    } else if (i == 9) {
                        params.addBodyParameter(diy_list.get(i).getName(), tv_selectValue10.getText().toString());
                    }
                } else if ("text".equals(diy_list.get(i).getConfig_type())) {
                    if (i == 0) {
                        // Text is sent untrimmed, exactly as onClick saw it.
                        params.addBodyParameter(diy_list.get(i).getName(), et_input1.getText().toString());
                    } else if (i == 1) {
                        params.addBodyParameter(diy_list.get(i).getName(), et_input2.getText().toString());
                    } else if (i == 2) {
                        params.addBodyParameter(diy_list.get(i).getName(), et_input3.getText().toString());
                    } else if (i == 3) {
                        params.addBodyParameter(diy_list.get(i).getName(), et_input4.getText().toString());
                    } else if (i == 4) {
                        params.addBodyParameter(diy_list.get(i).getName(), et_input5.getText().toString());
                    } else if (i == 5) {
                        params.addBodyParameter(diy_list.get(i).getName(), et_input6.getText().toString());
                    } else if (i == 6) {
                        params.addBodyParameter(diy_list.get(i).getName(), et_input7.getText().toString());
                    } else if (i == 7) {
                        params.addBodyParameter(diy_list.get(i).getName(), et_input8.getText().toString());
                    } else if (i == 8) {
                        params.addBodyParameter(diy_list.get(i).getName(), et_input9.getText().toString());
                    } else if (i == 9) {
                        params.addBodyParameter(diy_list.get(i).getName(), et_input10.getText().toString());
                    }
                } else if ("image".equals(diy_list.get(i).getConfig_type())) {
                    if (i == 0) {
                        // Index i is the position uploadFile wrote, imageTxt minus one, so each
                        // image row reads its own address. imageStrings must be at least i+1 long,
                        // which holds once this row or a later one has been uploaded.
                        params.addBodyParameter(diy_list.get(i).getName(), imageStrings.get(i));
                    } else if (i == 1) {
                        params.addBodyParameter(diy_list.get(i).getName(), imageStrings.get(i));
                    } else if (i == 2) {
                        params.addBodyParameter(diy_list.get(i).getName(), imageStrings.get(i));
                    } else if (i == 3) {
                        params.addBodyParameter(diy_list.get(i).getName(), imageStrings.get(i));
                    } else if (i == 4) {
                        params.addBodyParameter(diy_list.get(i).getName(), imageStrings.get(i));
                    } else if (i == 5) {
                        params.addBodyParameter(diy_list.get(i).getName(), imageStrings.get(i));
                    } else if (i == 6) {
                        params.addBodyParameter(diy_list.get(i).getName(), imageStrings.get(i));
                    } else if (i == 7) {
                        params.addBodyParameter(diy_list.get(i).getName(), imageStrings.get(i));
                    } else if (i == 8) {
                        params.addBodyParameter(diy_list.get(i).getName(), imageStrings.get(i));
                    } else if (i == 9) {
                        params.addBodyParameter(diy_list.get(i).getName(), imageStrings.get(i));
                    }
                }
            }
        }

        // Same client and callback pattern as getInfo, posting the filled form to
        // STORE_APPROVE_SET.
        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.STORE_APPROVE_SET, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> mResponseInfo) {

                Log.e(TAG, "提交店铺认证Json：" + mResponseInfo.result);
                // The body is parsed as a JSON object and err_code is read as a string, so the
                // server's 0 is compared as the text "0".
                JsonObject parentObject = new JsonParser().parse(mResponseInfo.result).getAsJsonObject();
                JsonElement errCodeObject = parentObject.get("err_code");

                // Success with an err_msg shows the server's message and closes the screen. Any
                // other code leaves the form open with no message, so the user can retry.
                if (errCodeObject.getAsString().equals("0")) {
                    if (parentObject.has("err_msg")) {
                        JsonElement errMsgObject = parentObject.get("err_msg");
                        ToastTools.showShort(activity, errMsgObject.getAsString());
                        // finish only schedules the close; hideProgressDialog below still runs in
                        // this callback.
                        finish();
                    }
                }

                hideProgressDialog();
            }

            @Override
            public void onFailure(HttpException mHttpException, String string) {
                // A network failure leaves the form and its values untouched for another attempt.
                hideProgressDialog();
            }
        });
    }


    /**
     * Two steps share this handler: a CROP result from the gallery or camera is handed to the
     * cropper with CROP_PICTURE, and the crop result is turned into a file and uploaded. Results
     * other than RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CROP:
                    Uri uri = null;
                    // The gallery returns its pick in data.getData(). A camera started with
                    // EXTRA_OUTPUT may return no data, so the name stored in the temp preferences
                    // rebuilds the file Uri.
                    if (data != null && data.getData() != null) {
                        uri = data.getData();
                    } else {
                        String fileName = getSharedPreferences("temp", MODE_PRIVATE).getString("tempName", "");
                        uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
                    }
                    // Asks for a 330 by 330 crop; cropImage also fixes the aspect at 1:1.
                    cropImage(uri, 330, 330, CROP_PICTURE);
                    break;
                case CROP_PICTURE:
                    Bitmap photo = null;
                    Uri photoUri = data.getData();
                    if (photoUri != null) {
                        // The Uri's path is read as a file path. decodeFile returns null when
                        // nothing decodable is at that path, which sends control to the extras
                        // branch.
                        photo = BitmapFactory.decodeFile(photoUri.getPath());
                    }
                    // A bitmap decoded from photoUri is uploaded directly. Otherwise the bitmap
                    // from the "data" extra (the crop was asked for with return-data) is uploaded.
                    if (photo == null) {
                        Bundle extra = data.getExtras();
                        if (extra != null && extra.get("data") != null) {
                            photo = (Bitmap) extra.get("data");
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            // The bitmap is written to tempPic.PNG through FileUtil.saveBitmap,
                            // and the resulting file is what uploadFile posts.
                            uploadFile(FileUtil.saveBitmap(activity, "tempPic.PNG", photo));
                        }
                    } else {
                        // Same upload path for a bitmap decoded from the returned Uri.
                        uploadFile(FileUtil.saveBitmap(activity, "tempPic.PNG", photo));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 上传图片文件
    private void uploadFile(File imageFile) {
        // Posts the image as the multipart field file with type image/JPEG to UPLOAD_IMG. On
        // err_code 0, err_msg is taken as the image address, stored for the row named by imageTxt,
        // and shown in that row's preview.
        RequestParams reParams = new RequestParams();
        reParams.addBodyParameter("file", imageFile, "image/JPEG");
        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.UPLOAD_IMG, reParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> mResponseInfo) {
                // The substring test runs before parsing, so a body without err_code never reaches
                // JsonParser, and the callback only hides the dialog.
                if (mResponseInfo.result.contains("err_code")) {
                    JsonObject parentObject = new JsonParser().parse(mResponseInfo.result).getAsJsonObject();

                    if (parentObject.has("err_code")) {
                        JsonElement errorCodeObject = parentObject.get("err_code");
                        String errorCode = errorCodeObject.getAsString();

                        if (errorCode.equals("0")) {
                            if (parentObject.has("err_msg")) {
                                // toString on a JsonElement gives its JSON text with the quotes
                                // included; removing every double quote turns "a/b.jpg" into
                                // a/b.jpg.
                                uploadFinishUrl = parentObject.get("err_msg").toString().replace("\"", "");
                                // 按表单项位置保存图片地址，提交时按下标取出
                                int index = Integer.parseInt(imageTxt) - 1;
                                // Example: imageTxt "3" gives index 2. With imageStrings empty,
                                // the loop adds three empty strings and set puts the address at
                                // position 2, leaving positions 0 and 1 empty until those rows
                                // upload. Uploading the same row again replaces its entry.
                                while (imageStrings.size() <= index) {
                                    imageStrings.add("");
                                }
                                imageStrings.set(index, uploadFinishUrl);

                                // Swaps the upload button for the preview. The preview's VISIBLE
                                // state is what onClick later treats as the row being filled.
                                if ("1".equals(imageTxt)) {
                                    tv_uploadImg1.setVisibility(View.GONE);
                                    iv_certificate1.setVisibility(View.VISIBLE);
                                    ImageLoader.getInstance().displayImage(uploadFinishUrl, iv_certificate1);
                                } else if ("2".equals(imageTxt)) {
                                    tv_uploadImg2.setVisibility(View.GONE);
                                    iv_certificate2.setVisibility(View.VISIBLE);
                                    ImageLoader.getInstance().displayImage(uploadFinishUrl, iv_certificate2);
                                } else if ("3".equals(imageTxt)) {
                                    tv_uploadImg3.setVisibility(View.GONE);
                                    iv_certificate3.setVisibility(View.VISIBLE);
                                    ImageLoader.getInstance().displayImage(uploadFinishUrl, iv_certificate3);
                                } else if ("4".equals(imageTxt)) {
                                    tv_uploadImg4.setVisibility(View.GONE);
                                    iv_certificate4.setVisibility(View.VISIBLE);
                                    ImageLoader.getInstance().displayImage(uploadFinishUrl, iv_certificate4);
                                }else if ("5".equals(imageTxt)) {
                                    tv_uploadImg5.setVisibility(View.GONE);
                                    iv_certificate5.setVisibility(View.VISIBLE);
                                    ImageLoader.getInstance().displayImage(uploadFinishUrl, iv_certificate5);
                                }else if ("6".equals(imageTxt)) {
                                    tv_uploadImg6.setVisibility(View.GONE);
                                    iv_certificate6.setVisibility(View.VISIBLE);
                                    ImageLoader.getInstance().displayImage(uploadFinishUrl, iv_certificate6);
                                }else if ("7".equals(imageTxt)) {
                                    tv_uploadImg7.setVisibility(View.GONE);
                                    iv_certificate7.setVisibility(View.VISIBLE);
                                    ImageLoader.getInstance().displayImage(uploadFinishUrl, iv_certificate7);
                                }else if ("8".equals(imageTxt)) {
                                    tv_uploadImg8.setVisibility(View.GONE);
                                    iv_certificate8.setVisibility(View.VISIBLE);
                                    ImageLoader.getInstance().displayImage(uploadFinishUrl, iv_certificate8);
                                }else if ("9".equals(imageTxt)) {
                                    tv_uploadImg9.setVisibility(View.GONE);
                                    iv_certificate9.setVisibility(View.VISIBLE);
                                    ImageLoader.getInstance().displayImage(uploadFinishUrl, iv_certificate9);
                                }else if ("10".equals(imageTxt)) {
                                    tv_uploadImg10.setVisibility(View.GONE);
                                    iv_certificate10.setVisibility(View.VISIBLE);
                                    ImageLoader.getInstance().displayImage(uploadFinishUrl, iv_certificate10);
                                }

                                // Shown only after the address is stored and the preview is
                                // updated.
                                ToastTools.showShort(activity, "上传图片成功");
                            }
                        } else {
                            // A non-zero code shows the server's err_msg, and the row keeps its
                            // upload button.
                            ToastTools.showShort(activity, parentObject.get("err_msg").getAsString());
                        }
                    }
                }

                // Runs for every response that reaches onSuccess, whether or not it parsed.
                hideProgressDialog();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // A network failure leaves the row unchanged, so the user can pick and upload
                // again.
                hideProgressDialog();
            }
        });

    }


    /**
     * Starts an activity for the crop action on uri with crop on, aspect 1:1, output outputX by
     * outputY, and face detection off. return-data asks for the cropped bitmap in the data extra
     * that the CROP_PICTURE case reads. requestCode decides which case of onActivityResult handles
     * the result.
     */
    public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", true);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Both the system back key and the title's back button, which calls this method, end the
     * screen through the default handling followed by finish.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }
}
