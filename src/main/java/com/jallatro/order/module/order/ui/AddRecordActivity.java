/*
 * Collects text, and for some business types photos, and submits it against a service order as a
 * follow-up record, an urging message or a hang-up track. The business type from the extras picks
 * the title, hint and photo visibility in initViews and the request sent by submit. When local
 * photos still need uploading, the first submit only uploads them. The upload response then adds
 * the returned network paths to the image view and calls submit again, which sends the entry with
 * those paths. Success closes with RESULT_OK; a failure shows the server message and keeps the
 * screen open.
 */
package com.jallatro.order.module.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.common.action.CommonRequestSetting;
import com.jallatro.base.common.logic.FileHttpProcessor;
import com.jallatro.base.common.view.ImageFormView;
import com.jallatro.base.config.FusionConfig;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.order.R;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.logic.OrderProcessorV2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 填写工单跟进记录
 */
public class AddRecordActivity extends BaseActivity implements View.OnClickListener {
    EditText mRecordEt ;
    ImageFormView mUploadPicIfv ;
    /**
     * 1622 leads submit to addRecord, 1623 to urgingOrder and 1624 to addHangTrack. Any other
     * value, including the default 0 when the extra is missing, gets the urging layout in
     * initViews while submit sends nothing.
     */
    int mBusinessType ;
    /**
     * Sent as serviceOrderId with every request.
     */
    String mServiceOrderid ;
    @Override
    protected int bindLayoutId() {
        return R.layout.order_add_record_activity;
    }

