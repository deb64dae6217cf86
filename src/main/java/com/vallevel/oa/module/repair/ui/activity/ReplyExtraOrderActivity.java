/*
 * Lets staff choose one canned reply for a repair order and send it. initData reads the
 * RepairOrder from the "data" extra and requests the replies for its parent service type; each
 * reply becomes a styled radio button in rgReason with its QuickReply in the tag. Checking a
 * button stores that reply in mQuickReply, and submit posts the order id and reply text as JSON,
 * then returns RESULT_OK and closes on success.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallevel.oa.R;
import com.vallevel.oa.activity.BaseActivity2;
import com.vallevel.oa.bean.base.HttpRet;
import com.vallevel.oa.module.repair.data.QuickReply;
import com.vallevel.oa.module.repair.data.RepairOrder;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.DesityUtils;
import com.vallevel.oa.utils.OkHttpJBCallback;
import com.vallevel.oa.utils.OkHttpJsonCallback2;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.List;

import org.json.JSONObject;

public class ReplyExtraOrderActivity extends BaseActivity2 {

    @BindView(R.id.rg_reason)
    RadioGroup rgReason;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    private RepairOrder mRepairOrder;
    private QuickReply mQuickReply;

    @Override
    public void initData() {
        mRepairOrder = (RepairOrder) getIntent().getSerializableExtra("data");

        // mRepairOrder must be set first because the request URL is built from its parent service
        // type id.
        queryReplyList();
    }

    private void queryReplyList() {
        String url = "https://m.service-portal.example/ucsmanager/api/v1/reply/getList" + "?serviceTypePid=" + mRepairOrder.getserviceTypePId();
        OkHttpUtils.get(url)
                .tag(this)
                .execute(new OkHttpJsonCallback2<HttpRet<List<QuickReply>>>() {
                    @Override
                    public void onJsonResponse(HttpRet<List<QuickReply>> ret) {
                        updateReason(ret.data);
                    }
                });
    }

    /**
     * Buttons are appended to rgReason, one per reply, in the order received.
     */
    private void updateReason(List<QuickReply> list) {
        for (int i = 0; i < list.size(); ++i) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setTextColor(getResources().getColorStateList(R.color.selector_tv_text_color_check));
            radioButton.setBackground(getResources().getDrawable(R.drawable.selector_bg_2bb2c1_fffffff_5));
            radioButton.setText(list.get(i).getReplyContent());
            // Removing the radio circle leaves the background selector as the only sign of which
            // reply is checked.
            radioButton.setButtonDrawable(null);
            radioButton.setPadding(DesityUtils.dip2px(12), DesityUtils.dip2px(12), DesityUtils.dip2px(12), DesityUtils.dip2px(12));
            radioButton.setGravity(Gravity.CENTER);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = DesityUtils.dip2px(12);
            radioButton.setLayoutParams(params);
            rgReason.addView(radioButton);
            // The tag carries the QuickReply so the listener can get it back from the button.
            radioButton.setTag(list.get(i));
            radioButton.setOnCheckedChangeListener((compoundButton, b) -> {
                // Only the checked transition is handled; the group unchecks the previous button,
                // so mQuickReply always follows the current choice.
                if (b) {
                    mQuickReply = (QuickReply) compoundButton.getTag();
                }
            });
        }
    }

    @OnClick(R.id.tv_submit)
    public void submitClick(View view) {
        if (mQuickReply == null) {
            toast("请选择快捷回复内容");
            return;
        }
        // Stops without sending when the network check fails.
        if (!AppUtils.networkFilter(this)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // A failed put is only logged, and the request is still sent.
        try {
            jsonObject.put("workOrderId", mRepairOrder.getId());
            jsonObject.put("content", mQuickReply.getReplyContent());
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.post("https://m.service-portal.example/ucsmanager/api/v1/staff/external/reply")
                .tag(this)
                .postJson(jsonObject.toString())
                .execute(new OkHttpJBCallback(this, true, true, true) {
                    @Override
                    public void onJsonResponse(JSONObject response) {
                        // The caller is told the reply went through; the page then closes.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_replay_extra_order;
    }

    @Override
    protected int getCurrentTitle() {
        return R.string.title_repair_reply_extra;
    }
}
