/*
 * Holds at most one static DbObserver. Registering replaces any earlier one, and notifyDataChange
 * does nothing while none is registered.
 */
package com.vallevel.oa.db;

public class DbResolver {

    private static DbObserver dbObserver;

    public static void registerDbObserver(DbObserver o) {
        dbObserver = o;
    }

    public static void unregisterDbObserver() {
        dbObserver = null;
    }

    public static void notifyDataChange() {
        if (dbObserver != null) {
            dbObserver.notifyChange();
        }
    }
}
