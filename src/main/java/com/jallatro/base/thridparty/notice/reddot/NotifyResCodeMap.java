/*
 * Maps an incoming notification type to the list of red-dot resource codes that should refresh
 * when it arrives. The map is filled once in the static initializer and only read afterwards
 * through getResCodes. Most order, approval and device types also list RefreshNotify.HOME_PENDING,
 * so one push updates both its own badge and the home pending badge.
 */
package com.jallatro.base.thridparty.notice.reddot;

import com.jallatro.base.config.FusionConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class NotifyResCodeMap {

    /**
     * Keyed by RefreshNotify type strings. Keys are matched with String.equals, so a key must
     * match exactly, case included.
     */
    private static final HashMap<String, ArrayList<String>> hashMap = new HashMap<>();

    static {
        hashMap.put(RefreshNotify.NEW_TYPE, newResCodeList(RefreshNotify.NEW_TYPE));
        // The first code repeats the key and the second adds the home pending badge. For example,
        // an APPOINTMENT_TYPE push yields ["100700", "HOME_PENDING"].
        hashMap.put(RefreshNotify.APPOINTMENT_TYPE, newResCodeList(RefreshNotify.APPOINTMENT_TYPE, RefreshNotify.HOME_PENDING));
        hashMap.put(RefreshNotify.DEVICE_ORDER, newResCodeList(RefreshNotify.DEVICE_ORDER, RefreshNotify.HOME_PENDING));
        hashMap.put(RefreshNotify.PATROL_ORDER, newResCodeList(RefreshNotify.PATROL_ORDER, RefreshNotify.HOME_PENDING));
        // FusionConfig.SEGI_STYLE_MODEL is read once, when the class loads. When it is true,
        // NOTIFY_ORDER_TYPE refreshes only the appointment and home badges. Otherwise its own code
        // "100702" comes first in the list.
        if (FusionConfig.SEGI_STYLE_MODEL) {
            hashMap.put(RefreshNotify.NOTIFY_ORDER_TYPE, newResCodeList(RefreshNotify.APPOINTMENT_TYPE, RefreshNotify.HOME_PENDING));
        } else {
            hashMap.put(RefreshNotify.NOTIFY_ORDER_TYPE, newResCodeList(RefreshNotify.NOTIFY_ORDER_TYPE, RefreshNotify.APPOINTMENT_TYPE, RefreshNotify.HOME_PENDING));
        }
        hashMap.put(RefreshNotify.NOTICE_ATTENDANCE, newResCodeList(RefreshNotify.NOTICE_ATTENDANCE));
        hashMap.put(RefreshNotify.APPROVAL_SENDBY_ME, newResCodeList(RefreshNotify.APPROVAL_SENDBY_ME));
        hashMap.put(RefreshNotify.APPROVAL_BY_ME, newResCodeList(RefreshNotify.APPROVAL_BY_ME, RefreshNotify.HOME_PENDING));
        hashMap.put(RefreshNotify.MESSAGE_CENTER_TYPE, newResCodeList(RefreshNotify.MESSAGE_CENTER_TYPE));
        hashMap.put(RefreshNotify.SERVICE_DREDGE_TYPE, newResCodeList(RefreshNotify.SERVICE_DREDGE_TYPE));
        hashMap.put(RefreshNotify.PLAN_DETAIL, newResCodeList(RefreshNotify.PLAN_DETAIL));
        hashMap.put(RefreshNotify.TASK_DETAIL, newResCodeList(RefreshNotify.TASK_DETAIL));
        hashMap.put(RefreshNotify.APPROVE_DETAIL, newResCodeList(RefreshNotify.APPROVE_DETAIL));
        hashMap.put(RefreshNotify.WARN_MESSAGE, newResCodeList(RefreshNotify.WARN_MESSAGE));
        hashMap.put(RefreshNotify.B_PUSH_TYPE_INSPECTION, newResCodeList(RefreshNotify.B_PUSH_TYPE_INSPECTION));
        hashMap.put(RefreshNotify.ENTERPRISEASSISTANT, newResCodeList(RefreshNotify.ENTERPRISEASSISTANT));

    }

    /**
     * Returns null for any type without an entry, such as PENDING_ORDER_TYPE or null. It returns
     * the stored list itself, so a caller that changes it changes the map for every later caller.
     */
    public static ArrayList<String> getResCodes(String notifyType) {
        return hashMap.get(notifyType);
    }


    /**
     * Copies into a new ArrayList because Arrays.asList alone is fixed-size. Callers can therefore
     * add to or remove from the lists they receive.
     */
    private static ArrayList<String> newResCodeList(String... resCodes) {
        return new ArrayList<>(Arrays.asList(resCodes));
    }


}
