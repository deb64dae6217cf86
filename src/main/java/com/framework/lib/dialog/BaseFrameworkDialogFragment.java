/*
 * Base DialogFragment that builds its content view once and caches it. Subclass hooks run at set
 * points: styles in onCreate; views, listeners and data on the first onCreateView; settings on
 * every onStart. It also manages an optional loading dialog that subclasses create, which is
 * dismissed and released in onDestroy. It adds resource lookups, a repeat-click check and
 * shortcuts for starting activities from the fragment.
 */
package com.framework.lib.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.framework.lib.util.DoubleClickUtils;

public abstract class BaseFrameworkDialogFragment extends DialogFragment {

    /**
     * showDialog adds every instance to the FragmentManager under this one tag, so several dialogs
     * shown at once share the same tag.
     */
    private static final String TAG = "BaseFrameworkDialogFragment";

    /**
     * Set by the subclass in createLoadingDialog; the show and dismiss helpers check it for null,
     * and onDestroy clears it.
     */
    protected Dialog mLoadingDialog;

    /**
     * 获取layout资源id
     *
     * @return
     */
    protected abstract int bindLayoutId();

    /**
     * 初始化配置
     */
    protected void initSettings() {
    }

    /**
     * 初始化样式
     */
    protected abstract void initStyles();

    /**
     * 初始化view
     *
     * @param savedInstanceState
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

    /**
     * 当前Fragment的View
     */
    protected View mView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initStyles runs here, before onCreateDialog builds the dialog, so a setStyle call inside
        // it still takes effect.
        super.onCreate(savedInstanceState);
        // 设置Dialog样式
        initStyles();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The no-title feature must be requested before any content is added to the dialog's
        // window.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // mView lives as long as the fragment instance, so a later call (e.g. after the view was
        // destroyed and is recreated) skips inflation and all three init hooks and reuses the old
        // view.
        if (mView == null) {
            // With no layout id mView stays null, yet the init hooks still run, and null is
            // returned as the fragment view.
            if (bindLayoutId() > 0) {
                mView = LayoutInflater.from(getActivity()).inflate(bindLayoutId(),
                        container);
            }
            initViews(savedInstanceState);
            initEvents();

            initDatas();
        }

        // A view can have only one parent, so a cached view still attached to an earlier container
        // is detached before it is returned.
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }

        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, after the dialog window exists, so window size or gravity set here
        // apply; unlike the view hooks it can run many times.
        initSettings();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing first keeps the loading dialog's window from staying attached after the
        // reference is dropped.
        dismissLoadingDialog();
        mLoadingDialog = null;
    }

    /**
     * 显示Dialog
     *
     * @param manager
     */
    public void showDialog(FragmentManager manager) {
        show(manager, TAG);
    }

    /**
     * 便捷获取View中部件的方法
     */
    @SuppressWarnings("unchecked")
    public final <T extends View> T findViewById(int id) {
        if (mView != null) {
            // The cast is unchecked, so a wrong target type fails with ClassCastException at the
            // caller's assignment. Returns null before the view is built or when there is no
            // layout.
            return (T) mView.findViewById(id);
        } else {
            return null;
        }
    }

    // 判断是否为重复点击
    public boolean isDoubleRequest() {
        return DoubleClickUtils.isMuitClick();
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
            // This and the other lookups need the fragment attached, since the context comes from
            // the host.
            return ContextCompat.getDrawable(getActivity(), rId);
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
                // An explicit size overrides the drawable's own, so it is drawn stretched or
                // shrunk to width by height.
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
            return 0;
        } else {
            return ContextCompat.getColor(getActivity(), rId);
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
            return getActivity().getResources().getString(rId);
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
            return getResources().getDimensionPixelSize(rId);
        }
    }

    /**
     * 弹出吐司
     *
     * @param text
     */
    protected void show(CharSequence text) {
        com.framework.lib.util.T.show(getActivity(), text);
    }

    protected void show(int rId) {
        // A string id of 0 or below sends null to the text overload.
        show(findString(rId));
    }

    /**
     * 停留当前，跳转到某个Activity
     *
     * @param clazz
     */
    protected final void startActivity(Class<?> clazz) {
        startActivity(clazz, null);
    }

    /**
     * 停留当前，跳转到某个Activity
     *
     * @param clazz
     * @param extras Activity启动参数
     */
    protected final void startActivity(Class<?> clazz, Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clazz);
        // Null extras are skipped, so the started activity simply receives none.
        if (null != extras) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * 隐式调用
     *
     * @param action 动作字符串
     */
    protected final void startActivity(String action) {
        startActivity(action, null);
    }


    /**
     * 隐式调用
     *
     * @param action 动作字符串
     * @param extras Activity启动参数
     */
    protected final void startActivity(String action, Bundle extras) {
        Intent intent = new Intent();
        intent.setAction(action);
        if (null != extras) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * 隐式调用
     *
     * @param action      动作字符串
     * @param extras      Activity启动参数
     * @param requestCode 请求码
     */
    protected final void startActivityForResult(String action, int requestCode,
                                                Bundle extras) {
        Intent intent = new Intent();
        intent.setAction(action);
        if (null != extras) {
            intent.putExtras(extras);
        }
        // Fragment's startActivityForResult delivers the result to this fragment's
        // onActivityResult with the same requestCode.
        startActivityForResult(intent, requestCode);
    }

    protected final void startActivityForResult(Class<?> clazz,
                                                int requestCode, Bundle extras) {
        Intent intent = new Intent(getActivity(), clazz);
        if (null != extras) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * 创建loading对话框
     *
     * @param isCancelable
     * @param rStringId    文字资源标识
     */
    protected void createLoadingDialog(boolean isCancelable, int rStringId) {
        // A string id of 0 or below yields a null message.
        createLoadingDialog(isCancelable, findString(rStringId));
    }

    /**
     * 创建loading对话框
     *
     * @param isCancelable
     * @param message      等待描述内容
     */
    protected abstract void createLoadingDialog(boolean isCancelable, CharSequence message);

    /**
     * 设置loading对话框能否取消
     *
     * @param isCancelable true-可取消，false-不可取消
     */
    protected abstract void setLoadingDialogCanelable(boolean isCancelable);

    /**
     * 设置loading对话框显示内容
     *
     * @param rStringId 文字资源标识
     */
    protected void setLoadingDialogMessage(int rStringId) {
        setLoadingDialogMessage(findString(rStringId));
    }

    /**
     * 设置loading对话框显示内容
     *
     * @param message 等待描述内容
     */
    protected abstract void setLoadingDialogMessage(CharSequence message);

    /**
     * 显示loading对话框
     */
    protected void showLoadingDialog() {
        // Showing is skipped unless a loading dialog exists, is not already up, and this fragment
        // is visible. A skipped call is not remembered, so it must be made again once the fragment
        // is visible.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing() && isVisible()) {
            mLoadingDialog.show();
        }
    }

    /**
     * 取消loading对话框
     */
    protected void dismissLoadingDialog() {
        // Only dismisses; mLoadingDialog keeps its reference so the same dialog can be shown
        // again.
        if (isLoadingDialogShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 判断loading对话框是否正在显示
     */
    protected boolean isLoadingDialogShowing() {
        // Null-safe, so it returns false before any loading dialog has been created.
        return mLoadingDialog != null && mLoadingDialog.isShowing();
    }
}
