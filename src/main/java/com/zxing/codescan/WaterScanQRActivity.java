/*
 * Returns the scanned code as MipcaActivityCapture2 does, and also shows a title-bar action
 * labelled from the "action" extra.
 */
package com.zxing.codescan;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallevel.oa.R;

public class WaterScanQRActivity extends MipcaActivityCapture2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout titlebarll = findViewById(com.framework.form.R.id.title_bar);
        TextView tv_action= titlebarll.findViewById(R.id.tv_action);
        tv_action.setText(getIntent().getStringExtra("action"));
        tv_action.setVisibility(View.VISIBLE);
        // Tapping the action closes the screen with result code 20000 and no data, which the
        // caller can tell apart from RESULT_OK with a code.
        tv_action.setOnClickListener(v -> {
            setResult(20000);
            finish();
        });
    }

}
