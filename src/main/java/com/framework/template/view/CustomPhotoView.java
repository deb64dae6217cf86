/*
 * Shows a photo field: a title, a thumbnail box that draws the first stored image with a count
 * badge when there are several, and, when writable, an add button that opens a camera/album
 * picker. The stored value is an AttrValueD whose ids list can mix local file paths and server
 * ids. Picker results arrive through callBackFromActivityResult, upload results through
 * callBackFromNetResponse and removals through deletePhotos, and each acts only when the request
 * code matches this view's. Changes that alter what is shown call addShowView to refresh the box,
 * badge and add button. getRequestData and shouldUploadFile look only at the local-path entries,
 * which are the ones still waiting for upload.
 */
package com.framework.template.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoaderUtil;
import com.framework.lib.util.FileUtils;
import com.framework.lib.util.StringUtils;
import com.framework.lib.util.T;
import com.framework.template.R;
import com.framework.template.base.ChildLinearLayout;
import com.framework.template.listener.oper.ActOperViewListenerManager;
import com.framework.template.listener.oper.PhotoViewListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueA;
import com.framework.template.model.value.AttrValueD;
import com.framework.template.theme.TemplateTheme;
import com.framework.view.dialog.SelectPicTypePopupWindow;
import com.framework.view.dialog.listener.OnSelectPicTypeListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CustomPhotoView extends ChildLinearLayout implements PhotoViewListener {

    private ImageView mAddPhoto; // 添加照片
    /**
     * Created on the first add-button tap and reused afterwards, so the same picker and listener
     * serve every later tap.
     */
    private SelectPicTypePopupWindow mSelectPicPopupWindow;

    private RelativeLayout mShowBox; // 显示已有图片的区域
    private ImageView mContentPhoto;
    private TextView mNumTv;// 图片多于一张时，显示图片数量

    /**
     * Vertical margin shared by the thumbnail box and the add button; it is read from the theme in
     * initView before either of them is built.
     */
    int mMorePadding;

    public CustomPhotoView(Context context, TemplateTheme theme, TemplateViewInfo viewInfo) {
        super(context, theme, viewInfo);
    }

    @Override
    public void initView(Context context, TemplateTheme theme, TemplateViewInfo viewInfo) {
        // Must be set before addShowView runs, because that method copies it into the box margins.
        mMorePadding = getTheme().getSize(R.dimen.x8);
        createTitleTvDefault();

        // The box is built before the add button exists, so the refresh at the end of addShowView
        // skips its add-button branch; the button's visibility is decided just below instead.
        addShowView();

        if (isWritable()) {// 可编辑
            mAddPhoto = new ImageView(getContext());
            LinearLayout.LayoutParams addPhotoParams = new LinearLayout.LayoutParams(
                    getTheme().getSize(R.dimen.x126),
                    getTheme().getSize(R.dimen.x126));
            addPhotoParams.bottomMargin = mMorePadding;
            addPhotoParams.topMargin = mMorePadding;
            mAddPhoto.setLayoutParams(addPhotoParams);
            mAddPhoto.setImageResource(R.drawable.img_upload_img);
            mAddPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(mAddPhoto);

            mAddPhoto.setOnClickListener(getAddPhotoClickListener());

            // addShowView has already turned a single AttrValueA into an AttrValueD, so this check
            // covers that case too. Example: a limit of 3 with 3 ids hides the button; a limit of
            // 0 means no cap.
            if ((getViewData().attrValue != null) && (getViewData().attrValue instanceof AttrValueD)) {
                AttrValueD dD = (AttrValueD) getViewData().attrValue;
                if (getContentLengthLimit() != 0) {
                    if ((dD.ids != null) && (dD.ids.size() >= getContentLengthLimit())) {
                        mAddPhoto.setVisibility(View.GONE);
                    }
                }
            }

            // Only writable views register, so only they receive the picker, upload and delete
            // callbacks.
            ActOperViewListenerManager.addListener(this);
        }
    }

    // 显示已有图片区域
    private void addShowView() {
        // The first call builds the box and its children, then calls itself once to fall into the
        // refresh branch; every later call only refreshes.
        if (mShowBox == null) {
            mShowBox = createNewRelativeLayout(this, getTheme().getGravity(), 0,
                    getTheme().getSize(R.dimen.x126),
                    getTheme().getSize(R.dimen.x126));
            LinearLayout.LayoutParams showBoxParams = (LinearLayout.LayoutParams) mShowBox
                    .getLayoutParams();
            showBoxParams.bottomMargin = mMorePadding;
            showBoxParams.topMargin = mMorePadding;
            showBoxParams.rightMargin = (int)getTheme().getSmallMarginSize();
            mShowBox.setLayoutParams(showBoxParams);

            mContentPhoto = new ImageView(getContext());
            RelativeLayout.LayoutParams contentPhotoParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mContentPhoto.setLayoutParams(contentPhotoParams);
            mContentPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
            mShowBox.addView(mContentPhoto);

            RelativeLayout.LayoutParams numTvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            numTvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            numTvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mNumTv = new TextView(getContext());
            mNumTv.setGravity(Gravity.CENTER);
            mNumTv.setTextColor(getResources().getColor(R.color.white));
            mNumTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTheme().getPhotoNumTvSize());
            mNumTv.setPadding(0, 0, 0, 0);
            mNumTv.setLayoutParams(numTvParams);
            mNumTv.setBackgroundResource(R.drawable.img_upload_badge);
            mNumTv.setVisibility(View.GONE);
            mShowBox.addView(mNumTv);

            // 点击进入查看图片页面
            mShowBox.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if ((getViewData().attrValue != null) && (getViewData().attrValue instanceof AttrValueD)) {
                        AttrValueD dD = (AttrValueD) getViewData().attrValue;
                        if (dD.ids != null) {
                            getTheme().getGoPageInterface()
                                    .goIntoImageViewerActivity((Activity) getContext(),
                                            dD.ids, isWritable(),getRequestCode());
                        }
                    }
                }
            });

            // Stays hidden until the refresh below finds at least one id.
            mShowBox.setVisibility(View.GONE);

            addShowView();
        } else {
            // An AttrValueA holding one id is replaced in the view data by an AttrValueD built
            // from that id, so every later read finds the list form.
            if ((getViewData().attrValue != null)) {
                AttrValueD dD = null;
                if (getViewData().attrValue instanceof AttrValueD) {
                    dD = (AttrValueD) getViewData().attrValue;
                } else if (getViewData().attrValue instanceof AttrValueA) {
                    dD =  new AttrValueD(((AttrValueA) getViewData().attrValue).id);
                    getViewData().attrValue = dD;
                }

                if ((dD != null) && (dD.ids != null) && dD.ids.size() > 0) {
                    mShowBox.setVisibility(View.VISIBLE);
                    // The badge appears only from two images up: 4 ids shows "4", while 1 id hides
                    // it.
                    if (dD.ids.size() > 1) {
                        mNumTv.setVisibility(View.VISIBLE);
                        mNumTv.setText(Integer.toString(dD.ids.size()));
                    } else {
                        mNumTv.setVisibility(View.GONE);
                    }
                    // Only the first id is drawn here; the others are reached through the viewer.
                    updateFirstImg(dD.ids.get(0));
                    // With a limit of 9 and 9 ids the add button is hidden; with a limit of 0 it
                    // stays visible.
                    if (mAddPhoto != null) {// 有权限编辑，可添加图片
                        mAddPhoto
                                .setVisibility(
                                        ((getContentLengthLimit() == 0) || (dD.ids.size() < getContentLengthLimit())) ? View.VISIBLE
                                                : View.GONE);
                    }

                    // Returning here skips the empty-state reset below.
                    return;
                }
            }
            // Empty state: with no usable ids, only the add button (when present) stays visible.
            if (mAddPhoto != null) {// 有权限编辑，可添加图片
                mAddPhoto.setVisibility(View.VISIBLE);
            }
            if (mNumTv != null) {
                mNumTv.setVisibility(View.GONE);
            }
            if (mShowBox != null) {
                mShowBox.setVisibility(View.GONE);
            }
        }
    }

    // 加载显示中的第一张图片
    private void updateFirstImg(String imgUrl) {
        // The badge's tag remembers the last URL loaded, so a refresh with the same first image
        // does not load it again.
        if (!imgUrl.equals(mNumTv.getTag())) {
            mNumTv.setTag(imgUrl);
            // Local paths and full http URLs are loaded as they are; anything else is treated as a
            // server id and prefixed with the theme's thumbnail domain.
            if (FileUtils.isLocalFile(imgUrl) || StringUtils.isHttpUrl(imgUrl)) {
                ImageLoaderUtil.loadRound(getContext(), mContentPhoto, imgUrl, R.drawable.service_icon_default, getTheme().getSize(R.dimen.x4));
            } else {
                ImageLoaderUtil.loadRound(getContext(), mContentPhoto,
                        getTheme().getThumbImageDomain() + imgUrl,
                        R.drawable.service_icon_default, getTheme().getSize(R.dimen.x4));
            }
        }
    }

    protected OnClickListener getAddPhotoClickListener() {
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a limit set, a tap does nothing once the count reaches it: a limit of 5
                // with 5 photos gives 5 - 5 = 0, so the method returns.
                if ((getContentLengthLimit() != 0)
                        && ((getContentLengthLimit() - countPhotoNums()) <= 0)) {
                    return;
                }
                if (mSelectPicPopupWindow == null) {
                    mSelectPicPopupWindow = new SelectPicTypePopupWindow(getContext(), new OnSelectPicTypeListener() {

                        @Override
                        public void camera() {
                            // Camera and album both pass this view's request code, which the
                            // callbacks below compare against before acting.
                            getTheme().getGoPageInterface()
                                    .goIntoCameraActivity(
                                            (Activity) getContext(),
                                            getRequestCode());
                        }

                        @Override
                        public void album() {
                            // The album may pick only the remaining slots: a limit of 9 with 3
                            // photos allows 6, and with no limit it passes 100.
                            getTheme().getGoPageInterface()
                                    .goIntoSelectMorePhotoActivity(
                                            (Activity) getContext(),
                                            getContentLengthLimit() == 0 ? 100 : (getContentLengthLimit() - countPhotoNums()),
                                            getRequestCode());
                        }

                        @Override
                        public void file() {
                            // 暂不支持文件上传
                        }

                    });
                }
                mSelectPicPopupWindow.show();
            }
        };
    }

    protected int countPhotoNums() {
        // Counts only an AttrValueD list; a missing value, another value type or a null list
        // counts as 0.
        int nums = 0;
        if ((getViewData().attrValue != null) && (getViewData().attrValue instanceof AttrValueD)) {
            AttrValueD dD = (AttrValueD) getViewData().attrValue;
            if (dD.ids != null) {
                nums = dD.ids.size();
            }
        }
        return nums;
    }

    @Override
    protected String checkUserInputData(String userInput) {
        // Empty input fails only for a required field, after a toast with the hint text; otherwise
        // the input passes unchanged.
        if (TextUtils.isEmpty(userInput)) {// 必填项没有填写的情况则返回null
            if (isRequired()) {
                T.show(getContext(), getMarkedWords());
                return null;
            }
        }
        return userInput;
    }

    @Override
    public String getInputDataForSave() {
        // Only the list form is saved; any other value type saves as an empty string.
        if ((getViewData().attrValue != null) && (getViewData().attrValue instanceof AttrValueD)) {
            AttrValueD dD = (AttrValueD) getViewData().attrValue;
            return dD.toJsonStr();
        }
        return "";
    }

    /**
     * 从拍照页面或者相册选择页面回调
     *
     * @param aVal 包含了id
     */
    @Override
    public void callBackFromActivityResult(int fromRequestCode, AttrValue aVal) {
        if (getRequestCode() == fromRequestCode) {// 如果不是同一个调用者，忽略
            if ((aVal != null) && aVal instanceof AttrValueD) {
                AttrValueD dDNew = (AttrValueD) aVal;
                if ((dDNew.ids != null) && (dDNew.ids.size() > 0)) {
                    // Empty ids are removed from the incoming list in place before it is merged.
                    for (Iterator<String> it = dDNew.ids.iterator(); it.hasNext(); ) {
                        String id = it.next();
                        if (TextUtils.isEmpty(id)) {// 如果id为空，此张图片不予继续处理
                            it.remove();
                            continue;
                        }
                    }
                    // The incoming list replaces the value when no AttrValueD is stored or its
                    // list is empty; otherwise it is appended. Example: old [a, b] with incoming
                    // ["", c] becomes [a, b, c].
                    if ((getViewData().attrValue == null)
                            || !(getViewData().attrValue instanceof AttrValueD)) {
                        getViewData().attrValue = dDNew;
                    } else {
                        AttrValueD dDOld = (AttrValueD) getViewData().attrValue;
                        if ((dDOld.ids != null) && (dDOld.ids.size() > 0)) {
                            dDOld.ids.addAll(dDNew.ids);
                        } else {
                            getViewData().attrValue = dDNew;
                        }
                    }
                    // Refreshes so the box, badge and add-button limit reflect the new count.
                    addShowView();
                }
            }
        }
    }

    /**
     * 网络请求没成功前，显示的是本地的图片，成功后则以服务器返回的图片id替换
     */
    @Override
    public void callBackFromNetResponse(int fromRequestCode, AttrValue aVal) {
        if (getRequestCode() == fromRequestCode) {// 如果不是同一个调用者，忽略
            if ((aVal != null) && aVal instanceof AttrValueD) {
                AttrValueD dDNew = (AttrValueD) aVal;
                if ((dDNew.ids != null) && (dDNew.ids.size() > 0)) {
                    // Only an existing non-empty list is updated; when nothing is stored, the
                    // response is ignored.
                    if ((getViewData().attrValue != null)
                            && (getViewData().attrValue instanceof AttrValueD)) {
                        AttrValueD dDOld = (AttrValueD) getViewData().attrValue;
                        if ((dDOld.ids != null) && (dDOld.ids.size() > 0)) {
                            // Every local-path entry is removed and the returned ids are appended:
                            // [p1, id1], where p1 is a local file, with response [id2] becomes
                            // [id1, id2]. The display is not refreshed here.
                            for (Iterator<String> it = dDOld.ids.iterator(); it.hasNext(); ) {
                                String id = it.next();
                                if (FileUtils.isLocalFile(id)) {
                                    it.remove();
                                }
                            }
                            dDOld.ids.addAll(dDNew.ids);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void deletePhotos(int fromRequestCode, AttrValue aVal) {
        if (getRequestCode() == fromRequestCode) {// 如果不是同一个调用者，忽略
            if ((aVal != null) && (aVal instanceof AttrValueD)) {
                AttrValueD dDNew = (AttrValueD) aVal;
                if ((dDNew.ids != null) && (dDNew.ids.size() > 0)) {
                    if ((getViewData().attrValue != null) && (getViewData().attrValue instanceof AttrValueD)) {
                        AttrValueD dDOld = (AttrValueD) getViewData().attrValue;
                        // Each stored id equal to any incoming id is removed, so all copies of a
                        // deleted id go: [a, b, a] minus [a] leaves [b].
                        for (Iterator<String> it = dDOld.ids.iterator(); it.hasNext(); ) {
                            String id = it.next();
                            for (String newId : dDNew.ids) {
                                if (id.equals(newId)) {
                                    it.remove();
                                    break;
                                }
                            }

                        }
                        // Refreshes so the thumbnail, badge and add button match the shorter list.
                        addShowView();
                    }
                }
            }
        }
    }

    /**
     * 请求中需要的数据接口
     */
    @Override
    public Object getRequestData() {
        if ((getViewData().attrValue != null) && (getViewData().attrValue instanceof AttrValueD)) {
            AttrValueD dDNew = (AttrValueD) getViewData().attrValue;
            if ((dDNew.ids != null) && (dDNew.ids.size() > 0)) {
                // Collects only the local-path entries, the files still to upload. It returns an
                // empty list when every entry is already a server id, and null when there is no
                // list or it is empty.
                List<String> temp = new ArrayList<String>();

                for (String item : dDNew.ids) {
                    if (FileUtils.isLocalFile(item)) {
                        temp.add(item);
                    }
                }

                return temp;
            }
        }

        return null;
    }

    /**
     * 判断是否有需要上传的图片
     */
    @Override
    public boolean shouldUploadFile() {
        if ((getViewData().attrValue != null) && (getViewData().attrValue instanceof AttrValueD)) {
            AttrValueD dDNew = (AttrValueD) getViewData().attrValue;
            if ((dDNew.ids != null) && (dDNew.ids.size() > 0)) {
                // Returns true as soon as one local-path entry is found.
                for (String item : dDNew.ids) {
                    if (FileUtils.isLocalFile(item)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public TemplateViewInfo getTemplateData() {
        return getViewData();
    }

    @Override
    public String getRequestType() {
        return "photo";
    }

}
