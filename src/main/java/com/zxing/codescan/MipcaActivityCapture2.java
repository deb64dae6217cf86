/*
 * Reuses the camera scanning pipeline of MipcaActivityCapture, but hands the scanned text back to
 * the caller as an activity result instead of verifying it with the server. The title comes from
 * the "title" intent extra, and the SMS verification button is hidden.
 */
package com.zxing.codescan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.framework.form.R;
import com.google.zxing.Result;

/**
 * 仅扫描二维码，返回扫码信息
 *
 */
public class MipcaActivityCapture2 extends MipcaActivityCapture implements SurfaceHolder.Callback {

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout titlebarll = findViewById(R.id.title_bar);
        ((TextView)titlebarll.findViewById(R.id.title_content_tv)).setText(getIntent().getStringExtra("title"));
        findViewById(com.vallevel.oa.R.id.bt_sms_au).setVisibility(View.GONE);

    }

    /**
     * Handler scan result
     *
     * @param result
     * @param barcode 显示扫描到的图片
     */
    @Override
    public void handleDecode(Result result, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        String resultString = result.getText();
        // Emptiness is tested before trimming, so a text of only spaces passes and returns "code"
        // as an empty string. Truly empty text sets no result, which leaves the caller with the
        // default RESULT_CANCELED.
        if (resultString.equals("")) {
            Toast.makeText(MipcaActivityCapture2.this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("code", resultString.trim());
            resultIntent.putExtras(bundle);
            this.setResult(RESULT_OK, resultIntent);
        }
        // The screen always closes after the first decode, so each launch yields at most one code.
        finish();
    }
}
