/*
 * Shows the feedback screen, which only inflates its layout and sets the header title; no other
 * behaviour is wired here.
 */
package com.vallevel.oa.menu.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.vallevel.oa.R;
import com.vallevel.oa.activity.BaseHeaderActivity;

/**
 * 意见反馈
 */
public class ChatActivity extends BaseHeaderActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        TextView title = (TextView) findViewById(R.id.view_title);
        title.setText(R.string.string_feedback);

    }
}
