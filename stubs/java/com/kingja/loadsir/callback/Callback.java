package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for com.kingja.loadsir.callback.Callback (LoadSir, not served): one load state (empty,
 * error...) whose page, from the layout onCreateView names, is laid over the target.
 */
public abstract class Callback {

    private View rootView;

    protected abstract int onCreateView();

    /** True when the state handles a tap itself, so that the reload listener is not called. */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /** The state's page, inflated into parent on first use; a tap on it asks for a reload. */
    public View obtainRootView(final Context context, ViewGroup parent, final OnReloadListener listener) {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(onCreateView(), parent, false);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!onReloadEvent(context, v) && listener != null) listener.onReload(v);
                }
            });
            parent.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return rootView;
    }

    public interface OnReloadListener {
        void onReload(View v);
    }
}
