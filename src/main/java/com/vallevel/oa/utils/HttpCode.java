package com.vallevel.oa.utils;

public class HttpCode {
    
    /**
     * Key and value strings read from JSON responses, including the HTTP_OK state code.
     */
    public static final String HTTP_DESCRIPTION = "description";
    
    public static final String HTTP_STATE_CODE = "stateCode";
    
    public static final String HTTP_OK = "jb_000000";
}
