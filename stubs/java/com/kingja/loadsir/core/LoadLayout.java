package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for com.kingja.loadsir.core.LoadLayout (LoadSir, not served): holds the target's content
 * and the state pages, one of them visible.
 */
public class LoadLayout extends FrameLayout {

    private final View content;
    private final Callback.OnReloadListener onReloadListener;
    private final Map<Class<? extends Callback>, View> pages = new LinkedHashMap<>();

    LoadLayout(Context context, View content, Callback.OnReloadListener onReloadListener) {
        super(context);
        this.content = content;
        this.onReloadListener = onReloadListener;
    }

    void addContent() {
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The state's page, made (hidden) on first use. */
    View pageOf(Class<? extends Callback> type) {
        View page = pages.get(type);
        if (page == null) {
            Callback callback;
            try {
                callback = type.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("can't create " + type.getName(), e);
            }
            page = callback.obtainRootView(getContext(), this, onReloadListener);
            page.setVisibility(GONE);
            pages.put(type, page);
        }
        return page;
    }

    void show(Class<? extends Callback> type) {
        View shown = pageOf(type);
        content.setVisibility(GONE);
        for (View page : pages.values()) page.setVisibility(page == shown ? VISIBLE : GONE);
    }

    void showContent() {
        for (View page : pages.values()) page.setVisibility(GONE);
        content.setVisibility(VISIBLE);
    }
}
