/*
 * Maps upload, version-check and maintenance request types to endpoints. Each constant takes its
 * value from id(), and build picks the URL, and for upload types POST-file mode.
 * MULTIPART_FILE_UPLOAD_FOR_WH gets no URL in build. afterBuild sets it from the request's other
 * data instead.
 */
package com.jallatro.base.common.action;

import com.framework.lib.net.RequestSetting;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.util.StringUtils;
import com.jallatro.base.config.FusionConfig;

public class CommonRequestSetting extends RequestSetting{

    public static final int ONE_IMG_UPLOAD = id();
    public static final int MULTIPART_IMG_UPLOAD_FOR_SERVICE = id();
    public static final int MULTIPART_FILE_UPLOAD = id();
    public static final int MULTIPART_FILE_UPLOAD_FOR_WH = id();
    public static final int VERSION_CHECK = id();
    public static final int SYSTEM_MAINTENANCE = id();

    public CommonRequestSetting(int requestType, Object paramValue) {
        super(requestType, paramValue);
    }

    @Override
    public void build(int requestType, Object paramValue) {
        if (requestType == ONE_IMG_UPLOAD) {
            url("uhomecp-app/common/oneFileUpload.json").postFile();
        }else if (requestType == MULTIPART_IMG_UPLOAD_FOR_SERVICE) {
            url("uhomecp-app/common/multiUpload.json").postFile();
        }else if (requestType == MULTIPART_FILE_UPLOAD) {
            url("uhomecp-app/common/uploadMultipartFile.json").postFile();
        }else if (requestType == VERSION_CHECK) {
        	// These two use a full address based on FusionConfig.C_SERVER_URL instead of the base
        	// domain, and are not posted as files.
        	urlWithoutBaseDomain(FusionConfig.C_SERVER_URL + "bms-api/bms/version/api/inspect?clientType=2");
        }else if (requestType == SYSTEM_MAINTENANCE) {
        	urlWithoutBaseDomain(FusionConfig.C_SERVER_URL + "uhomecp-app/common/querySysTip.do?sysId=2");
        }
    }


    @Override
    public void afterBuild(int requestType, IRequest request) {
        if(requestType == MULTIPART_FILE_UPLOAD_FOR_WH) {
            // For this type the request's other data must be a String holding either a full http
            // address or a path relative to SERVER_URL.
            String url = (String)request.getOtherData();
            // A single leading slash is removed before a relative path is appended. For example,
            // "/a/b.json" becomes SERVER_URL + "a/b.json", while a lone "/" is left as it is.
            if(url.length()>1 && url.substring(0, 1).equals("/")) {
                url = url.substring(1);
            }
            if(!StringUtils.isHttpUrl(url)) {
                url = FusionConfig.SERVER_URL + url;
            }
            urlWithoutBaseDomain(url).postFile();
        }
    }
}
