/*
 * Shows a dialog that cannot be cancelled, where the user types the code shown in an image and
 * passes it to a callback together with a random token. mIsForSmsCode chooses where the image
 * comes from. In SMS mode the image loader fetches it straight from a URL. Otherwise a network
 * request returns a Base64 image and a token, which onProcessSuccessResult decodes and stores. The
 * caller drives the visible state through refresh by passing a code, and submit checks for empty
 * input before calling the callback.
 */
package com.jallatro.base.module.owner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.framework.lib.image.ImageLoaderUtil;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.google.gson.internal.LinkedTreeMap;
import com.jallatro.base.R;
import com.jallatro.base.base.BaseNetDialog;
import com.jallatro.base.common.action.SafeRequestSetting;
import com.jallatro.base.common.logic.SafeProcessor;

import java.util.Map;

/**
 * 图形验证码对话框
 */
public class ImgCodeDialog extends BaseNetDialog implements View.OnClickListener{

    private EditText mImgCodeEt;
    private ImageView mImgCodeIv;

    private ImgCodeInputCallBack mImgCodeCallBack;
    /**
     * Only onProcessSuccessResult assigns this, in login mode. In SMS mode it stays null, so the
     * callback receives a null token.
     */
    private String mImgCodeRandomToken;
    /**
     * Chooses the image source and decides whether submit closes the dialog.
     */
    private boolean mIsForSmsCode;

    /**
     * Defaults to login mode, with isForSmsCode set to false.
     */
    public ImgCodeDialog(Context context,ImgCodeInputCallBack callBack){
        this(context,callBack,false);
    }

    public ImgCodeDialog(Context context, ImgCodeInputCallBack callBack,boolean isForSmsCode) {
        super(context);
        mImgCodeCallBack = callBack;
        mIsForSmsCode = isForSmsCode;
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        // The back key and outside taps do not close it. Only the close icon, refresh, or submit
        // in SMS mode can close it.
        setCancelable(false);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.owner_img_code_dialog;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {// 软键盘始终弹出
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        mImgCodeEt = (EditText) findViewById(R.id.img_code_et);
        mImgCodeIv = (ImageView) findViewById(R.id.img_code_iv);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.close_iv).setOnClickListener(this);
        findViewById(R.id.refreh_iv).setOnClickListener(this);
        findViewById(R.id.submit_tv).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        requestImgCode();
    }

    /**
     * For 20020 the dialog stays open: input is cleared, focus returns to the field, and a new
     * image is fetched. For 20010 it toggles: if hidden, it is shown with cleared input and a
     * fresh image; if shown, the input is cleared and the dialog dismissed. Any other value
     * dismisses it.
     */
    public void refresh(int dialogCount) {
        if (20020 == dialogCount){
            mImgCodeEt.setText("");
            mImgCodeEt.requestFocus();
            requestImgCode();
        }else if (20010 == dialogCount){
            if (!isShowing()){
                show();
                // The null check covers the case where the input view has not been bound.
                if(mImgCodeEt != null){
                    mImgCodeEt.setText("");
                    requestImgCode();
                }
            }else {
                mImgCodeEt.setText("");
                dismiss();
            }
        }else {
            dismiss();
        }
    }

    /** 获取图形验证码*/
    private void requestImgCode() {
        if(mIsForSmsCode){//获取验证码时需要使用图形验证码时调用该接口
            // The image URL goes straight to the loader, with a default drawable as placeholder,
            // so no token is received in this mode.
            ImageLoaderUtil.load(getContext(), mImgCodeIv,
                    new SafeRequestSetting(SafeRequestSetting.GET_IMG_CODE_FOR_SMS_CODE,null).getUrl(),
                    R.drawable.service_icon_default);
        }else {
            // The image and token arrive later in onProcessSuccessResult.
            processNetAction(SafeProcessor.getInstance(), SafeRequestSetting.GET_IMG_CODE_FOR_LOGIN,null);
        }
    }

    @Override
    public void onClick(View view) {
        if(R.id.close_iv == view.getId()){////关闭对话框按钮

            dismiss();

        }else if(R.id.refreh_iv == view.getId()){//刷新图形验证码按钮

            requestImgCode();

        }else if(R.id.submit_tv == view.getId()){//确定按钮

            // The input is trimmed, so whitespace-only text counts as empty and the field's hint
            // is shown as a message instead.
            String imgCode = mImgCodeEt.getText().toString().trim();
            if(TextUtils.isEmpty(imgCode)){
                show(mImgCodeEt.getHint());
                return;
            }

            // With no callback, submit does nothing. In login mode the dialog stays open, so the
            // caller can follow up with refresh.
            if(mImgCodeCallBack != null){
                mImgCodeCallBack.imgCodeCallBack(mImgCodeRandomToken, imgCode);

                if(mIsForSmsCode){
                    dismiss();
                }
            }
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // A result code of 0 means success. Any other code only shows the description.
        if(response.getResultCode() == 0){
            // Expects a map holding the string entries randomToken and imgCode. The token is
            // stored before decoding, so a failed decode keeps the new token but leaves the
            // previous image in place.
            Map<String, Object> map = (LinkedTreeMap<String, Object>) response.getResultData();
            mImgCodeRandomToken = (String) map.get("randomToken");
            String imgCode = (String) map.get("imgCode");
            Bitmap bitmap;
            byte imgBytes[];
            try {
                imgBytes = Base64.decode(imgCode,Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(imgBytes,0,imgBytes.length);
            }catch (Exception e){
                e.printStackTrace();
                return;
            }
            mImgCodeIv.setImageBitmap(bitmap);
        }else{
            show(response.getResultDesc());
        }
    }

    public interface ImgCodeInputCallBack{
        /**
         * 图形验证码输入回调
         * @param token 随机码
         * @param code 验证码
         * */
        void imgCodeCallBack(String token,String code);
    }
}
