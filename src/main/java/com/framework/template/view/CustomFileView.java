/*
 * Shows a form field for attaching files. When the field is editable it adds an upload button that
 * offers camera, album or file-list choices, and it lists each attached file as a tappable row
 * with an icon, a name, a size and, when editable, a delete button. Each row keeps its FileInfo in
 * its view tag, and that tag is the single source of truth: saving, validation and uploading all
 * read it from the rows. A counter tracks rows whose path is still local. The upload cycle has
 * getRequestData hand out the first local path and callBackFromNetResponse swap that same row's
 * path for the returned one, until shouldUploadFile turns false.
 */
package com.framework.template.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.lib.util.FileUtils;
import com.framework.lib.util.T;
import com.framework.lib.util.UriUtils;
import com.framework.template.R;
import com.framework.template.base.ChildLinearLayout;
import com.framework.template.listener.OnChoosedListener;
import com.framework.template.listener.oper.ActOperViewListenerManager;
import com.framework.template.listener.oper.BaseActOperViewListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataM;
import com.framework.template.model.other.FileInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueD;
import com.framework.template.model.value.AttrValueJ;
import com.framework.template.popup.FileListWindow;
import com.framework.template.theme.TemplateTheme;
import com.framework.view.dialog.SelectPicTypePopupWindow;
import com.framework.view.dialog.listener.OnSelectPicTypeListener;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>文件选择控件</p>
 */
public class CustomFileView extends ChildLinearLayout implements BaseActOperViewListener, OnChoosedListener {
    /**
     * Created on the first button tap that offers camera or album and then reused, so the camera
     * and album flags it was built with stay fixed for the life of the view.
     */
    private SelectPicTypePopupWindow mPopupWindow;
    /**
     * Vertical container holding one row per attached file; it stays null until addFileView runs
     * the first time, and its child count is the file count used for the limit check.
     */
    private LinearLayout mFileLayout;
    /**
     * Number of rows whose path FileUtils.isLocalFile accepts, meaning files not yet uploaded; it
     * is raised in addFileView and lowered by deletion or by a successful upload response.
     */
    private int shouldUploadNums;

    public CustomFileView(Context context, TemplateTheme mTheme, TemplateViewInfo viewData) {
        super(context, mTheme, viewData);
    }

