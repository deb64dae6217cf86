/*
 * Resolves route paths through RouteTable and acts on the loaded class. Activities are started
 * with the Postcard's extras and flags, IProvider classes come from a per-class cache, and
 * anything else, such as a Fragment, is instantiated with the extras as arguments. init must run
 * first with the Application, because that context is used whenever no context is passed and every
 * provider is init'd with it. inject and navigation(Class) are separate entry points that find
 * classes by generated name or by scanning the table.
 */
package com.framework.router.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.framework.router.core.RouteTable;
import com.framework.router.facade.Postcard;
import com.framework.router.facade.template.IProvider;
import com.framework.router.facade.template.ISyringe;

import java.util.HashMap;
import java.util.Map;

/**
 * 路由: 按 RouteTable 中路径对应的类名跳转 Activity, 创建 Fragment, 或取得 IProvider 服务.
 * 路径不在表中, 或其类不在程序中, 都按找不到路由处理: 记日志, 提示, 返回 null.
 */
public final class ARouter {
    private static final String TAG = "ARouter";
    private static final String SUFFIX_AUTOWIRED = "$$ARouter$$Autowired";
    private static volatile ARouter sInstance;
    private static Context mContext;
    /**
     * The provider cache holds one instance per class and is guarded by the synchronized provider
     * method.
     */
    private final Map<Class<?>, IProvider> mProviders = new HashMap<>();

    private ARouter() {
    }

    public static void init(Application application) {
        mContext = application;
    }

    public static ARouter getInstance() {
        // This is double-checked locking; the volatile field lets the unsynchronized first check
        // see only a fully built instance.
        if (sInstance == null) {
            synchronized (ARouter.class) {
                if (sInstance == null) {
                    sInstance = new ARouter();
                }
            }
        }
        return sInstance;
    }

    public Postcard build(String path) {
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("ARouter::Parameter is invalid!");
        }
        return new Postcard(path);
    }

    /**
     * 由生成的 *$$ARouter$$Autowired 类注入 @Autowired 字段; 没有这个类时不注入.
     */
    public void inject(Object target) {
        try {
            // The helper name is built from the target's runtime class, so a subclass needs its
            // own helper; the superclass's helper is not tried.
            Class<?> syringe = Class.forName(target.getClass().getName() + SUFFIX_AUTOWIRED);
            ((ISyringe) syringe.newInstance()).inject(target);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "no autowired helper for " + target.getClass().getName());
        } catch (Exception e) {
            Log.e(TAG, "inject failed", e);
        }
    }

    /**
     * 按接口取服务: 在路由表中找第一个实现它的类.
     */
    @SuppressWarnings("unchecked")
    public <T> T navigation(Class<? extends T> service) {
        // The scan loads each listed class until one matches, so a single lookup can load many
        // unrelated classes. When several classes match, HashMap iteration order decides which one
        // is returned.
        for (String className : RouteTable.ROUTES.values()) {
            Class<?> cls = loadClass(className);
            // Also requiring IProvider keeps Activities or Fragments that happen to implement the
            // interface from being returned.
            if (cls != null && service.isAssignableFrom(cls) && IProvider.class.isAssignableFrom(cls)) {
                return (T) provider(cls);
            }
        }
        return null;
    }

    public Object navigation(Context context, Postcard postcard, int requestCode) {
        final Context currentContext = context == null ? mContext : context;
        String className = RouteTable.ROUTES.get(postcard.getPath());
        // An unknown path and a class that fails to load are treated the same way.
        Class<?> destination = className == null ? null : loadClass(className);
        if (destination == null) {
            onLost(currentContext, postcard);
            return null;
        }
        if (Activity.class.isAssignableFrom(destination)) {
            Intent intent = new Intent(currentContext, destination);
            intent.putExtras(postcard.getExtras());
            // setFlags replaces every flag, so it must run before FLAG_ACTIVITY_NEW_TASK is added
            // below. FLAG_ACTIVITY_NEW_TASK is needed whenever the context is not an Activity.
            if (postcard.getFlags() != -1) {
                intent.setFlags(postcard.getFlags());
            }
            if (!(currentContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // A result is only possible from an Activity context with a requestCode of 0 or more.
            // The -1 passed by Postcard.navigation(Context) always takes the plain startActivity
            // branch.
            if (requestCode >= 0 && currentContext instanceof Activity) {
                ((Activity) currentContext).startActivityForResult(intent, requestCode);
            } else {
                currentContext.startActivity(intent);
            }
            return null;
        }
        if (IProvider.class.isAssignableFrom(destination)) {
            return provider(destination);
        }
        try {
            // newInstance needs an accessible no-argument constructor; a failure is logged and the
            // method returns null.
            Object instance = destination.newInstance();
            if (instance instanceof androidx.fragment.app.Fragment) {
                ((androidx.fragment.app.Fragment) instance).setArguments(postcard.getExtras());
            } else if (instance instanceof android.app.Fragment) {
                ((android.app.Fragment) instance).setArguments(postcard.getExtras());
            }
            return instance;
        } catch (Exception e) {
            Log.e(TAG, "Fetch fragment instance error, " + e.getMessage());
            return null;
        }
    }

    /**
     * A failed creation or init is not cached, so the next call tries again.
     */
    private synchronized IProvider provider(Class<?> cls) {
        IProvider provider = mProviders.get(cls);
        if (provider == null) {
            try {
                provider = (IProvider) cls.newInstance();
                provider.init(mContext);
                mProviders.put(cls, provider);
            } catch (Exception e) {
                Log.e(TAG, "Init provider failed! " + e.getMessage());
                return null;
            }
        }
        return provider;
    }

    private static Class<?> loadClass(String className) {
        try {
            // Passing initialize=false loads the class without running its static initializers.
            // Catching LinkageError makes a class whose dependencies are absent count as missing
            // too.
            return Class.forName(className, false, ARouter.class.getClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    private static void onLost(final Context context, final Postcard postcard) {
        Log.w(TAG, "There is no route match the path [" + postcard.getPath() + "]");
        if (context == null) return;
        // The toast is posted to the main looper so onLost can be called from any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "There's no route matched!\n Path = [" + postcard.getPath() + "]", Toast.LENGTH_LONG).show();
            }
        });
    }
}
