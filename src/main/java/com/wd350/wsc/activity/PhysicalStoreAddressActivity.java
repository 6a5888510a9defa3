/*
 * Lets the user set a physical store's province, city and district through chained pickers backed
 * by a local area database, and type a street address. Labels and address text start from Intent
 * extras, while the three region codes start from the PhysicalStoreVo extra when one is passed.
 * The codes provincePcode, cityPcode and areaPcode are the shared state: each picker writes its
 * own level's code, and the province and city pickers clear the codes below them. The city and
 * district pickers will not open until the level above has a code. On save, when all codes and the
 * address are filled, they go with the coordinates to the add or edit screen chosen by the TYPE
 * extra.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.entity.physicalstore.PhysicalStoreVo;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.address.AreaVo;
import com.wd350.wsc.utils.address.DatabaseUtil;
import com.wd350.wsc.utils.alert.AlertDialogAddress;

import java.util.List;

public class PhysicalStoreAddressActivity extends BABaseActivity implements View.OnClickListener{
    private static final String TAG = "PhysicalStoreAddressActivity";
    private ImageView title_second_back;
    private TextView title_second_title;
    private TextView tv_save;
    private TextView activity_change_address_province;
    private TextView activity_change_address_city;
    private TextView activity_change_address_area;
    private EditText et_address;
    private String address;
    private String province;
    private String city;
    private String district;
    private String type;
    /**
     * An empty string means "not chosen yet", and every check in onClick compares against "", so
     * these start as "" rather than null.
     */
    private String provincePcode="";
    private String cityPcode="";
    private String areaPcode="";
    /**
     * provinceName and cityName start null, so the first pick at each level always counts as a
     * change, even when the label already shows the same name taken from the intent.
     */
    private String provinceName;
    private String cityName;
    private String areaName;
    private DatabaseUtil databaseUtil;
    private String latitude;
    private String longitude;
    //物理门店信息
    private PhysicalStoreVo physicalStoreVo;
    @Override
    protected int getContentLayout() {
        return R.layout.activity_physicalstore_address;
    }

    @Override
    protected void initGui() {
        title_second_back=(ImageView)findViewById(R.id.title_second_back);
        title_second_title=(TextView)findViewById(R.id.title_second_title);
        et_address=(EditText)findViewById(R.id.et_address);
        tv_save=(TextView)findViewById(R.id.tv_save);
        activity_change_address_province=(TextView)findViewById(R.id.activity_change_address_province);
        activity_change_address_city=(TextView)findViewById(R.id.activity_change_address_city);
        activity_change_address_area=(TextView)findViewById(R.id.activity_change_address_area);
    }

    @Override
    protected void initData() {
        title_second_title.setText(getResources().getString(R.string.title_selectAddress));
        latitude=getIntent().getStringExtra("latitude");
        longitude=getIntent().getStringExtra("longitude");
        // The store object is read here both to seed the codes below and to be passed back
        // unchanged to the edit screen on save.
        physicalStoreVo=(PhysicalStoreVo) getIntent().getSerializableExtra("physicalStore");
        type=getIntent().getStringExtra("TYPE");
        address=getIntent().getStringExtra("address");
        province=getIntent().getStringExtra("province");
        city=getIntent().getStringExtra("city");
        district=getIntent().getStringExtra("district");
        activity_change_address_province.setText(province);
        activity_change_address_city.setText(city);
        activity_change_address_area.setText(district);
        et_address.setText(address);
        databaseUtil = new DatabaseUtil(this);
        // With no store extra the codes stay "", so the user must pick all three levels before
        // saving even though the labels may already show names from the intent.
        if (physicalStoreVo!=null){
            provincePcode=physicalStoreVo.getProvince();
            cityPcode=physicalStoreVo.getCity();
            areaPcode=physicalStoreVo.getCounty();
        }
    }

    @Override
    protected void initAction() {
        title_second_back.setOnClickListener(this);
        activity_change_address_province.setOnClickListener(this);
        activity_change_address_city.setOnClickListener(this);
        activity_change_address_area.setOnClickListener(this);
        tv_save.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        // The title back button goes through onBackPressed so it closes the screen the same way as
        // the system back key.
        if (v.getId() == R.id.title_second_back) {
            this.onBackPressed();
        } else if (v.getId() == R.id.activity_change_address_province) {
            queryProvince();
        } else if (v.getId() == R.id.activity_change_address_city) {
            if (provincePcode.equals("")) {
                ToastTools.showShort(this, "请先选择省份");
            } else {
                // The city list is the set of children of the chosen province code, so it always
                // matches the province currently stored.
                queryCity(provincePcode);
            }
        } else if (v.getId() == R.id.activity_change_address_area) {
            // The province is checked before the city, so the message names the highest level that
            // is still missing.
            if (provincePcode.equals("")) {
                ToastTools.showShort(this, "请先选择省份");
            } else if (cityPcode.equals("")) {
                ToastTools.showShort(this, "请先选择城市");
            } else {
                queryArea(cityPcode);
            }


        } else if (v.getId() == R.id.tv_save) {
            // These checks read the codes, not the label text, so saving needs a province, city
            // and district code taken from the store or from a picker.
            if ("".equals(provincePcode)) {
                ToastTools.showShort(activity,"请选择省份");
            } else if ("".equals(cityPcode)) {
                ToastTools.showShort(activity,"请选择城市");
            } else if ("".equals(areaPcode)) {
                ToastTools.showShort(activity,"请选择区县");
            } else if ("".equals(et_address.getText().toString())) {
                ToastTools.showShort(activity,"请输入地址");
            } else {
                // Validation has already passed here; a TYPE other than "add" or "edit", including
                // null, leaves save without any visible effect.
                if ("add".equals(type)) {
                    Intent intent = new Intent(PhysicalStoreAddressActivity.this, PhysicalStoreAddActivity.class);
                    intent.putExtra("provincePcode",provincePcode);
                    intent.putExtra("cityPcode",cityPcode);
                    intent.putExtra("areaPcode",areaPcode);
                    intent.putExtra("address",et_address.getText().toString());
                    intent.putExtra("latitude",latitude);
                    intent.putExtra("longitude",longitude);

                    startActivity(intent);
                } else if ("edit".equals(type)) {
                    Intent intent = new Intent(PhysicalStoreAddressActivity.this, PhysicalStoreEditActivity.class);
                    intent.putExtra("provincePcode",provincePcode);
                    intent.putExtra("cityPcode",cityPcode);
                    intent.putExtra("areaPcode",areaPcode);
                    intent.putExtra("address",et_address.getText().toString());
                    intent.putExtra("latitude",latitude);
                    intent.putExtra("longitude",longitude);
                    intent.putExtra("physicalStore",physicalStoreVo);
                    startActivity(intent);
                }
            }
        }
    }
    /**
     * 查询省份列表
     */
    private void queryProvince(){
        // The list is shown with level 1, which tells showAddressView to treat the pick as a
        // province.
        final List<AreaVo> list = databaseUtil.queryProvince();
        showAddressView(1,list);
    }
    /**
     * 查询城市列表
     */
    private void queryCity(String pcode){
        // queryCityOrArea serves both the city and district levels by returning children of the
        // given code; only the level number passed on distinguishes them.
        final List<AreaVo> list = databaseUtil.queryCityOrArea(pcode);

        showAddressView(2,list);
    }
    /**
     * 查询区县列表
     */
    private void queryArea(String pcode){

        final List<AreaVo> list = databaseUtil.queryCityOrArea(pcode);

        showAddressView(3,list);
    }

    /**
     * The parameter type is the picker level 1, 2 or 3 and hides the field of the same name, which
     * holds the add or edit mode. The same level is also handed to the dialog constructor.
     */
    private void showAddressView(final int type,final List<AreaVo> strList) {

        final AlertDialogAddress mDialog = new AlertDialogAddress(this, R.style.MyDialogForBlack,strList,type);
        mDialog.setOnResultListener(new AlertDialogAddress.OnResultListener() {
            @Override
            public void Cancel() {
                mDialog.dismiss();
            }

            @Override
            public void onItemClick(int position) {

                if(type==1){
                    // Picking the province already shown does nothing, so the chosen city and
                    // district codes are kept. A different province clears cityPcode so the
                    // district picker asks for a city first, and also clears areaPcode and
                    // cityName.
                    if (!strList.get(position).getName().equals(provinceName)) {
                        provinceName = strList.get(position).getName();
                        provincePcode = strList.get(position).getPcode();
                        activity_change_address_province.setText(provinceName);
                        // Example: after picking province P, city C and district D, choosing
                        // province Q leaves cityPcode and areaPcode as "", so save then stops at
                        // the city prompt.
                        cityPcode = "";
                        cityName = null;
                        areaPcode = "";
                        activity_change_address_city.setText("选择城市 ");
                        activity_change_address_area.setText("选择区县 ");
                    }
                } else if(type==2){
                    // Picking the city already shown keeps the district. A new city resets the
                    // district label and clears areaPcode until a district is picked.
                    if (!strList.get(position).getName().equals(cityName)) {
                        cityName = strList.get(position).getName();
                        cityPcode = strList.get(position).getPcode();
                        activity_change_address_city.setText(cityName);
                        areaPcode = "";
                        activity_change_address_area.setText("选择区县 ");

                    }
                } else if(type==3){
                    // The district is the lowest level, so it is overwritten without comparing
                    // names and there is nothing below it to clear.
                    areaName = strList.get(position).getName();
                    areaPcode = strList.get(position).getPcode();
                    activity_change_address_area.setText(areaName);
                }

                // The dialog closes after every pick, including one that matched the current name
                // and changed nothing.
                mDialog.dismiss();
            }
        });
        //弹窗进出动画
        mDialog.getWindow().setWindowAnimations(R.style.MyDialogEnterOrExitStyle);
        mDialog.show();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() runs after the superclass back handling, so this screen is closed whatever that
        // handling does.
        finish();
    }
}
