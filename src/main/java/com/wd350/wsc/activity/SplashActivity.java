/*
 * Shows the splash screen with login and register buttons, and opens LoginActivity after 1.5
 * seconds unless a button or back cancels the pending message first. On first launch a background
 * thread imports the area.txt asset into SQLite through MyHelper and AreaVo inside one
 * transaction, then clears the IS_FIRST_LOAD_CITY flag. JPush is told about each resume and pause.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.wd350.wsc.R;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.SharedPreferenceUtil;
import com.wd350.wsc.utils.address.AreaVo;
import com.wd350.wsc.utils.address.MyHelper;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

/**
 * 加载启动界面
 */
public class SplashActivity extends BABaseActivity implements View.OnClickListener {

	// 声明布局
	private TextView splash_login, splash_register;

	/**
	 * Message 1 posted from initData opens login, unless the user already left through a button or back.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				startActivity(new Intent(SplashActivity.this, LoginActivity.class));
				finish();
			}
		};
	};

	/**
	 * Becomes true only on the final array element, after the transaction has been committed,
	 * which triggers clearing the first-load flag.
	 */
	private boolean isUpdateTime = false;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_splash;
	}

	@Override
	protected void initGui() {
		splash_login = (TextView) findViewById(R.id.splash_login);
		splash_register = (TextView) findViewById(R.id.splash_register);
	}

	@Override
	protected void initData() {
		// 获取城市列表
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Flag defaults to true, so the import runs on first launch and again on later
				// launches until a run completes and clears it.
				if (SharedPreferenceUtil.getInfoFromShared("IS_FIRST_LOAD_CITY", true)) {
					loadCity();
				}
			}
		}).start();

		// Message 1 is the one mHandler turns into opening LoginActivity.
		mHandler.sendEmptyMessageDelayed(1, 1500);
	}

	/**
	 * 读取所有城市列表到数据库
	 */
	private void loadCity() {
		long startTime = System.currentTimeMillis();// 设置起始时间
		MyHelper helper = MyHelper.getInstance(activity.getBaseContext());
		SQLiteDatabase dataBase = helper.getWritableDatabase();
		AreaVo dao = new AreaVo();

		JsonParser parser = new JsonParser();
		String content = readFromAsset("area.txt");
		JsonArray jsonArray;
		JsonElement jsonElement = parser.parse(content);
		if (jsonElement.isJsonArray()) {
			Logs.e("TAG", "jsonElement.isJsonArray()");
			jsonArray = new JsonParser().parse(jsonElement.toString()).getAsJsonArray();
			dataBase.beginTransaction(); // 开启事务--插入数据

			for (int i = 0; i < jsonArray.size(); i++) {
				JsonElement data = jsonArray.get(i);
				if (data.isJsonArray()) {
					JsonArray jsonArray02 = new JsonParser().parse(data.toString()).getAsJsonArray();
					// Each element is an array of code, name and parent code; positions 0 and 2
					// are passed on as raw JSON text.
					String strStr = jsonArray02.get(1).toString();
					// The name's JSON text keeps its quotes, so the first and last characters are
					// cut off, e.g. "\"Beijing\"" becomes Beijing.
					String shengName = strStr.substring(1, jsonArray02.get(1).toString().length() - 1);
					dao.addd(helper, dataBase, new AreaVo(jsonArray02.get(0).toString(), shengName, jsonArray02.get(2).toString()));
					Logs.e("TAG", "数据---" + jsonArray02.get(0).toString() + "---插入成功>>>>>" + i);
					// All rows are committed together when the last element has been inserted,
					// then the transaction is closed.
					if (i == jsonArray.size() - 1) {
						dataBase.setTransactionSuccessful();
						dataBase.endTransaction();// 关闭事务--插入数据
						isUpdateTime = true;
					} else {
						isUpdateTime = false;
					}

				}

				if (isUpdateTime) {
					long updateTime = System.currentTimeMillis(); // 设置插入成功时间
					// Clearing the flag makes later launches skip the import.
					SharedPreferenceUtil.setInfoToShared("IS_FIRST_LOAD_CITY", false);
					Logs.e("TAG", "通讯录插入数据完成，总条数：" + jsonArray.size() + " | " + "总耗时：" + (updateTime - startTime));
				}

			}
		}
	}

	/**
	 * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8; if opening
	 * or reading throws, the trace is printed and the empty string is returned.
	 */
	public String readFromAsset(String fileName) {
		InputStream in;
		String res = "";
		try {
			in = getResources().getAssets().open(fileName);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;

	}

	@Override
	protected void initAction() {
		splash_login.setOnClickListener(this);
		splash_register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Cancels the delayed login so a second activity is not started after this button's one.
		mHandler.removeMessages(1);
		if (v.getId() == R.id.splash_login) {
			startActivity(new Intent(SplashActivity.this, LoginActivity.class));
			finish();

		} else if (v.getId() == R.id.splash_register) {
			startActivity(new Intent(SplashActivity.this, RegisterActivity.class));
			finish();

		}

	}

	@Override
	public void onBackPressed() {
		// Same cancellation as in onClick, so leaving with back does not later open LoginActivity.
		mHandler.removeMessages(1);
		super.onBackPressed();
		finish();
	}

	// 极光推送--------------onResume---------------
	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}
	// 极光推送--------------onResume---------------
}
