/*
 * Keeps static, process-wide registries of callback objects: a list of BaseSegiListener observers
 * plus two single slots, one for session expiry and one for init results. Observers are added
 * without duplicates and are found or removed by interface type. A listener matches a type only
 * when its concrete class itself declares that interface.
 */
package com.jallatro.base.listener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>Title: 对外通知</p>
 */
public class SegiListenerManager {

    /**
     * 不可随意改动，并发
     */
    private static volatile List<BaseSegiListener> sListeners = new ArrayList<>();

    /**
     * 用户会话过期
     */
    private static ExpiredSessionListener sExpiredSessionListener;

    /**
     * 初始化返回结果
     */
    private static SessionInitResultListener sSessionInitResultListener;


    /**
     * 新增观察者
     *
     * @param listener 观察者
     */
    public static void add(BaseSegiListener listener) {
        // One pass prunes null entries and returns early if an equal listener is already present,
        // so each listener appears at most once by equals.
        Iterator<BaseSegiListener> iterator = sListeners.iterator();
        while (iterator.hasNext()) {
            BaseSegiListener next = iterator.next();
            if (next == null) {
                iterator.remove();
                continue;
            }
            if (next.equals(listener)) return;

        }
        sListeners.add(listener);
    }

    /**
     * 移除观察者
     *
     * @param listener 待移除观察者
     */
    public static void remove(BaseSegiListener listener) {
        sListeners.remove(listener);
    }

    /**
     * 移除实现该接口的所有观察者
     *
     * @param clazz 继承观察者的接口类型
     */
    public static void remove(Class clazz) {
        if (clazz == null) return;
        Iterator<BaseSegiListener> iterator = sListeners.iterator();
        while (iterator.hasNext()) {
            BaseSegiListener next = iterator.next();
            if (next == null) {
                iterator.remove();
                continue;
            }
            // getInterfaces lists only interfaces the concrete class declares itself. A listener
            // that gets clazz from a superclass, or implements a subinterface of it, is not
            // removed.
            Class<?>[] interfaces = next.getClass().getInterfaces();
            for (Class<?> cls : interfaces) {
                if (cls.equals(clazz)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * 移除所有观察者
     */
    public static void removeAll() {
        // Clears the observer list and the init-result slot, but keeps the expired-session slot.
        sListeners.clear();
        sSessionInitResultListener = null;
    }

    /**
     * 根据类型获取观察者
     *
     * @param clazz 类型
     * @return 观察者集合
     */
    public static List<BaseSegiListener> get(Class clazz) {
        // Builds a new list, so callers can loop over it while listeners change. Matching works as
        // in remove(Class): a class declaring PendingOrderNumListener is found for that type but
        // not for BaseSegiListener.class.
        List<BaseSegiListener> copyList = new ArrayList<>();
        for (BaseSegiListener next : sListeners) {
            if (next == null) continue;
            Class<?>[] interfaces = next.getClass().getInterfaces();
            if (interfaces != null) {
                for (Class<?> cls : interfaces) {
                    if (cls.equals(clazz)) {
                        copyList.add(next);
                        break;
                    }
                }
            }
        }
        return copyList;
    }

    /**
     * Replaces any earlier expiry listener; null is ignored, so this cannot empty the slot.
     */
    public static void addOnlyOne(ExpiredSessionListener listener) {
        if (listener == null) return;
        sExpiredSessionListener = listener;
    }

    /**
     * Null is ignored here too; use removeSessionInitResultListener or removeAll to empty this
     * slot.
     */
    public static void addOnlyOne(SessionInitResultListener listener) {
        if (listener == null) return;
        sSessionInitResultListener = listener;
    }

    /**
     * 移除初始化结果监听
     */
    public static void removeSessionInitResultListener() {
        sSessionInitResultListener = null;
    }

    public static SessionInitResultListener getSessionInitResultListener(){
        return sSessionInitResultListener;
    }

    public static ExpiredSessionListener getExpiredSessionListener(){
        return sExpiredSessionListener;
    }
}
