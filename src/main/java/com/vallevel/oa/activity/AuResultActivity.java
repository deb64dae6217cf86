/*
 * Shows a visitor check result from intent extras. When status is exactly "1", it shows a green
 * success line with the visitor details; otherwise it shows the server message in red. Both
 * buttons simply close the page.
 */
package com.vallevel.oa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.vallevel.oa.R;

/**
 * 访客验证结果（扫码验证 MipcaActivityCapture、短信验证 SmsAuActivity 打开）：
 * status 为 "1" 时显示访客信息，否则只显示 message
 */
public class AuResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_au_result);
        ((TextView) findViewById(R.id.tv_title)).setText("验证结果");
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.bt_au_done).setOnClickListener(v -> finish());

        Intent intent = getIntent();
        // A null status, or any other value such as "0", counts as failure.
        boolean ok = "1".equals(intent.getStringExtra("status"));
        TextView tvResult = findViewById(R.id.tv_au_result);
        tvResult.setText(ok ? "验证成功" : intent.getStringExtra("message"));
        tvResult.setTextColor(ok ? 0xFF2E7D32 : 0xFFE53935);
        // Each extra is joined into the text directly, so a missing extra appears as the text null
        // in the details.
        if (ok) {
            ((TextView) findViewById(R.id.tv_au_detail)).setText(
                    "项目：" + intent.getStringExtra("projectName")
                    + "\n房屋：" + intent.getStringExtra("resourceName")
                    + "\n业主：" + intent.getStringExtra("customerName") + " " + intent.getStringExtra("customerPhone")
                    + "\n访客：" + intent.getStringExtra("visitorName") + sexText(intent.getStringExtra("sex"))
                    + "\n人数：" + intent.getStringExtra("peopleNum")
                    + "\n有效期至：" + intent.getStringExtra("effectiveEndTime"));
        }
    }

    private static String sexText(String sex) {
        // "1" maps to male and "2" to female; anything else, including null, adds nothing after
        // the visitor name.
        return "1".equals(sex) ? "（男）" : "2".equals(sex) ? "（女）" : "";
    }
}
