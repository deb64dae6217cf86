package com.framework.lib.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.framework.immersionbar.ImmersionBar;
import com.framework.lib.R;
import com.framework.lib.net.Processor;
import com.framework.lib.net.RequestUtils;
import com.framework.lib.net.ResponseListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.permission.Permission;
import com.framework.lib.permission.PermissionUtils;
import com.framework.lib.permission.RxPermissions;
import com.framework.lib.util.DoubleClickUtils;
import com.framework.lib.util.T;

import io.reactivex.functions.Consumer;

/**
 * Activity基类,所有fragmentactivity都应该集成自如活动
 * 目的是:通用的方法都写在这里，若其他类需要调用也只需要继承BaserFrameworkFragmentActivity
 */
public abstract class BaseFrameworkFragmentActivity extends FragmentActivity implements ResponseListener {

    //这里先定阴一些常量的静态值,这些值的取值范围限定为负数
    public static final int CREATE_LOADING = -1000;
    public static final int SHOW_LOADING = -2000;
    public static final int HIDE_LOADING = -3000;

    /**
     * Passing this as the request code to one of the setting-page methods makes onActivityResult
     * call requestPermission() again when the user comes back.
     */
    protected final static int REQUEST_SETTING_CODE = 0x9546;

    //框架已经默认提供了加载框
    protected Dialog mLoadingDialog = null;

    /**
     * The order is fixed. The window feature must be requested before setContentView, or Android
     * throws. Extras are handed over before initViews, so views can use them. Events are wired
     * before initDatas, which may trigger them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置窗口的特征值
        requestWindowFeature(getWindowFeature());
        //设置所有活动的旋转设置
        requestedOrientation();
        //设置所有Activity的布局文件
        if (bindLayoutId() > 0) {
            // bindLayoutId() is called twice and must return the same value both times. Zero or -1
            // skips this step, so the subclass must supply its own content view.
            setContentView(bindLayoutId());
        }
        //设置所有Activity的沉浸式状态栏
        initSystemBarStyle();
        //设置所有Activity的Bundle信息，
        if (getIntent() != null) {
            // getExtras() is null when the intent carries no extras, so initBundles must accept
            // null.
            initBundles(getIntent().getExtras());
        }
        //设置所有Activity的控件信息和初始值信息
        initViews(savedInstanceState);
        //初始化所有的监听器，注册监听器
        initEvents();
        //初始化所有的数据
        initDatas();
    }

    /**
     * The dialog is dismissed and dropped so it does not outlive its window. After this,
     * showLoadingDialog is a no-op.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        //在activity/fragmentActivity onDestroy的时候同步销毁loadingDialog
        dismissLoadingDialog();
        mLoadingDialog = null;

        //在activity/fragmentActivity onDestroy的时候也同步取消网络请求
        cancelRequest(Integer.toString(hashCode()));
    }

    /***=================================配置默认的属性===============================*****/
    /***=================================配置默认的属性===============================*****/

    /**
     * 是否需要沉浸式状态栏,
     * 是否需要替换再设置
     */
    protected void initSystemBarStyle() {
        // A color of 0 skips ImmersionBar entirely and leaves the window's default status bar.
        // getSystemBarColor() is read twice, so it must be stable.
        if (getSystemBarColor() != 0)
            ImmersionBar.with(this)
                    .statusBarColor(getSystemBarColor())
                    .fitsSystemWindows(true)
                    .autoDarkModeEnable(true)
                    .init();
    }

    /**
     * 获取状态栏颜色
     *
     * @return
     */
    protected int getSystemBarColor() {
        return 0;
    }

    /**
     * 设置默认的窗口特征值,子类可选择重载
     *
     * @return
     */
    protected int getWindowFeature() {
        return Window.FEATURE_NO_TITLE;
    }

    /**
     * 设置默认的竖屏, 子类可选择重载方法去创建其他布局
     */
    protected void requestedOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /***=================================配置默认的属性===============================*****/
    /***=================================配置默认的属性===============================*****/


    /**
     * 设置默认的网络通信对象
     *
     * @param serviceId
     * @param iprocessor
     * @param operId
     * @param obj
     * @param extra
     * @return 返回请求对象
     */
    public final IRequest processNetAction(String serviceId,
                                           Processor iprocessor, int operId, Object obj, Object extra) {
        return RequestUtils.processNetAction(serviceId, this, iprocessor, operId, obj, extra);
    }

    public final IRequest processNetAction(Processor iprocessor, int operId, Object obj, Object extra) {
        return RequestUtils.processNetAction(this, iprocessor, operId, obj, extra);
    }

