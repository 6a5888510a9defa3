/* Stand-in for the map service (no map service can be had here): a plain screen that hands back a position and the typed address. */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.entity.physicalstore.PhysicalStoreVo;
import com.wd350.wsc.utils.ToastTools;

/**
 * 地图选点（地图服务的替身：没有地图服务可用，是一个普通页面）。
 * 位置取调用者给的 latitude/longitude，没有时为默认位置；省、市、区和详细地址由用户填写。
 * TYPE 为 "contact" 时以 RESULT_OK 把 skip、address、province、city、district 和位置交回调用者(联系我们)；
 * 其他情况(门店的 add / edit)带着位置和地址打开门店地址页 PhysicalStoreAddressActivity。
 */
public class MapViewActivity extends BABaseActivity implements View.OnClickListener {
	private static final String TAG = "MapViewActivity";
	/**
	 * 调用者没有给位置时的默认位置
	 */
	private static final String DEFAULT_LATITUDE = "39.915";
	private static final String DEFAULT_LONGITUDE = "116.404";

	private ImageView title_second_back;
	private TextView title_second_title;
	private TextView tv_target;// 当前位置
	private EditText activity_change_address_province;
	private EditText activity_change_address_city;
	private EditText activity_change_address_area;
	private EditText et_address;
	private TextView tv_confirmAddress;

	/**
	 * Taken from the TYPE extra. "contact" returns a result to the caller; any other value, null
	 * included, forwards to PhysicalStoreAddressActivity and is passed on there unchanged.
	 */
	private String type;
	private String latitude;
	private String longitude;
	/**
	 * Store being added or edited. It may be null and is forwarded as it is to the address screen;
	 * in edit mode its address fills the detail field in advance.
	 */
	private PhysicalStoreVo physicalStoreVo;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_map;
	}

	@Override
	protected void initGui() {
		title_second_back = (ImageView) findViewById(R.id.title_second_back);
		title_second_title = (TextView) findViewById(R.id.title_second_title);
		tv_target = (TextView) findViewById(R.id.tv_target);
		activity_change_address_province = (EditText) findViewById(R.id.activity_change_address_province);
		activity_change_address_city = (EditText) findViewById(R.id.activity_change_address_city);
		activity_change_address_area = (EditText) findViewById(R.id.activity_change_address_area);
		et_address = (EditText) findViewById(R.id.et_address);
		tv_confirmAddress = (TextView) findViewById(R.id.tv_confirmAddress);
	}

	@Override
	protected void initData() {
		title_second_title.setText(getResources().getString(R.string.title_selectAddress));
		type = getIntent().getStringExtra("TYPE");
		latitude = getIntent().getStringExtra("latitude");
		longitude = getIntent().getStringExtra("longitude");
		physicalStoreVo = (PhysicalStoreVo) getIntent().getSerializableExtra("physicalStore");
		// If either coordinate is missing or empty, both are replaced, so latitude and longitude
		// always come from the same source. For example, latitude "30.1" with no longitude becomes
		// the default pair, not "30.1" with the default longitude.
		if (latitude == null || latitude.length() == 0 || longitude == null || longitude.length() == 0) {
			latitude = DEFAULT_LATITUDE;
			longitude = DEFAULT_LONGITUDE;
		}
		tv_target.setText("当前位置：" + latitude + "," + longitude);
		// Only edit mode fills anything in advance, and only the detail address; province, city
		// and district start empty even when a store is edited.
		if ("edit".equals(type) && physicalStoreVo != null && physicalStoreVo.getAddress() != null) {
			et_address.setText(physicalStoreVo.getAddress());
		}
	}

	@Override
	protected void initAction() {
		title_second_back.setOnClickListener(this);
		tv_confirmAddress.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_second_back) {
			onBackPressed();
		} else if (v.getId() == R.id.tv_confirmAddress) {
			// Only the detail address is required, and trim makes whitespace-only input count as
			// empty. Province, city and district may be left blank and are then sent as empty
			// strings.
			if (et_address.getText().toString().trim().length() == 0) {
				ToastTools.showShort(activity, "请输入地址");
				return;
			}
			String province = activity_change_address_province.getText().toString().trim();
			String city = activity_change_address_city.getText().toString().trim();
			String district = activity_change_address_area.getText().toString().trim();
			String address = et_address.getText().toString().trim();
			if ("contact".equals(type)) {
				Intent intent = new Intent();
				// The caller gets a fixed "skip" extra along with the address parts. The position
				// sent back is the one shown on screen, which may be the default pair.
				intent.putExtra("skip", "skip");
				intent.putExtra("address", address);
				intent.putExtra("province", province);
				intent.putExtra("city", city);
				intent.putExtra("district", district);
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				// The result is set before finish below, so it reaches the caller that opened this
				// screen for a result.
				setResult(RESULT_OK, intent);
			} else {
				Intent intent = new Intent(activity, PhysicalStoreAddressActivity.class);
				intent.putExtra("TYPE", type);
				intent.putExtra("physicalStore", physicalStoreVo);
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				intent.putExtra("address", address);
				intent.putExtra("province", province);
				intent.putExtra("city", city);
				intent.putExtra("district", district);
				// This branch sets no result, so a caller waiting for one gets RESULT_CANCELED
				// when this screen finishes.
				startActivity(intent);
			}
			// Both branches finish this screen, so backing out of the store address screen does
			// not come back here.
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
