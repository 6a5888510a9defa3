/*
 * Lets the user define one message field for a product: its title, its format, and two "0"/"1"
 * flags. The field is then handed to ProductMessageActivity, or, on delete, a blank field is sent
 * back to the product add or edit screen. initData reads title, type, isBixuliuyan, isDuohang, tag
 * and where from the launching Intent and shows them in the widgets. The two toggle listeners keep
 * the flag fields in step with the switches, and showTypeDialog writes the chosen label into
 * tv_type. On save, the text in tv_type, not the type field, is mapped back to a format code.
 */
package com.wd350.wsc.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.PickerScrollViewLiuyan;
import com.wd350.wsc.utils.ToastTools;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.List;

public class ProductAddMessageActivity extends BABaseActivity implements View.OnClickListener
{

	private static final String TAG = "ProductAddMessageActivity";
	private ImageView              title_second_back;
	private TextView               title_second_title;
	private EditText               et_title;
	private RelativeLayout         rl_type;
	private TextView               tv_type;
	private RelativeLayout         rl_duohang;
	private ToggleButton           tb_liuyan;
	private ToggleButton           tb_duohang;
	private TextView               tv_duohangTxt; // 是否可以设置多行
	private TextView               tv_save;
	private TextView               tv_delete;
	private String                 where;       // 那个页面跳过来的
	private String                 tag;         // 哪个标识
	private String                 title;       // 留言标题
	/**
	 * Holds the format code from the Intent, such as "text", until the picker or the null default
	 * replaces it with a display label; save reads tv_type instead of this field.
	 */
	private String                 type;        // 格式
	private String                 isBixuliuyan; // 0 不必须，1 必须
	private String                 isDuohang;    // 0 单行，1 多行

	@Override
	protected int getContentLayout()
	{
		return R.layout.activity_product_add_message;
	}

	@Override
	protected void initGui()
	{
		title_second_back = (ImageView) findViewById(R.id.title_second_back);
		title_second_title = (TextView) findViewById(R.id.title_second_title);
		et_title = (EditText) findViewById(R.id.et_title);

		rl_type = (RelativeLayout) findViewById(R.id.rl_type);
		tv_type = (TextView) findViewById(R.id.tv_type);

		rl_duohang = (RelativeLayout) findViewById(R.id.rl_duohang);
		tb_liuyan = (ToggleButton) findViewById(R.id.tb_liuyan);

		tv_duohangTxt = (TextView) findViewById(R.id.tv_duohangTxt);
		tb_duohang = (ToggleButton) findViewById(R.id.tb_duohang);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
	}

