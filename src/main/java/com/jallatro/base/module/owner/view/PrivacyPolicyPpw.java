/*
 * Presents a centred popup that lists section titles and asks the user to agree to the privacy
 * policy. The back key and outside taps cannot close it. Only the agree button dismisses it, after
 * storing the agreement in CommonPreferences. The privacy and protocol links open a web page, and
 * disagree shows a centred custom toast while the popup stays open. initDatas builds the list from
 * fixed titles, with a styled header placed above them.
 */
package com.jallatro.base.module.owner.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.R;
import com.jallatro.base.base.BaseNetPopupWindowV2;
import com.jallatro.base.common.ui.WebHtmlActivity;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.base.utils.HandleUrlArgsUtil;

import java.util.ArrayList;
import java.util.List;

public class PrivacyPolicyPpw extends BaseNetPopupWindowV2 implements View.OnClickListener{

    private RecyclerView mRecyclerView;

    public PrivacyPolicyPpw(Context context) {
        super(context);
        init();
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        // Caps the height at 70% of the screen. For example, a 2000 px screen gives 1400 px, and
        // the int cast drops any fraction.
        setMaxHeight((int) (getScreenHeight() * 0.7));
        gravity(Gravity.CENTER);
        // These two switches together leave the agree button as the only way to close the popup.
        backPressEnable(false);
        outSideDismissEnable(false);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.owner_privacy_policy_ppw;
    }

    @Override
    protected void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
        // The layout manager must be set before initDatas binds the adapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.privacy_policy_tv).setOnClickListener(this);
        findViewById(R.id.user_protocol_tv).setOnClickListener(this);
        findViewById(R.id.not_agree_tv).setOnClickListener(this);
        findViewById(R.id.agree_tv).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {

        // Seven fixed titles. Each becomes a text-only row through PrivacyPolicyAdapter.
        List<String> mData = new ArrayList<>();
        mData.add("软件服务内容");
        mData.add("软件的下载、安装、更新");
        mData.add("我们可能收集的信息");
        mData.add("我们如何收集信息和使用信息");
        mData.add("我们如何储存和保护信息");
        mData.add("您的权利和义务条款");
        mData.add("用户行为规范等");

        PrivacyPolicyAdapter mAdapter = new PrivacyPolicyAdapter(mData);

        TextView headerTv = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dimensions come from resources in pixels. The text size uses COMPLEX_UNIT_PX so the
        // value is not scaled a second time.
        layoutParams.bottomMargin = findDimension(R.dimen.x8);
        headerTv.setLayoutParams(layoutParams);
        headerTv.setText(R.string.owner_privacy_policy_tip);
        headerTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,findDimension(R.dimen.x28));
        headerTv.getPaint().setFakeBoldText(true);
        headerTv.setTextColor(findColor(R.color.gray1));
        // Adding the header before binding places it above the first title as the list's top row.
        mAdapter.addHeaderView(headerTv);
        mAdapter.bindToRecyclerView(mRecyclerView);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(R.id.privacy_policy_tv == id){//隐私政策

            // Both link branches pass an empty string to addWebPlatformCodeForUrl and differ only
            // in the title resource.
            WebHtmlActivity.navigation(getContext(), findString(R.string.regulations3), HandleUrlArgsUtil.addWebPlatformCodeForUrl(""));

        }else if(R.id.user_protocol_tv == id){//用户协议

            WebHtmlActivity.navigation(getContext(), findString(R.string.regulations2), HandleUrlArgsUtil.addWebPlatformCodeForUrl(""));

        }else if(R.id.not_agree_tv == id){//不同意吐司

            // The toast inflates its own layout with no parent. The popup stays open, so the user
            // still has to choose.
            Toast toast = new Toast(getContext());
            View view1 = LayoutInflater.from(getContext()).inflate(R.layout.owner_privacy_policy_toast,null);
            toast.setView(view1);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();

        }else if(R.id.agree_tv == id){//同意

            // The flag is saved before dismissing, so the agreement is stored whenever the popup
            // closes this way.
            CommonPreferences.getInstance().setIsAgreePrivacyPolicy(true);
            dismiss();

        }
    }

    @Override
    protected int bindAnimationOrRes() {
        return 0;
    }

    /**
     * Left empty because this popup handles no network responses.
     */
    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {

    }

    /**
     * Binds each title string to content_tv in the owner_privacy_policy_item row layout.
     */
    class PrivacyPolicyAdapter extends BaseQuickAdapter<String, BaseViewHolder>{

        public PrivacyPolicyAdapter(List<String> data) {
            super(R.layout.owner_privacy_policy_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.content_tv,item);
        }
    }

}
