/*
 * Sets up, restarts and tears down the SDK inside a host application, and offers helpers for cache
 * cleanup, cache paths, the module entry page and push-notification intents. startApplication, an
 * override hook of the base initializer, prepares popups, download config, the request base
 * domain, the crash handler, a global RxJava error handler and the router. saveSession stops the
 * timing task and the init service before starting the init service again with the manifest app
 * key. destroy clears the session, cookies, listeners and preferences, then terminates the app.
 * clearCache empties cache folders and blanks stored template values on an IO thread.
 */
package com.jallatro.sdk;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.consts.FilePathConst;
import com.framework.lib.log.BaseCrashHandler;
import com.framework.lib.log.Logger;
import com.framework.lib.net.RequestSetting;
import com.framework.lib.net.cookie.PersistentCookieStore;
import com.framework.lib.popup.base.BasePopupInit;
import com.framework.lib.preferences.BaseSharedPreferences;
import com.framework.lib.util.MetaDataUtils;
import com.framework.router.launcher.ARouter;
import com.jallatro.base.SegiInitializer;
import com.jallatro.base.db.DBHelper;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.listener.ResultCode;
import com.jallatro.base.listener.SegiListenerManager;
import com.jallatro.base.listener.SessionInitResultListener;
import com.jallatro.base.module.home.model.MenuInfo;
import com.jallatro.base.module.home.provider.MenuDbAdapter;
import com.jallatro.order.module.device.ui.DeviceRemindActivity;
import com.jallatro.order.module.order.model.OrderInfoV2;
import com.jallatro.order.module.order.ui.OrderInfoActivity;
import com.jallatro.order.module.patrol.service.TimingTaskService;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public final class SegiOperatorHelper extends SegiInitializer
{
	public static SegiOperatorHelper getInstance()
	{
		return getInstance(SegiOperatorHelper.class);
	}

	@Override
	protected void startApplication()
	{
		BasePopupInit.init(getContext());
		initDownloadConfig();
		RequestSetting.setBaseDomain(getBaseDomain());
		BaseCrashHandler.getInstance(getContext());//初始化CrashHandle
		// Errors RxJava cannot hand to any subscriber are passed to the crash handler as uncaught
		// exceptions on the current thread.
		RxJavaPlugins.setErrorHandler(new Consumer<Throwable>()
		{
			@Override
			public void accept(Throwable throwable) throws Exception
			{
				BaseCrashHandler.getInstance(FrameworkInitializer.getContext()).uncaughtException(Thread.currentThread(), throwable);
			}
		});
		ARouter.init((Application) getContext());
	}

	public static void init(Application application, boolean isDebug)
	{
		getInstance().init(application);// 初始化应用中的组件
		// Debug mode is switched on only after the components are initialized.
		if (isDebug)
		{
			openDebug();// 开启调试模式
		}
	}

	@Override
	public void terminateApp()
	{
		super.terminateApp();
	}

	/**
	 * 保存会话并重新启动SDK初始化服务
	 * @param session
	 * @param listener SessionInitResultListener
	 */
	public static void saveSession(String session, SessionInitResultListener listener)
	{
		getInstance().saveSession(session);
		// Any running timing task and init service are stopped first, so the new session starts
		// them afresh.
		TimingTaskService.stopTask();
		SDKInitService.stop();
		// 创建本地文件夹
		createDir();
		SegiListenerManager.addOnlyOne(listener);//新登录账号覆盖原监听，防止多次回调
		// The app key comes from the manifest metadata entry "segi_app_key".
		SDKInitService.start(MetaDataUtils.readApplicationMetaData(getContext(), "segi_app_key"));
	}

	/**
	 * 销毁
	 */
	public static void destroy()
	{
		// The session is cleared first and terminateApp runs last, after cookies, listeners and
		// both preference stores are wiped.
		getInstance().saveSession(null);
		PersistentCookieStore.getInstance().removeAll();
		SDKInitService.stop();
		SegiListenerManager.removeAll();//移除所有监听
		UserInfoPreferences.getInstance().clear();
		BaseSharedPreferences.destory();
		getInstance().terminateApp();
	}

	public static void clearCache()
	{
		// The emitted 0 is ignored; it only triggers running the deletions and database updates on
		// an IO thread.
		Observable.just(0).
				subscribeOn(Schedulers.io())// 指定 subscribe() 发生在 IO 线程
				.observeOn(Schedulers.io())
				.subscribe(new Consumer<Integer>()
				{
					@Override
					public void accept(Integer integer) throws Exception
					{
						// A time of 0 deletes every file under each folder, but the folders
						// themselves are kept.
						deleteFileByDir(new File(FilePathConst.getApkPath()), 0);
						deleteFileByDir(new File(FilePathConst.getLoadImageCachePath()), 0);
						deleteFileByDir(new File(FilePathConst.getLogPath()), 0);
						deleteFileByDir(new File(FilePathConst.getCompressImageCachePath()), 0);
						deleteFileByDir(new File(FilePathConst.getAudioPath()), 0);
						deleteFileByDir(new File(FilePathConst.getOtherFilePath()), 0);
						SQLiteDatabase database = DBHelper.getInstance(FrameworkInitializer.getContext()).getWritableDatabase();
						try
						{
							database.beginTransaction();
							//默认工单
							ContentValues values = new ContentValues();
							values.put("template_entry_value", "");
							// A null where clause updates every row, so all stored template values
							// become empty strings.
							database.update("tb_service_entry_info", values, null, null);

							//默认非工单
							ContentValues values2 = new ContentValues();
							values2.put("template_entry_value", "");
							database.update("tb_other_service_entry_info", values2, null, null);

							//默认流转
							ContentValues values3 = new ContentValues();
							values3.put("template_entry_value", "");
							database.update("tb_order_action_from_info", values3, null, null);
							database.setTransactionSuccessful();
						}
						catch (Exception e)
						{
							Logger.d(e.getMessage());
						}
						finally
						{
							database.endTransaction();
						}
					}
				});


	}

	/**
	 * 递归删除文件夹
	 *
	 * @param file     要删除的根目录
	 * @param sizeTime 时间戳（毫秒），早于此时间修改的文件被删除，0表示全部删除
	 */
	private static void deleteFileByDir(File file, long sizeTime)
	{
		// Only files are deleted, never directories. With sizeTime T, a file modified at T-1 is
		// deleted and one modified at T is kept. With 0, the first check deletes the file, and the
		// second would only match a negative timestamp.
		if (file.isFile())
		{
			if (0 == sizeTime)
			{
				file.delete();
			}
			if (file.lastModified() < sizeTime)
			{
				file.delete();
			}
		}

		// listFiles returns null for a plain file or an unreadable folder, which ends the
		// recursion there.
		File childs[] = file.listFiles();
		if (childs == null || childs.length <= 0)
		{
			return;
		}
		for (File childFile : childs)
		{
			deleteFileByDir(childFile, sizeTime);
		}
	}

	/**
	 * @param type 1.图片 2.音频 3.文档 4.压缩图片 其他返回空字符串
	 * @return 缓存路径
	 */
	public static String getCachePath(int type)
	{
		// Any type outside 1–4, for example 5, returns the empty string.
		String cachePath = "";
		switch (type)
		{
			case 1:
				cachePath = FilePathConst.getLoadImageCachePath();
				break;
			case 2:
				cachePath = FilePathConst.getAudioPath();
				break;
			case 3:
				cachePath = FilePathConst.getOtherFilePath();
				break;
			case 4:
				cachePath = FilePathConst.getCompressImageCachePath();
				break;
			default:
				break;
		}

		return cachePath;
	}

	/**
	 * 打开项目功能模块入口
	 *
	 * @param context
	 */
	public static ResultCode openFunctionEntryPage(Context context)
	{
		// Authorization is checked before init status, so an unauthorized caller gets UNAUTHORIZED
		// even if init also failed.
		if (!PermissionStatusManager.isPass())
		{
			return ResultCode.UNAUTHORIZED;
		}

		if (!PermissionStatusManager.isInitPass())
		{
			return ResultCode.FAIL;
		}
		//打开实际页面
		ARouter.getInstance().build("/sdk/vallevel/activity/grid_module").navigation(context);
		return ResultCode.SUCCESS;
	}

	public static Intent orderDetailIntentForPush(String serviceOrderID, String organId)
	{
		OrderInfoV2 orderInfo = new OrderInfoV2();
		orderInfo.serviceOrderId = serviceOrderID;
		orderInfo.organId = organId;
		Intent intent = new Intent(getContext(), OrderInfoActivity.class);
		intent.putExtra("orderInfo", orderInfo);
		// This intent and the notify variant below differ only in show_model, 2 here and 1 there.
		intent.putExtra("show_model", 2);
		intent.putExtra("entrance_type", 0);
		return intent;
	}

	public static Intent notifyOrderDetailIntentForPush(String serviceOrderID, String organId)
	{
		OrderInfoV2 orderInfo = new OrderInfoV2();
		orderInfo.serviceOrderId = serviceOrderID;
		orderInfo.organId = organId;
		Intent intent = new Intent(getContext(), OrderInfoActivity.class);
		intent.putExtra("orderInfo", orderInfo);
		intent.putExtra("show_model", 1);
		intent.putExtra("entrance_type", 0);
		return intent;
	}

	public static Intent deviceAttentionIntentForPush()
	{
		return new Intent(getContext(), DeviceRemindActivity.class);
	}

	private static String getModuleName(String url, String key)
	{
		String result;
		// Falls back to key when no menu row has this url or the row's name is empty.
		final MenuInfo menuInfo = MenuDbAdapter.getInstance().queryOne("url=?", new String[]{url}, null);
		if (menuInfo != null && !TextUtils.isEmpty(menuInfo.name))
		{
			result = menuInfo.name;
		}
		else
		{
			result = key;
		}
		return result;
	}
}
