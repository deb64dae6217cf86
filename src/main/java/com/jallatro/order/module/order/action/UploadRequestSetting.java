/*
 * Maps upload-related action ids to requests. build sends the image, audio and file upload actions
 * as file POSTs to two multipart endpoints. afterBuild sends UPLOAD_USER_SAVE_DATA as a form POST
 * to either an equipment or a patrol endpoint, chosen by the request's other data. The remaining
 * constants get no URL in either method.
 */
package com.jallatro.order.module.order.action;

import com.framework.lib.net.RequestSetting;
import com.framework.lib.net.model.IRequest;

/**
 * 文件上传接口
 */
public class UploadRequestSetting extends RequestSetting{
    public static final int QUERY_USER_UPLOAD_DATA=id();
    public static final int UPLOAD_USER_SAVE_DATA=id();
    public static final int SAVE_DELETE_DEVICES_DATA=id();
    public static final int SAVE_DEVICE_BEGIN_DATA=id();
    public static final int SAVE_DEVICE_REPORT_DATA=id();
    public static final int SAVE_PATROL_ALL_START_DATA=id();
    public static final int SAVE_PATROL_SPOT_BEGIN_DATA=id();
    public static final int SAVE_PATROL_SPOT_END_DATA=id();
    public static final int SAVE_PATROL_REPORT_DATA=id();
    public static final int QUERY_UPLOAD_DATA_COUNT=id();
    public static final int MULTIPART_IMG_UPLOAD_FOR_SERVICE=id();
    /**上传语音文件**/
    public static final int MULTIPART_AUDIO_UPLOAD = id();
    /**上传文件**/
    public static final int MULTIPART_FILE_UPLOAD = id();
    public static final int SAVE_PATROL_SPOT_JUMP_DATA=id();


    public UploadRequestSetting(int action, Object params) {
        super(action, params);
    }
    @Override
    public void build(int action, Object params) {
        if (action == MULTIPART_IMG_UPLOAD_FOR_SERVICE) {
            url("uhomecp-app/common/multiUpload.json").postFile();
        }else if (action == MULTIPART_AUDIO_UPLOAD || action == MULTIPART_FILE_UPLOAD) {
            url("uhomecp-app/common/uploadMultipartFile.json").postFile();
        }
    }
    /**
     * Only UPLOAD_USER_SAVE_DATA is handled here, because its target depends on
     * request.getOtherData() rather than on the action alone.
     */
    @Override
    public void afterBuild(int action, IRequest request) {
        if(action==UPLOAD_USER_SAVE_DATA){
            // 4: 设备数据, 6: 巡更数据
            Integer otherData = (Integer) request.getOtherData();
            if(otherData==4){
                url("equipment-admin-api/equipmentCommonApi/upLoadServiceOrder").postForm();
            }else if(otherData==6){
                url("patrol-admin-api/rest-api/v4/adminuser/upLoadServiceOrder").postForm();
            }
        }
    }
}
