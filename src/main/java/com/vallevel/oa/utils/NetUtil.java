/*
 * Checks connectivity through ConnectivityManager and turns errors into user-facing messages from
 * string resources. isNetworkErrThenShowMsg combines the check with a toast. analyzeNetworkError
 * applies rules in order, each later one overriding the earlier: load_error by default,
 * retry_after when offline, load_error for an HTTP 403, and the exception's own message for an
 * ApiException.
 */
package com.vallevel.oa.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.common.utils.ToastUtils;
import com.vallevel.oa.AppContext;
import com.vallevel.oa.R;
import com.vallevel.oa.net.exception.ApiException;

import retrofit2.adapter.rxjava.HttpException;

public class NetUtil {



    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable() {
        Context context = AppContext.getAppContext();
        // 判断网络是否可用
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager
                    .getActiveNetworkInfo();
            // Needs an active network that reports both isConnected and state CONNECTED; no active
            // network, or no connectivity service, counts as unavailable.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()
                    && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Returns true when the network is down, the opposite of isNetworkAvailable, after showing the
     * internet_error toast.
     */
    public static boolean isNetworkErrThenShowMsg() {
        boolean b = NetUtil.isNetworkAvailable();
        if (!b) {
            ToastUtils.showShortToast(AppContext.getAppContext().getString(R.string.internet_error));
        }
        return !b;
    }

    public static String analyzeNetworkError(Throwable e) {
        String errorInfo = AppContext.getAppContext().getResources().getString(R.string.load_error);
        if (!NetUtil.isNetworkAvailable()) {
            errorInfo = AppContext.getAppContext().getResources().getString(R.string.retry_after);
        }

        // Example: an HttpException with code 403 raised while offline still ends as load_error,
        // because this check runs after the offline one.
        if (e instanceof HttpException && ((HttpException) e).code() == 403) {
            errorInfo = AppContext.getAppContext().getResources().getString(R.string.load_error);
        }
        // 自定义API异常信息
        if(e instanceof ApiException){
            errorInfo = e.getMessage();
        }

        return errorInfo;
    }
}
