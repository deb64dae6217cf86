/*
 * Extends the red-dot callback with a separate hook for locally triggered updates.
 */
package com.jallatro.base.thridparty.notice.reddot;

public interface RefreshRedDotObserver extends RedDotObserver {

    void onLocalUpdate(NotiyUiInfo notiyUiInfo);
}
