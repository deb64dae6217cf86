/*
 * Tracks whether an SDK session has been set up from the current session token and starts it only
 * while that flag is false. fmsSession passes the token to the SDK; a SUCCESS result sets the
 * flag, so later calls skip straight to a SUCCESS callback. An UNAUTHORIZED result starts an
 * asynchronous token refresh and leaves the flag false, so the next call tries again.
 */
package com.vallevel.oa.utils;

import android.util.Log;

import com.vallevel.oa.Session;
import com.jallatro.base.listener.ResultCode;
import com.jallatro.base.listener.SessionInitResultListener;
import com.jallatro.sdk.SegiOperatorHelper;

public class FmsUtil {

    public static final String TAG = "FmsUtil";

    /**
     * Process-wide static. It turns true only on a SUCCESS result or through setFmsInitialized, so
     * two calls made before the first result arrives both reach the SDK.
     */
    private static boolean mIsFmsInitialed = false;

    public static void setFmsInitialized(boolean isFmsInitialed) {
        FmsUtil.mIsFmsInitialed = isFmsInitialed;
    }

    public static boolean isFmsInitialized() {
        return FmsUtil.mIsFmsInitialed;
    }

    public static void fmsSession(final FmsListener listener) {
        if ((!isFmsInitialized()) && (checkToken())) {
            SegiOperatorHelper.saveSession(Session.getInstance().getToken(), (code, message) -> {
                if(code == ResultCode.SUCCESS){
                    // The flag is set before the listener runs, so a listener that calls
                    // fmsSession again takes the immediate-success branch.
                    setFmsInitialized(true);
                }else if(code == ResultCode.UNAUTHORIZED){
                    LoginUtil.refreshTokenAsync();
                }
                if(listener != null){
                    listener.initResultCallBack(code, message);
                }
                Log.e(TAG, String.valueOf(code)+ "  " +message);
            });
        }else {
            if(listener != null){
                listener.initResultCallBack(ResultCode.SUCCESS, "");
            }
        }
    }

    private static boolean checkToken() {
        return true;
    }

    public interface FmsListener extends SessionInitResultListener{}
}
