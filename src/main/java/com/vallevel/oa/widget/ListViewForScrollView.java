/*
 * Subclass of NoScrollListView that adds only the two usual constructors, so layouts can inflate
 * it under this name.
 */
package com.vallevel.oa.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.framework.view.scroll.NoScrollListView;

/**
 * 放在 ScrollView 里的 ListView:按全部行的高度测量,不再自己滚动(即 NoScrollListView)。
 */
public class ListViewForScrollView extends NoScrollListView {

    public ListViewForScrollView(Context context) {
        super(context);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
