/*
 * Screen that shows the apply-history list inside a fragment. initViews reads the intent extras,
 * sets the title and builds the list fragment through the router. It then adds the fragment to
 * content_fl and passes two extras on unchanged. Its only event is the LButton, which closes the
 * screen; the network success callback does nothing.
 */
package com.jallatro.order.module.apply.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.FragmentUtils;
import com.framework.router.launcher.ARouter;
import com.jallatro.base.base.BaseFragment;
import com.jallatro.base.base.BaseFragmentActivity;
import com.jallatro.order.R;

public class ApplyHistoryActivity extends BaseFragmentActivity implements View.OnClickListener{


    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {

    }

    @Override
    protected int bindLayoutId() {
        return R.layout.apply_history_activity;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // With no extras the method returns early. The title keeps its layout default and no
        // fragment is added, so the content area stays empty.
        if (bundle == null) {
            return;
        }
        String menuName = bundle.getString("extra_menu_name");
        // A null or empty menu name falls back to the string resource, so the title is never left
        // blank when extras exist.
        if (TextUtils.isEmpty(menuName)) {
            ((TextView) findViewById(R.id.title)).setText(R.string.apply_my_create);
        } else {
            ((TextView) findViewById(R.id.title)).setText(menuName);
        }
        String menuCallurl = bundle.getString("extra_menu_callurl");
        String extraData3 = bundle.getString("extra_data3");

        // The navigation result is cast to BaseFragment, so this route must resolve to a
        // BaseFragment. Both extras are forwarded as read, even when null.
        BaseFragment fragment = (BaseFragment) ARouter.getInstance().build("/order/apply/fragment/apply_history")
                .withString("extra_menu_callurl", menuCallurl)
				.withString("extra_data3", extraData3)
                .navigation();
        // Adds the fragment on every initViews call.
        FragmentUtils.add(getSupportFragmentManager(), fragment, R.id.content_fl);

    }

    @Override
    protected void initEvents() {
        findViewById(R.id.LButton).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onClick(View v) {
        // Compares view ids because this activity is the single click listener.
        if (v.getId() == R.id.LButton) {
            finish();
        }
    }
}