    /**
     * Builds nothing unless both viewData and its title are present. Editable mode stacks an inner
     * title row and an upload-button row vertically. Read-only mode puts the title directly in
     * this horizontal layout, with no button and no listener registration. In both modes any
     * preset files are then added as rows.
     */
    @Override
    public void initView(Context context, TemplateTheme mTheme, TemplateViewInfo viewData) {
        if(viewData != null && viewData.title != null){
            LinearLayout linearLayout = null;
            if (isWritable()) {
                setOrientation(VERTICAL);
                // This inner layout exists only in editable mode; in read-only mode linearLayout
                // stays null, and it is only used inside the editable branches.
                linearLayout = createNewLinearLayout(this, 0, Gravity.CENTER_VERTICAL, 0, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);
                linearLayout.setPadding((int) mTheme.getLargeMarginSize(), 0, 0, (int) mTheme.getUpDownMarginSize());
                createTitleTvDefault(linearLayout);
                setPadding(0,(int)mTheme.getUpDownMarginSize(),0,0);
            }else{
                setOrientation(HORIZONTAL);
                createTitleTvDefault(this);
            }

            if (isWritable()) {
                LinearLayout selectUserLayout = createNewLinearLayout(linearLayout, 0, Gravity.CENTER_VERTICAL, 0, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);
                TextView selectTv = new TextView(getContext());
                selectTv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                selectTv.setEnabled(true);
                selectTv.setOnTouchListener(null);
                selectTv.setBackgroundResource(R.drawable.img_upload_file_tp);
                selectTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Remaining slots are the limit minus the current rows; for example, a
                        // limit of 9 with 9 rows gives 0 and shows the "at most N files" toast
                        // instead of opening a picker.
                        if (getContentLengthLimit() - getAllFileNums() > 0) {
                            // Camera and album each default to shown; they are hidden only when
                            // initData exists and its needCamera or needAlbum flag is false.
                            boolean isShowCamera = (getViewData().initData!=null && !((InitDataM)getViewData().initData).needCamera)?false:true;
                            boolean isShowAlbum = (getViewData().initData!=null && !((InitDataM)getViewData().initData).needAlbum)?false:true;
                            // If both sources are hidden, the popup is skipped and the local file
                            // list opens directly with the remaining slot count.
                            if(isShowCamera || isShowAlbum){
                                if (mPopupWindow == null) {
                                    mPopupWindow = new SelectPicTypePopupWindow(getContext(), new OnSelectPicTypeListener() {
                                        @Override
                                        public void camera() {
                                            //相机
                                            getTheme().getGoPageInterface().goIntoCameraActivity((Activity) getContext(), getRequestCode());
                                        }

                                        @Override
                                        public void album() {
                                            //本地相册
                                            getTheme().getGoPageInterface().goIntoSelectMorePhotoActivity((Activity) getContext(), getContentLengthLimit() - getAllFileNums(), getRequestCode());
                                        }

                                        @Override
                                        public void file() {
                                            //本地文件
                                            new FileListWindow(getContext(), CustomFileView.this, getTitle(), getViewData(), getContentLengthLimit() - getAllFileNums()).show();
                                        }

                                    }, isShowCamera, isShowAlbum, true);
                                }
                                mPopupWindow.show();
                            }else{
                                new FileListWindow(getContext(), CustomFileView.this, getTitle(), getViewData(), getContentLengthLimit() - getAllFileNums()).show();
                            }
                        } else {
                            T.show(getContext(), "最多选择" + getContentLengthLimit() + "个文件");
                        }
                    }
                });
                selectUserLayout.addView(selectTv);

