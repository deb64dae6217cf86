/*
 * Reports whether local orders are still waiting to be uploaded by asking the upload database
 * adapter for them. Pending uploads are handed to the upload screen. init does nothing, so the
 * other two methods need no setup call first.
 */
package com.jallatro.order.module.order.service;

import android.app.Activity;
import android.content.Context;

import com.jallatro.base.service.OrderUploadService;
import com.jallatro.order.module.order.model.OrderInfoV2;
import com.jallatro.order.module.order.provider.UploadDbAdapter;
import com.jallatro.order.module.order.ui.UploadDataActivity;

import java.util.List;

public class OrderUploadServiceImpl implements OrderUploadService {
    @Override
    public void init(Context context) {

    }

    @Override
    public boolean isExistPendingUploadData() {
        List<OrderInfoV2> list = UploadDbAdapter.getInstance().queryAllNeedUploadOrder();
        return list != null && !list.isEmpty();
    }

    @Override
    public void uploadPendingUploadData(Activity activity) {
        UploadDataActivity.goIntoUploadDataActivity(activity, true, true, true);
    }
}
