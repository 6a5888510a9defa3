/*
 * Shows one message field passed in from the launching Intent and routes the user onward. initData
 * copies title, type, the two flags, where and tag, and shows the title. onClick opens
 * ProductAddMessageActivity either blank to add a field or filled with the stored values to edit
 * this one. On save it sends the stored values to the add or edit product screen named by where.
 * The values are only passed through and never changed here.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wd350.wsc.R;

public class ProductMessageActivity extends BABaseActivity implements View.OnClickListener
{

	private ImageView             title_second_back;
	private TextView              title_second_title;
	private LinearLayout          title_second_right_01;
	private RelativeLayout        rl_liuyanEdit; // 留言属性
	private TextView              tv_title;       // 留言属性标题
	private TextView              tv_save;
	private static final String   TAG = "ProductMessageActivity";
	private String                where;       // 那个页面跳过来的
	private String                tag;         // 哪个标识
	private String                title;       // 留言属性标题
	private String                type;        // 留言属性格式
	private String                isBixuliuyan; // 留言属性格式 是否必须0不必须 1 必须
	private String                isDuohang;   // 留言属性格式 是否多行0 不可以 1 可以

	@Override
	protected int getContentLayout()
	{
		return R.layout.activity_product_message;
	}

	@Override
	protected void initGui()
	{
		title_second_back = (ImageView) findViewById(R.id.title_second_back);
		title_second_title = (TextView) findViewById(R.id.title_second_title);
		title_second_right_01 = (LinearLayout) findViewById(R.id.title_second_right_01);
		rl_liuyanEdit = (RelativeLayout) findViewById(R.id.rl_liuyanEdit);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_save = (TextView) findViewById(R.id.tv_save);
	}

	@Override
	protected void initData()
	{
		title_second_title.setText(getResources().getString(R.string.title_addMessage));
		// The right-hand title item is shown here and opens a blank ProductAddMessageActivity.
		title_second_right_01.setVisibility(View.VISIBLE);

		title = getIntent().getStringExtra("title"); // 留言标题
		type = getIntent().getStringExtra("type"); // 留言格式
		isBixuliuyan = getIntent().getStringExtra("isBixuliuyan"); // 是否必须  0 不必须，1 必须
		isDuohang = getIntent().getStringExtra("isDuohang"); // 是否可以设置多行 0 单行，1 多行
		where = getIntent().getStringExtra("where"); // 那个界面过来的
		tag = getIntent().getStringExtra("tag"); // 哪个
		Log.e(TAG, "title:" + title);
		Log.e(TAG, "type:" + type);
		Log.e(TAG, "isBixuliuyan:" + isBixuliuyan);
		Log.e(TAG, "isDuohang:" + isDuohang);
		Log.e(TAG, "where:" + where);
		tv_title.setText(title);
	}

	@Override
	protected void initAction()
	{
		title_second_back.setOnClickListener(this);
		title_second_right_01.setOnClickListener(this);
		rl_liuyanEdit.setOnClickListener(this);
		tv_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.title_second_back)
		{
			onBackPressed();
		}
		else if(v.getId() == R.id.title_second_right_01)
		{
			// Only tag is passed, so ProductAddMessageActivity opens with empty fields and flags
			// defaulting to "0", and with no where, which leaves its delete button at the layout's
			// visibility.
			Intent intent = new Intent(this, ProductAddMessageActivity.class);
			intent.putExtra("tag", tag);
			startActivity(intent);
		}
		else if(v.getId() == R.id.rl_liuyanEdit)
		{
			Intent intent = new Intent(this, ProductAddMessageActivity.class);
			// Sending where "ProductMessageActivity" makes ProductAddMessageActivity show its
			// delete button; the stored values fill its form for editing.
			intent.putExtra("where", "ProductMessageActivity"); // 那个界面过来的
			intent.putExtra("title", title);
			intent.putExtra("type", type);
			intent.putExtra("isBixuliuyan", isBixuliuyan); // 是否必须  0 不必须，1 必须
			intent.putExtra("isDuohang", isDuohang); // 是否可以设置多行 0 单行，1 多行
			intent.putExtra("tag", tag);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		else if(v.getId() == R.id.tv_save)
		{
			// Sends the stored field back unchanged. If where names neither product screen,
			// nothing starts, but the transition is still applied.
			if("ProductAddActivity".equals(where))
			{
				Intent intent = new Intent(this, ProductAddActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("type", type);
				intent.putExtra("isBixuliuyan", isBixuliuyan);
				intent.putExtra("isDuohang", isDuohang);
				startActivity(intent);
			}
			else if("ProductEditActivity".equals(where))
			{
				Intent intent = new Intent(this, ProductEditActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("type", type);
				intent.putExtra("isBixuliuyan", isBixuliuyan);
				intent.putExtra("isDuohang", isDuohang);
				startActivity(intent);
			}

			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// finish() runs after the default back handling.
		finish();
	}
}
