/*
 * Static registry of red-dot observers with dispatch of updates to them. The observers list is the
 * shared state, and every access in the order methods holds its monitor. notifyNewNoticeForOrder
 * picks between a local and a push path using serviceType.
 */
package com.jallatro.base.thridparty.notice.reddot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RedDotManager {

    /**
     * Guarded by synchronizing on the list itself. Any new access must take the same lock.
     */
    private static List<RedDotObserver> observers = new ArrayList<>();

    public static void addObserver(RedDotObserver o){

    }

    public static void removeObserver(RedDotObserver o){

    }

    public static void notifyNewNotice(NotiyUiInfo info) {

    }

    public static void notifyLocalNotice(NotiyUiInfo info) {

    }

    public static void notifyPushNotice(NotiyUiInfo info) {
        // The copy is taken under the lock and the callbacks run outside it. An observer can then
        // register or unregister during onUpdate without a ConcurrentModificationException and
        // without blocking other threads.
        List<RedDotObserver> snapshot;
        synchronized (observers) {
            snapshot = new ArrayList<>(observers);
        }
        for (RedDotObserver o : snapshot) {
            if (null != o) {
                o.onUpdate(info);
            }
        }
    }

    public static void addObserverForOrder(RedDotObserver o) {
        synchronized (observers) {
            // Duplicates are judged with equals, so adding the same observer twice keeps one
            // entry.
            if (!observers.contains(o)) {
                observers.add(o);
            }
        }
    }

    public static void removeObserverForOrder(RedDotObserver o) {
        synchronized (observers) {
            Iterator iterator = observers.iterator();
            while ((iterator).hasNext()) {
                RedDotObserver observer = (RedDotObserver) iterator.next();
                // Removal compares by identity and walks the whole list, so every entry that is
                // this exact instance is removed.
                if (observer == o) {
                    iterator.remove();
                }
            }
        }
    }

    public static void notifyNewNoticeForOrder(NotiyUiInfo info) {
        // The constants are on the left, so a null serviceType takes the push branch without
        // throwing. A null info, however, throws here.
        if (RefreshNotify.CHANGE_COMMUNITY.equals(info.serviceType) || RefreshNotify.PUSH_TYPE_RELOAD.equals(info.serviceType)) {
            RedDotManager.notifyLocalNotice(info);
        } else {
            RedDotManager.notifyPushNotice(info);
        }
    }


}
