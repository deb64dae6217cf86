/*
 * Abstract dialog base in which an outside touch cancels the window, holding a listener that
 * subclasses call with the confirmed value.
 */
package com.vallevel.oa.base;

public abstract class ConfirmDialog extends BaseDialog {

    protected OnConfirmListener mOnConfirmListener;

    public void setOnConfirmListener(OnConfirmListener mOnConfirmListener) {
        this.mOnConfirmListener = mOnConfirmListener;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    public interface OnConfirmListener<T> {
        void confirm(T t);
    }
}
