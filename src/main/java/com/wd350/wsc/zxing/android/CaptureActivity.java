/* Stand-in for the camera scanner (the camera is a device): returns a typed code, or decodes a given image with zxing core. */
package com.wd350.wsc.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.wd350.wsc.R;
import com.wd350.wsc.constants.Constant;
import com.wd350.wsc.utils.ToastTools;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Description：扫码页。
 * 相机是设备，这里是它的替身：界面只有取景提示；Intent 带了图片（getData() 为图片文件/内容的 uri）时用 zxing 解码图片，
 * 否则返回手工输入的条码。结果放在 "codedContent" 里，RESULT_OK 返回。
 * 零售收银扫码付款（Constant.isOfflineScan）时没扫就返回，置 Constant.isOfflineScanBack。
 */
public class CaptureActivity extends Activity implements View.OnClickListener {
    /**
     * Extra name under which the code goes back to the caller.
     */
    private static final String DECODED_CONTENT_KEY = "codedContent";

    private ImageView capture_imageview_back;
    private EditText et_code;
    private TextView sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);
        capture_imageview_back = (ImageView) findViewById(R.id.capture_imageview_back);
        et_code = (EditText) findViewById(R.id.et_code);
        sure = (TextView) findViewById(R.id.sure);
        capture_imageview_back.setOnClickListener(this);
        sure.setOnClickListener(this);

        // With an image uri the code is decoded at once. On success the screen closes without
        // showing the input; otherwise a toast shows and manual entry stays available.
        Uri image = getIntent().getData();
        if (image != null) {
            String content = decode(image);
            if (content != null) {
                returnCode(content);
            } else {
                ToastTools.showShort(this, "未识别到条码");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.capture_imageview_back) {
            onBackPressed();
        } else if (v.getId() == R.id.sure) {
            // Trimmed, so input of only spaces counts as empty and gets the prompt toast.
            String content = et_code.getText().toString().trim();
            if ("".equals(content)) {
                ToastTools.showShort(this, getString(R.string.viewfinderview_status_text2));
            } else {
                returnCode(content);
            }
        }
    }

    /**
     * 没扫到码就返回：零售收银扫码付款时记下，收银页回来后丢弃那笔未付的订单
     */
    @Override
    public void onBackPressed() {
        // Set only during offline scan payment, and nothing here clears it; the back arrow also
        // goes through this method, so both routes set the flag.
        if (Constant.isOfflineScan) {
            Constant.isOfflineScanBack = true;
        }
        super.onBackPressed();
    }

    private void returnCode(String content) {
        // Reuses the launching Intent, so its data and extras travel back with the code.
        Intent intent = getIntent();
        intent.putExtra(DECODED_CONTENT_KEY, content);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 解码图片里的二维码/条码，认不出时返回 null
     */
    private String decode(Uri image) {
        Bitmap bitmap = null;
        try {
            // Any failure opening or reading the stream, such as a missing file, gives null; data
            // that isn't an image makes decodeStream return null, which is handled below.
            InputStream in = getContentResolver().openInputStream(image);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel: a 1000 x 1000 image needs a million ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // TRY_HARDER trades speed for accuracy; the character set is applied to the decoded text.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (NotFoundException e) {
            // MultiFormatReader signals that no readable code was found with NotFoundException,
            // which becomes null.
            return null;
        }
    }
}
