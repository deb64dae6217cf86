/*
 * Describes one request for an action id: URL, method, body content type, headers, timeouts and
 * the expected response type. A subclass fills these in in build, which runs inside the
 * constructor and uses the chained setters. afterBuild is an empty hook taking the action id and
 * an IRequest. Timeouts start from OkHttpProxy's static defaults, and the Type helpers wrap a
 * class in IResponse so a response can be parsed into it.
 */
package com.framework.lib.net;

import android.text.TextUtils;

import com.framework.lib.net.model.EmptyInfo;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.net.reflect.TypeBuilder;
import okhttp3.Headers;
import okhttp3.MediaType;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class RequestSetting {

  public final static MediaType JSON_TYPE = MediaType.parse("application/json;charset=utf-8");
  public final static MediaType FORM_TYPE = MediaType.parse("application/x-www-form-urlencoded;charset=utf-8");
  /**
   * OkHttpProxy.post compares types with this constant's text to choose a multipart body, so a
   * variant with extra parameters will not match.
   */
  public final static MediaType MULTIPART_TYPE = MediaType.parse("multipart/form-data");
  public static final String MULTIPART_FILE_KEY = "file";
  /**
   * Counter behind id(): the first id handed out is 1001, then 1002 and so on, unique across
   * threads.
   */
  private final static AtomicInteger BASE_ACTION_ID = new AtomicInteger(1000);
  /**
   * url() joins this prefix by plain concatenation, so one side must supply the slash: base 'h/'
   * with 'user' gives 'h/user'.
   */
  public static String BASE_DOMAIN;
  /**
   * Placeholder in a URL that OkHttpProxy fills, in order, from the List or array params of a GET.
   */
  public static final String PH = "@param@";
  protected int httpRequestId;
  /**
   * Copied in milliseconds from OkHttpProxy's statics when this object is created, so later
   * default changes do not reach it.
   */
  private int connectTimeout = OkHttpProxy.CONNECT_TIMEOUT;
  private int readTimeout = OkHttpProxy.READ_TIMEOUT;
  private int writeTimeout = OkHttpProxy.WRITE_TIMEOUT;
  private int callTimeout = OkHttpProxy.CALL_TIMEOUT;
  private String url;
  private String method;
  private Headers.Builder headers;
  private MediaType bodyContentType;

  private Type dataType;

  /**
   * build runs from this constructor, so it sees this class's fields initialised, but a subclass's
   * own field initialisers have not run yet; httpRequestId is set first so build can read it.
   */
  public RequestSetting(int requestActionId, Object params) {
    this.httpRequestId = requestActionId;
    this.build(requestActionId, params);
  }

  protected static int id() {
    return BASE_ACTION_ID.incrementAndGet();
  }


  protected int getConnectTimeout() {
    return connectTimeout;
  }

  protected int getReadTimeout() {
    return readTimeout;
  }

  protected int getWriteTimeout() {
    return writeTimeout;
  }

  protected int getCallTimeout() {
    return callTimeout;
  }

  public String getUrl() {
    return url;
  }

  public String getMethod() {
    // An unset method means GET.
    return this.method == null ? "GET" : this.method;
  }

  public MediaType getBodyContentType() {
    // A POST with no explicit type falls back to form encoding; the check is case-sensitive, so
    // method("post") gets null.
    if (bodyContentType == null && "POST".equals(method))
      return FORM_TYPE;
    return bodyContentType;
  }

  public Headers.Builder getHeaders() {
    return headers;
  }

  public Type getDataType() {
    return dataType;
  }


  public RequestSetting callTimeout(int callTimeout) {
    this.callTimeout = callTimeout;
    return this;
  }

  public RequestSetting connectTimeout(int connectTimeout) {
    this.connectTimeout = connectTimeout;
    return this;
  }

  public RequestSetting readTimeout(int readTimeout) {
    this.readTimeout = readTimeout;
    return this;
  }

  public RequestSetting writeTimeout(int writeTimeout) {
    this.writeTimeout = writeTimeout;
    return this;
  }

  /**
   * Sets all four timeouts to one value: timeout(10000) gives 10 s for call, connect, read and
   * write.
   */
  public RequestSetting timeout(int timeout) {
    this.callTimeout = timeout;
    this.readTimeout = this.connectTimeout = this.writeTimeout = this.callTimeout;
    return this;
  }

  public RequestSetting url(String url) {
    // BASE_DOMAIN is read at this moment, so setBaseDomain must run before settings call url();
    // when it is null, the URL is stored as given.
    if (BASE_DOMAIN == null) {
      this.url = url;
    } else {
      this.url = BASE_DOMAIN + url;
    }
    return this;
  }

  public RequestSetting urlWithoutBaseDomain(String url) {
    this.url = url;
    return this;
  }

  public RequestSetting method(String method) {
    this.method = method;
    return this;
  }

  public RequestSetting get() {
    this.method = "GET";
    return this;
  }

  public RequestSetting postForm() {
    this.method = "POST";
    this.bodyContentType = FORM_TYPE;
    return this;
  }

  public RequestSetting postJson() {
    this.method = "POST";
    this.bodyContentType = JSON_TYPE;
    return this;
  }

  public RequestSetting postFile() {
    this.method = "POST";
    this.bodyContentType = MULTIPART_TYPE;
    return this;
  }

  public RequestSetting headers(Headers.Builder headers) {
    this.headers = headers;
    return this;
  }

  /**
   * Replaces any earlier headers with a new builder holding only entries whose key and value are
   * both non-empty; a null or empty map keeps the earlier headers.
   */
  public RequestSetting headers(Map<String, String> headersMap) {
    if (headersMap == null || headersMap.isEmpty())
      return this;

    Iterator<Map.Entry<String, String>> iterator = headersMap.entrySet().iterator();
    Headers.Builder builder = new Headers.Builder();

    while (iterator.hasNext()) {
      Map.Entry<String, String> entry = iterator.next();
      if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue()))
        continue;
      builder.add(entry.getKey(), entry.getValue());
    }

    this.headers = builder;
    return this;
  }

  public RequestSetting bodyContentType(MediaType bodyContentType) {
    this.bodyContentType = bodyContentType;
    return this;
  }

  public RequestSetting dataType(Type dataType) {
    this.dataType = dataType;
    return this;
  }

  public abstract void build(int call, Object param);

  public void afterBuild(int call, IRequest request) {
  }

  public static void setBaseDomain(String baseDomain) {
    BASE_DOMAIN = baseDomain;
  }

  /**
   * getObjectType(Foo.class) yields IResponse<Foo>, getListType yields IResponse<List<Foo>>, and
   * getMapType yields IResponse<Map<String, V>>.
   */
  protected Type getObjectType(Class clazz) {
    return TypeBuilder.newInstance(IResponse.class)
            .addTypeParam(clazz)
            .build();
  }

  protected Type getListType(Class clazz) {
    return TypeBuilder.newInstance(IResponse.class)
            .beginSubType(List.class)
            .addTypeParam(clazz)
            .endSubType()
            .build();
  }

  protected Type getMapType(Class valueClazz) {
    return TypeBuilder.newInstance(IResponse.class)
            .beginSubType(Map.class)
            .addTypeParam(String.class)
            .addTypeParam(valueClazz)
            .endSubType()
            .build();
  }

  protected Type emptyInfoType() {
    return getObjectType(EmptyInfo.class);
  }
}
