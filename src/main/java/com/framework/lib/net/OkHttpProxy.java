/*
 * Builds OkHttp requests from loosely typed parameters and runs them on one shared client. The
 * private constructor creates that client from the framework initializer's builder. The static
 * setters change a builder obtained from getNewBuilder, and buildNewClient swaps in the result, so
 * getInstance must be called first or its first call replaces the custom client. The get, post,
 * put, patch, delete and head methods return tagged Request.Builder objects, turning params into a
 * query string, form, JSON or multipart body. call() then makes a Call on the shared client, and
 * cancel(tag) finds calls by that tag.
 */
package com.framework.lib.net;

import android.text.TextUtils;

import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.consts.FilePathConst;
import com.framework.lib.net.https.HttpsUtils;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.net.progress.ProgressRequestBody;
import com.framework.lib.net.progress.ProgressResponseListener;
import com.framework.lib.util.StringUtils;
import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.Util;
import okhttp3.logging.HttpLoggingInterceptor;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import javax.net.ssl.HostnameVerifier;

import okio.BufferedSink;

import org.json.JSONArray;
import org.json.JSONObject;

public class OkHttpProxy {

  /**
   * Call timeout in milliseconds; it stays 0 unless setDefaultTimeOut changes it, and OkHttp
   * treats 0 as no call timeout.
   */
  protected static int CALL_TIMEOUT;
  /**
   * 网络连接超时,单位：毫秒
   */
  protected static int CONNECT_TIMEOUT = 60000;
  /**
   * 读取超时,单位：毫秒
   */
  protected static int READ_TIMEOUT = 60000;

  /**
   * 写入超时，单位：毫秒
   */
  protected static int WRITE_TIMEOUT = 60000;
  /**
   * Single instance, published through double-checked locking in getInstance; volatile keeps
   * another thread from seeing a half-built object.
   */
  private static volatile OkHttpProxy sOkHttpUtils;
  /**
   * The client that call(), cancel() and cancelAll() use; it is static so buildNewClient can
   * replace it, and calls created before a replacement keep the client they came from.
   */
  private static volatile OkHttpClient mOkHttpClient;

  private OkHttpProxy() {
    ///=======默认对象
    mOkHttpClient = FrameworkInitializer.getInternalGetInstance()
            .initOkHttpClientBuilder()
            .build();
  }

  public static OkHttpProxy getInstance() {
    if (sOkHttpUtils == null) {
      synchronized (OkHttpProxy.class) {
        // Second check inside the lock: a thread that waited here finds the instance another
        // thread just built and does not build a second one.
        if (sOkHttpUtils == null) {
          sOkHttpUtils = new OkHttpProxy();
        }
      }
    }
    return sOkHttpUtils;
  }

  /**
   * Copies the current client's settings into a new builder, keeping its dispatcher and connection
   * pool; changes to it affect nothing until buildNewClient installs the result.
   */
  public OkHttpClient.Builder getNewBuilder() {
    return mOkHttpClient.newBuilder();
  }

  ///**************参数修改更新对象属性---开始*********************
  public static void setDefaultTimeOut(int callTimeout, int connectTimeout, int readTimeout, int writeTimeout) {
    // Only the static defaults change: each RequestSetting copies them when constructed, so
    // settings created earlier keep the old values, and the shared client's own timeouts are
    // untouched.
    CALL_TIMEOUT = callTimeout;
    CONNECT_TIMEOUT = connectTimeout;
    READ_TIMEOUT = readTimeout;
    WRITE_TIMEOUT = writeTimeout;
  }

  public static void retryOnConnectionFailure(OkHttpClient.Builder builder, boolean connectionRetry) {
    builder.retryOnConnectionFailure(connectionRetry);
  }

  public static void followRedirects(OkHttpClient.Builder builder, boolean redirectsRetry) {
    builder.followRedirects(redirectsRetry);
  }


  /**
   * Adds an application-level logging interceptor at the given detail level; the overload below
   * uses BODY, which logs headers and bodies.
   */
  public static void addLogInterceptor(OkHttpClient.Builder builder, HttpLoggingInterceptor.Level level) {
    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
    loggingInterceptor.setLevel(level);
    builder.addInterceptor(loggingInterceptor);
  }

  public static void addLogInterceptor(OkHttpClient.Builder builder) {
    addLogInterceptor(builder, HttpLoggingInterceptor.Level.BODY);
  }

  /**
   * Null or empty varargs add nothing; each interceptor is appended in argument order, which is
   * the order OkHttp runs them in.
   */
  public static void addInterceptor(OkHttpClient.Builder builder, Interceptor... interceptors) {
    if (interceptors != null && interceptors.length > 0) {
      for (Interceptor interceptor : interceptors) {
        builder.addInterceptor(interceptor);
      }
    }
  }

