/*
 * Builds a vertical list of single-choice rows from the view's init data, each row being a
 * horizontal container tagged with its InitDataN that holds a radio image at child 0, the option
 * label at child 1 and an arrow/summary text at child 2. Tapping a row runs updateStatus, which
 * marks that entry as the only default and stores a fresh AttrValueK for it; if the entry has
 * sub-options, a RadioCheckBoxWindow is opened and reports back through onChooseClick.
 * onChooseClick copies the chosen option ids and names into the stored AttrValueK and writes their
 * summary into the selected row through updateContentStr. Both updaters read rows by child index,
 * so the order in which addRadioBtn adds views must stay as it is.
 */
package com.framework.template.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.util.T;
import com.framework.template.R;
import com.framework.template.base.ChildLinearLayout;
import com.framework.template.listener.OnChoosedListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataA;
import com.framework.template.model.init.InitDataN;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueK;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.RadioCheckBoxWindow;
import com.framework.template.theme.TemplateTheme;

import java.util.ArrayList;

/**
 * 复选框布局，请注意复选框的包装方式为竖直包装
 */
public class CustomRadioCheckboxView extends ChildLinearLayout implements OnChoosedListener {

    /**
     * Holds one row per init entry plus divider lines; stays null until initView runs, which
     * updateStatus guards against.
     */
    private LinearLayout mContentLayout;

    public CustomRadioCheckboxView(Context context, TemplateTheme theme, TemplateViewInfo viewData) {
        super(context, theme, viewData);
        //去掉默认的padding
        setPadding(0, 0, 0, 0);
    }

    @Override
    public void initView(Context context, TemplateTheme theme, TemplateViewInfo viewData) {
        // Lays out title, top line, row container and rows in that order; margin is the horizontal
        // inset and margin1 the top and bottom margin of each row's summary text.
        setOrientation(LinearLayout.VERTICAL);
        int margin = (int) getTheme().getLargeMarginSize();
        int margin1 = (int) getTheme().getUpDownMarginSize();
        //创建标题
        final TextView titleTv = createTitleTvDefault();
        titleTv.setMinHeight(theme.getMinimumHeight());
        titleTv.setGravity(Gravity.CENTER_VERTICAL);
        titleTv.setPadding(margin, 0, 0, 0);
        //创建上面的线
        createHorizontalLine(this);
        //添加容器
        mContentLayout = createNewLinearLayout(this, LinearLayout.VERTICAL, getTheme().getGravity(),
                0, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0);

        //加载数据
        if (viewData.initData != null && viewData.initData instanceof ArrayList) {
            // Unchecked cast: every element is treated as an InitDataN, and null elements are
            // skipped by addRadioBtn.
            ArrayList<InitDataN> initDatas = (ArrayList<InitDataN>) viewData.initData;

            // The last flag suppresses the divider after the final row, e.g. three entries give
            // dividers after rows 0 and 1 only.
            for (int i = 0; i < initDatas.size(); i++) {
                addRadioBtn(initDatas.get(i), margin, margin1, i == initDatas.size() - 1);
            }
        }


    }

