/*
 * Codes matched against a reply's "r" field: success, error, expired token.
 */
package com.vallevel.oa.net;

public class NetworkResponseStatus {
	public final static String STATE_SUCCESSFULL = "0";  
	public final static String STATE_ERROR = "1";  
	public final static String STATE_TOKEN_OUT_OF_TIME = "2";
}
