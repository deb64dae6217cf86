/*
 * Renders a form row asking whether paid service is needed, using two radio buttons. When the paid
 * option is checked, three more rows appear below it, for service items, material fee and total
 * price, separated by horizontal lines. The choice is stored as isPaidService (0 or 1) on the
 * view's AttrValueM. The extra rows are built the first time the choice changes; after that they
 * are only shown or hidden. In writable mode, tapping a row opens a picker page through the
 * theme's page interface. The two callback methods then copy the picked items into the same
 * AttrValueM, recompute the total and refresh the row texts, and validation and saving read that
 * object.
 */
package com.framework.template.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.lib.util.T;
import com.framework.template.R;
import com.framework.template.base.ChildLinearLayout;
import com.framework.template.listener.oper.ActOperViewListenerManager;
import com.framework.template.listener.oper.PaidServiceViewListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueM;
import com.framework.template.model.value.ShowValueG;
import com.framework.template.theme.TemplateTheme;

public class CustomPaidServiceView extends ChildLinearLayout implements PaidServiceViewListener {
    /**
     * The three divider lines stay null until controlContentAreaView first runs. A null mOneLine
     * is how that method knows the rows still have to be built.
     */
    private View mOneLine;
    private View mTwoLine;
    private View mThreeLine;
    /**
     * The rows' containers have no fields of their own; they are reached through getParent() of
     * these text views when visibility changes.
     */
    private TextView mServicesTv;// 服务条件之类的选项
    private TextView mMaterielTv;// 物料费之类的选项
    private TextView mTotalTv;// 总计之类的选项

    public CustomPaidServiceView(Context context, TemplateTheme theme, TemplateViewInfo data) {
        super(context, theme, data);
    }

