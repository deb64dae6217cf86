/*
 * Exposes two message requests through the generic business API interface, both handled by
 * MessageProcessor and both using the first argument as the builder source and as the
 * ResponseListener. request() starts the new-message action over the network, request2() runs the
 * unread-count query with startLocal, and the remaining request slots return null.
 */
package com.jallatro.base.module.owner.service;

import android.content.Context;

import com.framework.lib.net.ResponseListener;
import com.framework.lib.net.simple.RequestBuilder;
import com.jallatro.base.module.owner.action.MessageRequestSetting;
import com.jallatro.base.module.owner.logic.MessageProcessor;
import com.jallatro.base.service.RequestBusinessApiService;

public class RequestMessageServiceImp implements RequestBusinessApiService {

    @Override
    public void init(Context context) {

    }

    @Override
    public RequestBuilder request(Object object, Object object2) {
        // The first argument is cast to ResponseListener, so callers must pass an object
        // implementing it or the cast throws ClassCastException; the second argument is ignored.
        return RequestBuilder.factory(object)
                .processor(MessageProcessor.class)
                .action(MessageRequestSetting.GET_NEW_MESSAGE)
                .listener((ResponseListener)object)
                .startNet();
    }

    @Override
    public RequestBuilder request2(Object object, Object object2) {
        // Mirrors request() except for the action and the use of startLocal instead of startNet.
        return RequestBuilder.factory(object)
                .processor(MessageProcessor.class)
                .action(MessageRequestSetting.QUERY_ALL_UNREAD_COUNT)
                .listener((ResponseListener)object)
                .startLocal();
    }

    @Override
    public RequestBuilder request3(Object object, Object object2) {
        return null;
    }

    @Override
    public RequestBuilder request4(Object object, Object object2) {
        return null;
    }

    @Override
    public RequestBuilder request5(Object object, Object object2) {
        return null;
    }
}
