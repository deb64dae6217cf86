package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;

import com.kingja.loadsir.callback.Callback;

import java.util.List;

/**
 * Stand-in for com.kingja.loadsir.core.LoadService (LoadSir, not served): switches a registered
 * target between its own content (success) and the state pages.
 */
public class LoadService {

    private final LoadLayout loadLayout;

    LoadService(Object target, Callback.OnReloadListener onReloadListener,
                List<Class<? extends Callback>> callbacks, Class<? extends Callback> defaultCallback) {
        View content = (View) target;
        loadLayout = new LoadLayout(content.getContext(), content, onReloadListener);
        ViewGroup parent = (ViewGroup) content.getParent();
        if (parent instanceof LoadLayout) {
            // registered before (a fragment's kept view): the old wrapper lets it go
            parent.removeView(content);
            parent = null;
        }
        if (parent != null) {
            int index = parent.indexOfChild(content);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            parent.removeViewAt(index);
            loadLayout.addContent();
            parent.addView(loadLayout, index, params);
        } else {
            loadLayout.addContent();
        }
        for (Class<? extends Callback> callback : callbacks) loadLayout.pageOf(callback);
        if (defaultCallback != null) loadLayout.show(defaultCallback);
    }

    public void showSuccess() {
        loadLayout.showContent();
    }

    public void showCallback(Class<? extends Callback> callback) {
        loadLayout.show(callback);
    }

    /** Hands the state's page to transport (e.g. to fill in its text). */
    public LoadService setCallBack(Class<? extends Callback> callback, Transport transport) {
        transport.order(loadLayout.getContext(), loadLayout.pageOf(callback));
        return this;
    }

    /** The layout that now stands in the target's place. */
    public LoadLayout getLoadLayout() {
        return loadLayout;
    }
}