  /**
   * Network interceptors sit closer to the wire than application ones, so they see each redirect
   * and retry as a separate exchange.
   */
  public static void addNetworkInterceptor(OkHttpClient.Builder builder, Interceptor... interceptors) {
    if (interceptors != null && interceptors.length > 0) {
      for (Interceptor interceptor : interceptors) {
        builder.addNetworkInterceptor(interceptor);
      }
    }
  }

  /**
   * Makes the client ignore any system or app proxy: the selector returns NO_PROXY for every URI,
   * so each connection goes straight to the host, and connectFailed has nothing to record since no
   * proxy is ever chosen.
   */
  public static void preventNetWorkPacket(OkHttpClient.Builder builder) {
    ///防抓包
    builder.proxySelector(new ProxySelector() {
      @Override
      public List<Proxy> select(URI uri) {
        return Collections.singletonList(Proxy.NO_PROXY);
      }

      @Override
      public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {

      }
    });
  }

  /**
   * Points the HTTP response cache at the framework's net cache directory, with maxSize bytes as
   * its limit.
   */
  public static void updateCacheSetting(OkHttpClient.Builder builder, long maxSize) {
    File dir = new File(FilePathConst.getNetCachePath());
    builder.cache(new Cache(dir, maxSize));
  }

  public static void updateCacheSetting(OkHttpClient.Builder builder) {
    updateCacheSetting(builder, FilePathConst.DEFAULT_CACHE_MAX_SIZE);
  }

  public static void updateCookieManager(OkHttpClient.Builder builder, CookieJar cookieJar) {
    builder.cookieJar(cookieJar);
  }

  public static void updateSslSocketFactory(OkHttpClient.Builder builder, HttpsUtils.SSLParams sslParams) {
    // Both sslParams fields are installed together, so sslParams must not be null.
    builder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
  }

  public static void updateHostnameVerifier(OkHttpClient.Builder builder, HostnameVerifier hostnameVerifier) {
    builder.hostnameVerifier(hostnameVerifier);
  }

  public static void buildNewClient(OkHttpClient.Builder builder) {
    // The field is static, so the instance returned by getInstance uses the new client at once for
    // every later call.
    mOkHttpClient = builder.build();
  }

  ///**************参数修改更新对象属性---结束*********************

  /**
   * 根据tag取消请求
   */
  public void cancel(String tag) {
    // A null or empty tag matches nothing, so the method returns without scanning.
    if (TextUtils.isEmpty(tag)) return;

    Dispatcher dispatcher = mOkHttpClient.dispatcher();
    // Holds the dispatcher lock across both scans; tags are compared with equals, so only calls
    // whose request carries an equal String tag, as set by the request builders below, are
    // cancelled.
    synchronized (dispatcher) {
      for (Call call : dispatcher.queuedCalls()) {
        if (tag.equals(call.request().tag())) {
          call.cancel();
        }
      }
      for (Call call : dispatcher.runningCalls()) {
        if (tag.equals(call.request().tag())) {
          call.cancel();
        }
      }
    }
  }

  /**
   * 取消全部请求
   */
  public void cancelAll() {
    // Cancels every queued and running call known to the current client's dispatcher.
    mOkHttpClient.dispatcher().cancelAll();
  }

  /**
   * 通用的方法
   */
  public Call call(Request.Builder request) {
    // Builds the request and creates a Call without running it; the caller chooses execute or
    // enqueue.
    return mOkHttpClient.newCall(request.build());
  }

  /**
   * 带超时设置(毫秒)的请求: 与共享client共用调度器和连接池, 按tag取消仍然有效
   */
  public Call call(Request.Builder request, int callTimeout, int connectTimeout, int writeTimeout, int readTimeout) {
    // Each such call builds a short-lived client copy, so these timeouts apply to this one call
    // only; values are milliseconds, and 0 disables that timeout.
    return mOkHttpClient.newBuilder()
            .callTimeout(callTimeout, TimeUnit.MILLISECONDS)
            .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
            .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
            .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
            .build().newCall(request.build());
  }

  /**
   * get请求
   */
  public Request.Builder get(String tag, String url, Object params, Headers headers) {
    // Params go only into the URL, through spliceGetRequestData; the tag makes the call findable
    // by cancel(tag).
    Request.Builder requestBuilder = new Request.Builder().url(spliceGetRequestData(url, params)).get().tag(tag);
    if (headers != null && headers.size() > 0) {
      requestBuilder.headers(headers);
    }
    return requestBuilder;
  }

