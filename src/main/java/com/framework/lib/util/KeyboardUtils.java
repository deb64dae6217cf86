/*
 * Hides or toggles the soft keyboard through the InputMethodManager taken from the framework's
 * application context. The Context overload finds a view in the Activity and hands it to the View
 * overload, which needs that view's window token.
 */
package com.framework.lib.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.framework.lib.application.FrameworkInitializer;

/**
 * 软键盘的显示和隐藏.
 */
public class KeyboardUtils {

    /**
     * context 不是 Activity 时不处理.
     */
    public static void hideSoftInput(Context context) {
        if (!(context instanceof Activity)) return;
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view still supplies a window token, so the keyboard can
        // be hidden anyway.
        if (view == null) view = activity.getWindow().getDecorView();
        hideSoftInput(view);
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) FrameworkInitializer.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null view is ignored, so callers need not check the view.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void toggleSoftInput() {
        InputMethodManager imm = (InputMethodManager) FrameworkInitializer.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_FORCED shows the keyboard if it is hidden and hides it if it is showing.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
