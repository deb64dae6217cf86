/*
 * Runs network and local requests on an RxJava io thread and delivers each outcome on the Android
 * main thread to the request's ResponseListener. Subclasses name a RequestSetting class, from
 * which connect builds one OkHttp call per request. They also supply hooks: processHttpSuccess can
 * stop the flow, processBusiness turns parsed data into results, and processHttpFail sees
 * failures. processNet executes the call, parses the body as JSON or through Gson, runs the hooks
 * and checks for cancellation between steps. A static registry keyed by class name holds one
 * instance per subclass, and a shared static tag queue decides whether a finished request may
 * still call back; cancel removes a tag from that queue and cancels the matching calls.
 */
package com.framework.lib.net;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.log.BaseCrashHandler;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.net.model.IResponseInterface;
import com.framework.lib.net.model.LimitQueue;
import com.framework.lib.net.progress.ProgressResponseListener;
import com.framework.lib.util.GsonUtils;
import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractRequestProcessor implements Processor {
    /**
     * Shared by every processor and built with 10 as its argument. processNet and processLocal add
     * the request's tag and cancel removes it. A callback is delivered only if the tag is still
     * contained when the result reaches the main thread.
     */
    private static LimitQueue mCanCallBackTags = new LimitQueue(10);//可回调的tag
    /**
     * Maps each subclass's fully qualified name to its instance; only the constructor writes
     * entries.
     */
    private static volatile Map<String, AbstractRequestProcessor> registryMap = new ConcurrentHashMap<>();
    private Class<? extends RequestSetting> mRequestSettingClass;

    //请求Fail时调用,通知继承类处理
    protected abstract boolean processHttpFail(IRequest request, IResponse response);

    /**
     * Returning true ends the flow: the emitter completes without emitting, so neither
     * processBusiness nor any listener callback runs.
     */
    protected abstract boolean processHttpSuccess(IRequest request, IResponse response);

    //处理业务逻辑
    protected abstract void processBusiness(IRequest request, IResponse response);

    /**
     * Called from the constructor. The returned class must have a public constructor taking (int,
     * Object), which connect calls reflectively with the action id and the request data.
     */
    protected abstract Class<? extends RequestSetting> bindRequestSetting();
    /**
     * Each construction registers this object under its runtime class name, replacing any earlier
     * instance of the same subclass.
     */
    public AbstractRequestProcessor() {
        String className = this.getClass().getName();
        synchronized (registryMap) {
            mRequestSettingClass = bindRequestSetting();
            registryMap.put(className, this);
        }
    }

    /**
     * Double-checked lookup. newInstance needs an accessible no-argument constructor, and the new
     * object stores itself in the map, so the returned instance is the registered one. If
     * instantiation throws, the error is printed and whatever the map holds for the name, possibly
     * null, is returned.
     */
    public static AbstractRequestProcessor getInstance(Class<? extends AbstractRequestProcessor> processorClass) {
        String className = processorClass.getName();
        if (!registryMap.containsKey(className)) {
            synchronized (registryMap) {
                if (!registryMap.containsKey(className)) {
                    try {
                        return processorClass.newInstance();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return registryMap.get(className);
    }

    @Override
    public void processNet(final IRequest request) {
        mCanCallBackTags.add(request.getTag());
        // The subscribe body runs on an io thread: the blocking execute, parsing and subclass
        // hooks all run there, and only the final accept runs on the main thread.
        Observable.create(new ObservableOnSubscribe<IResponse>() {
            @Override
            public void subscribe(ObservableEmitter<IResponse> emitter) {
                Call call = connect(request, emitter);//将当前线程的call赋值给request
                // A null call, from an unbuildable request, or a call already cancelled completes
                // the stream with nothing emitted, so no callback fires.
                if(isRequestBeCancel(emitter, call)){
                    return;
                }

                IResponse response = new IResponse();
                try {
                    Response okHttpResponse = call.execute();// 此处会阻塞

                    if(isRequestBeCancel(emitter, call)){
                        // The call was cancelled while executing; the response is closed here
                        // because nothing else will read its body.
                        okHttpResponse.close();
                        return;
                    }

                    response.setResponse(okHttpResponse);
                    if (okHttpResponse.isSuccessful()) {
                        // Reads and closes the body. A parsing exception lands in the catch below
                        // and is handled as a failure with the throwable set.
                        parseNetData(request, response);//会操作io流
                        if(isRequestBeCancel(emitter, call)){
                            return;
                        }
                        if (!processHttpSuccess(request, response)) {
                            processBusiness(request, response);
                            // Drops the parsed JSON once processBusiness has used it, so the
                            // response sent to the listener keeps only what the business step
                            // stored.
                            response.setNetOriginalData(null);//优化内存占用.释放内存
                        } else {
                            //阻断之后的逻辑  no thing todo ...
                            emitter.onComplete();
                            return;
                        }
                    } else {
                        //逻辑上的失败
                        processHttpFail(request, response);
                    }
                } catch (Throwable e) {
                    // Any throwable from execute, parsing or the hooks is stored and the response
                    // is still emitted, so the listener receives callbackFail.
                    response.setThrowable(e);
                    //逻辑上的失败
                    processHttpFail(request, response);
                }

                if(isRequestBeCancel(emitter, call)){
                    return;
                }

                emitter.onNext(response);//之后要异步跑在主线程,通知调用者
                emitter.onComplete();

            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<IResponse>() {
            @Override
            public void accept(IResponse response) {
                // The crash handler logs the error even when the tag has been cancelled; only the
                // listener callback depends on the tag.
                if(response.getThrowable() != null){
                    BaseCrashHandler.getInstance(FrameworkInitializer.getContext()).handleUserDefinedException(response.getThrowable());//处理异常
                }
                if(!mCanCallBackTags.contain(request.getTag())){
                    return;
                }
                // Failure means a stored throwable or a non-2xx HTTP status; a 2xx response whose
                // processHttpSuccess returned false reaches callbackSuccess.
                if (response.getThrowable() != null || (response.getResponse() != null && !response.getResponse().isSuccessful())) {
                    callbackFail(request, response);
                } else {
                    callbackSuccess(request, response);
                }
            }
        });

    }

    /**
     * Completing the emitter here is what silences the request, so every caller returns as soon as
     * this reports true.
     */
    private boolean isRequestBeCancel(ObservableEmitter<?> emitter, Call call){
        if (call == null || call.isCanceled()) {
            emitter.onComplete();
            return true;
        }
        return false;
    }

    @Override
    public void processLocal(final IRequest request) {
        mCanCallBackTags.add(request.getTag());
        // No network is involved: processBusiness fills a fresh response on an io thread, and an
        // exception it throws goes to the error consumer instead of the success path.
        Observable.just(request)
                .map(new Function<IRequest, IResponse>() {
                    @Override
                    public IResponse apply(IRequest request) throws Exception {
                        IResponse response = new IResponse();
                        processBusiness(request, response);
                        return response;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IResponse>() {
                    @Override
                    public void accept(IResponse response){
                        if(!mCanCallBackTags.contain(request.getTag())){
                            return;
                        }
                        callbackSuccess(request, response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BaseCrashHandler.getInstance(FrameworkInitializer.getContext()).handleUserDefinedException(throwable);//处理异常

                        if(!mCanCallBackTags.contain(request.getTag())){
                            return;
                        }
                        // Wraps the throwable in a response so the listener gets the same failure
                        // shape as on the network path.
                        IResponse response = new IResponse(throwable);
                        callbackFail(request, response);
                    }
                });
    }

    public static void cancel(String tag) {
        // A null tag becomes an empty string, which cancels every call through cancelAll rather
        // than a single tag.
        if (tag == null) {
            tag = "";
        }
        // The tag is removed at once, so results already on their way to the main thread are
        // dropped, even though the OkHttp cancellation runs later on an io thread.
        mCanCallBackTags.remove(tag);
        final String cancelTag = tag;
        Observable.just(tag)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (TextUtils.isEmpty(cancelTag)) {
                            OkHttpProxy.getInstance().cancelAll();
                        } else {
                            OkHttpProxy.getInstance().cancel(cancelTag);
                        }
                    }
                });
    }

    protected Call connect(IRequest request, ObservableEmitter<IResponse> emitter) {
        // A null return here makes processNet treat the request as cancelled.
        if (mRequestSettingClass == null) return null;
        if (request == null) return null;

        RequestSetting requestSetting = null;
        try {
            Constructor<?> constructor = mRequestSettingClass
                    .getConstructor(new Class[]{int.class, Object.class});
            requestSetting = (RequestSetting) constructor
                    .newInstance(new Object[]{request.getActionId(), request.getRequestData()});
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Any reflection failure is printed and leaves requestSetting null, which ends connect
        // with null.
        if (requestSetting == null) return null;

        requestSetting.afterBuild(request.getActionId(), request);

        //反馈给上层
        request.setDataType(requestSetting.getDataType());

        //配置的基本数据
        final String url = requestSetting.getUrl();
        final String method = requestSetting.getMethod();
        final MediaType mediaType = requestSetting.getBodyContentType();
        Headers.Builder builder = requestSetting.getHeaders();

        //全局请求头
        Map<String, String> globalHeaders = getGlobalHeaders(request.getActionId(), request.getRequestData());

        //合并两个Header
        if (builder == null) {
            builder = new Headers.Builder();
        }
        // Global headers are added with add, so a name the setting already set ends up with both
        // values. Entries with an empty key or value are skipped.
        if (globalHeaders != null && globalHeaders.size() > 0) {
            for (Map.Entry<String, String> entry : globalHeaders.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        final Headers headers = builder.build();
        Request.Builder okRequestBuilder = null;
        // Method names must match exactly in upper case; any other value leaves the builder null
        // and connect returns null. Only POST passes the response listener and the emitter on to
        // OkHttpProxy.
        switch (method) {
            case "GET":
                okRequestBuilder = OkHttpProxy.getInstance().get(request.getTag(), url,
                        request.getRequestData(), headers);
                break;

            case "POST":
                okRequestBuilder = OkHttpProxy.getInstance().post(request.getTag(), url, mediaType, request.getRequestData(), headers, request.getResponseListener(), emitter);
                break;

            case "PUT":
                okRequestBuilder = OkHttpProxy.getInstance().put(request.getTag(), url, mediaType, request.getRequestData(), headers);
                break;

            case "PATCH":
                okRequestBuilder = OkHttpProxy.getInstance().patch(request.getTag(), url, mediaType, request.getRequestData(), headers);
                break;

            case "DELETE":
                okRequestBuilder = OkHttpProxy.getInstance().delete(request.getTag(), url, request.getRequestData(), headers);
                break;

            case "HEAD":
                okRequestBuilder = OkHttpProxy.getInstance().head(request.getTag(), url, headers);
                break;
        }

        if (okRequestBuilder == null) {
            return null;
        }

        //设置超时时间
        Call call = OkHttpProxy.getInstance().call(okRequestBuilder, requestSetting.getCallTimeout(), requestSetting.getConnectTimeout(),
                requestSetting.getWriteTimeout(), requestSetting.getReadTimeout());
        // processNet uses the returned call for execution and for its cancellation checks.
        request.setCall(call);
        return request.getCall();
    }

    protected void parseNetData(IRequest request, IResponse response) throws IOException, JSONException {
        if(request.isUseGson()) {
            parseNetDataByGson(request, response);
        } else {
            parseNetDataByJson(request, response);
        }
    }

    protected void parseNetDataByJson(IRequest request, IResponse response) throws IOException, JSONException {
        //将数据流解析为JsonObject
        final String result = response.getResponse().body().string();
        response.getResponse().body().close();//保证关闭流
        JSONObject object = new JSONObject(result);
        // optString yields an empty string for a missing key. For example, {"code":"0","msg":"ok"}
        // sets the code to "0" and the description to "ok" because "message" is absent. Text that
        // is not a JSON object throws JSONException, which processNet turns into a failure.
        response.setResultCode(object.optString("code"));
        response.setResultDesc(object.has("message") ? object.optString("message") : object.optString("msg"));
        response.setNetOriginalData(object);
    }

    protected void parseNetDataByGson(IRequest request, IResponse response) {
        //将数据流解析为指定类型
        ResponseBody body = response.getResponse().body();
        try {
            // The parsed object must implement IResponseInterface, and copy moves its data into
            // the response. The body is closed in finally even when parsing throws.
            response.copy((IResponseInterface) GsonUtils.fromJson(new BufferedReader(new InputStreamReader(body.byteStream())), request.getDataType()));
        } finally {
            body.close();//保证关闭流
        }
    }

    @Deprecated
    protected void parseNetDataByGsonToOtherFormat(IRequest request, IResponse response) {
        parseNetDataByGson(request, response);
    }

    private void callbackSuccess(IRequest request, IResponse response) {
        ResponseListener responseListener = request.getResponseListener();
        //callback on main thread
        if (responseListener != null) {
            // A Fragment listener that is no longer added receives no callback.
            if (responseListener instanceof Fragment) {
                Fragment fragment = (Fragment) responseListener;
                if (!fragment.isAdded()) {
                    return;
                }
            }
            // For a ProgressResponseListener with progress info present, the progress callback
            // replaces onProcessSuccessResult. It receives 1, the action id, and the other data
            // only when that is a String, otherwise null.
            if(responseListener instanceof ProgressResponseListener && response.getProgressInfo() != null){
                ((ProgressResponseListener) responseListener).onResponseProgress(1, request.getActionId(), (request.getOtherData() != null && request.getOtherData() instanceof String) ? (String) request.getOtherData() : null,  response.getProgressInfo());
            } else {
                responseListener.onProcessSuccessResult(request, response);
            }
        }
    }

    private void callbackFail(IRequest request, IResponse response) {
        ResponseListener responseListener = request.getResponseListener();
        if (responseListener != null) {
            if (responseListener instanceof Fragment) {
                Fragment fragment = (Fragment) responseListener;
                if (!fragment.isAdded()) {
                    return;
                }
            }
            responseListener.onProcessFailResult(request, response);
        }
    }


}
