/*
 * Shows the activity_patch layout with a text view set to fixed text during initView;
 * RobustActivity opens it to check whether a patch took effect.
 */
package com.vallevel.oa.robust;

import android.widget.TextView;

import butterknife.BindView;

import com.vallevel.oa.R;
import com.vallevel.oa.activity.BaseActivity2;

public class PatchActivity extends BaseActivity2 {

    @BindView(R.id.tv_content)
    TextView tvContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_patch;
    }

    @Override
    public void initView() {
        super.initView();
        setContent();
    }

    private void setContent(){
        tvContent.setText("Hello World");
    }

}