    @Override
    protected void initBundles(Bundle bundles) {
        if(bundles != null){
            mServiceOrderid = bundles.getString("extra_data1") ;
            mBusinessType = bundles.getInt("extra_data2") ;
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mRecordEt = (EditText) findViewById(R.id.record_et) ;
        mUploadPicIfv = (ImageFormView) findViewById(R.id.upload_pic_ifv) ;
        Button rBtn = (Button) findViewById(R.id.RButton) ;
        rBtn.setVisibility(View.VISIBLE);
        rBtn.setText(R.string.submit);
        // Only this branch sets the image base URL. The photo view stays visible for 1622 and 1624
        // and is hidden for every other type.
        if(1622 == mBusinessType){//添加跟进记录
            ((TextView)findViewById(R.id.title)).setText(R.string.order_add_record); ;
            mUploadPicIfv.setDefaultRelativeUrl(FusionConfig.IMAGE_URL) ;
        }
        else if(1624 == mBusinessType){//挂起跟踪
            ((TextView)findViewById(R.id.title)).setText(R.string.order_hang_track); ;
            mRecordEt.setHint(R.string.order_hang_track_hint);
        }
        else{//工单催单
            ((TextView)findViewById(R.id.title)).setText(R.string.order_urging_order); ;
            mRecordEt.setHint(R.string.order_urging_order_hint);
            mUploadPicIfv.setVisibility(View.GONE);
        }
        mRecordEt.requestFocus();
        // The dialog is created once here, shown before each network call and dismissed when a
        // result arrives.
        createLoadingDialog(false, R.string.submiting);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.LButton).setOnClickListener(this);
        findViewById(R.id.RButton).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onClick(View v) {
        if (R.id.RButton == v.getId()) {// 提交
            submit();
        }
        else if(R.id.LButton == v.getId()){
            finish();
        }
    }

    private void submit(){
        // Reached from the submit button and again after a successful image upload, so each branch
        // re-reads the text and image state every time.
        if(1622 == mBusinessType){
            addRecord() ;
        }
        else if(1623 == mBusinessType){
            urgingOrder() ;
        }
        else if(1624 == mBusinessType){//挂起
            addHangTrack() ;
        }
    }

    /**
     * 添加跟进记录
     */
    private void addRecord(){
        String record = mRecordEt.getText().toString().trim() ;
        // Empty or whitespace-only text shows the field's hint as the message and sends nothing.
        if(TextUtils.isEmpty(record)){
            show(mRecordEt.getHint());
            return ;
        }
        List<String> needUploadImgPaths = mUploadPicIfv.getNeedUploadImgPaths() ;
        //上传图片
        if(needUploadImgPaths!= null && !needUploadImgPaths.isEmpty()){//需要上传本地图片
            showLoadingDialog();
            processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_IMG_UPLOAD_FOR_SERVICE, needUploadImgPaths);
            return ;
        }
        List<String> imgUrlList = mUploadPicIfv.getImgNetPathsList() ;
        JSONArray imagesArray = null ;
        // Network paths are collected into a JSON array and sent as its string form under photos.
        // With no images the key is left out.
        if(imgUrlList != null && !imgUrlList.isEmpty()){
            imagesArray = new JSONArray() ;
            for(String url : imgUrlList){
                imagesArray.put(url) ;
            }
        }
        showLoadingDialog();
        Map<String, Object> map = new HashMap<String, Object>();
        // organId comes from the stored order community id and userId from the stored user info.
        map.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
        map.put("userId", UserInfoPreferences.getInstance().getUserInfo().userId);
        map.put("serviceOrderId", mServiceOrderid);
        map.put("parId", "0");
        map.put("comment", record);
        if (imagesArray != null) {
            map.put("photos", imagesArray.toString());
        }
        processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.ADD_RECORD, new JSONObject(map));
    }

    /**
     * 工单催单
     */
    private void urgingOrder(){
        String msg = mRecordEt.getText().toString().trim() ;
        if(TextUtils.isEmpty(msg)){
            show(mRecordEt.getHint());
            return ;
        }
        showLoadingDialog();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
        map.put("userId", UserInfoPreferences.getInstance().getUserInfo().userId);
        map.put("serviceOrderId", mServiceOrderid);
        map.put("urgentMsg", msg);
        // This request passes the map itself as the payload, while the other two wrap it in a
        // JSONObject.
        processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.URGING_ORDER, map);
    }

    /**
     * 挂起跟踪
     */
    private void addHangTrack(){
        String trackContent = mRecordEt.getText().toString().trim() ;
        // Uses the same validation and upload-first flow as addRecord. It also sends the stored
        // track id with the content.
        if(TextUtils.isEmpty(trackContent)){
            show(mRecordEt.getHint());
            return ;
        }
        List<String> needUploadImgPaths = mUploadPicIfv.getNeedUploadImgPaths() ;
        //上传图片
        if(needUploadImgPaths!= null && !needUploadImgPaths.isEmpty()){//需要上传本地图片
            showLoadingDialog();
            processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_IMG_UPLOAD_FOR_SERVICE, needUploadImgPaths);
            return ;
        }
        List<String> imgUrlList = mUploadPicIfv.getImgNetPathsList() ;
        JSONArray imagesArray = null ;
        if(imgUrlList != null && !imgUrlList.isEmpty()){
            imagesArray = new JSONArray() ;
            for(String url : imgUrlList){
                imagesArray.put(url) ;
            }
        }
        showLoadingDialog();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
        map.put("userId", UserInfoPreferences.getInstance().getUserInfo().userId);
        map.put("serviceOrderId", mServiceOrderid);
        map.put("trackContent", trackContent);
        map.put("trackId", CommonPreferences.getInstance().getOrderTrackId());
        if (imagesArray != null) {
            map.put("photos", imagesArray.toString());
        }
        processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.HANG_TRACK, new JSONObject(map));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results so the image view can receive photos picked or captured for
        // it.
        mUploadPicIfv.callBackFromActivityResult(requestCode, resultCode, data) ;
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // A result code of 0 counts as success for both the upload and the submissions.
        if(response.getResultCode() == 0){
            if(OrderRequestSetting.ADD_RECORD == request.getActionId()
                    || OrderRequestSetting.URGING_ORDER == request.getActionId()
                    || OrderRequestSetting.HANG_TRACK == request.getActionId()){//提交成功
                dismissLoadingDialog();
                show(response.getResultDesc());
                setResult(RESULT_OK);
                finish();
            }
            else if(CommonRequestSetting.MULTIPART_IMG_UPLOAD_FOR_SERVICE == request.getActionId()){//图片上传成功
                // The upload returns a comma-separated string of paths, so "a.jpg,b.jpg" adds two
                // entries. A null result adds none, but submit still runs.
                if(response.getResultData() != null){
                    String resultData = (String) response.getResultData() ;
                    String[] strs = resultData.split(",") ;
                    mUploadPicIfv.addImgNetPaths(Arrays.asList(strs));
                }
                submit();
            }
        }
        else{
            // Any nonzero code, whether from the upload or a submission, shows the server message
            // and keeps the screen open so the user can try again.
            show(response.getResultDesc());
            dismissLoadingDialog();
        }
    }
}
