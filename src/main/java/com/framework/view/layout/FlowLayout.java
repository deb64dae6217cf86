/*
 * Subclass of the library flow layout that only forwards the code and XML constructors; all layout
 * behavior is inherited.
 */
package com.framework.view.layout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 流式布局：子View从左到右排列，一行放不下时换行（即 com.zhy.view.flowlayout.FlowLayout）
 */
public class FlowLayout extends com.zhy.view.flowlayout.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
