/*
 * Builds a vertical form from a list of TemplateViewInfo items. For each item it picks one
 * ChildLinearLayout subclass from its widgetType and writable flag, puts a separator between
 * display groups, and in show model 2 also puts thin separators inside a group. initAllView must
 * run first: it stores the theme and listener, clears old children and adds the new ones. A
 * one-shot global layout listener then reports completion to a LoadFinishListener, together with
 * the last device_control or patrolInstId item seen. After that, the two getUserInputDatas methods
 * walk the children in order to collect values from writable widgets, and
 * getMarkedWordsByAttrInstId looks up a widget's prompt text.
 */
package com.framework.template.base;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.framework.lib.util.T;
import com.framework.template.listener.LoadFinishListener;
import com.framework.template.listener.TemplateListener;
import com.framework.template.model.CommonInputDataInfo;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.theme.TemplateTheme;
import com.framework.template.view.CustomAccessView;
import com.framework.template.view.CustomAlbumView;
import com.framework.template.view.CustomBadReplyView;
import com.framework.template.view.CustomCameraView;
import com.framework.template.view.CustomCheckboxView;
import com.framework.template.view.CustomColorLableView;
import com.framework.template.view.CustomCommunityAreaView;
import com.framework.template.view.CustomCommunityLocationView;
import com.framework.template.view.CustomDateTimeNoSecondView;
import com.framework.template.view.CustomDateTimeView;
import com.framework.template.view.CustomDateView;
import com.framework.template.view.CustomDetailView;
import com.framework.template.view.CustomDeviceControlView;
import com.framework.template.view.CustomEquipmentScanView;
import com.framework.template.view.CustomEquipmentView;
import com.framework.template.view.CustomEvaluateReplyView;
import com.framework.template.view.CustomEvaluateView;
import com.framework.template.view.CustomFeeView;
import com.framework.template.view.CustomFileView;
import com.framework.template.view.CustomFittingView;
import com.framework.template.view.CustomHandlerCheckboxView;
import com.framework.template.view.CustomHandlerRadioView;
import com.framework.template.view.CustomHomeservicesView;
import com.framework.template.view.CustomLabelView;
import com.framework.template.view.CustomLeaveApplicationView;
import com.framework.template.view.CustomNotifyView;
import com.framework.template.view.CustomPaidServiceView;
import com.framework.template.view.CustomPatrolItemsView;
import com.framework.template.view.CustomPatrolView;
import com.framework.template.view.CustomPhotoView;
import com.framework.template.view.CustomProblemClassView;
import com.framework.template.view.CustomProtocolView;
import com.framework.template.view.CustomQuickReplyView;
import com.framework.template.view.CustomRadioCheckboxView;
import com.framework.template.view.CustomRadioHouseView;
import com.framework.template.view.CustomRadioView;
import com.framework.template.view.CustomRecordView;
import com.framework.template.view.CustomResourceRadioView;
import com.framework.template.view.CustomReviewScoreView;
import com.framework.template.view.CustomScanView;
import com.framework.template.view.CustomScoreView;
import com.framework.template.view.CustomSignatureView;
import com.framework.template.view.CustomStatusTextView;
import com.framework.template.view.CustomSwitchBusiTypeView;
import com.framework.template.view.CustomTextAreaView;
import com.framework.template.view.CustomTextPhoneView;
import com.framework.template.view.CustomTextView;
import com.framework.template.view.CustomTimeView;
import com.framework.template.view.CustomTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有模板View容器
 */

public class GroupLinearLayout extends LinearLayout {
    public static final int AT_MOST = -1;

    /**
     * Written only by switchOpenUpAllView, which then requests a new layout pass; nothing in this
     * class reads it.
     */
    public boolean mIsOpenUp = false;

    /**
     * Theme from the latest initAllView call. If it is null, addAllCustomView registers the layout
     * listener and then stops, so no widgets are added.
     */
    private TemplateTheme mTheme;
    /**
     * Load completion is forwarded only when this listener also implements LoadFinishListener.
     */
    private TemplateListener mTemplateListener;
    /**
     * Last device_control or patrolInstId item met during the build. It is handed to the
     * load-finish callback and may be null.
     */
    private TemplateViewInfo mTmp;

    /**
     * The constructors only pass through to LinearLayout; the container stays empty until
     * initAllView is called.
     */
    public GroupLinearLayout(Context context) {
        super(context);
    }

