/*
 * Copies the fragment's three router arguments from its argument Bundle into its fields when
 * inject is called. Each value is read under the same key string that the fragment's @Autowired
 * annotation names.
 */
package com.jallatro.order.module.order.fragment;

import com.framework.router.facade.service.SerializationService;
import com.framework.router.facade.template.ISyringe;
import com.framework.router.launcher.ARouter;

public class PendingOrderChildFragmentV2$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PendingOrderChildFragmentV2 substitute = (PendingOrderChildFragmentV2)target;
    // The fragment's arguments must be set before inject runs. A missing key leaves null for the
    // String, false for the boolean and 0 for the int.
    substitute.mResultCode = substitute.getArguments().getString("result_code_key");
    substitute.mIsLoadFromActivity = substitute.getArguments().getBoolean("is_load_from_activity");
    substitute.mFromType = substitute.getArguments().getInt("from_type_key");
  }
}