    public final IRequest processNetAction(Processor iprocessor, int operId, Object obj) {
        return RequestUtils.processNetAction(this, iprocessor, operId, obj);
    }

    public final IRequest processNetAction(Processor iprocessor, IRequest request) {
        // Unlike the other overloads, this one does not pass this activity. The request is used as
        // it was built.
        return RequestUtils.processNetAction(iprocessor, request);
    }


    /**
     * 设置默认的本地任务队列
     *
     * @param iprocessor 处理者
     * @param operId     操作方法, 与具体的服务端接口相关
     * @param obj        请求参数,是引用类型
     * @return
     */
    public final IRequest processLocalAction(Processor iprocessor, int operId, Object obj) {
        return RequestUtils.processLocalAction(this, iprocessor, operId, obj);
    }

    /**
     * 设置默认的本地任务队列
     *
     * @param iprocessor 处理者
     * @param operId     操作方法, 与具体的服务端接口相关
     * @param extra      置对象
     * @return
     */
    public final IRequest processLocalAction(Processor iprocessor, int operId, Object obj, Object extra) {
        return RequestUtils.processLocalAction(this, iprocessor, operId, obj, extra);
    }


    /**
     * 创建新的请求
     *
     * @param serviceId
     * @param operId
     * @param obj
     * @param extra
     * @return
     */
    public final IRequest createRequest(String serviceId, int operId, Object obj, Object extra) {
        return RequestUtils.createRequest(serviceId, this, operId, obj, extra);
    }

    public final IRequest createRequest(int operId, Object obj, Object extra) {
        return RequestUtils.createRequest(this, operId, obj, extra);
    }

    public final IRequest createRequest(int operId, Object obj) {
        return RequestUtils.createRequest(this, operId, obj);
    }

    /**
     * 取消网络请求，默认为Activity的hashCode
     *
     * @param mRequestIdentifer 默认为Activity的hashCode
     */
    public final void cancelRequest(String mRequestIdentifer) {
        RequestUtils.cancelRequest(mRequestIdentifer);
    }

