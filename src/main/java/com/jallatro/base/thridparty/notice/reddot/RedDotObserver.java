/*
 * Callback invoked with the update's info for each registered red-dot observer.
 */
package com.jallatro.base.thridparty.notice.reddot;

public interface RedDotObserver {
   void onUpdate(NotiyUiInfo notiyUiInfo);
}
