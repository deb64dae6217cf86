package com.tencent.smtt.sdk;

/**
 * Stand-in for com.tencent.smtt.sdk.WebSettings (Tencent X5, not served): hands each setting on to
 * the system web view's android.webkit.WebSettings.
 */
public class WebSettings {

    public enum LayoutAlgorithm {
        NORMAL, SINGLE_COLUMN, NARROW_COLUMNS
    }

    /**
     * Only the system web view's settings; X5's own class sends them to the X5 kernel's settings
     * when that kernel runs.
     */
    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setJavaScriptEnabled(boolean flag) {
        settings.setJavaScriptEnabled(flag);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        settings.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    public void setAllowFileAccess(boolean allow) {
        settings.setAllowFileAccess(allow);
    }

    public void setSupportMultipleWindows(boolean support) {
        settings.setSupportMultipleWindows(support);
    }

    public void setSupportZoom(boolean support) {
        settings.setSupportZoom(support);
    }

    @SuppressWarnings("deprecation")
    public void setSavePassword(boolean save) {
        settings.setSavePassword(save);
    }

    @SuppressWarnings("deprecation")
    public void setSaveFormData(boolean save) {
        settings.setSaveFormData(save);
    }

    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
    }
}