    public GroupLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Rebuilds the whole form and may be called again to replace it. Old children and mTmp are
     * cleared before the new theme and listener are stored, so neither the previous views nor the
     * previous device item leak into the new build.
     */
    public void initAllView(Context context, ArrayList<TemplateViewInfo> customViewList, TemplateTheme mTheme, TemplateListener templateListener) {
        removeAllViews();
        mTmp = null;
        this.mTheme = mTheme;
        this.mTemplateListener = templateListener;

        // Vertical orientation stacks every widget and separator in list order, which is the order
        // the data collectors later walk.
        setOrientation(LinearLayout.VERTICAL);
        if (mTheme != null) {
            // The theme value is used as a drawable or color resource id, not as a raw color int.
            setBackgroundResource(mTheme.getParentBgColor());
        }
        addAllCustomView(context, customViewList);
    }

    private void addAllCustomView(Context context, ArrayList<TemplateViewInfo> customViewList) {
        // A null or empty list reports completion right away with false and registers no layout
        // listener. mTmp is still null here because initAllView has just reset it.
        if (customViewList == null || customViewList.size() <= 0) {
            notifyParentPageLoadFinish(false);// 布局已加载完毕
            return;
        }
        // Registered before the theme check, so with a null theme the callback still fires with
        // true after the next layout pass, even though no widgets were added.
        getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        if (mTheme == null) {
            return;
        }
        // Sentinel for "no group started yet". An item whose disGroupId is itself -9999 matches it
        // and so is not marked as the first item of a group.
        int currentGroupId = -9999;
        for (TemplateViewInfo templateViewInfo : customViewList) {
            // Unreadable items are skipped entirely: they create no view and do not move the group
            // boundary.
            if (templateViewInfo.readable) {
                ChildLinearLayout customView = null;
                boolean isFirstGroup = false;
                // This first chain is chosen regardless of the writable flag. Types such as
                // record, file and phone get the same view whether or not they can be edited.
                if (templateViewInfo.widgetType.equals("label")) {
                    customView = new CustomLabelView(context, mTheme, templateViewInfo);
                } else if (templateViewInfo.widgetType.equals("statustext")) {
                    customView = new CustomStatusTextView(context, mTheme, templateViewInfo);
                } else if (templateViewInfo.widgetType.equals("evaluate")) {
                    customView = new CustomEvaluateView(context, mTheme, templateViewInfo);
                } else if (templateViewInfo.widgetType.equals("protocol")) {
                    customView = new CustomProtocolView(context, mTheme, templateViewInfo);
                } else if (templateViewInfo.widgetType.equals("evaluate_reply")) {
                    customView = new CustomEvaluateReplyView(context, mTheme, templateViewInfo);
                } else if (templateViewInfo.widgetType.equals("equipment")) {
                    customView = new CustomEquipmentView(context, mTheme, templateViewInfo);
                } else if (templateViewInfo.widgetType.equals("record")) {
                    customView = new CustomRecordView(context, mTheme, templateViewInfo);
                } else if (templateViewInfo.widgetType.equals("homeservices")) {
                    customView = new CustomHomeservicesView(context, mTheme, templateViewInfo);
                } else if (templateViewInfo.widgetType.equals("device_control")) {
                    // The item is kept in mTmp before the show-model check, so a skipped
                    // device_control item still reaches the load-finish callback. When several
                    // such items exist, the last one wins, and mTmp is cleared when the layout
                    // is rebuilt.
                    mTmp = templateViewInfo;
                    if (1 == mTheme.getShowModel()) {
                        continue;
                    }
                    customView = new CustomDeviceControlView(context, mTheme, templateViewInfo);
                } else if (templateViewInfo.widgetType.equals("patrolInstId")) {
                    // Same handling as device_control: the item is recorded for the load callback
                    // even when show model 1 drops its view.
                    mTmp = templateViewInfo;
                    if (1 == mTheme.getShowModel()) {
                        continue;
                    }
                    customView = new CustomPatrolView(context, mTheme, templateViewInfo);
                } else if (templateViewInfo.widgetType.equals("resource_radio")) {
                    customView = new CustomResourceRadioView(context, mTheme, templateViewInfo);
                } else if (templateViewInfo.widgetType.equals("file")) {
                    customView = new CustomFileView(context, mTheme, templateViewInfo);
                } else if (templateViewInfo.widgetType.equals("fitting")) {
                    customView = new CustomFittingView(context, mTheme, templateViewInfo);
                } else if (templateViewInfo.widgetType.equals("phone")) {
                    customView = new CustomTextPhoneView(context, mTheme, templateViewInfo);
                } else if (templateViewInfo.widgetType.equals("access")) {
                    customView = new CustomAccessView(context, mTheme, templateViewInfo);
                } else if (templateViewInfo.widgetType.equals("detail_href")) {
                    customView = new CustomDetailView(context, mTheme, templateViewInfo);
                }else if (templateViewInfo.widgetType.equals("title")) {
                    customView = new CustomTitleView(context, mTheme, templateViewInfo);
                }else if (templateViewInfo.widgetType.equals("color_label")) {
                    customView = new CustomColorLableView(context, mTheme, templateViewInfo);
                }else if (templateViewInfo.widgetType.equals("patrolInstList")) {
                    customView = new CustomPatrolItemsView(context, mTheme, templateViewInfo);
                }else if(templateViewInfo.widgetType.equals("equipment_scan")){
                    customView = new CustomEquipmentScanView(context,mTheme,templateViewInfo);
                } else if (templateViewInfo.writable) {
                    if (templateViewInfo.widgetType.equals("text")) {
                        customView = new CustomTextView(context, mTheme, templateViewInfo);
                    } else if (templateViewInfo.widgetType.equals("textarea")) {
                        customView = new CustomTextAreaView(context, mTheme, templateViewInfo);
                    } else if (templateViewInfo.widgetType.equals("date")) {
                        customView = new CustomDateView(context, mTheme, templateViewInfo);
                    } else if (templateViewInfo.widgetType.equals("datetime")) {
                        customView = new CustomDateTimeView(context, mTheme, templateViewInfo);
                    } else if (templateViewInfo.widgetType.equals("datetime_nosecond")) {
                        customView = new CustomDateTimeNoSecondView(context, mTheme, templateViewInfo);
                    } else if (templateViewInfo.widgetType.equals("time")) {
                        customView = new CustomTimeView(context, mTheme, templateViewInfo);
                    } else if (templateViewInfo.widgetType.equals("radio") || templateViewInfo.widgetType.equals("enum")) {
                        customView = new CustomRadioView(context, mTheme, templateViewInfo);
                    } else if (templateViewInfo.widgetType.equals("checkbox")) {
                        customView = new CustomCheckboxView(context, mTheme, templateViewInfo);
                    } else if (templateViewInfo.widgetType.equals("photo")) {
                        customView = new CustomPhotoView(context, mTheme, templateViewInfo);
                    } else if (templateViewInfo.widgetType.equals("camera")) {
                        customView = new CustomCameraView(context, mTheme, templateViewInfo);
                    } else if (templateViewInfo.widgetType.equals("album")) {
                        customView = new CustomAlbumView(context, mTheme, templateViewInfo);
                    } else if (templateViewInfo.widgetType.equals("scan")) {
                        customView = new CustomScanView(context, mTheme, templateViewInfo);
                    } else if (templateViewInfo.widgetType.equals("quick_reply")) {
                        customView = new CustomQuickReplyView(context, mTheme, templateViewInfo);
                    } else if (templateViewInfo.widgetType.equals("bad_reply")) {
                        customView = new CustomBadReplyView(context, mTheme, templateViewInfo);
                    } else if (templateViewInfo.widgetType.equals("signature")) {
                        customView = new CustomSignatureView(context, mTheme, templateViewInfo);
                    } else if (templateViewInfo.widgetType.equals("fee")) {
                        customView = new CustomFeeView(context, mTheme, templateViewInfo);
                    } else if (templateViewInfo.widgetType.equals("handler_radio")) {
                        customView = new CustomHandlerRadioView(context, mTheme, templateViewInfo);
                    } else if (templateViewInfo.widgetType.equals("handler_checkbox")) {
                        customView = new CustomHandlerCheckboxView(context, mTheme, templateViewInfo);
                    } else if (templateViewInfo.widgetType.equals("community_area")) {
                        customView = new CustomCommunityAreaView(context, mTheme, templateViewInfo);
                    } else if (templateViewInfo.widgetType.equals("community_location")) {
                        customView = new CustomCommunityLocationView(context, mTheme, templateViewInfo);
                    } else if (templateViewInfo.widgetType.equals("problem_class")) {
                        customView = new CustomProblemClassView(context, mTheme, templateViewInfo);
                    } else if (templateViewInfo.widgetType.equals("leave_application")) {
                        customView = new CustomLeaveApplicationView(context, mTheme, templateViewInfo);
                    } else if (templateViewInfo.widgetType.equals("radiohouse")) {
                        customView = new CustomRadioHouseView(context, mTheme, templateViewInfo);
                    } else if (templateViewInfo.widgetType.equals("radio_checkbox")) {
                        customView = new CustomRadioCheckboxView(context, mTheme, templateViewInfo);
                    } else if (templateViewInfo.widgetType.equals("switch_busi_type")) {
                        customView = new CustomSwitchBusiTypeView(context,mTheme,templateViewInfo);
                    }else if(templateViewInfo.widgetType.equals("paidService")){
                        customView = new CustomPaidServiceView(context,mTheme,templateViewInfo);
                    }else if(templateViewInfo.widgetType.equals("scoreService")){
                        customView = new CustomScoreView(context,mTheme,templateViewInfo);
                    }else if(templateViewInfo.widgetType.equals("reviewScoreService")){
                        customView = new CustomReviewScoreView(context,mTheme,templateViewInfo);
                    }else if(templateViewInfo.widgetType.equals("notify")){
                        customView = new CustomNotifyView(context,mTheme,templateViewInfo);
                    }
                } else {
                    // Read-only image-style types, signature included, are shown as a photo view.
                    // Every other read-only type falls through to a plain label.
                    if (templateViewInfo.widgetType.equals("photo") || templateViewInfo.widgetType.equals("camera")
                            || templateViewInfo.widgetType.equals("album") || templateViewInfo.widgetType.equals("signature")) {
                        customView = new CustomPhotoView(context, mTheme, templateViewInfo);// 无写权限，有多图或单图，显示图片
                    } else {// 无写权限，但不是图片类型，全部按照文本展示
                        customView = new CustomLabelView(context, mTheme, templateViewInfo);
                    }
                }

                // A group boundary is counted only for items that produced a view. For example,
                // with disGroupIds 1, 1, 2 in show model 2, the children become view A, thin line,
                // view B, group line, view C. No group line goes above the very first group.
                if (currentGroupId != templateViewInfo.disGroupId && customView != null) {
                    if (currentGroupId != -9999) {
                        addGroupBetweenLine();
                    }
                    currentGroupId = templateViewInfo.disGroupId;
                    isFirstGroup = true;
                }
                // isFirstGroup tells addCustomView to leave out the thin inner separator, because
                // a group line or the top edge already separates this item.
                addCustomView(customView, isFirstGroup);
            }
        }
    }

