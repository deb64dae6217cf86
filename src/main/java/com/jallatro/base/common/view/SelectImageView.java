/*
 * Shows a thumbnail of the selected images with a count badge and an add button, and tracks which
 * shown paths are local files and which are network paths. Paths enter through coverShowImgDatas,
 * addShowImgDatas or onActivityResultDefault, and every change runs updateImgAndNum, which records
 * network paths and redraws the three child views. Deletions that come back from the viewer move
 * network paths into a deleted list. A caller can then ask for the local paths to upload, the
 * remaining network paths and the removed network paths. The host must forward activity results to
 * onActivityResultDefault for picks and deletions to take effect.
 */
package com.jallatro.base.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoaderUtil;
import com.framework.lib.util.FileUtils;
import com.framework.lib.util.StringUtils;
import com.framework.lib.util.T;
import com.framework.router.facade.Postcard;
import com.framework.router.launcher.ARouter;
import com.framework.view.dialog.SelectPicTypePopupWindow;
import com.framework.view.dialog.listener.OnSelectPicTypeListener;
import com.jallatro.base.R;
import com.jallatro.base.common.ui.CameraActivity;
import com.jallatro.base.common.ui.SelectMorePhotoActivity;
import com.jallatro.base.config.FusionConfig;

import java.util.ArrayList;

/**
 * (该控件废弃使用)图片选择控件
 */
@Deprecated
public class SelectImageView extends RelativeLayout implements View.OnClickListener{
    private ImageView mImgView, mAddImage;
    private TextView mNumTv;
    /**
     * mNetPaths collects non-local paths seen in the shown list or added directly;
     * mHasBeDelNetPaths collects network paths the user deleted. Both stay null until first
     * needed.
     */
    private ArrayList<String> mNetPaths,mHasBeDelNetPaths;
    private ArrayList<String> mShowPaths;
    /**
     * View mode 0 allows adding and deleting, and mode 1 hides the add button; the viewer offers
     * deletion and returns a result only in mode 0.
     */
    private int mViewModel = 0;
    /**
     * Select mode 0 shows a camera/album chooser, 1 opens the camera directly and 2 opens the
     * album directly.
     */
    private int mSelectModel = 0;
    private boolean mCanEditImage = true;
    private int mMaxAllowNum = 1;
    private int mNumTxtColor = Color.WHITE;
    /**
     * Field initializers run after the RelativeLayout constructor, so getResources() is usable
     * here; initParams may later override this from XML.
     */
    private int mNumTxtSize = getResources().getDimensionPixelSize(R.dimen.x22);
    private int mImageWidth = ViewGroup.LayoutParams.WRAP_CONTENT,
            mImageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mBetweenViewMargin = getResources().getDimensionPixelSize(R.dimen.x20);

    /**
     * These defaults hold unless setRequestCode or the three-argument setSelectImgListener
     * replaces them. The two codes must differ, or onActivityResultDefault cannot tell picks from
     * viewer results.
     */
    private int mAddRequestCode = 30084,
            mViewerRequestCode = 30085;
    private String mOtherRelativeUrl = null;
    private SelectImageListener mSelectImageListener;

    /**
     * Without attributes, initParams is skipped and the field defaults apply.
     */
    public SelectImageView(Context context) {
        super(context);
        initView(context);
    }

