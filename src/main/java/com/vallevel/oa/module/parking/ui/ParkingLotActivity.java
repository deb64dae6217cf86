/*
 * Shows a web page by handing the fixed page code 01080 to WebViewActivity2, which does the rest
 * of the work.
 */
package com.vallevel.oa.module.parking.ui;

import com.vallevel.oa.activity.WebViewActivity2;

public class ParkingLotActivity extends WebViewActivity2 {
    @Override
    public String getPageCode() {
        return "01080";
    }
}
