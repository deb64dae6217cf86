/*
 * Handles requests over the network or locally, and supplies global headers per action.
 */
package com.framework.lib.net;

import com.framework.lib.net.model.IRequest;

import java.util.Map;

public interface Processor {
  void processNet(IRequest request);

  void processLocal(IRequest request);

  Map<String, String> getGlobalHeaders(int actionId, Object data);
}
