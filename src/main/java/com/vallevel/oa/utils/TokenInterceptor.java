/*
 * An OkHttp interceptor that handles a 401 response by refreshing the token through LoginUtil and
 * then replaying the original request with the new token headers. A shared counter lets 401s that
 * arrive at the same time share one refresh. If no token is available after the refresh, the 401
 * response is returned unchanged.
 */
package com.vallevel.oa.utils;

import android.text.TextUtils;

import com.lzy.okhttputils.OkHttpUtils;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor {
    private static final String TAG = "TokenInterceptor";
    private AtomicInteger mAtomicInteger = new AtomicInteger(0);
    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        Response response = chain.proceed(request);
        if(isTokenExpired(response)){
            //如果登录过期了，重新刷新token之后 重新请求原来的请求
            Request newRequest = rebuildRequest(request);
            if(newRequest != null){
                // The first response must be closed before proceeding again, or its body and
                // connection stay held.
                response.close();
                // The replayed response is returned as it is, even if it is another 401; no second
                // retry happens.
                return  chain.proceed(newRequest);//重新请求
            }
        }
        return response;
    }
    private Request rebuildRequest(Request originalRequest) {
        //如果在此期间其他请求已经刷新过token，计数器已增加，就不再重复刷新token
        int before = mAtomicInteger.intValue();//之前的值
        synchronized (mAtomicInteger) {
            int after = mAtomicInteger.intValue();//当前的值
            if (before >= after) {//如果值相等了
                //token刷新逻辑
                LoginUtil.refreshTokenSync();
                //原子增加
                mAtomicInteger.incrementAndGet();
            }
        }
        // The token is read back from the okhttputils common headers after the refresh.
        String tokenStr = OkHttpUtils.getInstance().getCommonHeaders().get("token");
        if (TextUtils.isEmpty(tokenStr)) {
            return null;
        }
        // header() replaces any existing token and Authorization values instead of adding
        // duplicates.
        Request newTokenRequest = originalRequest.newBuilder().header("token", tokenStr).header("Authorization", "bearer " + tokenStr).build();
        return newTokenRequest;
    }


    /**
     * <p>
     * 根据Response，判断Token是否失效
     * </p>
     * <p>
     * Http状态码401: Token过期，表示需要刷新Token了
     * </p>
     * @param response
     * @return
     */
    private boolean isTokenExpired(Response response) {
        if (response.code() == 401 ) {
            return true;
        }

        return false;

    }
}
