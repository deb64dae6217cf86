/*
 * Turns Android runtime permission requests into RxJava Observables. requestEach checks each
 * permission: one that is already granted becomes an immediate Permission value, and every missing
 * one gets a PublishSubject registered in a headless RxPermissionsFragment, which then asks the
 * system for all of them in a single request. onRequestPermissionsResult pushes each answer into
 * its subject and completes it. request and requestEachCombined collect requestEach's stream with
 * toList and fold it into one boolean or one combined Permission. The fragment's subjects map and
 * serialNumber carry state from the request to the result callback.
 */
package com.framework.lib.permission;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * 以 Observable 申请权限: request 给出是否全部授予, requestEach 每个权限一个结果, requestEachCombined 合并为一个结果.
 * 申请经一个无界面的 Fragment 完成; 已授予的权限不再申请.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity mActivity;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * Emits true only when every per-permission result is granted; an empty argument list gives an
     * empty list and so true.
     */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).toList().map(list -> {
            for (Permission p : list) {
                if (!p.granted) return false;
            }
            return true;
        }).toObservable();
    }

    public Observable<Permission> requestEach(String... permissions) {
        return requestEach(0, permissions);
    }

    /**
     * concat subscribes to the sources in argument order, so results come out in that order, and a
     * pending subject holds back the sources after it until the system answers.
     */
    public Observable<Permission> requestEach(int serialNumber, String... permissions) {
        List<Observable<Permission>> list = new ArrayList<>();
        List<String> unrequested = new ArrayList<>();
        RxPermissionsFragment fragment = null;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED) {
                list.add(Observable.just(new Permission(permission, true, false, serialNumber)));
            } else {
                // The fragment is looked up or added at most once per call, and only when some
                // permission is missing, so an all-granted call never touches the FragmentManager.
                if (fragment == null) fragment = getFragment();
                PublishSubject<Permission> subject = PublishSubject.create();
                // Keyed by permission name; the result callback removes the entry when it
                // delivers, so a name can have only one waiting subject at a time.
                fragment.subjects.put(permission, subject);
                list.add(subject);
                unrequested.add(permission);
            }
        }
        if (!unrequested.isEmpty()) {
            // The stored serialNumber is stamped on every result of this request; 42 is the
            // request code, which the callback does not check.
            fragment.serialNumber = serialNumber;
            fragment.requestPermissions(unrequested.toArray(new String[0]), 42);
        }
        return Observable.concat(Observable.fromIterable(list));
    }

    public Observable<Permission> requestEachCombined(String... permissions) {
        return requestEachCombined(0, permissions);
    }

    public Observable<Permission> requestEachCombined(final int serialNumber, final String... permissions) {
        // Names are joined with ", ", granted holds only if all are granted, and rationale holds
        // if any needs one; e.g. CAMERA granted plus a denied location permission with rationale
        // gives a name of the form "CAMERA, …", granted false and rationale true.
        return requestEach(serialNumber, permissions).toList().map(list -> {
            StringBuilder names = new StringBuilder();
            boolean granted = true;
            boolean rationale = false;
            for (Permission p : list) {
                if (names.length() > 0) names.append(", ");
                names.append(p.name);
                granted &= p.granted;
                rationale |= p.shouldShowRequestPermissionRationale;
            }
            return new Permission(names.toString(), granted, rationale, serialNumber);
        }).toObservable();
    }

    /**
     * Reuses the fragment already added under TAG; commitNow attaches a new one synchronously, so
     * requestEach can call requestPermissions on it right away.
     */
    private RxPermissionsFragment getFragment() {
        FragmentManager fm = mActivity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /**
     * 接收申请结果的 Fragment.
     */
    public static class RxPermissionsFragment extends Fragment {
        /**
         * Subjects waiting for a system answer, filled by requestEach and drained by
         * onRequestPermissionsResult.
         */
        final java.util.Map<String, PublishSubject<Permission>> subjects = new java.util.HashMap<>();
        int serialNumber;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                // Removing the entry gives each subject exactly one value; names with no subject,
                // for example ones not requested through this map, are skipped.
                PublishSubject<Permission> subject = subjects.remove(permissions[i]);
                if (subject == null) continue;
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                // The rationale flag is read after the answer, so a denial the user may still
                // reverse reports true, while a permanent denial or a grant reports false.
                subject.onNext(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale(permissions[i]), serialNumber));
                subject.onComplete();
            }
        }
    }
}
