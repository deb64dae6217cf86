/*
 * Variant of the classic container that puts in the AnimationDrawable header and the X footer. Its
 * constructors first run the parent's, which already installs a rotating header, registers it and
 * sets a footer. initViews here then calls setHeaderView, addPtrUIHandler and setFooterView again
 * with the new objects.
 */
package com.vallevel.oa.widget.mainptr;

import android.content.Context;
import android.util.AttributeSet;

import com.vallevel.oa.widget.mainptr.loadmore.DefaultLoadMoreViewFooterX;

public class PtrClassicFrameLayoutX extends PtrClassicFrameLayout {

    /**
     * This private field hides the parent's one of the same name, so the parent's getHeader
     * returns the rotating header, not this one.
     */
    private PrtClassicDefaultHeaderX mPtrClassicHeader;

    public PtrClassicFrameLayoutX(Context context) {
        super(context);
        initViews();
    }

    public PtrClassicFrameLayoutX(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrClassicFrameLayoutX(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * The parent's initViews is private and so is not overridden; both run, the parent's inside
     * super(...) and this one afterwards.
     */
    private void initViews() {
        mPtrClassicHeader = new PrtClassicDefaultHeaderX(getContext());
        setHeaderView(mPtrClassicHeader);
        addPtrUIHandler(mPtrClassicHeader);

        DefaultLoadMoreViewFooterX defaultLoadMoreViewFooter = new DefaultLoadMoreViewFooterX();
        setFooterView(defaultLoadMoreViewFooter);
    }

}