    /**
     * Stores the flag and requests layout; it does not add or remove any widgets.
     */
    public void switchOpenUpAllView(boolean isOpenUp) {
        mIsOpenUp = isOpenUp;
        requestLayout();
    }

    /**
     * 将自定义View放到容器中
     */
    private void addCustomView(ChildLinearLayout childLinearLayout, boolean isFirstGroup) {
        // Null views come from unmatched widget types and are dropped quietly.
        if (childLinearLayout == null) {
            return;
        }
        if (mTheme == null) {
            return;
        }
        // Thin separators appear only in show model 2 and only between items of the same group. In
        // other show models, items sit directly against each other inside a group.
        if (2 == mTheme.getShowModel() && !isFirstGroup) {
            // The theme height is cast to int, which truncates: a height of 1.5 gives a 1-pixel
            // line, and anything below 1 gives a 0-height view.
            LinearLayout.LayoutParams insLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) mTheme.getSplitLineHeightS());
            insLineParams.setMargins(0, 0, 0, 0);
            View view = new View(getContext());
            view.setLayoutParams(insLineParams);
            view.setBackgroundResource(mTheme.getSplitLineColorS());
            addView(view);
        }
        addView(childLinearLayout);
    }

    private void addGroupBetweenLine() {
        // Uses the theme's L height and color, where inner separators use the S pair. It relies on
        // mTheme being non-null, which holds because it is only called from the build loop after
        // the theme check.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) mTheme.getSplitLineHeightL());
        View view = new View(getContext());
        view.setLayoutParams(lineParams);
        view.setBackgroundResource(mTheme.getSplitLineColorL());
        addView(view);
    }

    /**
     * The flag is false for an empty list and true after the first global layout. mTmp goes along
     * as is, so it is null when no device_control or patrolInstId item was present.
     */
    private void notifyParentPageLoadFinish(boolean loadFinish) {
        if (mTemplateListener != null) {
            if (mTemplateListener instanceof LoadFinishListener) {
                ((LoadFinishListener) mTemplateListener).loadFinishCallBackToAct(loadFinish, mTmp);
            }
        }
    }

    /**
     * 获取用户填写的数据(需进行必填检查和其他检查)
     *
     * @return 用户输入的集合
     */
    public List<CommonInputDataInfo> getUserInputDatasByCheck() {
        // Walks the children in display order. Separator Views fail the instanceof test and
        // read-only widgets are skipped, so only writable widgets contribute entries.
        List<CommonInputDataInfo> commonInputDataInfos = new ArrayList<>();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view instanceof ChildLinearLayout) {
                ChildLinearLayout childLinearLayout = (ChildLinearLayout) view;
                if (childLinearLayout.isWritable()) {
                    CommonInputDataInfo info = new CommonInputDataInfo();
                    info.attrInstId = childLinearLayout.getAttrInstId();
                    // A null value means the widget failed its own check. The whole result is then
                    // discarded and null returned, never a partial list.
                    info.attrValue = childLinearLayout.getInputDataOfCheck();
                    if (info.attrValue == null) {// 若输入数据未通过验证，返回null
                        return null;
                    }
                    // An empty or null attrInstId shows a toast and aborts with null. The value
                    // check above runs first, so a widget that fails validation returns before
                    // this toast is reached.
                    if (TextUtils.isEmpty(info.attrInstId)) {
                        T.show(getContext(), "不存在attrInstId");
                        return null;
                    }
                    info.attrCode = childLinearLayout.getAttrCode();
                    String s = childLinearLayout.getWidgetType();
                    info.widgetType = s;
                    //控件返回的数据属于什么类型
                    if ("photo".equals(s) || "album".equals(s) || "camera".equals(s)) {
                        info.dataType = 1;
                    } else if ("record".equals(s)) {
                        info.dataType = 2;
                    } else if ("file".equals(s)) {
                        info.dataType = 3;
                    } else {
                        info.dataType = 0;
                    }
                    commonInputDataInfos.add(info);
                }
            }
        }
        // An empty list means there were no writable widgets, while null means a check failed.
        // Callers have to tell the two apart.
        return commonInputDataInfos;
    }

    /**
     * 获取用户填写的数据(不进行必填检查)
     *
     * @return 用户输入数据的集合
     */
    public List<CommonInputDataInfo> getUserInputDatasNotCheck() {
        // Same walk and dataType mapping as the checked version, but with no validation and no
        // attrInstId test. It never returns null, though individual attrValue or attrInstId fields
        // may be empty.
        List<CommonInputDataInfo> commonInputDataInfos = new ArrayList<>();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view instanceof ChildLinearLayout) {
                ChildLinearLayout childLinearLayout = (ChildLinearLayout) view;
                if (childLinearLayout.isWritable()) {
                    CommonInputDataInfo info = new CommonInputDataInfo();
                    info.attrInstId = childLinearLayout.getAttrInstId();
                    info.attrCode = childLinearLayout.getAttrCode();
                    // The save variant of the widget's data, taken without the checks that
                    // getInputDataOfCheck applies.
                    info.attrValue = childLinearLayout.getInputDataForSave();
                    String s = childLinearLayout.getWidgetType();
                    info.widgetType = s;
                    //控件返回的数据属于什么类型
                    if ("photo".equals(s) || "album".equals(s) || "camera".equals(s)) {
                        info.dataType = 1;
                    } else if ("record".equals(s)) {
                        info.dataType = 2;
                    } else if ("file".equals(s)) {
                        info.dataType = 3;
                    } else {
                        info.dataType = 0;
                    }
                    commonInputDataInfos.add(info);
                }
            }
        }
        return commonInputDataInfos;
    }

    /**
     * 根据attrInstId获取该view的提示语
     */
    public String getMarkedWordsByAttrInstId(String attrInstId) {
        // Searches every ChildLinearLayout, read-only ones included, and returns the prompt of the
        // first one whose id matches. It returns null when nothing matches.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view instanceof ChildLinearLayout) {
                ChildLinearLayout childLinearLayout = (ChildLinearLayout) view;
                if (childLinearLayout.getAttrInstId().equals(attrInstId)) {
                    return childLinearLayout.getMarkedWords();// 返回markedWords
                }
            }
        }
        return null;
    }

    /**
     * One-shot listener: on the first global layout after registration it removes itself, then
     * reports completion with true, so repeated layout passes do not fire the callback again.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @SuppressWarnings("deprecation")
        @Override
        public void onGlobalLayout() {
            // The removal method was renamed in API 16. Older devices use the deprecated name,
            // which is why the deprecation warning is suppressed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);

            }
            // Runs after the removal so that a callback which triggers another layout cannot
            // re-enter this listener.
            notifyParentPageLoadFinish(true);// 布局已加载完毕
        }
    };

}
