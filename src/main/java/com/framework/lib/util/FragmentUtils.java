/*
 * Adds fragments to a container and switches their visibility, using the fragment's class name as
 * the tag. Because of that tag, findFragment can later find the fragment by class. Only one
 * fragment of each class is found this way.
 */
package com.framework.lib.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment 的添加, 切换和查找; Fragment 以类名作 tag.
 */
public class FragmentUtils {

    public static void add(FragmentManager fm, Fragment add, int containerId) {
        add(fm, add, containerId, false);
    }

    public static void add(FragmentManager fm, Fragment add, int containerId, boolean isHide) {
        if (add == null) return;
        // Adding and hiding happen synchronously in one commit. A separate show commit follows, so
        // a fragment added with isHide true stays hidden until showHide is called.
        fm.beginTransaction().add(containerId, add, add.getClass().getName()).hide(add).commitNowAllowingStateLoss();
        if (!isHide) {
            fm.beginTransaction().show(add).commitNowAllowingStateLoss();
        }
    }

    public static void showHide(Fragment show, Fragment hide) {
        // The manager is taken from the fragment being shown, so hide must belong to the same
        // manager; a detached show fragment makes this a no-op.
        FragmentManager fm = show.getFragmentManager();
        if (fm == null) return;
        fm.beginTransaction().show(show).hide(hide).commitAllowingStateLoss();
    }

    public static Fragment findFragment(FragmentManager fm, Class<? extends Fragment> findClz) {
        return fm.findFragmentByTag(findClz.getName());
    }
}