    private void addRadioBtn(final InitDataN initData, int margin, int margin1, boolean isLast) {
        if (initData == null) {
            return;
        }

        //创建一个容器
        final LinearLayout itemLl = this.createNewLinearLayout(mContentLayout,
                LinearLayout.HORIZONTAL, Gravity.CENTER_VERTICAL, this.getTheme().getMinimumHeight(), LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT, 0);

        // The tag carries the entry itself, so the click handler and both updaters read it back,
        // and updateStatus changes its isDefault in place.
        itemLl.setTag(initData);
        itemLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InitDataN data = (InitDataN) v.getTag();
                //更新状态
                updateStatus(data);
                //如果有子选框
                if (data.options != null && data.options.size() > 0) {
                    // Runs after updateStatus so the window receives the value just stored for
                    // this row; re-tapping the already selected row keeps the existing value with
                    // its chosen options.
                    new RadioCheckBoxWindow(getContext(), CustomRadioCheckboxView.this, getTitle(), data.options, (AttrValueK) getViewData().attrValue).showWindow();
                }
            }
        });


        //创建按钮
        ImageView mRadioIv = new ImageView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = margin;
        lp.leftMargin = margin;
        mRadioIv.setLayoutParams(lp);
        // The initial radio image follows the entry's isDefault flag.
        mRadioIv.setImageResource(initData.isDefault ? R.drawable.btn_list_radio_tp_pre : R.drawable.btn_list_radio_nor);
        itemLl.addView(mRadioIv);

        //创建选项文字
        TextView viewTv = createContentTv(itemLl, LayoutParams.WRAP_CONTENT, 0, margin, "", initData.value, 0, 0);
        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) viewTv.getLayoutParams();
        lp1.height = LayoutParams.WRAP_CONTENT;
        viewTv.setLayoutParams(lp1);

        // Takes the remaining width; the arrow drawable is passed only when the entry has
        // sub-options, otherwise 0.
        TextView arrowTv = createContentTv(itemLl, LayoutParams.FILL_PARENT, 0, 0, "", "",
                initData.options == null || initData.options.size() == 0 ? 0 : R.drawable.arrow_btn, 0);
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) arrowTv.getLayoutParams();
        lp2.height = LayoutParams.WRAP_CONTENT;
        lp2.rightMargin = margin;
        lp2.topMargin = margin1;
        lp2.bottomMargin = margin1;
        arrowTv.setLayoutParams(lp2);
        // Only the default row with sub-options shows the summary of the saved value, which must
        // implement ShowValue.
        if (initData.isDefault && getViewData().attrValue != null && initData.options != null && initData.options.size() > 0) {
            arrowTv.setText(((ShowValue) getViewData().attrValue).showContent());
        } else {
            arrowTv.setText("");
        }

        //创建一条线
        if (!isLast) {
            createHorizontalLine(mContentLayout, margin, 0, 0, 0);
        }


    }

    /**
     * 更新状态
     *
     * @param initData
     */
    private void updateStatus(InitDataN initData) {
        // Walks every row, sets isDefault true only where the id matches the tapped entry, and
        // swaps the radio images; the tapped entry's id must be non-null because equals is called
        // on it.
        if (initData == null) {
            return;
        }

        if (mContentLayout == null) {
            return;
        }

        int initLength = mContentLayout.getChildCount();
        LinearLayout parentLl = null;
        for (int i = 0; i < initLength; i++) {
            if (mContentLayout.getChildAt(i) instanceof LinearLayout) {
                parentLl = (LinearLayout) mContentLayout.getChildAt(i);
                ImageView mRadioIv = (ImageView) parentLl.getChildAt(0);
                TextView arrowTv = (TextView) parentLl.getChildAt(2);
                InitDataN tempData = (InitDataN) parentLl.getTag();
                if (tempData != null) {
                    boolean tempolddefault = tempData.isDefault;
                    tempData.isDefault = initData.id.equals(tempData.id);
                    // Tapping the row that is already selected leaves the stored value and every
                    // row unchanged.
                    if (tempolddefault && tempData.isDefault) {
                        //如果两次选择是一致的，那么就意味着无需还原任何结果
                        return;
                    }
                    if (tempData.isDefault) {
                        // A new selection discards any previously chosen sub-options;
                        // mustChooseChild is true only when this entry has options, e.g. an entry
                        // with two options gives true.
                        AttrValueK attrValue = new AttrValueK();
                        attrValue.id = tempData.id;
                        attrValue.name = tempData.value;
                        attrValue.optionIds = null;
                        attrValue.optionNames = null;
                        attrValue.mustChooseChild = tempData.options != null && tempData.options.size() > 0;
                        getViewData().attrValue = attrValue;
                        mRadioIv.setImageResource(R.drawable.btn_list_radio_tp_pre);
                    } else {
                        // Only the row that lost the selection is reset, clearing its summary
                        // text; rows that were never selected are not touched.
                        if (tempolddefault) {
                            arrowTv.setText("");
                            mRadioIv.setImageResource(R.drawable.btn_list_radio_nor);
                        }

                    }

                }


            }
        }

    }

    private void updateContentStr(String content) {
        // Writes the summary into child 2 of each row whose entry is currently default; assumes
        // initView has already created mContentLayout.
        int initLength = mContentLayout.getChildCount();
        LinearLayout parentLl = null;
        for (int i = 0; i < initLength; i++) {
            if (mContentLayout.getChildAt(i) instanceof LinearLayout) {
                parentLl = (LinearLayout) mContentLayout.getChildAt(i);
                InitDataN tempData = (InitDataN) parentLl.getTag();
                if (tempData == null) {
                    continue;
                }
                if (tempData.isDefault) {
                    TextView contentTv = (TextView) parentLl.getChildAt(2);
                    contentTv.setText(content);
                }
            }
        }

    }


    @Override
    protected String checkUserInputData(String mRequestContent) {
        // Empty input gives null after showing the hint when the field is required, otherwise an
        // empty string, e.g. null on an optional field returns "".
        if (TextUtils.isEmpty(mRequestContent)) {
            if (isRequired()) {
                T.show(getContext(), getMarkedWords());
                return null;
            } else {
                mRequestContent = "";
            }
        }

        return mRequestContent;
    }

    @Override
    public String getInputDataForSave() {
        // Saves the stored value as JSON, or "" when nothing has been chosen.
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValue) {
            return ((AttrValue) getViewData().attrValue).toJsonStr();
        }
        return "";
    }

    @Override
    public void onChooseClick(AttrValue attrValue) {
        // Keeps the stored id and name and replaces only the option ids and names; if nothing is
        // stored yet, an empty AttrValueK is created first.
        if (attrValue != null && attrValue instanceof AttrValueK) {
            if (getViewData().attrValue == null) {
                getViewData().attrValue = new AttrValueK();
            }

            // Assumes the stored value is an AttrValueK, as updateStatus stores.
            AttrValueK oldAttrValue = (AttrValueK) getViewData().attrValue;
            AttrValueK attrValueK = (AttrValueK) attrValue;

            oldAttrValue.optionIds = attrValueK.optionIds;
            ((AttrValueK) getViewData().attrValue).optionNames = attrValueK.optionNames;
            // The summary shown comes from the incoming value, which is cast to ShowValue.
            updateContentStr(((ShowValue) attrValue).showContent());
        }
    }


}