    public SelectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParams(context,attrs);
        initView(context);
    }

    public SelectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams(context,attrs);
        initView(context);
    }

    /**
     * Reads the SelectImageView styleable attributes and keeps each field's default when an
     * attribute is absent. This must run before initView, which sizes and shows the children from
     * these values.
     */
    private void initParams(Context context, AttributeSet attrs) {
        if(attrs != null){
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectImageView);
            mViewModel = a.getInt(R.styleable.SelectImageView_model,0);
            mSelectModel = a.getInt(R.styleable.SelectImageView_selectModel,0);
            mMaxAllowNum = a.getInt(R.styleable.SelectImageView_maxNum,1);
            mNumTxtColor = a.getColor(R.styleable.SelectImageView_numTxtColor,Color.WHITE);
            mNumTxtSize = a.getDimensionPixelSize(R.styleable.SelectImageView_numTxtSize,mNumTxtSize);
            mBetweenViewMargin = a.getDimensionPixelSize(R.styleable.SelectImageView_viewMargin,mBetweenViewMargin);
            mImageWidth = a.getDimensionPixelSize(R.styleable.SelectImageView_imageWidth,mImageWidth);
            mImageHeight = a.getDimensionPixelSize(R.styleable.SelectImageView_imageHeight,mImageHeight);
            mCanEditImage = a.getBoolean(R.styleable.SelectImageView_canEdit,true);
            // The TypedArray must be recycled after use.
            a.recycle();
        }

    }

    /**
     * Builds the children in code: the thumbnail, the add button laid out to its right, and the
     * badge aligned to the thumbnail's bottom-right corner.
     */
    private void initView(Context context){
        mImgView = new ImageView(context);
        // The id must be set before the other children reference it in their layout rules; onClick
        // also uses it to route taps.
        mImgView.setId(R.id.select_show_img);
        LayoutParams params = new LayoutParams(mImageWidth,mImageHeight);
        // The right margin spaces the thumbnail from the add button.
        params.rightMargin = mBetweenViewMargin;
        mImgView.setLayoutParams(params);
        mImgView.setImageResource(R.drawable.pic_head_info);
        mImgView.setOnClickListener(this);
        mImgView.setVisibility(View.GONE);

        mAddImage = new ImageView(context);
        mAddImage.setId(R.id.select_add_img);
        params = new LayoutParams(mImageWidth,mImageHeight);
        params.addRule(RelativeLayout.RIGHT_OF,R.id.select_show_img);
        mAddImage.setLayoutParams(params);
        mAddImage.setImageResource(R.drawable.img_upload_img);
        mAddImage.setOnClickListener(this);
        // The add button starts visible only in view mode 0; updateImgAndNum recomputes this
        // later.
        mAddImage.setVisibility((mViewModel == 0) ? View.VISIBLE : View.GONE);

        mNumTv = new TextView(context);
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_RIGHT,R.id.select_show_img);
        params.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.select_show_img);
        mNumTv.setLayoutParams(params);
        mNumTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,mNumTxtSize);
        mNumTv.setTextColor(mNumTxtColor);
        mNumTv.setBackgroundResource(R.drawable.img_upload_badge);
        mNumTv.setGravity(Gravity.CENTER);
        mNumTv.setVisibility(View.GONE);

        // Adding the badge last draws it above the thumbnail.
        addView(mAddImage);
        addView(mImgView);
        addView(mNumTv);
    }

    /**
     * @Description: 更新图片及显示数量样式
     */
    private void updateImgAndNum(){

        // Every path that is not a local file is treated as a network path and recorded once, so
        // repeated refreshes do not duplicate entries.
        if(mShowPaths != null && mShowPaths.size() > 0){
            for(String path : mShowPaths){
                if(!FileUtils.isLocalFile(path)){
                    if(mNetPaths == null){
                        mNetPaths = new ArrayList<>();
                    }

                    if(!mNetPaths.contains(path)) {
                        mNetPaths.add(path);
                    }
                }
            }

            mImgView.setVisibility(View.VISIBLE);

            // Only the first path is drawn. A path that is neither local nor an http URL is
            // relative and gets a prefix: FusionConfig.IMAGE_URL by default, or mOtherRelativeUrl
            // through the session-aware loader when that is set.
            if(!FileUtils.isLocalFile(mShowPaths.get(0)) && !StringUtils.isHttpUrl(mShowPaths.get(0))){
                if(TextUtils.isEmpty(mOtherRelativeUrl)){
                    ImageLoaderUtil.loadRound(getContext(), mImgView, FusionConfig.IMAGE_URL + mShowPaths.get(0), R.drawable.service_icon_default);
                }
                else{
                    ImageLoaderUtil.loadRoundImgWithSession(getContext(), mImgView, mOtherRelativeUrl + mShowPaths.get(0), R.drawable.service_icon_default);
                }
            }
            else{
                ImageLoaderUtil.loadRound(getContext(), mImgView, mShowPaths.get(0), R.drawable.service_icon_default);
            }

            // The badge shows the total count only when there is more than one image; for example,
            // three paths show 3.
            if(mShowPaths.size() > 1){
                mNumTv.setText(Integer.toString(mShowPaths.size()));
                mNumTv.setVisibility(View.VISIBLE);
            }
            else{
                mNumTv.setVisibility(View.GONE);
            }

            int surplusNum = 0;
            if(mShowPaths != null){
                surplusNum = mMaxAllowNum - mShowPaths.size();
            }
            else {
                surplusNum = mMaxAllowNum;
            }

            // The add button stays only while slots remain and the view mode is not 1. For
            // example, a maximum of 3 with 3 shown gives 0 and hides it.
            mAddImage.setVisibility((surplusNum > 0 && 1 !=  mViewModel) ? View.VISIBLE : View.GONE);
        }
        else{
            // With an empty or null list, the thumbnail and badge are hidden and the add button
            // follows the view mode alone.
            mImgView.setVisibility(View.GONE);
            mNumTv.setVisibility(View.GONE);
            mAddImage.setVisibility(1 != mViewModel ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Stores the given list itself rather than a copy, so later add and remove calls change the
     * caller's list; null clears the display.
     */
    public void coverShowImgDatas(ArrayList<String> paths){
        mShowPaths = paths;

        updateImgAndNum();
    }

    public void addShowImgDatas(ArrayList<String> paths){
        // Null or empty input changes nothing and skips the redraw.
        if(paths != null && paths.size() > 0){
            if(mShowPaths == null){
                mShowPaths = new ArrayList<>();
            }
            mShowPaths.addAll(paths);

            updateImgAndNum();
        }
    }

    /**
     * For each path to delete, removes the first equal entry; a path with no match is skipped.
     * Example: with shown [n1, /x.jpg] and n1 a network path, deleting [n1] leaves [/x.jpg] and
     * records n1 as deleted.
     */
    public void removeShowImageDatas(ArrayList<String> paths){
        if(paths != null && paths.size() > 0 && mShowPaths != null && mShowPaths.size() > 0){
            for(String deletePath : paths){
                // tempI is the position in mShowPaths. The matching network path, if any, is
                // moved to the deleted list.
                int tempI = 0;
                for(String path : mShowPaths){
                    if(deletePath.equals(path)){
                        // Removing inside the for-each loop only works because the break below
                        // ends that iteration at once; continuing would throw
                        // ConcurrentModificationException.
                        mShowPaths.remove(path);

                        // Only paths that were known network paths are recorded as deleted; local
                        // paths simply disappear.
                        if(mNetPaths != null && mNetPaths.remove(path)){
                            if(mHasBeDelNetPaths == null) {
                                mHasBeDelNetPaths = new ArrayList<>();
                            }
                            mHasBeDelNetPaths.add(path);
                        }
                        break;
                    }
                    tempI++;
                }
            }

            // Redraws once, after all deletions.
            updateImgAndNum();
        }
    }

    /**
     * 添加网络图片地址到集合中.
     * @param paths 有序网络图片集合
     */
    public void addImgNetPaths(ArrayList<String> paths){
        // Appends without removing duplicates and without redrawing. updateImgAndNum skips paths
        // already present, so adding here and then showing them does not double them.
        if(paths != null && paths.size() > 0){
            if(mNetPaths == null){
                mNetPaths = new ArrayList<String>();
            }
            mNetPaths.addAll(paths);
        }
    }

    /**
     * @Description: 返回需要上传的本地图片集合
     * @return 如果返回null表示不需要上传
     */
    public ArrayList<String> getNeedUploadImgPaths(){
        ArrayList<String> paths = null;
        // When the count of network paths equals the count of shown paths, nothing needs uploading
        // and null is returned. Otherwise local paths are collected in order; for example, shown
        // [n1, /x.jpg] with network [n1] gives [/x.jpg].
        if ((mShowPaths != null && mNetPaths != null && mNetPaths.size() == mShowPaths.size())) {

        } else {
            if(mShowPaths != null && mShowPaths.size() > 0){
                paths = new ArrayList<>();
                for(String path : mShowPaths){
                    if(FileUtils.isLocalFile(path)){
                        paths.add(path);
                    }
                }
                // An empty result is reported as null, the same as the no-upload case.
                if(paths.size() <= 0){
                    paths = null;
                }
            }
        }
        return paths;
    }

    /**
     * @return
     * true:有图片,false:没有图片
     */
    public boolean hasImageData(){
        return mShowPaths != null && mShowPaths.size() > 0;
    }

    /**
     * @Description: 获取已有图片网络地址字符串,用','号隔开, 并按排列顺序返回
     */
    public String getImgNetPathsStr(){
        // Joins the network paths in order with commas, so [u1, u2] gives u1,u2; returns null when
        // there are none.
        String paths = null;
        if(mNetPaths != null && mNetPaths.size() > 0){
            StringBuilder builder = new StringBuilder();
            for(int i =0;i < mNetPaths.size();i++){
                if(i == 0){
                    builder.append(mNetPaths.get(i));
                }
                else {
                    builder.append(",").append(mNetPaths.get(i));
                }
            }
            paths = builder.toString();
        }

        return paths;
    }

    /**
     * Returns the internal list itself, or null when it is missing or empty.
     */
    public ArrayList<String> getImgNetPathsList(){
        ArrayList<String> paths = null;
        if(mNetPaths != null && mNetPaths.size() > 0){
            paths = mNetPaths;
        }
        return paths;
    }

    /**
     * @Description: 获取已被删除的网络图片地址字符串,用','号隔开,并按排列顺序返回
     */
    public String getHasBeDelNetPathsStr(){
        // Same comma joining for the deleted network paths; returns null when none were deleted.
        String paths = null;
        if(mHasBeDelNetPaths != null && mHasBeDelNetPaths.size() > 0){
            StringBuilder builder = new StringBuilder();
            for(int i =0;i < mHasBeDelNetPaths.size();i++){
                if(i == 0){
                    builder.append(mHasBeDelNetPaths.get(i));
                }
                else {
                    builder.append(",").append(mHasBeDelNetPaths.get(i));
                }
            }
            paths = builder.toString();
        }

        return paths;
    }

    public ArrayList<String> getHasBeDelNetPathsList(){
        ArrayList<String> paths = null;
        if(mHasBeDelNetPaths != null && mHasBeDelNetPaths.size() > 0){
            paths = mHasBeDelNetPaths;
        }
        return paths;
    }

    /**
     * Sets the listener and both request codes together; the one-argument overload keeps the
     * current codes.
     */
    public void setSelectImgListener(SelectImageListener listener, int addRequestCode, int viewerRequestCode){
        mSelectImageListener = listener;
        mAddRequestCode = addRequestCode;
        mViewerRequestCode = viewerRequestCode;
    }

    public void setSelectImgListener(SelectImageListener listener){
        mSelectImageListener = listener;
    }

    public void setRequestCode(int addRequestCode, int viewerRequestCode) {
        mAddRequestCode = addRequestCode;
        mViewerRequestCode = viewerRequestCode;
    }

    public int getRequestCode(){
        return mAddRequestCode;
    }

    public int getViewerRequestCode(){
        return mViewerRequestCode;
    }

    /**
     * When set, relative paths load against this base, and it is passed to the viewer as
     * other_relative_path.
     */
    public void setOtherRelativeUrl(String url){
        mOtherRelativeUrl = url;
    }

    @Override
    public void onClick(View v) {
        // Remaining slots are the maximum minus the shown images, so a maximum of 5 with 2 shown
        // leaves 5-2=3 for the album picker.
        if(R.id.select_add_img == v.getId()){
            int surplusNum = mMaxAllowNum;
            if(mShowPaths != null){
                surplusNum = mMaxAllowNum - mShowPaths.size();
            }

            // Only mode 0 checks the remaining count before launching; when none remain it reports
            // through the listener or a toast.
            if(mSelectModel ==  0){
                if(surplusNum > 0){
                    // A final copy is needed because the anonymous listener captures it.
                    final int finalSurplusNum = surplusNum;
                    new SelectPicTypePopupWindow(getContext(), new OnSelectPicTypeListener() {
                        @Override
                        public void camera() {
                            // getContext() must be an Activity or the cast throws; results return
                            // with the add request code.
                            CameraActivity.navigation((Activity) getContext(),true,mCanEditImage,getRequestCode());
                        }

                        @Override
                        public void album() {
                            SelectMorePhotoActivity.navigation((Activity) getContext(), finalSurplusNum,true,mCanEditImage,getRequestCode());
                        }

                        @Override
                        public void file() {

                        }
                    }).show();
                }
                else{
                    if(mSelectImageListener != null){ mSelectImageListener.showError(mAddRequestCode,mMaxAllowNum,surplusNum);}
                    else{T.show(getContext(),"最多选择" + mMaxAllowNum + "张图片");}
                }
            }
            else if(1 ==  mSelectModel){
                CameraActivity.navigation((Activity) getContext(),true,mCanEditImage,getRequestCode());
            }
            else if(2 ==  mSelectModel){
                SelectMorePhotoActivity.navigation((Activity) getContext(), surplusNum,true,mCanEditImage,getRequestCode());
            }
        }
        else if(R.id.select_show_img == v.getId()){
            // Tapping the thumbnail with no images does nothing.
            if(mShowPaths != null && mShowPaths.size() > 0){
                Bundle bundle = new Bundle();
                // The internal list is passed; the viewer starts at the first image and offers
                // deletion only in view mode 0.
                bundle.putStringArrayList("image_list_path", mShowPaths);
                bundle.putInt("image_current_index", 0);//当前查看第一张图片
                bundle.putBoolean("oper_delete", mViewModel == 0);

                if(!TextUtils.isEmpty(mOtherRelativeUrl)) {
                    bundle.putString("other_relative_path", mOtherRelativeUrl);
                }

                Postcard postcard = ARouter.getInstance().build("/base/common/activity/image_viewer").with(bundle);
                // A result is awaited only in view mode 0, so deletions reach
                // onActivityResultDefault under mViewerRequestCode.
                if(mViewModel == 0){
                    postcard.navigation((Activity) getContext(),mViewerRequestCode);
                }
                else{
                    postcard.navigation(getContext());
                }
            }
        }
    }

    /**
     * 处理控件内部返回来值
     *
     * @param requestCode 返回Code
     */
    public void onActivityResultDefault(int requestCode,int resultCode, Intent data){
        // Ignores non-OK results and results without extras. Picks arrive either as a
        // select_iv_list array or, failing that, as a single IMAGE_PATH string; if the list ends
        // up empty, nothing changes.
        if (Activity.RESULT_OK == resultCode && data != null && data.getExtras() != null) {
            if (getRequestCode() == requestCode) {
                ArrayList<String> datas = data.getStringArrayListExtra("select_iv_list");
                if(datas == null || datas.size() <= 0){
                    datas = new ArrayList<>();
                    String path = data.getExtras().getString("IMAGE_PATH");
                    if(!TextUtils.isEmpty(path)){
                        datas.add(path);
                    }
                }
                addShowImgDatas(datas);
            } else if (getViewerRequestCode() == requestCode) {
                // The viewer returns the paths to remove under image_list_path.
                ArrayList<String> paths = data.getStringArrayListExtra("image_list_path");
                removeShowImageDatas(paths);
            }
        }
    }

    /**
     * Lets a host replace the default toast shown when the add button is tapped with no slots
     * left.
     */
    public interface SelectImageListener {

        /**
         * @param requestCode 添加图片的请求码
         * @param maxAllowNum 最多可拍照的数量
         * @param surplusNum  还可以拍照的数量,surplusNum=0时表示达到最多拍摄数量
         */
        void showError(int requestCode, int maxAllowNum, int surplusNum);
    }
}
