/*
 * Adds a switch on top of an empty-state wrapper around another adapter, so the empty page appears
 * only once setEmpty(true) has been called. The holder built for that page is kept so its message
 * can be changed later, and a listener can be told when it is built.
 */
package com.vallevel.oa.widget.recyclerview.wrapper;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.oa.R;
import com.vallevel.oa.widget.recyclerview.base.ViewHolder;

public class EmptyWrapperAdapter<T> extends EmptyWrapper {
    private boolean mIsEmpty;
    /**
     * Stays null until a holder is created while isEmpty() is true.
     */
    private ViewHolder mEmptyHolder;

    private EmptyPageCreatedListener mEmptyPageCreatedListener;

    public void setEmptyPageCreatedListener(EmptyPageCreatedListener listener) {
        mEmptyPageCreatedListener = listener;
    }

    public interface EmptyPageCreatedListener {
        void emptyPageCreated(ViewHolder holder);
    }

    public EmptyWrapperAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    // The empty page shows only when the wrapped adapter is empty and the flag has been set.
    @Override
    public boolean isEmpty() {
        return super.isEmpty() && mIsEmpty;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = (ViewHolder) super.onCreateViewHolder(parent, viewType);
        // Checked at creation time, so any holder made while empty is treated as the empty page.
        if (isEmpty()) {
            mEmptyHolder = holder;
            if (mEmptyPageCreatedListener!=null)mEmptyPageCreatedListener.emptyPageCreated(holder);
        }
        return holder;
    }

    public void setEmpty(boolean empty) {
        mIsEmpty = empty;
    }

    /**
     * Does nothing before the empty holder exists, so call after emptyPageCreated.
     */
    public void setEmptyMsg(int strId) {
        if (mEmptyHolder != null) {
            mEmptyHolder.setText(R.id.tv_msg, strId);
        }
    }

    public void setEmptyMsg(String msg) {
        if (mEmptyHolder != null) {
            mEmptyHolder.setText(R.id.tv_msg, msg);
        }
    }

}