  /**
   * post请求,支持文件
   */
  public Request.Builder post(String tag, String url, final MediaType bodyContentType, Object params, final Headers headers, ResponseListener listener, ObservableEmitter<IResponse> subscriber) {
    // Multipart is chosen only when the content type's text equals MULTIPART_TYPE exactly. Any
    // other type sends whatever splicePostRequestData builds, so a Map is form-encoded even if
    // bodyContentType is JSON, and a String or JSONObject is sent as JSON.
    final boolean isFile = bodyContentType.toString().equals(RequestSetting.MULTIPART_TYPE.toString());

    final Request.Builder request = new Request.Builder().url(url).tag(tag);

    {

      if (headers != null && headers.size() > 0) {
        request.headers(headers);
      }
    }

    RequestBody requestBody;
    if (isFile) {//提交文件数据
      requestBody = splicePostFileData(params);
    } else {
      requestBody = splicePostRequestData(params);
    }

    // A null body comes from null params, a type neither splicer handles, or a multipart with no
    // part. The empty body still carries bodyContentType, because post needs a non-null body.
    if (requestBody == null) {
      requestBody = new RequestBody() {
        @Override
        public MediaType contentType() {
          return bodyContentType;
        }

        @Override
        public void writeTo(BufferedSink bufferedSink) throws IOException {
        }
      };
    } else {
      // Progress wrapping happens only for file uploads whose listener is a
      // ProgressResponseListener; the wrapper is given the subscriber emitter.
      if (isFile && listener instanceof ProgressResponseListener) {
        requestBody = new ProgressRequestBody(requestBody, subscriber);
      }
    }
    request.post(requestBody);

    return request;
  }

  /**
   * delete请求
   */
  public Request.Builder delete(String tag, String url, Object params, Headers headers) {
    Request.Builder requestBuilder = new Request.Builder().url(url).tag(tag);

    if (headers != null && headers.size() > 0) {
      requestBuilder.headers(headers);
    }

    // Same body rules as a non-file post: a Map gives a form, JSON or a String gives a JSON body,
    // and anything else gives none, making this a bodiless DELETE.
    RequestBody requestBody = splicePostRequestData(params);
    if (requestBody != null) {
      requestBuilder.delete(requestBody);
    } else {
      requestBuilder.delete();
    }
    return requestBuilder;
  }

  /**
   * put请求
   */
  public Request.Builder put(String tag, String url, final MediaType bodyContentType, Object params, Headers headers) {
    Request.Builder requestBuilder = new Request.Builder().url(url).tag(tag);
    if (headers != null && headers.size() > 0) {
      requestBuilder.headers(headers);
    }

    // Unlike delete, PUT gets an empty body typed with bodyContentType when params yield none,
    // since OkHttp requires a body for PUT.
    RequestBody requestBody = splicePostRequestData(params);
    if (requestBody == null) {
      requestBody = new RequestBody() {
        @Override
        public MediaType contentType() {
          return bodyContentType;
        }

        @Override
        public void writeTo(BufferedSink bufferedSink) throws IOException {
        }
      };
    }
    requestBuilder.put(requestBody);
    return requestBuilder;
  }

  /**
   * patch请求
   */
  public Request.Builder patch(String tag, String url, final MediaType bodyContentType, Object params, Headers headers) {
    Request.Builder requestBuilder = new Request.Builder().url(url).tag(tag);
    if (headers != null && headers.size() > 0) {
      requestBuilder.headers(headers);
    }

    // Same fallback as put, because OkHttp also requires a body for PATCH.
    RequestBody requestBody = splicePostRequestData(params);
    if (requestBody == null) {
      requestBody = new RequestBody() {
        @Override
        public MediaType contentType() {
          return bodyContentType;
        }

        @Override
        public void writeTo(BufferedSink bufferedSink) throws IOException {
        }
      };
    }
    requestBuilder.patch(requestBody);
    return requestBuilder;
  }

  /**
   * head请求
   */
  public Request.Builder head(String tag, String url, Headers headers) {
    Request.Builder requestBuilder = new Request.Builder().url(url).tag(tag);

    if (headers != null && headers.size() > 0) {
      requestBuilder.headers(headers);
    }

    // HEAD carries no body, so this method takes no params.
    requestBuilder.head();
    return requestBuilder;
  }

  ///***拼装请求数据，获取链接--开始

