/*
 * Pull-to-refresh container preset with the rotating header and the default load-more footer. Each
 * constructor runs initViews after the PtrFrameLayout constructor. initViews creates the header,
 * installs it as the header view, registers it as a UI handler so it gets position and refresh
 * callbacks, and sets a fresh footer.
 */
package com.vallevel.oa.widget.mainptr;

import android.content.Context;
import android.util.AttributeSet;

import com.vallevel.oa.widget.mainptr.loadmore.DefaultLoadMoreViewFooter;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    private PrtClassicDefaultHeader2 mPtrClassicHeader;

    public PtrClassicFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        mPtrClassicHeader = new PrtClassicDefaultHeader2(getContext());
        setHeaderView(mPtrClassicHeader);
        // Without this registration the header would be shown but never animated or relabelled.
        addPtrUIHandler(mPtrClassicHeader);

        DefaultLoadMoreViewFooter defaultLoadMoreViewFooter = new DefaultLoadMoreViewFooter();
        setFooterView(defaultLoadMoreViewFooter);
    }

    /**
     * No-op.
     *
     * @param key
     */
    public void setLastUpdateTimeKey(String key) {}

    /**
     * No-op.
     *
     * @param object
     */
    public void setLastUpdateTimeRelateObject(Object object) {}

    /**
     * Even in a subclass that installs another header, this returns the instance created here.
     */
    public PrtClassicDefaultHeader2 getHeader() {
        return mPtrClassicHeader;
    }
}
