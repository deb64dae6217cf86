/*
 * Guide screen shown before bug creation. One button opens CreateBugActivity, and another copies a
 * fixed account string to the clipboard; neither button finishes this screen.
 */
package com.vallevel.oa.menu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import com.vallevel.oa.R;
import com.vallevel.oa.activity.BaseHeaderActivity;

public class CreateBugGuideActivity extends BaseHeaderActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bug_guide);

        TextView title = (TextView) findViewById(R.id.view_title);
        title.setText(R.string.string_create_bug);

        findViewById(R.id.goto_create_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateBugGuideActivity.this, CreateBugActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.copy_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the older android.text.ClipboardManager, whose setText replaces
                // whatever the clipboard held with plain text. CLIPBOARD_SERVICE is a static
                // constant, here read through an instance expression.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
                clipboard.setText("qa_account@example.com");
            }
        });
    }
}
