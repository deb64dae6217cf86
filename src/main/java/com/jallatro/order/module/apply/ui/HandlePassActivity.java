/*
 * Collects an approval or rejection opinion for a service order and submits it. Callers open it
 * through startForResult with an order id and a pass flag. initDatas reads these extras to set the
 * title and hint, and the submit button builds a JSON body and sends OA_CHECK_SUBMIT. A zero
 * result code sets RESULT_OK and closes the screen, and initDatas relies on the views from
 * initViews already being bound.
 */
package com.jallatro.order.module.apply.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.framework.form.view.InputFormView;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.order.R;
import com.jallatro.order.module.apply.action.ApplyRequestSetting;
import com.jallatro.order.module.apply.logic.ApplyProcessor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理意见 Activity（审核、驳回）
 */

public class HandlePassActivity extends BaseActivity {

    /**
     * Request code that callers should match in onActivityResult to detect a completed review.
     */
    public static final int REQUEST_CODE = 200;

    private InputFormView mInputFormView;
    private Button mBackBtn;
    private Button mSubmitBtn;
    private TextView mTitleTv;

    /**
     * True for approve, false for reject; it defaults to true when the extra is missing.
     */
    private boolean mIsPass;
    private String mOrderId;

    /**
     * The extra keys "orderId" and "isPass" must match the ones read in initDatas.
     */
    public static void startForResult(Activity activity, String orderId, boolean isPass) {
        Intent intent = new Intent(activity, HandlePassActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("isPass", isPass);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.handle_pass_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mInputFormView = findViewById(R.id.opinion_ifv);
        mSubmitBtn = findViewById(R.id.submit_btn);
        mBackBtn = findViewById(R.id.LButton);
        mTitleTv = findViewById(R.id.title);
        createLoadingDialog(false, R.string.loading);
    }

    @Override
    protected void initEvents() {
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoubleRequest()) return;
                String opinion = mInputFormView.getUserInputData();
                // A rejection needs a non-empty opinion, while an approval may be submitted with
                // an empty one.
                if (!mIsPass && TextUtils.isEmpty(opinion)) {
                    Toast.makeText(HandlePassActivity.this, R.string.oa_no_pass_hint, Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // For a rejection of order 42 the body becomes
                    // {"serviceOrderId":"42","variables":[{"attrInstId":"if_pass","attrValue":"no"},{"attrInstId":"review_remark","attrValue":opinion}]}.
                    JSONArray ifPassArray = new JSONArray();
                    JSONObject ifPassObj = new JSONObject();
                    ifPassObj.put("attrInstId", "if_pass");
                    ifPassObj.put("attrValue", mIsPass ? "ok" : "no");
                    ifPassArray.put(ifPassObj);

                    JSONObject opinionObj = new JSONObject();
                    opinionObj.put("attrInstId", "review_remark");
                    opinionObj.put("attrValue", opinion);
                    ifPassArray.put(opinionObj);

                    JSONObject varObj = new JSONObject();
                    varObj.put("serviceOrderId", mOrderId);
                    varObj.put("variables", ifPassArray);
                    // The loading dialog appears only once the body is built, and the catch
                    // dismisses it again if building fails.
                    showLoadingDialog();
                    processNetAction(ApplyProcessor.getInstance(),ApplyRequestSetting.OA_CHECK_SUBMIT, varObj.toString());
                } catch (JSONException e) {
                    dismissLoadingDialog();
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        mOrderId = getIntent().getStringExtra("orderId");
        mIsPass = getIntent().getBooleanExtra("isPass", true);

        if (mIsPass) {
            mTitleTv.setText(R.string.oa_pass);
            mInputFormView.updateContentTvHint(R.string.oa_pass_hint);
        } else {
            mTitleTv.setText(R.string.oa_no_pass);
            mInputFormView.updateContentTvHint(R.string.oa_no_pass_hint);
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        dismissLoadingDialog();
        // The server description is shown whether the submission succeeded or not; a non-zero code
        // keeps the screen open so the user can retry.
        show(response.getResultDesc());
        if (response.getResultCode() != 0) {
            return;
        }
        // RESULT_OK is set only after a successful submission, so the caller refreshes only then.
        setResult(RESULT_OK);
        finish();
    }

}