	@Override
	protected void initData()
	{
		title_second_title.setText(getResources().getString(R.string.title_addMessage));

		// Any of these extras may be absent; each null case is handled below, and a missing title
		// leaves et_title as the layout sets it.
		title = getIntent().getStringExtra("title"); // 留言标题
		type = getIntent().getStringExtra("type"); // 留言格式
		isBixuliuyan = getIntent().getStringExtra("isBixuliuyan"); // 是否必须  0 不必须，1 必须
		isDuohang = getIntent().getStringExtra("isDuohang"); // 是否可以设置多行 0 单行，1 多行
		Logs.e(TAG, "title:" + title);
		Logs.e(TAG, "type:" + type);
		Logs.e(TAG, "isBixuliuyan:" + isBixuliuyan);
		Logs.e(TAG, "isDuohang:" + isDuohang);
		if(title != null && title.length() > 0)
			et_title.setText(title);
		// Maps the format code to the label tv_type shows. Only "text" reveals the multi-line row
		// and its caption; other codes leave them as the layout sets them, and an unknown code
		// leaves tv_type unchanged.
		if(type != null)
		{
			if("text".equals(type))
			{
				tv_type.setText("文本格式");
				rl_duohang.setVisibility(View.VISIBLE);
				tv_duohangTxt.setVisibility(View.VISIBLE);
			}
			else if("number".equals(type))
			{
				tv_type.setText("数字格式");
			}
			else if("email".equals(type))
			{
				tv_type.setText("邮件格式");
			}
			else if("date".equals(type))
			{
				tv_type.setText("日期");
			}
			else if("time".equals(type))
			{
				tv_type.setText("时间");
			}
			else if("id_no".equals(type))
			{
				tv_type.setText("身份证号码");
			}
		}
		else
		{
			// tv_type is not touched here, so the save check still looks at the layout's initial
			// text rather than this value.
			type = "文本格式";
		}

		// A missing flag becomes "0" in the field; a value other than "0" or "1" leaves both the
		// field and its toggle as they are.
		if(isBixuliuyan != null)
		{
			if("0".equals(isBixuliuyan))
			{
				tb_liuyan.toggleOff();
			}
			else if("1".equals(isBixuliuyan))
			{
				tb_liuyan.toggleOn();
			}
		}
		else
		{
			isBixuliuyan = "0";
		}

		if(isDuohang != null)
		{
			if("0".equals(isDuohang))
			{
				tb_duohang.toggleOff();
			}
			else if("1".equals(isDuohang))
			{
				tb_duohang.toggleOn();
			}
		}
		else
		{
			isDuohang = "0";
		}

		// tag later chooses the target screen for delete, and where is forwarded on save.
		tag = getIntent().getStringExtra("tag"); // 哪个
		where = getIntent().getStringExtra("where"); // 那个界面过来的
		// Delete is shown only when an existing field is opened from ProductMessageActivity; a
		// missing or unknown where leaves its visibility as the layout sets it.
		if("ProductMessageActivity".equals(where))
		{
			tv_delete.setVisibility(View.VISIBLE);
		}
		else if("ProductAddActivity".equals(where))
		{
			tv_delete.setVisibility(View.GONE);
		}
		else if("ProductEditActivity".equals(where))
		{
			tv_delete.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initAction()
	{
		title_second_back.setOnClickListener(this);
		rl_type.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		// The listeners store each switch position straight into its flag field, so save sends "1"
		// for on and "0" for off without reading the widgets.
		tb_liuyan.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on)
			{
				if(on)
				{
					isBixuliuyan = "1";
				}
				else
				{
					isBixuliuyan = "0";
				}
			}
		});
		tb_duohang.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on)
			{
				if(on)
				{
					isDuohang = "1";
				}
				else
				{
					isDuohang = "0";
				}
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.title_second_back)
		{
			onBackPressed();
		}
		else if(v.getId() == R.id.rl_type)
		{
			showTypeDialog();
		}
		else if(v.getId() == R.id.tv_save)
		{
			// Save needs a non-empty title and a tv_type label other than empty or "未设置". For
			// example, title "备注" with label "日期" sends type "date".
			if(et_title.getText().toString().length() == 0)
			{
				ToastTools.showShort(this, "请输入留言标题");
			}
			else if("".equals(tv_type.getText().toString()) || "未设置".equals(tv_type.getText().toString()) || tv_type.getText().toString() == null)
			{
				ToastTools.showShort(this, "请选择留言格式");
			}
			else
			{
				Intent intent = new Intent(this, ProductMessageActivity.class);
				intent.putExtra("title", et_title.getText().toString());
				// This is the reverse of the mapping in initData; a label outside the six sends no
				// type extra at all.
				if("文本格式".equals(tv_type.getText().toString()))
				{
					intent.putExtra("type", "text");
				}
				else if("数字格式".equals(tv_type.getText().toString()))
				{
					intent.putExtra("type", "number");
				}
				else if("邮件格式".equals(tv_type.getText().toString()))
				{
					intent.putExtra("type", "email");
				}
				else if("日期".equals(tv_type.getText().toString()))
				{
					intent.putExtra("type", "date");
				}
				else if("时间".equals(tv_type.getText().toString()))
				{
					intent.putExtra("type", "time");
				}
				else if("身份证号码".equals(tv_type.getText().toString()))
				{
					intent.putExtra("type", "id_no");
				}
				intent.putExtra("isBixuliuyan", isBixuliuyan); // 是否必须  0 不必须，1 必须
				intent.putExtra("isDuohang", isDuohang); // 是否可以设置多行 0 单行，1 多行
				// where is forwarded so that ProductMessageActivity's own save can route back to
				// the screen that began the chain.
				intent.putExtra("where", where); // 那个页面过来的
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		}
		else if(v.getId() == R.id.tv_delete)
		{
			// Delete reopens the add or edit product screen, chosen by tag, with empty title and
			// type and both flags "0". Any other tag starts nothing, but the transition is still
			// applied.
			if("AddY".equals(tag))
			{
				Intent intent = new Intent(this, ProductAddActivity.class);
				intent.putExtra("title", "");
				intent.putExtra("type", "");
				intent.putExtra("isBixuliuyan", "0"); // 是否必须  0 不必须，1 必须
				intent.putExtra("isDuohang", "0"); // 是否可以设置多行 0 单行，1 多行
				startActivity(intent);
			}
			else if("EditY".equals(tag))
			{
				Intent intent = new Intent(this, ProductEditActivity.class);
				intent.putExtra("title", "");
				intent.putExtra("type", "");
				intent.putExtra("isBixuliuyan", "0"); // 是否必须  0 不必须，1 必须
				intent.putExtra("isDuohang", "0"); // 是否可以设置多行 0 单行，1 多行
				startActivity(intent);
			}
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

	private void showTypeDialog()
	{
		// The dialog is shown before its window attributes are changed, and the width is then set
		// to the display width so the picker spans the screen.
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		View dialogView = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_liuyan, null);
		dialog.setView(dialogView);
		//设置弹出框横向布局
		dialog.show();
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		lp.width = d.getWidth(); // 宽度设置为屏幕
		dialog.getWindow().setAttributes(lp);

		// pickerView and tv_save are looked up on the dialog after its content is set to
		// alert_dialog_liuyan, so they come from that layout and not from the activity's.
		dialog.getWindow().setContentView(R.layout.alert_dialog_liuyan);
		final PickerScrollViewLiuyan pickerView = (PickerScrollViewLiuyan) dialog.findViewById(R.id.pickerView);
		TextView tv_save = (TextView) dialog.findViewById(R.id.tv_save);

		// These six labels must match the strings that initData and save map to and from format
		// codes exactly, or the format is lost on save.
		List<String> data = new ArrayList<String>();
		data.add("文本格式");
		data.add("数字格式");
		data.add("邮件格式");
		data.add("日期");
		data.add("时间");
		data.add("身份证号码");

		pickerView.setData(data);
		// The picker opens on the first entry and type is set to that label, so saving without
		// scrolling applies the first entry.
		pickerView.setSelected(0);
		type = data.get(0);

		// A scroll changes only the type field; tv_type changes when the dialog's save is pressed,
		// so closing the dialog another way leaves tv_type as it was.
		pickerView.setOnSelectListener(new PickerScrollViewLiuyan.onSelectListener() {
			@Override
			public void onSelect(String pickers)
			{
				type = pickers;
			}
		});

		// Unlike initData, this both shows and hides the multi-line row, so switching away from
		// the text label hides it again.
		tv_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				tv_type.setText(type);
				if("文本格式".equals(type))
				{
					rl_duohang.setVisibility(View.VISIBLE);
					tv_duohangTxt.setVisibility(View.VISIBLE);
				}
				else
				{
					rl_duohang.setVisibility(View.GONE);
					tv_duohangTxt.setVisibility(View.GONE);
				}
			}
		});

	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// finish() is called after the default back handling closes this screen.
		finish();
	}
}