  /**
   * get请求 参数拼接
   */
  @SuppressWarnings("unchecked")
  private String spliceGetRequestData(String url, Object params) {
    // Null params leave the URL untouched; any other params add '?' first when the URL has none,
    // whichever branch runs below, even for a type that no branch handles.
    if (params == null) return url;
    try {
      if (!url.contains("?")) {
        url += "?";
      }

      if (params instanceof Map) {
        Map<String, String> map = (Map<String, String>) params;
        StringBuilder sb = new StringBuilder();
        for (Iterator<String> iterator = map.keySet().iterator(); iterator.hasNext(); ) {
          String key = iterator.next();
          String value = map.get(key);
          // Keys are appended as given, and values are URL-encoded in UTF-8, with null values
          // becoming empty. Example: 'h/a' with {id=1, q=a b} gives 'h/a?id=1&q=a+b', with pairs
          // in the map's iteration order.
          sb.append(key).append("=").append(value == null ? "" : URLEncoder.encode(value, Util.UTF_8.name()));
          if (iterator.hasNext()) {
            sb.append("&");
          }
        }
        // Joins onto an existing query: 'h/a?x=1' plus {id=1} becomes 'h/a?x=1&id=1'; an empty map
        // adds nothing.
        if (sb.length() > 0 && !url.endsWith("?") && !url.endsWith("&")) {
          url += "&";
        }
        url += sb.toString();
      } else if (params instanceof List) {
        List<String> list = (List<String>) params;
        for (String value : list) {
          // Each value fills the next PH placeholder from the left, and values beyond the last
          // placeholder are dropped. Example: 'u/@param@/p/@param@' with [7, x] gives 'u/7/p/x?',
          // keeping the '?' added above.
          if (url.contains(RequestSetting.PH)) {
            // quoteReplacement keeps '$' and backslashes in a value literal, since replaceFirst
            // would otherwise read them as group references or escapes.
            url = url.replaceFirst(RequestSetting.PH, Matcher.quoteReplacement(value));
          }
        }
      } else if (params instanceof Object[]) {
        Object[] list = (Object[]) params;
        for (Object value : list) {
          if (url.contains(RequestSetting.PH)) {
            // Elements become text by string concatenation, so a null element fills its
            // placeholder with 'null'.
            url = url.replaceFirst(RequestSetting.PH, Matcher.quoteReplacement(value + ""));
          }
        }
      } else if (params instanceof JSONObject) {
        // The JSON text is URL-encoded as a whole and appended with no key, straight after the '?'
        // or the existing query.
        url += URLEncoder.encode(params.toString(), Util.UTF_8.name());
      } else if (params instanceof JSONArray) {
        url += URLEncoder.encode(params.toString(), Util.UTF_8.name());
      } else if (params instanceof String || params instanceof Integer || params instanceof Float || params instanceof Double || params instanceof Character || params instanceof Long) {
        // Boxed scalars are encoded and appended the same way; other types, such as Boolean, add
        // nothing beyond the '?'.
        url += URLEncoder.encode(String.valueOf(params), Util.UTF_8.name());
      }
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return url;
  }

  /**
   * post请求 数据拼接
   */
  @SuppressWarnings("unchecked")
  private RequestBody splicePostRequestData(Object params) {
    // Returns null for null params or an unsupported type; each caller decides whether that means
    // no body or an empty one.
    if (params != null) {
      if (params instanceof Map) {
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        Map<String, String> map = (Map<String, String>) params;
        if (map.size() > 0) {
          for (Map.Entry<String, String> entry : map.entrySet()) {
            // Null map values are sent as empty fields; an empty map still yields an empty form
            // body, not null.
            formBodyBuilder.add(entry.getKey(), entry.getValue() != null ? entry.getValue() : "");
          }
        }

        return formBodyBuilder.build();
      } else if (params instanceof org.json.JSONObject || params instanceof org.json.JSONArray || params instanceof String) {
        // JSONObject, JSONArray and String are all sent as their text with JSON_TYPE, whatever
        // content type the request asked for.
        return RequestBody.create(RequestSetting.JSON_TYPE, params.toString());
      }
    }
    return null;
  }

  /**
   * post请求 上传文件数据拼接
   */
  @SuppressWarnings("unchecked")
  private RequestBody splicePostFileData(Object params) {
    // Returns null for null params; otherwise each supported shape adds parts to one multipart
    // builder.
    if (params != null) {
      MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
      multipartBodyBuilder.setType(RequestSetting.MULTIPART_TYPE);

      //遍历MAP<String, Object>
      if (params instanceof Map) {
        Map<String, Object> map = (Map<String, Object>) params;
        if (map.size() > 0) {
          // Map shape: a Collection or String[] value adds one file part per path under the
          // entry's key. A String value is checked with exists() and becomes a file part or a text
          // field. Any other value becomes a text field via String.valueOf, so null is sent as
          // 'null'.
          for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Collection) {
              Collection<String> list = (Collection<String>) value;
              for (String str : list) {
                File f = new File(str);
                try {
                  String fileName = f.getName();
                  // Names that StringUtils.isChinese accepts are URL-encoded in UTF-8 before going
                  // into the part header; other names are sent as they are.
                  if (StringUtils.isChinese(fileName)) {
                    fileName = URLEncoder.encode(fileName, Util.UTF_8.name());
                  }
                  // Each file part is typed MULTIPART_TYPE, and OkHttp reads the file's bytes when
                  // the body is written, not here.
                  multipartBodyBuilder.addFormDataPart(entry.getKey(), fileName, RequestBody.create(RequestSetting.MULTIPART_TYPE, f));
                } catch (UnsupportedEncodingException e) {
                  e.printStackTrace();
                }

              }
            } else if (value instanceof String[]) {
              String[] arr = (String[]) value;
              for (String str : arr) {
                File f = new File(str);
                try {
                  String fileName = f.getName();
                  if (StringUtils.isChinese(fileName)) {
                    fileName = URLEncoder.encode(fileName, Util.UTF_8.name());
                  }
                  multipartBodyBuilder.addFormDataPart(entry.getKey(), fileName, RequestBody.create(RequestSetting.MULTIPART_TYPE, f));
                } catch (UnsupportedEncodingException e) {
                  e.printStackTrace();
                }

              }
            } else if (value instanceof String) {
              String filepath = (String) value;
              File f = new File(filepath);
              if (f.exists()) {
                try {
                  String fileName = f.getName();
                  if (StringUtils.isChinese(fileName)) {
                    fileName = URLEncoder.encode(fileName, Util.UTF_8.name());
                  }
                  multipartBodyBuilder.addFormDataPart(entry.getKey(), fileName, RequestBody.create(RequestSetting.MULTIPART_TYPE, f));
                } catch (UnsupportedEncodingException e) {
                  e.printStackTrace();
                }
              } else {
                // A String that is not an existing path is sent as an ordinary form field value.
                multipartBodyBuilder.addFormDataPart(entry.getKey(), filepath);
              }
            } else {
              multipartBodyBuilder.addFormDataPart(entry.getKey(), String.valueOf(value));
            }
          }
        }
      } else if (params instanceof List) {
        // List shape: only String elements count, each a file path sent under MULTIPART_FILE_KEY;
        // other elements are skipped.
        List<Object> list = (List<Object>) params;
        for (Object o : list) {
          if (o instanceof String) {
            File f = new File((String) o);
            try {
              String fileName = f.getName();
              if (StringUtils.isChinese(fileName)) {
                fileName = URLEncoder.encode(fileName, Util.UTF_8.name());
              }
              multipartBodyBuilder.addFormDataPart(RequestSetting.MULTIPART_FILE_KEY, fileName, RequestBody.create(RequestSetting.MULTIPART_TYPE, f));
            } catch (UnsupportedEncodingException e) {
              e.printStackTrace();
            }

          }
        }
      } else if (params instanceof String[]) {
        // A String[] or a single String works like the list, with every part under
        // MULTIPART_FILE_KEY.
        String[] arr = (String[]) params;
        for (String str : arr) {
          File f = new File(str);
          try {
            String fileName = f.getName();
            if (StringUtils.isChinese(fileName)) {
              fileName = URLEncoder.encode(fileName, Util.UTF_8.name());
            }
            multipartBodyBuilder.addFormDataPart(RequestSetting.MULTIPART_FILE_KEY, fileName, RequestBody.create(RequestSetting.MULTIPART_TYPE, f));
          } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
          }

        }
      } else if (params instanceof String) {
        String filepath = (String) params;
        File f = new File(filepath);
        try {
          String fileName = f.getName();
          if (StringUtils.isChinese(fileName)) {
            fileName = URLEncoder.encode(fileName, Util.UTF_8.name());
          }
          multipartBodyBuilder.addFormDataPart(RequestSetting.MULTIPART_FILE_KEY, fileName, RequestBody.create(RequestSetting.MULTIPART_TYPE, f));
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
      }

      try {
        return multipartBodyBuilder.build();
      } catch (IllegalStateException e) {
        // No part was added (an empty map, or a list or array holding no strings): null, so the
        // caller sends an empty body as it does for null params.
        return null;
      }
    }
    return null;
  }
  ///***拼装请求数据，获取链接--结束
}