    /**
     * 默认失败响应如下:
     * 1.提示用户
     * 2.隐藏加载框
     * 子类重写的时候别忘记调用父类的展示如下：
     * super.onProcessFailResult(request, response);
     *
     * @param request  请求对象
     * @param response 相应对对象
     */
    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // Dismissed first so the toast is not shown under a loading dialog. Overrides that skip
        // super leave the dialog up.
        dismissLoadingDialog();
        show(response.getResultDesc());
    }

    /**
     * 用于阻止用户快速点击
     *
     * @return true:是再点击,false非连续点击
     */
    public boolean isDoubleRequest() {
        return DoubleClickUtils.isMuitClick();
    }

    /***=================================配置默认的属性===============================*****/
    /***=================================配置默认的属性===============================*****/

    /**
     * 绑定布局
     *
     * @return 布局的界面，如果返回-1则不需要重新setContentView
     */
    protected abstract int bindLayoutId();

    /**
     * 设置所有Activity的Bundle信息，可以重载
     */
    protected void initBundles(Bundle bundle) {
    }

    /**
     * 设置所有Activity的控件信息,这里是必须的
     */
    protected abstract void initViews(Bundle savedInstanceState);

    /**
     * 设置所有Activity的初始值信息
     */
    protected abstract void initDatas();

    /**
     * 初始化所有的监听器，注册监听器，需要是设置了点击监听器，或者是
     */
    protected abstract void initEvents();


    /***=============================将resources封装给子类===============================*****/
    /***=============================将resources封装给子类===============================*****/

    /**
     * 设置默认的颜色Drawable资源,对应的资源不存在返回空
     *
     * @param id 图片资源id
     * @return 对应的资源图片
     */
    protected final Drawable findDrawable(int id) {
        // Ids of 0 or below are treated as "no resource" and yield null instead of reaching
        // Resources. The other find* helpers apply the same rule: 0 for colors and dimensions,
        // null for strings.
        if (id <= 0)
            return null;
        return ContextCompat.getDrawable(this, id);
    }

    /**
     * 设置默认的颜色Drawable资源,对应的资源不存在返回空
     * 带默认的边界的宽和高
     *
     * @param id 图片资源id
     * @return 对应的资源图片
     */
    protected final Drawable findDrawableWithSet(int id) {
        if (id <= 0)
            return null;
        Drawable drawable = ContextCompat.getDrawable(this, id);
        if (null != drawable) {
            // Bounds are required by calls such as TextView.setCompoundDrawables that do not size
            // the drawable themselves. A 48x48 icon gets (0,0,48,48). A drawable with no intrinsic
            // size gets 0x0 and draws nothing.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
        }
        return drawable;
    }

    /**
     * 设置默认的颜色Drawable资源,对应的资源不存在返回空
     * 带指定的边界的宽和高
     *
     * @param id 图片资源id
     * @param w  设置的宽
     * @param h  设置的高
     * @return 对应的资源图片
     */
    protected final Drawable findDrawableWithSet(int id, int w, int h) {
        if (id <= 0)
            return null;
        Drawable drawable = ContextCompat.getDrawable(this, id);
        if (null != drawable) {
            drawable.setBounds(0, 0, w, h);
        }
        return drawable;
    }

    /**
     * 隐藏默认的查找颜色资源方法
     *
     * @param id 颜色资源id
     * @return 对应的颜色值
     */
    protected final int findColor(int id) {
        if (id <= 0)
            return 0;
        return ContextCompat.getColor(this, id);
    }

    /**
     * 隐藏默认的查找字符串资源方法
     *
     * @param id 字符串资源id
     * @return 对应的字符串
     */
    protected final String findString(int id) {
        if (id <= 0)
            return null;
        return getString(id);
    }

    /**
     * 隐藏默认的查找尺寸资源方法
     *
     * @param id 尺寸资源id
     * @return 对应的尺寸
     */
    protected final int findDimension(int id) {
        if (id <= 0)
            return 0;
        return getResources().getDimensionPixelSize(id);
    }

    /***=============================将resources封装给子类===============================*****/
    /***=============================将resources封装给子类===============================*****/


    /***=============================之类可以使用的方法===============================*****/
    /***=============================之类可以使用的方法===============================*****/

    /**
     * 显示默认错误信息Toaster.的闭包函数
     *
     * @param message
     */
    protected void show(CharSequence message) {
        // message may be null, for example from show(int) with an id of 0 or below.
        T.show(this, message);
    }

    /**
     * 显示默认错误信息Toaster.的闭包函数
     *
     * @param resId
     */
    protected void show(int resId) {
        show(findString(resId));
    }

    /**
     * 跳转到对应的Activity同时将参数存放起来,这是与当前Activity的上下文进行的跳转。
     *
     * @param c
     */
    protected final void startActivity(Class<?> c) {
        // A null Bundle is ignored, so the target sees no extras.
        this.startActivity(c, null);
    }

    /**
     * 跳转到对应的fragmentActivity同时将参数存放起来
     *
     * @param c       需要被跳转到的Activity 的 Class 对象
     * @param bundles 传递到目标Activity的参数
     */
    protected final void startActivity(Class<?> c, Bundle bundles) {
        Intent intent = new Intent();
        intent.setClass(this, c);
        if (null != bundles) {
            intent.putExtras(bundles);
        }
        startActivity(intent);
    }

    /**
     * 通过action标识直接跳转到对应的Activity通过隐式跳转
     *
     * @param action
     */
    protected final void startActivity(String action) {
        // An implicit intent that no installed activity handles throws ActivityNotFoundException.
        startActivity(action, null);
    }

    /**
     * 通过action标识直接跳转到对应的Activity通过隐式跳转
     *
     * @param action
     * @param bundles
     */
    protected final void startActivity(String action, Bundle bundles) {
        Intent intent = new Intent();
        intent.setAction(action);
        if (null != bundles) {
            intent.putExtras(bundles);
        }
        startActivity(intent);
    }


    /**
     * requestCode comes back in onActivityResult. Using REQUEST_SETTING_CODE here would re-run
     * requestPermission() on return.
     */
    protected final void startActivityForResult(String action, int requestCode, Bundle bundles) {
        Intent intent = new Intent();
        intent.setAction(action);
        if (null != bundles) {
            intent.putExtras(bundles);
        }
        startActivityForResult(intent, requestCode);
    }

    protected final void startActivityForResult(Class<?> mClass, int requestCode, Bundle bundles) {
        Intent intent = new Intent(this, mClass);
        if (null != bundles) {
            intent.putExtras(bundles);
        }
        startActivityForResult(intent, requestCode);
    }

    /**********************************默认全局加载框****************************************/
    /**********************************默认全局加载框****************************************/

    /**
     * 默认加载框的设置和初始化
     *
     * @param cancelable       加载框是否响应按返回键
     * @param loadingDialogMsg 加载框的内容
     */
    protected abstract void createLoadingDialog(boolean cancelable, CharSequence loadingDialogMsg);

    /**
     * 默认加载框的设置和初始化
     *
     * @param cancelable             加载框是否响应按返回键
     * @param loadingDialogMsgResrId 加载框的内容
     */
    protected void createLoadingDialog(boolean cancelable, int loadingDialogMsgResrId) {
        // An id of 0 or below yields a null message.
        createLoadingDialog(cancelable, findString(loadingDialogMsgResrId));
    }

    /**
     * ReSet the loading Dialog if it exists, and show not os it has been shown
     */
    protected abstract void setLoadingDialogMessage(CharSequence message);

    /**
     * ReSet the loading Dialog if it exists, and show not os it has been shown
     *
     * @param resId     string content
     */
    protected void setLoadingDialogMessage(int resId) {
        setLoadingDialogMessage(findString(resId));
    }

    /**
     * set the dialog cancelable
     *
     * @param cancelable true if you can dimiss the dialog by clicking the back hardware
     */
    protected abstract void setLoadingDialogCanelable(boolean cancelable);

    /**
     * 展示加载框
     */
    protected void showLoadingDialog() {
        // Nothing happens until a subclass has assigned mLoadingDialog in createLoadingDialog. The
        // isFinishing check keeps show() from running on an activity that is going away.
        if (null != mLoadingDialog && !mLoadingDialog.isShowing() && !isFinishing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * 默认隐藏加载框
     */
    protected void dismissLoadingDialog() {
        if (isLoadingDialogShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 加载框展示与否
     *
     * @return true标识正在展示
     */
    protected boolean isLoadingDialogShowing() {
        return null != mLoadingDialog && mLoadingDialog.isShowing();
    }

    /**
     * want to check mLoadingDialog business
     *
     * @return
     */
    public Dialog getLoadingDialog() {
        return mLoadingDialog;
    }

    /**********************************默认全局加载框****************************************/
    /**********************************默认全局加载框****************************************/

    /**********************************权限处理框架****************************************/
    /**********************************权限处理框架****************************************/

    /**请求如下情况, 参照混合模式
     * android.permission.CAMERA, 相机
     * android.permission.ACCESS_FINE_LOCATION, 定位
     * android.permission.WRITE_EXTERNAL_STORAGE 本地存储写
     * android.Manifest.permission.RECORD_AUDIOs,
     */
    public void requestPermissions(String... permissions) {
        // Emits a single Boolean covering all of the given permissions.
        new RxPermissions(this)
                .request(permissions)
                .subscribe(getConsumer());

    }

    /**请求如下情况, 参照混合模式
     * android.permission.CAMERA, 相机
     * android.permission.ACCESS_FINE_LOCATION, 定位
     * android.permission.WRITE_EXTERNAL_STORAGE 本地存储写
     * android.Manifest.permission.RECORD_AUDIOs,
     */
    public void requestEachPermission(int serialNumber, String... permissions) {
        // Emits one Permission per requested name, so each callback may run several times.
        new RxPermissions(this)
                .requestEach(serialNumber, permissions)
                .subscribe(getEachConsumer());

    }

    /**请求如下情况, 参照混合模式
     * android.permission.CAMERA, 相机
     * android.permission.ACCESS_FINE_LOCATION, 定位
     * android.permission.WRITE_EXTERNAL_STORAGE 本地存储写
     * android.Manifest.permission.RECORD_AUDIOs,
     */
    public void requestEachPermission(String... permissions) {
        new RxPermissions(this)
                .requestEach(permissions)
                .subscribe(getEachConsumer());

    }

    /**请求如下情况, 参照混合模式
     * android.permission.CAMERA, 相机
     * android.permission.ACCESS_FINE_LOCATION, 定位
     * android.permission.WRITE_EXTERNAL_STORAGE 本地存储写
     * android.Manifest.permission.RECORD_AUDIOs,
     */
    public void requestEachCombinedPermission(int serialNumber, String... permissions) {
        // Emits one combined Permission for the whole set.
        new RxPermissions(this)
                .requestEachCombined(serialNumber, permissions)
                .subscribe(getEachCombinedConsumer());

    }

    /**请求如下情况, 参照混合模式
     * android.permission.CAMERA, 相机
     * android.permission.ACCESS_FINE_LOCATION, 定位
     * android.permission.WRITE_EXTERNAL_STORAGE 本地存储写
     * android.Manifest.permission.RECORD_AUDIOs,
     */
    public void requestEachCombinedPermission(String... permissions) {

        new RxPermissions(this)
                .requestEachCombined(permissions)
                .subscribe(getEachCombinedConsumer());

    }

    /**
     * the normal permissions getConsumer(we show staticPermissionDeniedCallBack content)
     *
     * @return
     */
    protected Consumer<Boolean> getConsumer() {
        // Callbacks receive null here because the Boolean carries no per-permission detail.
        // Subclass callbacks must accept a null Permission.
        return new Consumer<Boolean>() {
            @Override
            public void accept(Boolean permission) throws Exception {
                if (permission) {
                    // All requested permissions are granted
                    onPermissionGrantedCallBack(null);
                } else {
                    // At least one permission is denied
                    onPermissionDeniedCallBack(null);
                }
            }
        };
    }

    /**
     * the normal permissions getEachConsumer(we show staticPermissionDeniedCallBack content)
     *
     * @return
     */
    protected Consumer<Permission> getEachConsumer() {
        return new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                // A permission denied with "never ask again" matches neither branch and reaches no
                // callback from this consumer.
                if (permission.granted) {
                    onPermissionGrantedCallBack(permission);
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // Denied permission without ask never again
                    onPermissionDeniedCallBack(permission);
                }
            }
        };
    }

    /**
     * the normal permissions getEachCombinedConsumer(we show staticPermissionDeniedCallBack content)
     *
     * @return
     */
    protected Consumer<Permission> getEachCombinedConsumer() {
        return new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                // Unlike getEachConsumer, every outcome reaches a callback.
                if (permission.granted) {
                    // `permission.name` is granted !
                    onPermissionGrantedCallBack(permission);
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // Denied permission without ask never again
                    onPermissionDeniedCallBack(permission);
                } else {
                    // Denied permission with ask never again
                    onPermissionShowRationale(permission);
                }
            }
        };
    }

    /**
     * any condition you request permissions request
     */
    protected abstract void requestPermission();


    /**
     * 用户在拒绝权限后再次申请权限.别提示用户权限的使用目的
     */
    protected abstract void onPermissionDeniedCallBack(Permission permission);

    /**
     * 用户权限申请成功的处理业务逻辑,这个情况代表着权限申请已经被全部授权成功
     */
    protected abstract void onPermissionGrantedCallBack(Permission permission);

    /**
     * 解释权限的作用
     */
    protected abstract void onPermissionShowRationale(Permission permission);

    /**
     * go to runtime permissions config page
     */
    protected void intoRuntimeSettingPage() {
        PermissionUtils.intoRuntimeSettingPage(this);
    }

    /**
     * go to runtime permissions config page
     */
    protected void intoRuntimeSettingPage(int requestCode) {
        PermissionUtils.intoRuntimeSettingPage(this, requestCode);
    }

    /**
     * go to overlay permissions config page
     */
    protected void intoOverlaySettingPage() {
        PermissionUtils.intoOverlaySettingPage(this);
    }

    /**
     * go to overlay permissions config page
     */
    protected void intoOverlaySettingPage(int requestCode) {
        PermissionUtils.intoOverlaySettingPage(this, requestCode);
    }

    /**
     * go to alert window permissions config page
     */
    protected void intoAlertWindowSettingPage() {
        PermissionUtils.intoAlertWindowSettingPage(this);
    }

    /**
     * go to alert window permissions config page
     */
    protected void intoAlertWindowSettingPage(int requestCode) {
        PermissionUtils.intoAlertWindowSettingPage(this, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results tagged with REQUEST_SETTING_CODE re-request permissions. Every other result
        // code is left to subclasses.
        if (REQUEST_SETTING_CODE == requestCode) {
            requestPermission();
        }
    }

    /**
     * 显示权限原因
     *
     * @param permissionStatus denida permissions
     */
    public void showRationaleDialog(String permissionStatus) {
        // The string resource must hold exactly one format argument for permissionStatus. Extra
        // specifiers make String.format throw MissingFormatArgumentException.
        new AlertDialog.Builder(BaseFrameworkFragmentActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog).setMessage(String.format(findString(R.string.lib_permission_error_tips), permissionStatus))
                .setNegativeButton(R.string.lib_permission_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling closes the whole activity, not just the dialog.
                        dialog.dismiss();
                        //close
                        finish();
                    }
                })
                .setPositiveButton(R.string.lib_permission_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        intoRuntimeSettingPage();
                    }
                }).show();
    }

    /**********************************权限处理框架****************************************/
    /**********************************权限处理框架****************************************/

}
