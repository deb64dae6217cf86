/*
 * Builds order network requests for callers that also act as response listeners. request asks for
 * the status of the current user's pending orders, and request2 asks for one pending order by its
 * id. Both run through OrderProcessorV2 and start the network call before the builder is returned.
 * The remaining request slots return null.
 */
package com.jallatro.order.module.order.service;

import android.content.Context;

import com.framework.lib.net.ResponseListener;
import com.framework.lib.net.simple.RequestBuilder;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.service.RequestBusinessApiService;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.logic.OrderProcessorV2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestOrderServiceApiImpl implements RequestBusinessApiService {

    @Override
    public RequestBuilder request(Object caller, Object param) {
        // The caller is cast to ResponseListener, so a caller that does not implement it throws
        // ClassCastException. The payload is only the stored user id.
        return RequestBuilder.factory(caller)
                .processor(OrderProcessorV2.class)
                .action(OrderRequestSetting.QUERY_PENDING_ORDER_STATUS)
                .listener((ResponseListener) caller)
                .data(UserInfoPreferences.getInstance().getUserId())
                .startNet();
    }

    @Override
    public RequestBuilder request2(Object caller, Object param) {
        // param must be the service order id as a String, since it is cast directly. organId is
        // sent as "0" in every call.
        Map<String,String> map = new HashMap<String,String>() ;
        map.put("organId","0") ;
        map.put("userId",UserInfoPreferences.getInstance().getUserId());
        map.put("serviceOrderId",(String) param);
        return RequestBuilder.factory(caller)
                .processor(OrderProcessorV2.class)
                .action(OrderRequestSetting.QUERY_PENDING_ONE_ORDER)
                .listener((ResponseListener) caller)
                .data(new JSONObject(map))
                .startNet();
    }

    @Override
    public RequestBuilder request3(Object caller, Object param) {
        return null;
    }

    @Override
    public RequestBuilder request4(Object caller, Object param) {
        return null;
    }

    @Override
    public RequestBuilder request5(Object caller, Object param) {
        return null;
    }

    @Override
    public void init(Context context) {

    }
}
