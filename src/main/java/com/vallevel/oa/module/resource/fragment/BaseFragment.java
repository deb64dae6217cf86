/*
 * A base fragment that inflates its layout once and reuses that view whenever the view is
 * recreated, runs initData only on the first onViewCreated, and is registered with EventBus from
 * onCreate to onDestroy. It drives a shared page-state panel found by id in the content view
 * (loading animation, network error, code error, empty data) and a separate CommonLoading dialog.
 * Permission requests go through EasyPermissions: the short requestPermissions overload records
 * the requested set, may show a rationale dialog first, and the grant, deny and settings-return
 * callbacks end in goAhead or rejectOpenSettings. Subclasses supply getContentView and
 * initContentView and may override the hooks.
 */
package com.vallevel.oa.module.resource.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.vallevel.oa.R;
import com.vallevel.oa.utils.StatusBarUtil;
import com.vallevel.oa.widget.CommonLoading;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseFragment extends Fragment implements EasyPermissions.PermissionCallbacks{


	/**
	 * Activity
	 */
	protected Activity mActivity;

	/**
	 * Set when the content view is first inflated and released in onDestroy, not per view, because
	 * the same view is reused.
	 */
	protected Unbinder unbinder;

	/**
	 * Current loading dialog; null before the first showLoading and again after hideLoading
	 * dismisses it.
	 */
	protected CommonLoading loading;

	/**
	 * Inflated content view, reused across view recreations
	 */
	private View viewContent;

	/**
	 * Only requestPermissions(int, String...) sets this; the grant and settings-return checks read
	 * it, so a request made through the longer overload alone leaves the previous set in place.
	 */
	private String[] mCurrentPermissions;// permissions of the current request


	/**
	 * Keeps initData to one run per fragment instance even when the view is destroyed and created
	 * again.
	 */
	private boolean isInit;

	/**
	 * Bundle key for the hidden flag written in onSaveInstanceState and read back in onCreate.
	 */
	private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";

	/**
	 * Layout resource of the content view
	 */
	public abstract int getContentView();
	/**
	 * Called once after the content view has been inflated
	 */
	public abstract void initContentView(View view);

	/**
	 * Called once when the view is first created
	 */
	public void initData(){}
	/**
	 * EventBus event receiver
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void eventBusEvent(String event){}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for toasts, dialogs, permission checks and the status bar height.
		this.mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The eventBusEvent subscriber declared in this class means every subclass has at least
		// one subscriber method for this registration; onDestroy undoes it.
		EventBus.getDefault().register(this);
		if (savedInstanceState != null) { // restore the hidden state after recreation
			boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);

			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			if (isSupportHidden) {
				ft.hide(this);
			} else {
				ft.show(this);
			}
			ft.commit();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
	}
	/**
	 * Returns the same view object on every call. The first call inflates it, binds ButterKnife
	 * and runs initContentView; later calls first detach the cached view from its old parent,
	 * because a view that still has a parent cannot be added to the new container.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (viewContent == null) {// inflate only once
			viewContent = inflater.inflate(getContentView(), container, false);
			unbinder = ButterKnife.bind(this , viewContent);
			initContentView(viewContent);
		}

		ViewGroup parent = (ViewGroup) viewContent.getParent();
		if(parent != null){
			parent.removeView(viewContent);
		}
		// On API 23 and up, sets the top margin of the view chosen by getViewOfMarginTopStatusBar
		// to the status bar height. The margin is assigned, not added, so repeating this on each
		// view creation does not grow it.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			setContentMarginTopStatusBar(viewContent);
		}
		return viewContent;
	}

	protected void setContentMarginTopStatusBar(View view) {
		View marginTopView = getViewOfMarginTopStatusBar(view);
		if(marginTopView!=null){
			ViewGroup.LayoutParams params = marginTopView.getLayoutParams();
			// Views whose layout params carry no margins are left unchanged.
			if(params instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams) params;
				mParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
			}
		}

	}

	/**
	 * Hook: return the view to push below the status bar. The default null leaves the layout as
	 * inflated.
	 */
	protected View getViewOfMarginTopStatusBar(View view) {
		return null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// load data only on the first view creation
		if(!isInit){
			isInit = true;
			initData();
		}
	}


	public void toast(Object content){
		toast(content, Toast.LENGTH_SHORT);
	}

	/**
	 * Does nothing when content is null or no activity has been attached; any object is shown
	 * through its toString.
	 */
	public void toast(Object content, int toastLength){
		if (content != null && mActivity != null) {
			Toast.makeText(mActivity, content.toString(), toastLength).show();
		}
	}

	/**
	 * Views of the shared page-state panel, resolved lazily by initErrorPage; they stay null until
	 * one of the page methods below has run.
	 */
	public LinearLayout common_loading_error, common_loading;
	public ImageView loading_error_iv, loading_animation;
	public TextView loading_error_tip, reLoading_hit;
	public RelativeLayout common_page_state;
	public AnimationDrawable animationDrawable;
	public Button reLoading;
	/**
	 * initErrorPage makes every part visible, then this hides the spinner and sets a no-network
	 * image and fixed texts; the reload button stays visible.
	 */
	public void showNetErrorPage(){
		initErrorPage();
		common_loading.setVisibility(View.GONE);

		loading_error_iv.setBackgroundResource(R.drawable.tag_nonetwork);
		loading_error_tip.setText("\u7f51\u7edc\u597d\u50cf\u51fa\u95ee\u9898\u4e86\uff01");
		reLoading_hit.setText("\u8bf7\u70b9\u51fb\u6309\u94ae\u91cd\u65b0\u52a0\u8f7d");
	}

	/**
	 * Like the network error page, but with a failure image, a different tip and an empty hint.
	 */
	public void showCodeErrorPage(){
		initErrorPage();
		common_loading.setVisibility(View.GONE);

		loading_error_iv.setBackgroundResource(R.drawable.tag_fail);
		loading_error_tip.setText("\u9875\u9762\u52a0\u8f7d\u9519\u8bef\uff0c\u8bf7\u70b9\u51fb\u91cd\u8bd5\uff01");
		reLoading_hit.setText("");
	}

	/**
	 * Empty-data state: hides the tip line and the reload button, keeps the image and hint, and
	 * returns the panel view to the caller.
	 */
	public View showBlankPagePage(){
		initErrorPage();
		common_loading.setVisibility(View.GONE);

		loading_error_tip.setVisibility(View.GONE);
		reLoading_hit.setText("\u6682\u65e0\u6570\u636e\u54e6\uff01");

		reLoading.setVisibility(View.GONE);

		loading_error_iv.setBackgroundResource(R.drawable.empty_tips);

		return common_page_state;
	}

	/**
	 * Starts the frame animation after initErrorPage has made the whole panel visible, error parts
	 * included; the cast requires the drawable of loading_animation to be an AnimationDrawable.
	 */
	public void showLoadingPage() {
		initErrorPage();

		animationDrawable = (AnimationDrawable) loading_animation.getDrawable();
		animationDrawable.start();
	}

	/**
	 * initErrorPage runs first so the views are resolved; the whole panel is then hidden and the
	 * animation stopped.
	 */
	public void hideLoadingPage(){
		initErrorPage();
		common_page_state.setVisibility(View.GONE);

		animationDrawable = (AnimationDrawable) loading_animation.getDrawable();
		animationDrawable.stop();
	}

	/**
	 * Resolves the panel views once, keyed on common_page_state being null, and wires the reload
	 * button to reLoading(). Every call then resets the panel and all its children to VISIBLE, so
	 * each show method starts from a fully visible panel and hides what it does not need. It
	 * searches viewContent, so onCreateView must have run, and the layout must contain these ids.
	 */
	public void initErrorPage(){
		if(common_page_state == null){
			common_page_state = viewContent.findViewById(R.id.common_page_state);

			common_loading_error = common_page_state.findViewById(R.id.common_loading_error);

			loading_error_iv = common_page_state.findViewById(R.id.loading_error_iv);
			loading_error_tip = common_page_state.findViewById(R.id.loading_error_tip);
			reLoading_hit = common_page_state.findViewById(R.id.reLoading_hit);

			reLoading = common_page_state.findViewById(R.id.reLoading);
			reLoading.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(common_page_state!=null ){
						reLoading();
					}
				}
			});

			common_loading = common_page_state.findViewById(R.id.common_loading);
			loading_animation = common_page_state.findViewById(R.id.loading_animation);
		}
		common_page_state.setVisibility(View.VISIBLE);

		common_loading_error.setVisibility(View.VISIBLE);
		loading_error_iv.setVisibility(View.VISIBLE);
		loading_error_tip.setVisibility(View.VISIBLE);
		reLoading_hit.setVisibility(View.VISIBLE);
		reLoading.setVisibility(View.VISIBLE);

		common_loading.setVisibility(View.VISIBLE);
		loading_animation.setVisibility(View.VISIBLE);
	}

	// called when the reload button is clicked
	public void reLoading() {
	}


	/**
	 * Creates the dialog on first use: back can cancel it, a touch outside cannot. An existing
	 * dialog that is not showing is shown again.
	 */
	public void showLoading() {
		if(loading == null){
			loading = new CommonLoading(getActivity());
			loading.show();
			loading.setCancelable(true);
			loading.setCanceledOnTouchOutside(false);
		}else{
			if(!loading.isShowing()){
				loading.show();
			}
		}
	}

	/**
	 * Dismisses and drops the dialog only while it is showing; a dialog already cancelled with
	 * back is kept and reused by the next showLoading.
	 */
	public void hideLoading() {
		if(loading!=null && loading.isShowing()){
			loading.dismiss();
			loading = null;
		}
	}

	@Override
	public void onDestroy() {
		// Each registration, tag and binding made by this fragment is released here before the
		// framework teardown.
		EventBus.getDefault().unregister(this);
		// cancel pending requests tagged with this fragment
		OkHttpUtils.getInstance().cancelTag(this);

		if(unbinder!=null){
			unbinder.unbind();
		}

		super.onDestroy();
	}





	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Without this forwarding the EasyPermissions callbacks below would never run for requests
		// made from this fragment.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// forward the result to EasyPermissions
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	/**
	 * Request codes that reach the grant callback and goAhead, so a subclass can tell which
	 * request succeeded; after a return from the settings screen, goAhead receives the settings
	 * request code instead.
	 */
	public static final int REQUEST_CODE_DEFAULT = 10000;
	public static final int REQUEST_CODE_CAMERA_PIC = 10001;
	public static final int REQUEST_CODE_STORAGE = 10002;
	public static final int REQUEST_CODE_AUDIO = 10003;
	public static final int REQUEST_CODE_LOCATION = 10004;

	/**
	 * Permission sets used by the request helpers at the end of the class, each paired there with
	 * one request code above.
	 */
	public static final String[] PERMISSION_CAMERA_PIC = new String[]{
			Manifest.permission.CAMERA,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
	};
	public static final String[] PERMISSION_STORAGE = new String[]{
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
	};
	public static final String[] PERMISSION_AUDIO = new String[]{
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
	};
	public static final String[] PERMISSION_LOCATION = new String[]{
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION,
	};

	final String TAG = "-------------------";


	/** Called when all requested permissions are granted */
	protected void goAhead(int requestCode){}
	/** Called when permissions are still missing after returning from settings */
	protected void rejectOpenSettings(){}
	/** Whether to show a rationale dialog before requesting */
	protected boolean showPreRationale(int requestCode, @NonNull String... perms){
		return true;
	}
	protected void cancelPreRationale(){}


	@Override
	public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
		// EasyPermissions can report a partial grant here while other permissions were denied;
		// goAhead runs only once every permission in the recorded set is held.
		Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());

		// proceed only when every permission of the current request is granted
		if(EasyPermissions.hasPermissions(mActivity, mCurrentPermissions)) {
			goAhead(requestCode);
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
		// Only a permanent denial leads anywhere: the app-settings dialog shows the missing
		// groups, and onActivityResult rechecks on return. Ordinary denials end here with no
		// action.
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			new AppSettingsDialog.Builder(this)
					.setTitle("\u6743\u9650\u7533\u8bf7")
					.setRationale(getRequestPermissionName(perms))
					.build()
					.show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Matches the settings screen by the EasyPermissions settings request code; the grant is
		// rechecked against the recorded set rather than the intent result.
		if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
			// returned from the app settings screen
			if(EasyPermissions.hasPermissions(mActivity, mCurrentPermissions)){
				goAhead(requestCode);
			} else {
				rejectOpenSettings();
			}
		}
	}

	/**
	 * Rationale texts from resources, one per permission group, overridable by subclasses;
	 * getPrePermsRationale chooses among them.
	 */
	protected String getContactRationale() {
		return getResources().getString(R.string.permission_contact_tip);
	}
	protected String getStorageRationale() {
		return getResources().getString(R.string.permission_storage_tip);
	}
	protected String getPhoneRationale() {
		return getResources().getString(R.string.permission_phone_tip);
	}
	protected String getCameraRationale() {
		return getResources().getString(R.string.permission_camera_tip);
	}
	protected String getMicrophoneRationale() {
		return getResources().getString(R.string.permission_microphone_tip);
	}

	protected String getLocationRationale() {
		return getResources().getString(R.string.permission_location_tip);
	}

	/** Rationale text of the first permission group that has one */
	protected String getPrePermsRationale(@NonNull String... perms) {
		// Matches by substring of the permission name, so CAMERA matches the camera permission,
		// READ_EXTERNAL_STORAGE matches STORAGE and ACCESS_FINE_LOCATION matches LOCATION. The
		// first permission that maps to a text decides; groups with no text fall through to the
		// next permission. For PERMISSION_CAMERA_PIC the camera text wins. An empty result makes
		// requestPermissions skip the pre-dialog.
		for (String perm : perms) {
			if (perm.contains("CONTACTS")) {
				return getContactRationale();
			} else if (perm.contains("PHONE")) {
				return getPhoneRationale();
			} else if (perm.contains("CALENDAR")) {
				// no rationale for this group
			} else if (perm.contains("CAMERA")) {
				return getCameraRationale();
			} else if (perm.contains("SENSORS")) {
				// no rationale for this group
			} else if (perm.contains("LOCATION")) {
				return getLocationRationale();
			} else if (perm.contains("STORAGE")) {
				return getStorageRationale();
			} else if (perm.contains("MICROPHONE") || perm.contains("RECORD_AUDIO")) {
				return getMicrophoneRationale();
			} else if (perm.contains("SMS")) {
				// no rationale for this group
			}
		}
		return "";
	}

	/**
	 * Not cancelable, so the dialog closes only through OK or cancel, each of which runs its
	 * listener.
	 */
	protected void showRationaleDialog(DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener, String message) {
		new AlertDialog.Builder(mActivity, R.style.Theme_AppCompat_Light_Dialog_Alert)
				.setCancelable(false)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, okListener)
				.setNegativeButton(android.R.string.cancel, cancelListener)
				.show();
	}

	/** Requests permissions, showing a rationale dialog first if needed */
	protected void requestPermissions(String rationale, int positiveButton, int negativeButton, int requestCode, String... perms) {
		// The pre-dialog appears only when showPreRationale allows it and a text exists. OK then
		// requests through EasyPermissions and cancel calls cancelPreRationale; otherwise the
		// request goes out at once. The rationale argument is the text EasyPermissions shows if it
		// explains the request itself.
		String message = getPrePermsRationale(perms);
		if(showPreRationale(requestCode, perms) && !TextUtils.isEmpty(message)){
			DialogInterface.OnClickListener okListener = (dialogInterface, which) ->{
				EasyPermissions.requestPermissions(this, rationale, positiveButton, negativeButton, requestCode, perms);
			};
			DialogInterface.OnClickListener cancelListener =  (dialogInterface, which) ->{
				cancelPreRationale();
			};
			showRationaleDialog(okListener, cancelListener, message);
		} else {
			EasyPermissions.requestPermissions(this, rationale, positiveButton, negativeButton, requestCode, perms);
		}
	}

	protected void requestPermissions(int requestCode, @NonNull String... perms) {
		// Records the set first so the grant and settings checks test this request, then passes
		// the list of missing groups as the EasyPermissions rationale, with OK and cancel buttons.
		mCurrentPermissions = perms;
		String message = getRequestPermissionName(perms);
		requestPermissions(message, android.R.string.ok, android.R.string.cancel, requestCode, perms);
	}

	protected String getRequestPermissionName(List<String> perms) {
		// List form, used by onPermissionsDenied.
		return getRequestPermissionName(perms.toArray(new String[perms.size()]));
	}

	// builds a message listing the permission groups not yet granted
	protected String getRequestPermissionName(@NonNull String... perms) {
		// Builds the app name and a fixed lead-in, then the names of groups not yet granted, each
		// followed by a separator, then a closing instruction. The set removes duplicates: with
		// PERMISSION_CAMERA_PIC and nothing granted, the two storage permissions give one storage
		// name, so two names are listed. HashSet order leaves the group order unfixed. When all
		// are granted, only the app name and lead-in remain.
		StringBuffer content = new StringBuffer("");
		content.append(getResources().getString(R.string.app_name));
		content.append("\u9700\u8981\u4f7f\u7528\u5982\u4e0b\u6743\u9650:");
		Set<String> permsMemo = new HashSet();
		for(String perm : perms) {
			if (!EasyPermissions.hasPermissions(mActivity, perm)) {
				if (perm.contains("CONTACTS")) {
					permsMemo.add("\u8054\u7cfb\u4eba");
				} else if (perm.contains("PHONE")) {
					permsMemo.add("\u7535\u8bdd");
				} else if (perm.contains("CALENDAR")) {
					permsMemo.add("\u65e5\u5386");
				} else if (perm.contains("CAMERA")) {
					permsMemo.add("\u76f8\u673a");
				} else if (perm.contains("SENSORS")) {
					permsMemo.add("\u4f20\u611f\u5668");
				} else if (perm.contains("LOCATION")) {
					permsMemo.add("\u5730\u7406\u4f4d\u7f6e");
				} else if (perm.contains("STORAGE")) {
					permsMemo.add("\u5b58\u50a8\u5361");
				} else if (perm.contains("MICROPHONE") || perm.contains("RECORD_AUDIO")) {
					permsMemo.add("\u9ea6\u514b\u98ce");
				} else if (perm.contains("SMS")) {
					permsMemo.add("\u77ed\u4fe1");
				}
			}
		}
		Iterator<String> it = permsMemo.iterator();
		while(it.hasNext()){
			content.append(it.next());
			content.append("\u3001");
		}
		if(permsMemo.size() > 0) {
			// Drops the last one-character separator before the closing text; the size check keeps
			// an empty set from cutting a character off the lead-in.
			content.deleteCharAt(content.length()-1);
			content.append("\uff0c");
			content.append("\u5426\u5219\u65e0\u6cd5\u6b63\u5e38\u4f7f\u7528\u3002\u5728\u8bbe\u7f6e-\u5e94\u7528-\u793a\u4f8b\u5e94\u7528-\u6743\u9650\u4e2d\u5f00\u542f");
		}
		return content.toString();
	}

	protected boolean allPermissionsRequired(@NonNull String[] perms) {
		// True only when every permission in perms is already granted; it never starts a request.
		if(EasyPermissions.hasPermissions(mActivity, perms)) {
			return true;
		}
		return false;
	}

	/** Camera and storage permissions */
	public void requestPermissionsCameraPic(){
		// Each helper pairs a set with its code, so goAhead receives REQUEST_CODE_CAMERA_PIC once
		// camera and both storage permissions are held.
		requestPermissions(REQUEST_CODE_CAMERA_PIC, PERMISSION_CAMERA_PIC);
	}
	/** Storage permissions */
	public void requestPermissionsStorage(){
		requestPermissions(REQUEST_CODE_STORAGE, PERMISSION_STORAGE);
	}
	/** Audio recording and storage permissions */
	public void requestPermissionsAudio(){
		requestPermissions(REQUEST_CODE_AUDIO, PERMISSION_AUDIO);
	}
	/** Location permissions */
	public void requestPermissionsLocation(){
		// Location codes reach goAhead only when fine and coarse location are both granted.
		requestPermissions(REQUEST_CODE_LOCATION, PERMISSION_LOCATION);
	}
}
