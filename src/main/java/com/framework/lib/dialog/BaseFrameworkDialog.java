/*
 * Base Dialog that runs a fixed setup sequence in onCreate: subclasses supply a layout id and fill
 * in hooks for settings, views, listeners and data, which run in that order. It also offers
 * resource lookups that return null or 0 for ids of zero or below, a repeat-click check, and a
 * dismiss that hides the soft keyboard first.
 */
package com.framework.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.framework.lib.util.DoubleClickUtils;
import com.framework.lib.util.KeyboardUtils;
import com.framework.lib.util.T;

/*
 * 这是基础的Dialog，没有网络等处理，如果需要这些需要继承BaseNetFrameworkDialog
 * */
public abstract class BaseFrameworkDialog extends Dialog {

    /**
     * 绑定布局资源id
     */
    protected abstract int bindLayoutId();

    /**
     * 初始化配置
     */
    protected void initSettings() {
    }

    /**
     * 初始化views
     */
    protected abstract void initViews(Bundle savedInstanceState);


    /**
     * 此任务只负责绑定事件监听
     */
    protected abstract void initEvents();

    /**
     * 此任务只负责初始化一些数据的操作
     */
    protected abstract void initDatas();

    public BaseFrameworkDialog(Context context) {
        // A theme id of 0 makes Dialog fall back to the context's default dialog theme.
        this(context, 0);
    }

    public BaseFrameworkDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseFrameworkDialog(@NonNull Context context,
                                  boolean cancelable) {
        // The cast selects the overload that takes a cancel listener; passing null leaves no
        // listener set.
        super(context, cancelable, (DialogInterface.OnCancelListener) null);
    }

    // 判断是否为重复点击
    public boolean isDoubleRequest() {
        return DoubleClickUtils.isMuitClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so window features requested here are set before any content
        // exists.
        initSettings();
        // A layout id of 0 or below skips setContentView, leaving initViews to supply the content
        // itself.
        if (bindLayoutId() > 0) {
            setContentView(bindLayoutId());
        }
        // Views come first, then listeners, then data, so the later hooks can rely on the views
        // already being found.
        initViews(savedInstanceState);
        initEvents();
        initDatas();
    }

    /**
     * 从容器中取出Drawable资源
     *
     * @param rId
     * @return Drawable或NULL（当rId <= 0）
     */
    protected final Drawable findDrawable(int rId) {
        if (rId <= 0) {
            return null;
        } else {
            return ContextCompat.getDrawable(getContext(), rId);
        }
    }

    /**
     * 从容器中取出Drawable资源，并设置它的bounds为它的原生状态，即宽高为它的原始宽高
     *
     * @param rId
     * @return 找不到时为NULL，找到时为一个设置好bounds的Drawable
     */
    protected final Drawable findDrawableWithSet(int rId) {
        if (rId <= 0) {
            return null;
        } else {
            Drawable ddDrawable = ContextCompat.getDrawable(getContext(), rId);
            if (ddDrawable != null) {
                // Bounds become the drawable's minimum size, e.g. a 48x48 px icon gets (0, 0, 48,
                // 48). Bounds must be set before the drawable is used where no size is applied for
                // it, such as setCompoundDrawables.
                ddDrawable.setBounds(0, 0, ddDrawable.getMinimumWidth(), ddDrawable.getMinimumHeight());
            }
            return ddDrawable;
        }
    }

    /**
     * 从容器中取出Drawable资源，并设置它的bounds
     *
     * @param rId    资源id，未找到返回null
     * @param width  设置宽度
     * @param height 设置高度
     * @return Drawable
     */
    protected final Drawable findDrawableWithSet(int rId, int width, int height) {
        if (rId <= 0) {
            return null;
        } else {
            Drawable ddDrawable = ContextCompat.getDrawable(getContext(), rId);
            if (ddDrawable != null) {
                ddDrawable.setBounds(0, 0, width, height);
            }
            return ddDrawable;
        }
    }

    /**
     * 从容器中取出颜色
     *
     * @param rId
     * @return 颜色或0(当rId <= 0)
     */
    protected final int findColor(int rId) {
        if (rId <= 0) {
            // A real color resource can also resolve to 0 (fully transparent), so a caller cannot
            // tell a skipped lookup from that color.
            return 0;
        } else {
            return ContextCompat.getColor(getContext(), rId);
        }
    }

    /**
     * 从容器取出字符串
     *
     * @param rId
     * @return 字符串或null(当rId <= 0)
     */
    protected final String findString(int rId) {
        if (rId <= 0) {
            return null;
        } else {
            return getContext().getResources().getString(rId);
        }
    }

    /**
     * 从容器取出尺寸
     *
     * @param rId
     * @return 尺寸或0(当rId <= 0)
     */
    protected final int findDimension(int rId) {
        if (rId <= 0) {
            return 0;
        } else {
            // The dimension is rounded to whole pixels, and any nonzero size gives at least 1.
            return getContext().getResources().getDimensionPixelSize(rId);
        }
    }

    /**
     * 弹出吐司
     *
     * @param text
     */
    protected void show(CharSequence text) {
        T.show(getContext(), text);
    }

    /**
     * 弹出吐司
     *
     * @param rId 文字资源标识
     */
    protected void show(int rId) {
        // A string id of 0 or below passes null to the text overload.
        show(findString(rId));
    }

    /**
     * 隐藏软键盘后关闭
     */
    @Override
    public void dismiss() {
        // Runs before super.dismiss so the decor view is still attached when the keyboard is
        // hidden.
        KeyboardUtils.hideSoftInput(getWindow().getDecorView());
        super.dismiss();
    }
}