                // Registering only in editable mode means read-only instances never receive
                // activity results or take part in the upload cycle.
                ActOperViewListenerManager.addListener(this);
            }

            // Preset files come from an AttrValueJ value; local paths among them also count toward
            // shouldUploadNums.
            if(viewData.attrValue!= null && viewData.attrValue instanceof AttrValueJ){
                ArrayList<FileInfo> files = ((AttrValueJ)viewData.attrValue).files;
                if(files.size()>0){
                    for(FileInfo fileInfo:files){
                        addFileView(fileInfo);
                    }
                }
            }
        }
    }

    /**
     * Appends one file row to mFileLayout, creating that container on first use. The row's tag
     * holds fileInfo, which the click, delete, save and upload methods all read back. Callers are
     * initView, onChooseClick and callBackFromActivityResult.
     */
    private void addFileView(FileInfo fileInfo){
        int smallMargin = (int) getTheme().getSmallMarginSize();
        int largeMargin = (int) getTheme().getLargeMarginSize();

        // Counting happens before the row exists, so every row with a local path, whatever its
        // source, must later be removed or uploaded to bring the counter back down.
        if(FileUtils.isLocalFile(fileInfo.path)){
            shouldUploadNums++;
        }
        if(mFileLayout == null){
            if (isWritable()) {
                // In editable mode a divider is drawn once, between the button area and the file
                // list, when the list is first created.
                createHorizontalLine(this);
            }
            mFileLayout = new LinearLayout(getContext());
            mFileLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mFileLayout.setOrientation(VERTICAL);
            addView(mFileLayout);
        }

        LinearLayout fileLayout = new LinearLayout(getContext());
        fileLayout.setMinimumHeight(getTheme().getSize(R.dimen.x88));
        // Show model 2 gives white rows with no gap; every other model gives tinted rows separated
        // by half the small margin.
        if (2 == getTheme().getShowModel()) {
            fileLayout.setBackgroundColor(getTheme().getColor(R.color.white));
            fileLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        } else {
            LinearLayout.LayoutParams lpParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lpParams.bottomMargin = smallMargin / 2;
            fileLayout.setLayoutParams(lpParams);
            fileLayout.setBackgroundColor(getTheme().getColor(R.color.common_bg2));
        }
        // The delete handler, getInputDataForSave, getRequestData and callBackFromNetResponse all
        // cast this tag back to FileInfo.
        fileLayout.setTag(fileInfo);
        fileLayout.setOrientation(HORIZONTAL);
        fileLayout.setGravity(Gravity.CENTER_VERTICAL);
        fileLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FileInfo fileInfo = (FileInfo)v.getTag();
                try {
                    // Pictures open in the image viewer as a single-item list; other types open in
                    // an external app when local, or in the preview page when remote.
                    if("picture".equals(fileInfo.logicType)){
                        //预览大图
                        ArrayList<String> urls = new ArrayList<>();
                        urls.add(fileInfo.path);
                        getTheme().getGoPageInterface().goIntoImageViewerActivity((Activity) getContext(), urls, false, getRequestCode());
                    }else{
                        if(FileUtils.isLocalFile(fileInfo.path)){
                            Intent intent = new Intent();
                            String type = FileUtils.getMIMEType(fileInfo.showType);
                            //调用系统打开本地文件
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(Intent.ACTION_VIEW);
                            // The URI comes from UriUtils rather than a raw file URI; on Android N
                            // and later the read grant added below lets the receiving app open it.
                            intent.setDataAndType(UriUtils.getUriForFile(new File(fileInfo.path)), type);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                            getContext().startActivity(intent);
                        }else{
                            //打开远程文件
                            getTheme().getGoPageInterface().goIntoPreviewFileActivity((Activity) getContext(), fileInfo);
                        }
                    }
                } catch (Exception e) {
                    // Any failure here, such as no installed app able to handle the intent, ends
                    // in a "failed to open file" toast instead of a crash.
                    e.printStackTrace();
                    T.show(v.getContext(), "打开文件失败");
                }
            }
        });

        ImageView icon = new ImageView(getContext());
        LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The icon's left margin is the large margin only for editable rows in show model 2, half
        // the small margin in show model 1, and zero otherwise.
        if (2 == getTheme().getShowModel()) {
            if (isWritable()) {
                clp.leftMargin = largeMargin;
            }
        } else if (1 == getTheme().getShowModel()) {
            clp.leftMargin = smallMargin / 2;
        }
        clp.rightMargin = smallMargin;
        icon.setLayoutParams(clp);
        // The icon is chosen by logicType; any value outside the six listed ones gets the generic
        // icon.
        if ("doc".equals(fileInfo.logicType)) {
            icon.setImageResource(R.drawable.img_file_word_60);
        } else if ("xls".equals(fileInfo.logicType)) {
            icon.setImageResource(R.drawable.img_file_excel_60);
        } else if ("ppt".equals(fileInfo.logicType)) {
            icon.setImageResource(R.drawable.img_file_ppt_60);
        } else if ("pdf".equals(fileInfo.logicType)) {
            icon.setImageResource(R.drawable.img_file_pdf_60);
        } else if ("txt".equals(fileInfo.logicType)) {
            icon.setImageResource(R.drawable.img_file_txt_60);
        } else if ("picture".equals(fileInfo.logicType)) {
            icon.setImageResource(R.drawable.img_file_image_60);
        } else {
            icon.setImageResource(R.drawable.img_file_other_60);
        }
        fileLayout.addView(icon);

        // With width 0 and weight 1, the name block fills the space left after the icon, so the
        // delete button aligned right sits at the row's far edge.
        RelativeLayout nameRl = new RelativeLayout(getContext());
        nameRl.setLayoutParams(new LinearLayout.LayoutParams(
                0, LayoutParams.WRAP_CONTENT, 1));
        fileLayout.addView(nameRl);
        // The row is not yet in mFileLayout here, so the count covers the earlier rows only: the
        // first row gets no top divider, and the second, with a count of 1, gets one.
        if (getAllFileNums() > 0) {
            createHorizontalLine(nameRl);
        }

        TextView fileName = new TextView(getContext());
        // The id is needed so the size text can be placed below the name with a
        // RelativeLayout.BELOW rule.
        fileName.setId(R.id.template_file_name);
        RelativeLayout.LayoutParams llpParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llpParams.topMargin=smallMargin/2;
        llpParams.bottomMargin=smallMargin/2;
        fileName.setLayoutParams(llpParams);
        // Text sizes scale with the theme's title size; for example, a 32px title gives a 24px
        // name and a 22px size line.
        fileName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTheme().getTitleSize() * 3f / 4);
        fileName.setTextColor(getTheme().getContentColor());
        fileName.setText(fileInfo.name);
        nameRl.addView(fileName);

        TextView fileSize = new TextView(getContext());
        RelativeLayout.LayoutParams slpParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        slpParams.addRule(RelativeLayout.BELOW,R.id.template_file_name);
        slpParams.bottomMargin=smallMargin/2;
        fileSize.setLayoutParams(slpParams);
        fileSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTheme().getTitleSize() * 11f / 16);
        fileSize.setTextColor(getTheme().getHintContentColor());
        fileSize.setText(FileInfo.showSize(fileInfo.size));
        nameRl.addView(fileSize);

        // Only editable rows get a delete button.
        if(isWritable()){
            ImageView fileDel = new ImageView(getContext());
            fileDel.setPadding(0,0,largeMargin,0);
            RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            llp.addRule(RelativeLayout.CENTER_VERTICAL);
            llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
            fileDel.setLayoutParams(llp);
            fileDel.setImageResource(R.drawable.btn_close_small_red);
            fileDel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's parent is the name block and that block's parent is the row,
                    // which is why two getParent calls reach the tagged row.
                    View fileLayout = (View)v.getParent().getParent();
                    FileInfo fileInfo = (FileInfo)fileLayout.getTag();
                    if(FileUtils.isLocalFile(fileInfo.path)){
                        // Deleting an unuploaded local file lowers the pending-upload count, so
                        // shouldUploadFile no longer waits for it.
                        shouldUploadNums--;
                    }
                    // Removing the row also frees a slot, because getAllFileNums reads the
                    // container's child count.
                    mFileLayout.removeView(fileLayout);
                }
            });
            nameRl.addView(fileDel);
        }


        mFileLayout.addView(fileLayout);
    }

    /**
     * Returns the number of file rows, or 0 before the first row has created the container.
     */
    private int getAllFileNums(){
        if(mFileLayout!=null){
            return mFileLayout.getChildCount();
        }else{
            return 0;
        }
    }

    /**
     * While any local file is still pending upload, validation returns "" at once and skips the
     * required check. Otherwise, an empty required value shows the hint and returns null, an empty
     * optional value returns "", and anything else is returned unchanged.
     */
    @Override
    protected String checkUserInputData(String userInputData) {
        if(shouldUploadNums > 0){
            //要上传，直接返回""
            return "";
        }else{
            if(TextUtils.isEmpty(userInputData)){
                if(isRequired()){
                    T.show(getContext(), getMarkedWords());
                    return null;
                }else{
                    return "";
                }
            }else{
                return userInputData;
            }
        }
    }

    /**
     * Serialises the rows in display order into a JSON array of objects with the fields fileName,
     * filePath, fileSize and fileType. It returns "" when there is no container, no rows, or a
     * JSON error.
     */
    @Override
    public String getInputDataForSave() {
        if(mFileLayout!=null){
            int count = mFileLayout.getChildCount();
            if(count>0){
                try {
                    JSONArray filesJsonArray = new JSONArray();
                    for(int i=0;i<count;i++){
                        View fileLayout = mFileLayout.getChildAt(i);
                        FileInfo fileInfo = (FileInfo)fileLayout.getTag();
                        // Rows without a FileInfo tag are skipped, so the array can be shorter
                        // than the child count.
                        if(fileInfo!=null){
                            JSONObject fileBody = new JSONObject();
                            fileBody.put("fileName", fileInfo.name);
                            fileBody.put("filePath", fileInfo.path);
                            fileBody.put("fileSize", fileInfo.size);
                            fileBody.put("fileType", fileInfo.showType);
                            filesJsonArray.put(fileBody);
                        }
                    }

                    return filesJsonArray.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "";
                }
            }else{
                return "";
            }
        }else{
            return "";
        }
    }

    /**
     * Handles camera or album results for this view's request code. Each id in an AttrValueD is
     * treated as a file path. Only paths that exist on disk become rows, and each one is marked as
     * a picture regardless of its extension.
     */
    @Override
    public void callBackFromActivityResult(int requestCode, AttrValue attrValue) {
        if (getRequestCode() == requestCode) {
            if(attrValue != null && attrValue instanceof AttrValueD){
                AttrValueD attrValueD = (AttrValueD)attrValue;

                if(attrValueD.ids!=null && attrValueD.ids.size()>0){
                    for(String id:attrValueD.ids){
                        File file = new File(id);
                        if(file.exists()){
                            FileInfo fileInfo = new FileInfo();
                            fileInfo.name = file.getName();
                            // The size is the file's byte length at the time of the result, and
                            // showType is derived from the path.
                            fileInfo.size = file.length();
                            fileInfo.path = id;
                            fileInfo.showType = FileUtils.getFileTypeString(id);
                            fileInfo.logicType = "picture";
                            addFileView(fileInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * Processes one upload result per call. It finds the first row with a local path, replaces
     * that path with the first returned id, lowers the pending count, and stops.
     */
    @Override
    public void callBackFromNetResponse(int requestCode, AttrValue attrValue) {
        if (getRequestCode() == requestCode && attrValue!=null) {
            AttrValueD attrValueD = (AttrValueD)attrValue;
            if(attrValueD.ids!=null){
                for(int i=0;i<mFileLayout.getChildCount();i++){
                    LinearLayout fileLayout = (LinearLayout) mFileLayout.getChildAt(i);
                    if(fileLayout.getTag()!=null){
                        FileInfo fileInfo = (FileInfo)fileLayout.getTag();
                        if(FileUtils.isLocalFile(fileInfo.path)){
                            shouldUploadNums--;
                            // getRequestData also picks the first local row, so while the rows
                            // stay unchanged between the two calls, the returned id replaces the
                            // path that was just uploaded.
                            fileInfo.path = attrValueD.ids.get(0);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the path of the first row whose file is still local, or null once every row points
     * to an uploaded location.
     */
    @Override
    public Object getRequestData() {
        for(int i=0;i<mFileLayout.getChildCount();i++){
            LinearLayout fileLayout = (LinearLayout) mFileLayout.getChildAt(i);
            if(fileLayout.getTag()!=null){
                FileInfo fileInfo = (FileInfo)fileLayout.getTag();
                if(FileUtils.isLocalFile(fileInfo.path)){
                    return fileInfo.path;
                }
            }
        }
        return null;
    }

    /**
     * Tells the upload side that the data from getRequestData is a file path.
     */
    @Override
    public String getRequestType() {
        return "file";
    }

    /**
     * Stays true until every local row has been deleted or replaced by an upload response.
     */
    @Override
    public boolean shouldUploadFile() {
        return shouldUploadNums>0;
    }

    @Override
    public TemplateViewInfo getTemplateData() {
        return getViewData();
    }

    /**
     * Called with the file-list selection; each chosen FileInfo becomes a new row, and local ones
     * count as pending uploads.
     */
    @Override
    public void onChooseClick(AttrValue attrValue) {
        if(attrValue!=null && attrValue instanceof AttrValueJ){
            ArrayList<FileInfo> newFiles = ((AttrValueJ)attrValue).files;
            if(newFiles!=null && newFiles.size()>0){
                for(FileInfo fileInfo:newFiles){
                    addFileView(fileInfo);
                }
            }
        }
    }
}
