/*
 * A fluent builder that gathers the context, config and layout id for a QuickPopup. build creates
 * the popup, and show also displays it with no anchor. The defaults are a fresh QuickPopupConfig
 * and layout 0, which inflates nothing.
 */
package com.framework.lib.popup.quick;

import android.content.Context;

/**
 * QuickPopupBuilder.with(context).config(..).layout(..).build() 或 .show().
 */
public class QuickPopupBuilder {
    private final Context mContext;
    private QuickPopupConfig mConfig = new QuickPopupConfig();
    private int mLayoutId;

    private QuickPopupBuilder(Context context) {
        mContext = context;
    }

    public static QuickPopupBuilder with(Context context) {
        return new QuickPopupBuilder(context);
    }

    public QuickPopupBuilder config(QuickPopupConfig config) {
        // Must not be null, because QuickPopup reads the config's fields directly.
        mConfig = config;
        return this;
    }

    public QuickPopupBuilder layout(int layoutId) {
        mLayoutId = layoutId;
        return this;
    }

    public QuickPopup build() {
        return new QuickPopup(mContext, mLayoutId, mConfig);
    }

    public QuickPopup show() {
        QuickPopup popup = build();
        // Shown with no anchor, over the whole window; if no Activity can be found the popup is
        // returned without being shown.
        popup.showWindow();
        return popup;
    }
}
