/*
 * Callback that DbResolver.notifyDataChange invokes on its registered observer.
 */
package com.vallevel.oa.db;

public interface DbObserver {

    void notifyChange();
}
