/*
 * Keeps one process-wide static list of operation-view listeners. Activities use it to look
 * listeners up by request code or widget type, list them, or drop them. Every registered listener
 * is cast to ChildLinearLayout, and its context is compared with the activity, so each entry must
 * be such a layout. Add, remove and removeAll lock on the list, while the lookups and
 * getAllListener iterate without locking. Entries for a finished activity stay until removeAll or
 * removeListener drops them.
 */
package com.framework.template.listener.oper;

import android.app.Activity;

import com.framework.template.base.ChildLinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @描述 ActOperViewListenerManager，列表视图的实现类要注意释放，避免内存泄露
 */
public class ActOperViewListenerManager {
  private static List<BaseActOperViewListener> listeners = new ArrayList<>();

  public static void addListener(BaseActOperViewListener listener) {
    synchronized (listeners) {
      listeners.add(listener);
    }
  }

  public static void removeListener(BaseActOperViewListener listener) {
    synchronized (listeners) {
      listeners.remove(listener);
    }
  }

  /**
   * Returns the first listener whose layout belongs to this activity and carries this request
   * code. Returns null when none matches or the list is empty.
   */
  public static BaseActOperViewListener findListenerByCode(Activity activity, int requestCode) {
    if (listeners != null && listeners.size() > 0) {
      for (BaseActOperViewListener listener : listeners) {
        // A registered listener that is not a ChildLinearLayout makes this cast throw
        // ClassCastException.
        ChildLinearLayout layout = (ChildLinearLayout) listener;
        if (layout.getContext().equals(activity) && layout.getRequestCode() == requestCode) {
          return listener;
        }
      }
    }

    return null;
  }

  /**
   * Same search as the request-code lookup, but compares the layout's widget type with flag using
   * equals, so case and spelling must match exactly.
   */
  public static BaseActOperViewListener findListenerByCode(Activity activity, String flag) {
    if (listeners != null && listeners.size() > 0) {
      for (BaseActOperViewListener listener : listeners) {
        ChildLinearLayout layout = (ChildLinearLayout) listener;
        if (layout.getContext().equals(activity) && layout.getWidgetType().equals(flag)) {
          return listener;
        }
      }
    }

    return null;
  }

  /**
   * Builds a new list, so callers can change the result without touching the registry. The result
   * is empty when the activity has no listeners.
   */
  public static List<BaseActOperViewListener> getAllListener(Activity activity) {
    List<BaseActOperViewListener> list = new ArrayList<>();

    for (BaseActOperViewListener l : listeners) {
      ChildLinearLayout layout = (ChildLinearLayout) l;
      if (layout.getContext().equals(activity)) {
        list.add(l);
      }
    }

    return list;
  }

  /**
   * Returns the registry list itself rather than a copy, so changes made through it alter the
   * shared registry.
   */
  public static List<BaseActOperViewListener> getAllListenerWithoutActitivity() {
    return listeners;
  }

  public static void removeAll(Activity activity) {
    if (listeners != null) {
      synchronized (listeners) {
        // Removing through the iterator avoids the ConcurrentModificationException that calling
        // list.remove inside the loop would raise.
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
          ChildLinearLayout layout = (ChildLinearLayout) iterator.next();
          if (layout.getContext().equals(activity)) {
            iterator.remove();
          }
        }
      }
    }
  }
}
