package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;

/** Stand-in for com.kingja.loadsir.core.Transport (LoadSir, not served): works on a state's page. */
public interface Transport {
    void order(Context context, View view);
}
