/*
 * Static entry points that wrap a listener, action id and params into an IRequest and hand it to a
 * Processor for network or local handling. The overloads funnel into processAction or
 * createRequest, and cancelRequest passes a tag on to AbstractRequestProcessor.
 */
package com.framework.lib.net;

import com.framework.lib.net.model.IRequest;

public class RequestUtils {

  public static IRequest processNetAction(String tag, Object o, Processor processor, int actionId, Object params, Object extendObj) {
    return processAction(tag, o, processor, actionId, params, extendObj, true);
  }

  public static IRequest processNetAction(Object o, Processor processor, int actionId, Object params, Object extendObj) {
    return processNetAction(null, o, processor, actionId, params, extendObj);
  }

  public static IRequest processNetAction(Object o, Processor processor, int actionId, Object params) {
    return processNetAction(null, o, processor, actionId, params, null);
  }

  public static IRequest processNetAction(Processor processor, IRequest request) {
    processor.processNet(request);
    return request;
  }

  public static IRequest processLocalAction(Object o, Processor processor, int actionId, Object params) {
    return processAction(null, o, processor, actionId, params, null, false);
  }

  public static IRequest processLocalAction(Object o, Processor processor, int actionId, Object params, Object extendObj) {
    return processAction(null, o, processor, actionId, params, extendObj, false);
  }

  private static IRequest processAction(String tag, Object o, Processor processor, int actionId, Object params, Object extendObj, boolean isNet) {
    // Without a tag, the listener's hash code becomes the tag, so all requests from one listener
    // object share the same tag string.
    if (tag == null)
      tag = Integer.toString(o.hashCode());

    IRequest request = createRequest(tag, o, actionId, params, extendObj);
    if (isNet)
      processor.processNet(request);
    else
      processor.processLocal(request);
    return request;
  }

  public static IRequest createRequest(String tag, Object o, int actionId, Object params, Object extendObj) {
    // o must be a ResponseListener, or the cast throws ClassCastException; unlike processAction,
    // this method leaves a null tag null.
    return new IRequest(tag, actionId, params, extendObj, (ResponseListener) o);
  }

  public static IRequest createRequest(Object o, int actionId, Object params, Object extendObj) {
    return createRequest(null, o, actionId, params, extendObj);
  }

  public static IRequest createRequest(Object o, int actionId, Object params) {
    return createRequest(o, actionId, params, null);
  }

  public static void cancelRequest(String tag) {
    AbstractRequestProcessor.cancel(tag);
  }

  private RequestUtils() {
    // Throws even when reached through reflection, so the class is never instantiated.
    throw new UnsupportedOperationException("u can't instantiate me...");
  }
}