    /**
     * 解决padding设置问题
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // The requested values are ignored and padding is always zero, so this view adds no outer
        // inset. Each inner row pads itself with the theme's large and up-down margins instead.
        super.setPadding(0, 0, 0, 0);
    }

    @Override
    public void initView(Context context, TemplateTheme theme, TemplateViewInfo data) {
        setOrientation(VERTICAL);

        // Theme margins are floats and are truncated to whole pixels here.
        int upDownSize = (int) getTheme().getUpDownMarginSize();
        int largeSize = (int) getTheme().getLargeMarginSize();
        // The value stays 0 unless attrValue is an AttrValueM. Any non-zero stored value counts as
        // paid when the initial check is made below.
        int isPaidService = 0;// 是否需要付费默认为0,不需要付费
        if (data.attrValue != null && data.attrValue instanceof AttrValueM) {
            isPaidService = ((AttrValueM) data.attrValue).isPaidService;
        }
        // 是否施工付费+
        LinearLayout ll = createNewLinearLayout(this, 0,
                getTheme().getGravity(), 0, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        ll.setPadding(largeSize, upDownSize, largeSize, upDownSize);
        createTitleTvDefault(ll, getString(R.string.template_is_paid));

        // setCompoundDrawables draws a drawable at its current bounds, so each selector gets its
        // minimum size as bounds first. Each button receives its own drawable instance.
        Drawable drawableLeft = ContextCompat.getDrawable(getContext(), R.drawable.template_radiobutton_selector);
        // 这一步必须要做,否则不会显示.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        Drawable drawableRight = ContextCompat.getDrawable(getContext(), R.drawable.template_radiobutton_selector);
        // 这一步必须要做,否则不会显示.
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());

        // The group's height is 1.5 times the selector's minimum height. For example, a 40px
        // drawable gives a 60px-high group.
        RadioGroup radioGroup = new RadioGroup(context);
        radioGroup.setLayoutParams(
                new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, (int) (drawableLeft.getMinimumHeight() * 1.5)));

        radioGroup.setOrientation(LinearLayout.HORIZONTAL);

        // The left button means "not paid". Its id, template_left, is what the change listener and
        // the initial check compare against.
        RadioButton rb_left = new RadioButton(context); // 单选按钮
        rb_left.setId(R.id.template_left);
        rb_left.setBackgroundResource(R.color.transparent);
        // Removing the default radio mark leaves the left compound selector as the only checked
        // indicator.
        rb_left.setButtonDrawable(null);
        rb_left.setCompoundDrawables(drawableLeft, null, null, null);
        rb_left.setText(getString(R.string.template_not_paid));
        rb_left.setTextColor(getTheme().getContentColor());
        rb_left.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTheme().getContentSize());
        rb_left.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.x12));
        radioGroup.addView(rb_left);

        RadioButton rb_right = new RadioButton(context);
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                (int) (drawableRight.getMinimumHeight() * 1.5));
        rb_right.setLayoutParams(layoutParams);
        // The right button gets x60 of left margin so it sits apart from the first button.
        layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x60);
        rb_right.setId(R.id.template_right);
        rb_right.setBackgroundResource(R.color.transparent);
        rb_right.setButtonDrawable(null);
        rb_right.setCompoundDrawables(drawableRight, null, null, null);
        rb_right.setText(getString(R.string.template_need_paid));
        rb_right.setTextColor(getTheme().getContentColor());
        rb_right.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTheme().getContentSize());
        rb_right.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.x12));
        radioGroup.addView(rb_right);
        ll.addView(radioGroup);
        // The listener is attached before the initial check, so that check fires it once and the
        // content rows are set up for the stored value.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                controlContentAreaView(R.id.template_left == checkedId ? View.GONE : View.VISIBLE);
            }
        });
        // For example, a stored value of 1 checks template_right, and the listener passes VISIBLE.
        // A stored value of 0 checks template_left and passes GONE. In that case the rows are
        // still built, then hidden, and the stored items are reset.
        radioGroup.check(isPaidService == 0 ? R.id.template_left : R.id.template_right);
    }

    /**
     * 控制内容区域的显示逻辑
     */
    private void controlContentAreaView(int visiable) {
        // Any ShowValueG is read before attrValue may be replaced below. It supplies the starting
        // texts of the three rows.
        ShowValueG showValueG = null;
        if (getTemplateData().attrValue != null && getTemplateData().attrValue instanceof ShowValueG) {
            showValueG = (ShowValueG) getTemplateData().attrValue;
        }

        // With no value yet, a fresh AttrValueM is created so the paid flag has somewhere to live.
        if (getTemplateData().attrValue == null) {
            getTemplateData().attrValue = new AttrValueM();
        }
        ((AttrValueM) getTemplateData().attrValue).isPaidService = visiable == View.GONE ? 0 : 1;

        // The rows are built only on the first call, whatever the visibility. Later calls only
        // toggle visibility, so the listener registration below happens at most once.
        if (mOneLine == null) {
            int upDownSize = (int) getTheme().getUpDownMarginSize();
            int largeSize = (int) getTheme().getLargeMarginSize();
            // 第一条横线
            mOneLine = createHorizontalLine(this);
            // 对应的服务条件+
            LinearLayout ll_contente = createNewLinearLayout(this, 0,
                    getTheme().getGravity(), 0, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0);
            ll_contente.setPadding(largeSize, upDownSize, largeSize, upDownSize);
            createTitleTvDefault(ll_contente);
            // The service row's hint is the field's marked words, and its arrow icon appears only
            // when writable.
            mServicesTv = createContentTvDefault(ll_contente, getMarkedWords(),
                    showValueG == null ? "" : showValueG.showContent(), isWritable() ? R.drawable.arrow_btn : 0);
            if (isWritable()) {
                // The tap passes the writable flag, the stored AttrValueM and this view's request
                // code to the paid-service page. callBackFromActivityResult later matches that
                // request code.
                mServicesTv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (getTheme() != null && getTheme().getGoPageInterface() != null) {
                            getTheme().getGoPageInterface().goIntoPaidServiceActivity((Activity) getContext(), isWritable(),
                                    (AttrValueM) getViewData().attrValue, getRequestCode());
                        }
                    }
                });
                ActOperViewListenerManager.addListener(this);
            }
            // 对应的服务条件-
            // 第二条横线
            mTwoLine = createHorizontalLine(this);
            // 物料费+
            LinearLayout ll_material = createNewLinearLayout(this, 0,
                    getTheme().getGravity(), 0, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0);
            ll_material.setPadding(largeSize, upDownSize, largeSize, upDownSize);
            createTitleTvDefault(ll_material, "物料费");
            // The material row is optional, and its hint says so.
            mMaterielTv = createContentTvDefault(ll_material, "请选择物料费用(选填)",
                    showValueG == null ? "" : showValueG.showMaterielContent(), isWritable() ? R.drawable.arrow_btn : 0);
            if (isWritable()) {
                // The material picker receives the same AttrValueM and request code. Its result
                // comes back through callBackMaterielFromActResult.
                mMaterielTv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (getTheme() != null && getTheme().getGoPageInterface() != null) {
                            getTheme().getGoPageInterface().goIntoNewMaterielActivity((Activity) getContext(), isWritable(),
                                    (AttrValueM) getViewData().attrValue, getRequestCode());
                        }

                    }
                });
            }
            // 物料费-
            // 第三条横线
            mThreeLine = createHorizontalLine(this);
            // 对应的总计+
            LinearLayout ll_total = createNewLinearLayout(this, 0,
                    getTheme().getGravity(), 0, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0);
            ll_total.setPadding(largeSize, upDownSize, largeSize, upDownSize);
            createTitleTvDefault(ll_total, "总价");
            // The total row has no click handler and no arrow. It shows 0.00元 when there is no
            // ShowValueG.
            mTotalTv = createContentTvDefault(ll_total, "", showValueG == null ? "0.00元" : showValueG.showTotalPrice(), 0);
            // 对应的总计-
        }
        // The same visibility is applied to all three lines and all three row containers.
        mOneLine.setVisibility(visiable);
        mTwoLine.setVisibility(visiable);
        mThreeLine.setVisibility(visiable);
        ((View) mServicesTv.getParent()).setVisibility(visiable);
        ((View) mMaterielTv.getParent()).setVisibility(visiable);
        ((View) mTotalTv.getParent()).setVisibility(visiable);
        // Switching to "not paid" calls reset on the stored AttrValueM and blanks the texts. If
        // paid is chosen again, the rows start empty and the total reads 0.00元.
        if (visiable == View.GONE) {
            ((AttrValueM) getTemplateData().attrValue).reset();
            mServicesTv.setText("");
            mMaterielTv.setText("");
            mTotalTv.setText("0.00元");
        }
    }

    /**
     * Returns null, after a toast, to reject the input. This happens only when the field is
     * required, paid is chosen and no service item is present; material items are never required.
     */
    @Override
    protected String checkUserInputData(String userInputData) {
        // 校验付费服务
        if (isRequired() && 1 == ((AttrValueM) getViewData().attrValue).isPaidService) {
            // 必填才校验,必须填一个服务,物料可以不填
            if (((AttrValueM) getViewData().attrValue).serviceItemV2s == null
                    || ((AttrValueM) getViewData().attrValue).serviceItemV2s.size() <= 0) {
                T.show(getContext(), this.getMarkedWords());
                return null;
            }
        }

        // Null or empty input is returned as an empty string.
        return TextUtils.isEmpty(userInputData) ? "" : userInputData;
    }

    @Override
    public String getInputDataForSave() {
        // Saves the whole AttrValueM as JSON. Returns an empty string when the value is missing or
        // of another type.
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueM) {
            return ((AttrValueM) getViewData().attrValue).toJsonStr();
        }
        return "";
    }

    @Override
    public void callBackFromActivityResult(int requestCode, AttrValue attrValue) {
        // Only results carrying this view's request code are applied. The stored value is read
        // both as AttrValueM and as ShowValueG, so it has to be both types.
        if (requestCode == getRequestCode()) {
            ((AttrValueM) getViewData().attrValue).serviceItemV2s = ((AttrValueM) attrValue).serviceItemV2s;// 返回来的数据
            if (getViewData().attrValue != null) {
                // amountTotalPrice recomputes the total on the stored object before showTotalPrice
                // reads it.
                mServicesTv.setText(((ShowValueG) getViewData().attrValue).showContent());
                ((AttrValueM) getViewData().attrValue).amountTotalPrice();
                mTotalTv.setText(((ShowValueG) getViewData().attrValue).showTotalPrice());
            } else {
                mServicesTv.setText("");
                mTotalTv.setText("0元");
            }
        }
    }

    @Override
    public void callBackMaterielFromActResult(int requestCode, AttrValue attrValue) {
        // This mirrors the service callback, but it replaces only the material list and refreshes
        // the material and total texts.
        if (requestCode == getRequestCode()) {
            ((AttrValueM) getViewData().attrValue).partsItemV2s = ((AttrValueM) attrValue).partsItemV2s;
            if (getViewData().attrValue != null) {
                mMaterielTv.setText(((ShowValueG) getViewData().attrValue).showMaterielContent());
                ((AttrValueM) getViewData().attrValue).amountTotalPrice();
                mTotalTv.setText(((ShowValueG) getViewData().attrValue).showTotalPrice());
            } else {
                mMaterielTv.setText("");
                mTotalTv.setText("0元");
            }
        }
    }

    @Override
    public Object getRequestData() {
        // No network request is made for this field.
        return null;
    }

    @Override
    public String getRequestType() {
        return "paidService";
    }

    @Override
    public boolean shouldUploadFile() {
        return false;
    }

    @Override
    public TemplateViewInfo getTemplateData() {
        // controlContentAreaView reads and writes through this method, so it changes the same
        // TemplateViewInfo as getViewData.
        return getViewData();
    }

    @Override
    public void callBackFromNetResponse(int requestCod, AttrValue attrValue) {

    }

}
