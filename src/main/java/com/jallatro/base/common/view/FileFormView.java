/*
 * A form field for attaching files. Clicking it opens a picker offering camera, album or file list
 * while the count limit leaves room. Tapping an attached item opens it: pictures in the image
 * viewer route with an optional path prefix, local non-picture files in a system viewer, and
 * remote ones in PreviewFileActivity. Camera and album results return through
 * callBackFromActivityResult under this view's request code, and each existing path is added as a
 * picture item.
 */
package com.jallatro.base.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.framework.form.base.BaseFileFormView;
import com.framework.form.model.FileInfo;
import com.framework.form.window.FileListWindow;
import com.framework.lib.util.FileUtils;
import com.framework.lib.util.T;
import com.framework.lib.util.UriUtils;
import com.framework.router.launcher.ARouter;
import com.framework.view.dialog.SelectPicTypePopupWindow;
import com.framework.view.dialog.listener.OnSelectPicTypeListener;
import com.jallatro.base.common.ui.CameraActivity;
import com.jallatro.base.common.ui.PreviewFileActivity;
import com.jallatro.base.common.ui.SelectMorePhotoActivity;

import java.io.File;
import java.util.ArrayList;

public class FileFormView extends BaseFileFormView{
	private String url;

	public FileFormView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}
	public FileFormView(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onClick(View v){
		// Remaining room is the limit minus the attached count; with a limit of 9 and 9 files
		// attached, a click only shows the limit message.
		if((getContentLengthLimit() - getAllFileNums()) > 0){
			// The popup is built once and reused, and each choice recomputes the remaining room
			// when it is picked.
			if(mPopupWindow == null){
				mPopupWindow = new SelectPicTypePopupWindow(getContext(), new OnSelectPicTypeListener(){
					@Override
					public void camera(){
						// The cast requires this view to sit in an Activity context.
						CameraActivity.navigation((Activity)getContext(), true, false, getRequestCode());
					}
					@Override
					public void album(){
						// The album may select at most the remaining number of files.
						SelectMorePhotoActivity.navigation((Activity)getContext(), getContentLengthLimit() - getAllFileNums(), true, false, getRequestCode());
					}
					@Override
					public void file(){
						Context context =getContext();
						int max = getContentLengthLimit() - getAllFileNums();
						FileListWindow fileListWindow = new FileListWindow(context, FileFormView.this, "文件",max);
						fileListWindow.show();
					}
				}, true, true, true);
			}

			mPopupWindow.show();
		}else{
			T.show(getContext(), "最多选择" + getContentLengthLimit() + "个文件");
		}
	}

	/**
	 * 路径前缀
	 */
	public void setImageRelativePath(String url){
		this.url = url;
	}
	/**
	 * 选择文件
	 */
	@Override
	protected void chooseFile(View view){
		// Views without a FileInfo tag are ignored.
		if(view.getTag() == null){
			return;
		}
		FileInfo info = (FileInfo)view.getTag();
		try{
			if("picture".equals(info.logicType)){
				ArrayList<String> list = new ArrayList<String>();
				list.add(info.path);
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("image_list_path", list);
				if(!TextUtils.isEmpty(url)){
					// The prefix is passed only when setImageRelativePath gave a non-empty value.
					bundle.putString("other_relative_path", url);
				}
				ARouter.getInstance().build("/base/common/activity/image_viewer").with(bundle).navigation(getContext());
			}else{
				if(FileUtils.isLocalFile(info.path)){
					Intent intent = new Intent();
					String mime = FileUtils.getMIMEType(info.showType);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(android.content.Intent.ACTION_VIEW);
					Uri uri = UriUtils.getUriForFile(new File(info.path));
					intent.setDataAndType(uri, mime);
					// From API 24 on, the viewing app needs a read grant on the file URI.
					if(Build.VERSION.SDK_INT >= 24){
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					}
					getContext().startActivity(intent);
				}else{
					// Copies the framework's FileInfo into this module's FileInfo type, which is
					// what PreviewFileActivity.navigation takes.
					com.jallatro.base.common.model.FileInfo fileInfo = new com.jallatro.base.common.model.FileInfo();
					fileInfo.name = info.name;
					fileInfo.path = info.path;
					fileInfo.size = info.size;
					fileInfo.logicType = info.logicType;
					fileInfo.showType = info.showType;
					PreviewFileActivity.navigation(getContext(), fileInfo);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			T.show(view.getContext(), "打开文件失败");
		}
	}
	@Override
	public void callBackFromActivityResult(int requestCode, int resultCode, Intent data){
		// Only successful results with extras and this view's request code are handled.
		if(Activity.RESULT_OK == resultCode && (data != null && data.getExtras() != null)){
			if(!(getRequestCode() == requestCode)){
				return;
			}
			ArrayList<String> pathList;
			// A multi-select list under select_iv_list is used first; otherwise a single path
			// under IMAGE_PATH is tried.
			pathList = data.getStringArrayListExtra("select_iv_list");
			if(pathList == null || pathList.size() <= 0){
				pathList = new ArrayList<String>(1);
				String fileFullPath = data.getExtras().getString("IMAGE_PATH");
				if(!TextUtils.isEmpty(fileFullPath)){
					pathList.add(fileFullPath);
				}
			}
			if(!pathList.isEmpty()){
				for(String path : pathList){
					File file = new File(path);
					// Paths whose file no longer exists are skipped.
					if(!file.exists()){
						continue;
					}
					FileInfo file_ = new FileInfo();
					file_.name = file.getName();
					file_.size = file.length();
					file_.path = path;
					file_.showType = FileUtils.getFileTypeString(path);
					// Every returned file is tagged as a picture, so chooseFile opens it in the
					// image viewer.
					file_.logicType = "picture";
					addFileView(file_);
				}
			}
		}
	}
}
