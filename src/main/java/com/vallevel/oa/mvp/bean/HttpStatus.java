/*
 * Base for Gson-read responses, holding a numeric status and msg; 0 means success, and 5 and 6
 * both mean a token problem.
 */
package com.vallevel.oa.mvp.bean;

import com.google.gson.annotations.SerializedName;

public class HttpStatus {
    public interface STATUS_CODE {
        int CODE_BAD_TOKEN = 5;
        int CODE_TOKEN_INVALID = 6;
        int CODE_SUCCESS = 0;
    }

    @SerializedName("status")
    public int status;

    @SerializedName("msg")
    public String msg;

    /**
     * A response without a status key keeps the int default of 0 and so counts as normal.
     */
    public boolean isStatusNormal() {
        return status == STATUS_CODE.CODE_SUCCESS;
    }

    public boolean isTokenInvalid() {
        return status == STATUS_CODE.CODE_TOKEN_INVALID
                || status == STATUS_CODE.CODE_BAD_TOKEN;
    }

}
