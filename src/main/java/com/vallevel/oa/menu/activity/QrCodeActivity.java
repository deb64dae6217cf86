/*
 * Shows a static screen straight from its layout; it sets no header title and wires no listeners.
 */
package com.vallevel.oa.menu.activity;

import android.os.Bundle;

import com.vallevel.oa.R;
import com.vallevel.oa.activity.BaseHeaderActivity;

public class QrCodeActivity extends BaseHeaderActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qr_code);
    }
}
