/*
 * Shows an image-picking form row: the title from the parent class, a rounded thumbnail of the
 * first image, a count badge over it when there are several, and an add button that is hidden once
 * mMaxAllowNum is reached. mShowPaths holds every shown entry, local or network.
 * coverShowImgDatas, addShowImgDatas and removeShowImageDatas change it and then call
 * updateImgAndNum, which redraws the row and copies network paths into mNetPaths. For upload, a
 * caller takes getNeedUploadImgPaths, uploads those files, then passes the returned URLs to
 * addImgNetPaths, which marks entries uploaded and records the URLs in mNetPaths and
 * mNewImageNetPaths. Removals move URLs into mHasBeDelNetPaths, and comma-joined getters report
 * all three lists.
 */
package com.framework.form.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.form.R;
import com.framework.lib.image.ImageLoaderUtil;
import com.framework.lib.net.cookie.PersistentCookieStore;
import com.framework.lib.util.FileUtils;
import com.framework.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseImageFormView extends BaseTitleFormView implements View.OnClickListener {

    protected int mSelectModel;//选择图片的模式
    protected int mMaxAllowNum;//最大限制数量

    /**
     * Order matters: removeShowImageDatas maps a shown entry to its mNetPaths slot by counting the
     * earlier entries that have a network path.
     */
    protected List<ShowImageInfo> mShowPaths; //显示的图片地址（可能是网络或者本地的）

    protected List<String> mNewImageNetPaths; //新上传的网路图片(只适用于编辑界面)
    protected List<String> mHasBeDelNetPaths; //需要提交到Service的删除的网络图片地址(只用于编辑界面)
    /**
     * Filled from network entries by updateImgAndNum, without duplicates, and from upload results
     * by addImgNetPaths.
     */
    protected List<String> mNetPaths; //所有图片网络地址(只用于编辑界面)//包括mNewImageNetPaths

    private int mContentTxtColor;
    private int mContentTxtSize;
    private int mContentTxtBg;

    /**
     * WRAP_CONTENT is negative, and initContentTv checks for that to decide whether the row gets a
     * fixed height.
     */
    private int mImageWidth = ViewGroup.LayoutParams.WRAP_CONTENT;//可通过xml文件配置
    private int mImageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;//可通过xml文件配置
    private int mBetweenViewMargin;

    private int mDefaultImageResId;//图片加载之前默认的图片资源文件,可进xml文件进行配置
    private int mAddImageResId;//添加图片按钮的资源文件,可进xml文件进行配置

    private ImageView mImgView; //第一张图片的图片
    private TextView mNumTv; //显示图片数量
    private ImageView mAddImage; //添加图片按钮


    /**
     * Defaults used until setSelectImgListener or setRequestCode replaces them; getRequestCode and
     * getViewerRequestCode expose them.
     */
    protected int mAddRequestCode = 0X7584;
    protected int mViewerRequestCode = 0X7585;

    protected SelectImageListener mSelectImageListener; //选择图片的监听器
    protected boolean mCanEditImage; //是否可以编辑图片

    protected String mDefaultRelativeUrl = null;//应用默认相对路径(不包括根路径)
    protected String mOtherRelativeUrl = null;//应用其他相对路径(不包括根路径)

    public BaseImageFormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseImageFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initParams(Context context, AttributeSet attrs) {
        super.initParams(context, attrs);
        // Unset attributes fall back to select model 0, at most 1 image, editing allowed, white
        // badge text of 22 px, no badge background, a 20 px right margin after the thumbnail, and
        // resource 0 for the default and add icons.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImageFormView);
        mSelectModel = ta.getInt(R.styleable.ImageFormView_formSelectModel, 0);
        mMaxAllowNum = ta.getInt(R.styleable.ImageFormView_formMaxNum, 1);
        mCanEditImage = ta.getBoolean(R.styleable.ImageFormView_formCanEditImage, true);
        mContentTxtColor = ta.getColor(R.styleable.ImageFormView_formContentTxtColor, 0Xffffffff);
        mContentTxtSize = ta.getDimensionPixelSize(R.styleable.ImageFormView_formContentTxtSize, 22);
        mContentTxtBg = ta.getResourceId(R.styleable.ImageFormView_formContextTxtBg, 0);
        mImageWidth = ta.getDimensionPixelSize(R.styleable.ImageFormView_formImageWidth, mImageWidth);
        mImageHeight = ta.getDimensionPixelSize(R.styleable.ImageFormView_formImageHeight, mImageHeight);
        mBetweenViewMargin = ta.getDimensionPixelSize(R.styleable.ImageFormView_formContentInnerBetweenMargin, 20);
        mDefaultImageResId = ta.getResourceId(R.styleable.ImageFormView_formDefaultImage, 0);
        mAddImageResId = ta.getResourceId(R.styleable.ImageFormView_formAddImageIcon, 0);
        ta.recycle();
    }

    @Override
    protected void initContentTv(Context context) {
        // The thumbnail sits right of the title, and the add button is anchored right of the
        // thumbnail, so both placements depend on these ids.
        mImgView = new ImageView(context);
        mImgView.setId(R.id.form_show_image);
        RelativeLayout.LayoutParams addImgParams = new RelativeLayout.LayoutParams(mImageWidth, mImageHeight);
        addImgParams.addRule(RelativeLayout.RIGHT_OF, R.id.form_title);
        addImgParams.rightMargin = mBetweenViewMargin;
        addImgParams.topMargin = mPaddingT;
        addImgParams.bottomMargin = mPaddingB;
        mImgView.setLayoutParams(addImgParams);
        mImgView.setImageResource(mDefaultImageResId);
        mImgView.setOnClickListener(this);
        // Hidden until updateImgAndNum finds at least one entry.
        mImgView.setVisibility(GONE);

        mAddImage = new ImageView(context);
        mAddImage.setId(R.id.form_add_image);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(mImageWidth, mImageHeight);
        imgParams.topMargin = mPaddingT;
        imgParams.bottomMargin = mPaddingB;
        imgParams.addRule(RelativeLayout.RIGHT_OF, R.id.form_show_image);
        mAddImage.setLayoutParams(imgParams);
        mAddImage.setImageResource(mAddImageResId);
        mAddImage.setOnClickListener(this);//添加监听器
        // Before any data arrives, the add button shows only when mViewModel is 0; updateImgAndNum
        // later hides it only for mViewModel 1.
        mAddImage.setVisibility(mViewModel == 0 ? VISIBLE : GONE);

        mNumTv = new TextView(context);
        RelativeLayout.LayoutParams numParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Aligning its right and bottom edges with the thumbnail places the count badge over the
        // thumbnail's bottom-right corner.
        numParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.form_show_image);
        numParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.form_show_image);
        mNumTv.setLayoutParams(numParams);
        mNumTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContentTxtSize);
        mNumTv.setTextColor(mContentTxtColor);
        mNumTv.setBackgroundResource(mContentTxtBg);
        mNumTv.setGravity(Gravity.CENTER);
        mNumTv.setVisibility(GONE);

        // The badge is added last so it is drawn above the thumbnail it overlaps.
        addView(mAddImage);
        addView(mImgView);
        addView(mNumTv);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a set image height the row height is the image height plus mPaddingLR, e.g. 100 px + 20 px = 120 px.
        layoutParams.height = mImageHeight >= 0 ? mImageHeight + mPaddingLR : ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(layoutParams);
    }

    @Override
    protected void initBottomLine(Context context) {
        if (mBottomLineHeight > 0) {
            RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBottomLineHeight);
            bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            View bottomLine = new View(context);
            bottomLine.setId(R.id.form_bottom_line);
            bottomLine.setBackgroundColor(mBottomLineColor);
            bottomLine.setLayoutParams(bottomParams);
            addView(bottomLine);
        }
    }

    @Override
    public void updateTitleTvTxt(CharSequence value) {
        if (mTitleTv != null) {
            mTitleTv.setText(value);
        }
    }

    @Override
    protected Object getUserInputData() {
        return null;
    }

    @Override
    protected boolean isEmpty() {
        // Any shown entry, local or network, makes the field count as filled.
        return mShowPaths == null || mShowPaths.size() <= 0;
    }

    @Override
    protected void updateContentTvTxtValue(CharSequence value) {
    }

    @Override
    protected void updateContentTvTxtValue(CharSequence value, Object id) {
    }

    /**
     * Redraws the row from mShowPaths, and every change to the shown list in this class ends here.
     * Local files are not copied to mNetPaths here; their URLs arrive only through addImgNetPaths.
     */
    private void updateImgAndNum() {
        if (mShowPaths != null && mShowPaths.size() > 0) {
            for (ShowImageInfo info : mShowPaths) {
                if (!info.isLocalFile) {//如果不是本地地址,全部添加到网络地址中
                    if (mNetPaths == null) {
                        mNetPaths = new ArrayList<>();
                    }
                    // Skipping URLs that are already known lets repeated refreshes run without
                    // growing the list.
                    if (!mNetPaths.contains(info.path)) {
                        mNetPaths.add(info.path);
                    }
                }
            }
            mImgView.setVisibility(VISIBLE);
            // Local files and http URLs load as given. Any other path is treated as relative and
            // gets mDefaultRelativeUrl as a prefix. When mOtherRelativeUrl is set, that prefix is
            // used instead, and the load sends a Cookie header built from all stored cookies.
            if (mShowPaths.get(0).isLocalFile || StringUtils.isHttpUrl(mShowPaths.get(0).path)) {//本地文件或者带有http路径的网路图片，就直接加载
                ImageLoaderUtil.loadRound(getContext(), mImgView, mShowPaths.get(0).path, mDefaultImageResId);
            } else {//不带路径的网路图片，需要拼接相对路径
                if(TextUtils.isEmpty(mOtherRelativeUrl)){
                    ImageLoaderUtil.loadRound(getContext(), mImgView, mDefaultRelativeUrl + mShowPaths.get(0).path, mDefaultImageResId);
                }else {
                    ImageLoaderUtil.loadRoundImgWithSession(getContext(),mImgView,mOtherRelativeUrl + mShowPaths.get(0).path, mDefaultImageResId,
                            "Cookie", PersistentCookieStore.getInstance().getAllCookiesStr());
                }
            }
            // The badge shows the total count, e.g. 3 for three entries, and appears only when
            // there are two or more.
            if (mShowPaths.size() > 1) {
                mNumTv.setText(String.valueOf(mShowPaths.size()));
                mNumTv.setVisibility(VISIBLE);
            } else {
                mNumTv.setVisibility(GONE);
            }
            // Remaining capacity decides the add button: with mMaxAllowNum 3, two entries leave 1
            // and keep it visible, while three leave 0 and hide it. View model 1 always hides it.
            int leavingMaxNum = mShowPaths == null ? mMaxAllowNum : mMaxAllowNum - mShowPaths.size();
            mAddImage.setVisibility(leavingMaxNum > 0 && 1 != mViewModel ? VISIBLE : GONE);
        } else {
            mImgView.setVisibility(GONE);
            mNumTv.setVisibility(GONE);
            // With nothing shown, the add button depends only on the view model.
            mAddImage.setVisibility(1 != mViewModel ? VISIBLE : GONE);
        }
    }

    /**
     *  利用路径集合覆盖已有集合，然后显示第一张图片
     * @param paths
     */
    public void coverShowImgDatas(List<String> paths) {
        if (mShowPaths == null) {
            mShowPaths = new ArrayList<>();
        } else {
            mShowPaths.clear();
        }
        // mNetPaths is emptied so updateImgAndNum rebuilds it from the new network paths only;
        // mNewImageNetPaths and mHasBeDelNetPaths keep their contents.
        if (mNetPaths != null) {
            mNetPaths.clear();
        }
        // A null or empty list leaves the row in its empty state, with the add button shown unless
        // the view model is 1.
        if (paths != null && !paths.isEmpty()) {
            for (String path : paths) {
                mShowPaths.add(new ShowImageInfo(path));
            }
        }
        updateImgAndNum();
    }

    /**
     *  新增图片路径添加到路径集合中,主要适用于选择图片返回到form界面
     * @param paths
     */

    protected void addShowImgDatas(ArrayList<String> paths) {
        // Appends without checking mMaxAllowNum; null or empty input leaves the row untouched and
        // skips the redraw.
        if (paths != null && paths.size() > 0) {
            if (mShowPaths == null) {
                mShowPaths = new ArrayList<>();
            }
            for (String path : paths) {
                mShowPaths.add(new ShowImageInfo(path));
            }
            updateImgAndNum();
        }
    }

    /**
     * Removes the first shown entry matching each path. The mNetPaths entry at the same index,
     * counted only over shown entries that have a network path, moves to mHasBeDelNetPaths and
     * leaves mNewImageNetPaths, which relies on both lists sharing the same order.
     */
    public void removeShowImageDatas(ArrayList<String> deletedPaths) {
        if (deletedPaths != null && deletedPaths.size() > 0 && mShowPaths != null && mShowPaths.size() > 0) {
            for (String path : deletedPaths) {
                // i counts the earlier entries that have a network path. Example: with shown
                // entries [local not uploaded, netB, netC], deleting netC gives i = 1, so
                // mNetPaths entry 1 is removed.
                int i = 0;
                for (ShowImageInfo bean : mShowPaths) {
                    if (path.equals(bean.path)) {
                        // Removing inside the enhanced for loop works only because the break below
                        // ends the loop at once; continuing the loop would throw
                        // ConcurrentModificationException.
                        mShowPaths.remove(bean);
                        // A local image that is not yet uploaded has no URL, so only its shown
                        // entry is dropped.
                        if ((!bean.isLocalFile || bean.isAlreadyUpload) && mNetPaths != null && mNetPaths.size() > i) {
                            String needDelUrl = mNetPaths.remove(i);//需要删除的网络地址
                            if(mNewImageNetPaths != null){
                                mNewImageNetPaths.remove(needDelUrl);
                            }
                            if (mHasBeDelNetPaths == null) {
                                mHasBeDelNetPaths = new ArrayList<>();
                            }
                            mHasBeDelNetPaths.add(needDelUrl);
                        }
                        break;
                    }
                    if (!bean.isLocalFile || bean.isAlreadyUpload) {
                        i++;
                    }
                }
            }
            // Paths with no matching entry are ignored, but the row is still redrawn.
            updateImgAndNum();
        }
    }

    /**
     *  添加已经上传好的网络图片路径集合到网络图片中
     * @param paths 上传成功后返回的网络图片集合
     */

    public void addImgNetPaths(List<String> paths) {
        // Marks every shown entry uploaded, so the URLs should cover all paths from
        // getNeedUploadImgPaths. Afterwards that method returns null until new local images are
        // added.
        if (paths != null && paths.size() > 0) {
            if(mShowPaths != null && !mShowPaths.isEmpty()){
                for (ShowImageInfo info : mShowPaths) {
                    info.isAlreadyUpload = true;
                }
            }
            if (mNetPaths == null) {
                mNetPaths = new ArrayList<>();
            }
            // Shown entries keep their local paths, so updateImgAndNum never adds these URLs a
            // second time.
            mNetPaths.addAll(paths);
            if (mNewImageNetPaths == null) {
                mNewImageNetPaths = new ArrayList<>();
            }
            mNewImageNetPaths.addAll(paths);
        }
    }

    /**
     *  返回需要上传(网络)的图片路径集合
     * @return 需要上传的路径集合
     */

    public ArrayList<String> getNeedUploadImgPaths() {
        // Collects local entries that are not yet uploaded; network entries start as uploaded and
        // never appear. Returns null, not an empty list, when nothing is pending.
        if (mShowPaths != null && mShowPaths.size() > 0) {
            ArrayList<String> uploadPaths = new ArrayList<>();
            for (ShowImageInfo path : mShowPaths) {
                if (!path.isAlreadyUpload) {
                    uploadPaths.add(path.path);
                }
            }
            if (uploadPaths.size() > 0) {
                return uploadPaths;
            }
        }
        return null;
    }

    /**
     *  返回已经上传的网络路径字符串
     * @return 已经上传的网络路径字符串
     */

    public String getImgNetPathsStr() {
        // Joins with commas and no spaces, e.g. [a, b] gives "a,b", and returns null when the list
        // is empty. The other two string getters work the same way.
        if (mNetPaths != null && mNetPaths.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < mNetPaths.size(); i++) {
                if (i == 0) {
                    builder.append(mNetPaths.get(i));
                } else {
                    builder.append(",");
                    builder.append(mNetPaths.get(i));
                }
            }
            return builder.toString();
        }
        return null;
    }

    public List<String> getImgNetPathsList() {
        if (mNetPaths != null && mNetPaths.size() > 0) {
            // Returns the field itself, not a copy, so changes made by a caller alter the list
            // that later removals index into.
            return mNetPaths;
        }
        return null;
    }

    /**
     *  返回刚刚上传成功的网络路径字符串
     * @return 刚刚上传成功的网络路径字符串
     */

    public String getNewImgNetPathsStr() {
        if (mNewImageNetPaths != null && mNewImageNetPaths.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < mNewImageNetPaths.size(); i++) {
                if (i == 0) {
                    builder.append(mNewImageNetPaths.get(i));
                } else {
                    builder.append(",");
                    builder.append(mNewImageNetPaths.get(i));
                }
            }
            return builder.toString();
        }
        return null;
    }

    public List<String> getNewImgNetPathsList() {
        if (mNewImageNetPaths != null && mNewImageNetPaths.size() > 0) {
            return mNewImageNetPaths;
        }
        return null;
    }

    /**
     *  返回已经删除的网络路径字符串
     * @return 已经删除的网络路径字符串
     */

    public String getHasBeDelNetPathsStr() {
        if (mHasBeDelNetPaths != null && mHasBeDelNetPaths.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < mHasBeDelNetPaths.size(); i++) {
                if (i == 0) {
                    builder.append(mHasBeDelNetPaths.get(i));
                } else {
                    builder.append(",");
                    builder.append(mHasBeDelNetPaths.get(i));
                }
            }
            return builder.toString();
        }
        return null;
    }

    public List<String> getHasBeDelNetPathsList() {
        if (mHasBeDelNetPaths != null && mHasBeDelNetPaths.size() > 0) {
            return mHasBeDelNetPaths;
        }
        return null;
    }

    public List<String> getShowImages() {
        // Builds a new list of paths in display order; returns null when nothing is shown.
        if (mShowPaths != null && !mShowPaths.isEmpty()) {
            List<String> showPaths = new ArrayList<>();
            for (ShowImageInfo info : mShowPaths) {
                showPaths.add(info.path);
            }
            return showPaths;
        }
        return null;
    }


    /**
     * Replaces the listener and both request codes; the one-argument form keeps the current codes.
     */
    public void setSelectImgListener(SelectImageListener mSelectImageListener, int requestCode, int viewerRequestCode) {
        this.mSelectImageListener = mSelectImageListener;
        this.mAddRequestCode = requestCode;
        this.mViewerRequestCode = viewerRequestCode;
    }

    public void setSelectImgListener(SelectImageListener mSelectImageListener) {
        this.mSelectImageListener = mSelectImageListener;
    }


    public void setRequestCode(int addRequestCode, int viewerRequestCode) {
        this.mAddRequestCode = addRequestCode;
        this.mViewerRequestCode = viewerRequestCode;
    }

    public int getRequestCode() {
        return mAddRequestCode;
    }

    public int getViewerRequestCode() {
        return mViewerRequestCode;
    }

    /**
     *  设置应用的默认相对路径，此方法调用位置需要在加载网络图片之前，否者无效
     */

    public void setDefaultRelativeUrl(String mDefaultRelativeUrl) {
        // Read only when updateImgAndNum loads a first image whose path is neither local nor an
        // http URL.
        this.mDefaultRelativeUrl = mDefaultRelativeUrl;
    }

    /**
     *  设置应用其他的相对路径，此方法调用位置需要在加载网络图片之前，否者无效
     * @param relativeUrl 应用其他相关路径
     */

    public void setOtherRelativeUrl(String relativeUrl){
        // When non-empty, this takes precedence over mDefaultRelativeUrl and makes the load send
        // the stored cookies.
        this.mOtherRelativeUrl = relativeUrl;
    }

    public abstract void callBackFromActivityResult(int requestCode, int resultCode, Intent data);


    public interface SelectImageListener {
        /**
         *
         * @param selectModel 选择图片的模式
         * @param current 最新图片张数
         * @param max 最大图片张数
         */
        void showError(int selectModel, int current, int max);
    }

    /**
     * FileUtils.isLocalFile fixes isLocalFile when the entry is created. Network paths count as
     * uploaded from the start, while local files become uploaded only through addImgNetPaths.
     */
    class ShowImageInfo{
        String path;
        boolean isLocalFile;//是否是本地文件
        boolean isAlreadyUpload;//是否已经上传

        ShowImageInfo(String path) {
            this.path = path;
            this.isLocalFile = FileUtils.isLocalFile(path);
            isAlreadyUpload = !isLocalFile;
        }
    }
}
