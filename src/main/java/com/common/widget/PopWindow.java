/*
 * Static helpers that show content in an alert dialog, a separate dialog activity, a centred popup
 * window, or a small text window added straight to the window manager. Web pages load into a web
 * view with a progress display before going into a dialog or popup. The popup helpers cast the
 * context to Activity to anchor on its decor view, so they need an activity context. Only the text
 * window keeps state: popView holds the last one shown so closePopWindow can remove it before a
 * new one is added.
 */
package com.common.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vallevel.common.activity.DialogActivity;
import com.vallevel.oa.R;

public class PopWindow {

    /**
     * Holds the last text window from showTopWindow. It is not cleared on close, so closePopWindow
     * checks isShown to avoid removing a detached view.
     */
    private static View popView = null;

    /**
     * 在对话框中显示网页内容
     */
    public static void showDialog(Context context, String url) {
        WebviewWithProgress webView = new WebviewWithProgress(context);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView.loadUrl(url);

        new AlertDialog.Builder(context)
                .setView(webView)
                .show();
    }

    /**
     * 在对话框中显示内容
     */
    public static void showDialog(Context context, View viewContent) {
        new AlertDialog.Builder(context)
                .setView(viewContent)
                .show();
    }

    /**
     * 在一个新的activity页面中显示网页内容
     */
    public static void showDialogActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, DialogActivity.class);
        // The page reaches the activity only through the "url" extra.
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * 打开一个新的activity页面
     */
    public static void showDialogActivity(Activity activity, View viewContent) {
        activity.startActivity(new Intent(activity, DialogActivity.class));
    }

    /**
     * 显示PopupWindow，同时展示网页内容
     */
    public static void showPopupWindow(Context context, String url) {
        WebviewWithProgress webView = new WebviewWithProgress(context);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView.loadUrl(url);
        // Fixed at 700 by 900 pixels, whatever the screen size or density.
        PopupWindow popupWindow = new PopupWindow(webView, 700, 900);
        popupWindow.setFocusable(true);
        // Outside touch together with the background drawable set next lets a tap outside the
        // popup dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.back_dialog));
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 显示PopupWindow，同时在PopupWindow中显示内容
     */
    public static void showPopupWindow(Context context, final View viewContent) {
        DisplayMetrics display = context.getResources().getDisplayMetrics();

        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Wrapping in a scroll view lets content taller than the popup scroll; viewContent must
        // not already have a parent, or addView throws.
        scrollView.addView(viewContent);

        // Sized relative to the screen: 1080×1920 pixels gives an 864×1344 popup.
        PopupWindow popupWindow = new PopupWindow(scrollView, (int) (display.widthPixels * 0.8), (int) (display.heightPixels * 0.7));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.back_dialog));
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public static void showTopWindow(Context context, String info) {
        // Closing first keeps at most one of these text windows on screen at a time.
        closePopWindow(context);

        TextView textView = new TextView(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Four density-independent pixels, e.g. 12 px of padding at density 3.
        int padding = (int) (4 * dm.density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(info);
        popView = textView;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // A system window type, so the text floats above the app's windows instead of living
        // inside one activity.
        params.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
        // Not focusable and not touch modal, so key input and touches outside the text go to the
        // windows beneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.width = (int) (dm.widthPixels * 0.7);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.alpha = 0.8f;
        // Top-left gravity with x at 15% and width at 70% of the screen centres the window
        // horizontally: 1080 px gives x 162 and width 756. y is a fixed 240 px from the top.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = (int) (dm.widthPixels * 0.15);
        params.y = 240;

        windowManager.addView(popView, params);
    }

    /**
     * 关闭PopWindow
     */
    public static void closePopWindow(Context context) {
        // Removes the view only while it is still shown; popView keeps its reference afterwards.
        if (null != popView && popView.isShown()) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(popView);
        }
    }
}
