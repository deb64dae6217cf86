/*
 * Turns upload responses into result data, choosing a handler by the request's action id.
 * Single-image uploads yield the "data" string. The two multipart actions yield the "data" array
 * joined into one comma-separated string. MULTIPART_FILE_UPLOAD_FOR_WH passes the original network
 * data through unchanged. Any other action id leaves the response untouched.
 */
package com.jallatro.base.common.logic;

import android.text.TextUtils;

import com.framework.lib.net.RequestSetting;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.base.BaseProcessor;
import com.jallatro.base.common.action.CommonRequestSetting;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述:文件
 */
public class FileHttpProcessor extends BaseProcessor{

    public static FileHttpProcessor getInstance() {
        return (FileHttpProcessor)getInstance(FileHttpProcessor.class);
    }
    
    @Override
    protected Class<? extends RequestSetting> bindRequestSetting() {
        return CommonRequestSetting.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        if(request.getActionId() == CommonRequestSetting.ONE_IMG_UPLOAD){
            handleOneImgUpload(response);
        }else if(request.getActionId() == CommonRequestSetting.MULTIPART_IMG_UPLOAD_FOR_SERVICE
                || request.getActionId() == CommonRequestSetting.MULTIPART_FILE_UPLOAD){
            handleMultipartUpload(response);
        }else if(request.getActionId() == CommonRequestSetting.MULTIPART_FILE_UPLOAD_FOR_WH){
            handleMultipartUploadForWh(response);
        }
        
    }
    
    /**
     * Result data is set only when the result code is 0 and "data" is a non-empty string;
     * otherwise this method sets nothing.
     */
    private void handleOneImgUpload(IResponse response){
        if (response.getResultCode() == 0) {
            JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
            String imgPath = jsonObject.optString("data");
            if(!TextUtils.isEmpty(imgPath)){
                response.setResultData(imgPath);
            }
        }
    }
    
    /**
     * Only for result code 0 and a non-empty "data" array, elements are appended in order with a
     * comma between neighbours, so ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg" and a one-element array
     * gets no comma.
     */
    private void handleMultipartUpload(IResponse response){
        if (response.getResultCode() == 0) {
            JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
            JSONArray array = jsonObject.optJSONArray("data");
            if(array != null && array.length() > 0){
                StringBuffer sb = new StringBuffer();
                for(int i=0;i<array.length();i++){
                    Object obj = array.opt(i);
                    // Each element goes in through its string form, so a number element appears as
                    // its text.
                    sb.append(obj);
                    if (i != array.length() - 1) {
                        sb.append(",");
                    }
                }
                response.setResultData(sb.toString());
            }
        }
    }
    
    /**
     * Unlike the other handlers, this one checks no result code and copies the raw network data
     * into the result.
     */
    private void handleMultipartUploadForWh(IResponse response){
       response.setResultData(response.getNetOriginalData());
    }
    

    
}
