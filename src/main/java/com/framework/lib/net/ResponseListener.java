/*
 * Callbacks that receive the request and its response when processing succeeds or fails.
 */
package com.framework.lib.net;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

public interface ResponseListener {
  void onProcessSuccessResult(IRequest request, IResponse response);

  void onProcessFailResult(IRequest request, IResponse response);
}
