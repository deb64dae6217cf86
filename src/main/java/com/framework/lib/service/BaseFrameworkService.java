/*
 * Base Android Service that hands network and local request work to RequestUtils, passing itself
 * as the ResponseListener so results come back to this instance. The overloads only differ in
 * which arguments they forward, such as an explicit tag or privateData. By default, a failed
 * request's description is passed to T.show with the application context, and requests still
 * registered under this instance's hash-code tag are cancelled when the service is destroyed.
 */
package com.framework.lib.service;

import android.app.Service;

import com.framework.lib.net.Processor;
import com.framework.lib.net.RequestUtils;
import com.framework.lib.net.ResponseListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.T;

public abstract class BaseFrameworkService extends Service implements ResponseListener {

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown and cancels by the decimal string of this instance's
        // hashCode, so only requests filed under that exact tag are affected.
        cancelRequest(Integer.toString(this.hashCode()));
    }

    public final IRequest processNetAction(String tag, Processor processor,
                                           int serviceCmd, Object data, Object privateData) {
        return RequestUtils.processNetAction(tag, this, processor, serviceCmd,
                data, privateData);
    }

    public final IRequest processNetAction(Processor processor,
                                           int serviceCmd, Object data, Object privateData) {
        return RequestUtils.processNetAction(this, processor, serviceCmd, data,
                privateData);
    }

    public final IRequest processNetAction(Processor processor, int serviceCmd,
                                           Object data) {
        return RequestUtils.processNetAction(this, processor, serviceCmd, data);
    }

    /**
     * Unlike the other overloads, this one does not pass this service, so the prepared request
     * goes to the processor with whatever listener it already carries.
     */
    public final IRequest processNetAction(Processor processor,
                                           IRequest request) {
        return RequestUtils.processNetAction(processor, request);
    }

    public final IRequest processLocalAction(Processor processor,
                                             int serviceCmd, Object data) {
        return RequestUtils.processLocalAction(this, processor, serviceCmd, data);
    }

    public final IRequest processLocalAction(Processor processor,
                                             int serviceCmd, Object data, Object privateData) {
        return RequestUtils.processLocalAction(this, processor, serviceCmd, data,
                privateData);
    }

    public final IRequest createRequest(String tag, int serviceCmd,
                                        Object params, Object privateData) {
        return RequestUtils.createRequest(tag, this, serviceCmd, params,
                privateData);
    }

    public final IRequest createRequest(int serviceCmd, Object params,
                                        Object privateData) {
        return RequestUtils.createRequest(this, serviceCmd, params,
                privateData);
    }

    public final IRequest createRequest(int serviceCmd, Object params) {
        return RequestUtils.createRequest(this, serviceCmd, params);
    }

    public final void cancelRequest(String tag) {
        RequestUtils.cancelRequest(tag);
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // Subclasses can override this to handle failures themselves instead of showing the
        // description.
        show(response.getResultDesc());
    }

    protected final String findString(int id) {
        // Ids of zero or below skip the resource lookup and yield null, which show(int) then
        // passes on to show(CharSequence).
        if (id <= 0) return null;
        return getApplicationContext().getResources().getString(id);
    }

    protected void show(CharSequence content) {
        T.show(getApplicationContext(), content);
    }

    protected void show(int id) {
        show(findString(id));
    }
}
