/*
 * Abstract base row for one form field, built from a TemplateViewInfo model and styled by a
 * TemplateTheme. The constructor stores both objects, applies the theme's background, minimum
 * height and padding, then calls the subclass's initView to build the child views. Subclasses
 * build those children with the protected factory methods, each of which creates a view, styles it
 * from the stored theme and appends it to the given parent before returning it. The getters expose
 * model fields with fixed defaults when there is no model, and getInputDataOfCheck chains the
 * subclass's getInputDataForSave into its checkUserInputData.
 */
package com.framework.template.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.lib.util.T;
import com.framework.template.R;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.theme.TemplateTheme;
import com.framework.view.other.ExpandableTextView;

/**
 * 单个自定义View模型
 */
public abstract class ChildLinearLayout extends LinearLayout {
    //视图控件的主题
    private TemplateTheme mTheme;

    //视图控件的数据模型
    private TemplateViewInfo mTemplateViewInfo;

    /**
     * Both fields must be set before initViewFirst runs, because it reads this.mTheme for height
     * and padding. Because initView is reached from this superclass constructor, subclass field
     * initializers have not run yet when initView executes, so initView must not depend on them.
     */
    public ChildLinearLayout(Context context, TemplateTheme mTheme, TemplateViewInfo mTemplateViewInfo){
        super(context);
        this.mTemplateViewInfo = mTemplateViewInfo;
        this.mTheme = mTheme;
        initViewFirst(context, mTheme, mTemplateViewInfo);
    }

    /**
     * 第一级初始化视图布局
     * @param context
     * @param templateTheme
     * @param templateViewInfo
     */
    public void initViewFirst(Context context, TemplateTheme templateTheme, TemplateViewInfo templateViewInfo){
        // With no model or no theme the method returns at once: no styling is applied and initView
        // is never called, so the row stays empty.
        if(templateViewInfo == null) {
            return;
        }

        if(templateTheme == null){
            return;
        }

        // The background comes from the templateTheme parameter, while height and padding come
        // from the stored field; from the constructor they are the same object.
        setBackgroundResource(templateTheme.getChildBgColor());
        setMinimumHeight(this.mTheme.getMinimumHeight());
        // Theme sizes are floats, truncated to whole pixels here: the large margin is used on the
        // left and right, the up-down margin on the top and bottom.
        setPadding((int) this.mTheme.getLargeMarginSize(),
                (int) this.mTheme.getUpDownMarginSize(),
                (int) this.mTheme.getLargeMarginSize(),
                (int) this.mTheme.getUpDownMarginSize());
        initView(context, templateTheme, templateViewInfo);
    }

    /**
     * 初始化视图布局，由子类实现
     * @param context
     * @param templateTheme
     * @param templateViewInfo
     */
    public abstract void initView(Context context, TemplateTheme templateTheme, TemplateViewInfo templateViewInfo);

    /**
     * 校验用户输入的数据
     * @param sourceInputData
     * @return
     */
    protected abstract String checkUserInputData(String sourceInputData);

    //=========================================get or set===============================================

    //在实现类中， 需要在内部编写校验规则

    /**
     * 获取经过校验的输入内容
     */
    public String getInputDataOfCheck(){
        // Validation always runs on the same raw value used for saving, so the subclass only has
        // to implement the reading once and the rule once.
        return checkUserInputData(getInputDataForSave());
    }
    //保存数据时候需要获取这个值， 但是不用校验 注意是不用检验
    //这个方法的实现需要在内部编写
    public abstract String getInputDataForSave();
    public TemplateViewInfo getViewData(){
        return this.mTemplateViewInfo;
    }
    public TemplateTheme getTheme(){
        return this.mTheme;
    }


    //控件属性需要校验的时候， 需要的信息
    public String getAttrInstId(){
        // Like the other model getters below, this returns a fixed default ("", 0 or false) when
        // there is no model, so callers need no null check on the model.
        String attrInstId = "";
        if(this.mTemplateViewInfo != null){
            attrInstId = this.mTemplateViewInfo.attrInstId;
        }
        return attrInstId;
    }

    /**
     * 属性编号
     * @return
     */
    public String getAttrCode(){
        String attrCode = "";
        if(this.mTemplateViewInfo != null){
            attrCode = this.mTemplateViewInfo.attrCode;
        }
        return attrCode;
    }
    //输入长度限制
    public int getContentLengthLimit(){
        int contentLengthLimit = 0;
        if(this.mTemplateViewInfo != null){
            contentLengthLimit = this.mTemplateViewInfo.contentLengthLimit;
        }
        return contentLengthLimit;
    }
    //是否是可写的
    public boolean isWritable(){
        boolean writable = false;
        if(this.mTemplateViewInfo != null){
            writable = this.mTemplateViewInfo.writable;
        }
        return writable;
    }

    /**
     * 是否可读的
     * @return
     */
    public boolean isReadable(){
        boolean bReadable = false;
        if(mTemplateViewInfo != null)
            bReadable = mTemplateViewInfo.readable;
        return bReadable;
    }

    public boolean isRequired(){
        boolean required = false;
        if(this.mTemplateViewInfo != null){
            required = this.mTemplateViewInfo.required;
        }
        return required;
    }

    //必填项的时候需要告知用户的提示信息
    public String getMarkedWords(){
        String markedWords = "";
        if(this.mTemplateViewInfo != null){
            // An empty custom message falls back to "请填写" followed by the title, for example title
            // "Name" gives "请填写Name". This value also serves as the hint in the content and input
            // builders that take no hint argument.
            markedWords = TextUtils.isEmpty(mTemplateViewInfo.markedWords) ? "请填写" + this.mTemplateViewInfo.title : this.mTemplateViewInfo.markedWords;
        }
        return markedWords;
    }
    //获取表达式
    public String getExpressCode(){
        String expressCode = "";
        if(this.mTemplateViewInfo != null){
            expressCode = this.mTemplateViewInfo.expressCode;
        }
        return expressCode;
    }

    public String getExpressErrorTip(){
        String expressErrorTip = "";
        if(mTemplateViewInfo != null){
            // The tip is the title followed by the fixed "输入格式不正确" text, or that text alone when
            // there is no model.
            expressErrorTip = mTemplateViewInfo.title + "输入格式不正确";
        }else{
            expressErrorTip = "输入格式不正确";
        }
        return  expressErrorTip;
    }

    public void showInitDataEmptyTip(){
        // Nothing is shown unless the theme supplies an empty-data message; with a model, the
        // field title is put in front of it.
        if(mTheme == null || mTheme.getInitDataEmpty() == null) return;

        if(mTemplateViewInfo != null){
            T.show(getContext(), mTemplateViewInfo.title + mTheme.getInitDataEmpty());
        }else{
            T.show(getContext(), mTheme.getInitDataEmpty());
        }
    }

    //获取控件显示的标题
    public String getTitle(){
        String title = "" ;
        if(this.mTemplateViewInfo != null){
            title = this.mTemplateViewInfo.title;
        }
        return title;
    }


    //获取需要进行跳转或回传时候的requestCode，没有数据模型时使用控件的Y坐标
    public int getRequestCode(){
        // The Y position is the fallback, truncated to int (for example 120.7 becomes 120). It is
        // replaced by the model's code whenever a model exists.
        int requestCode = (int) this.getY();
        if(this.mTemplateViewInfo != null){
            requestCode = this.mTemplateViewInfo.getRequestCode();
        }
        return requestCode ;
    }

    //获取控件的类型
    public String getWidgetType(){
        String widgetType = "" ;
        if(this.mTemplateViewInfo != null){
            widgetType = this.mTemplateViewInfo.widgetType;
        }
        return widgetType;
    }

    //=========================================setView===============================================
    /**
     * 创建新的RelativeLayout
     * @param parent
     * @return
     */
    protected RelativeLayout createNewRelativeLayout(LinearLayout parent,
                                                     int gravity ,
                                                     int minHeight,
                                                     int layoutWidth,
                                                     int layoutHeight){
        // The new layout is attached to parent before it is returned, so callers must not add it
        // again.
        RelativeLayout rlt = new RelativeLayout(getContext());
        rlt.setGravity(gravity);
        rlt.setPadding(0, 0, 0, 0);

        // Zero means wrap content, so this method cannot create a layout with an exact 0 px size.
        // MATCH_PARENT and WRAP_CONTENT are negative constants and pass through unchanged.
        layoutWidth = layoutWidth == 0 ? LayoutParams.WRAP_CONTENT : layoutWidth;
        layoutHeight = layoutHeight == 0 ?  LayoutParams.WRAP_CONTENT: layoutHeight;

        // LayoutParams here is LinearLayout's nested class, inherited by this subclass, which
        // matches the LinearLayout parent.
        LayoutParams layoutParams_rlt_container = new LayoutParams(layoutWidth, layoutHeight);
        rlt.setLayoutParams(layoutParams_rlt_container);

        // A minimum height is applied only when the value is positive; zero or negative keeps the
        // platform default.
        if(minHeight > 0){
            rlt.setMinimumHeight(minHeight);
        }

        parent.addView(rlt);
        return rlt;
    }


    /**
     * 创建新的LinearLayout
     * @param parent
     * @return
     */
    protected LinearLayout createNewLinearLayout(LinearLayout parent,
                                                 int orientation,
                                                 int gravity ,
                                                 int minHeight,
                                                 int layoutWidth,
                                                 int layoutHeight,
                                                 int layoutWeight){
        LinearLayout lnt = new LinearLayout(getContext());
        lnt.setOrientation(orientation);
        lnt.setGravity(gravity);
        lnt.setPadding(0, 0, 0, 0);

        // Unlike createNewRelativeLayout, 0 sizes are passed through as 0 px, which is the usual
        // pairing with a non-zero weight. With weight 0 the two-argument constructor is used and
        // no weight is set.
        if(layoutWeight != 0){
            LayoutParams layoutParams_lnt_container = new LayoutParams(layoutWidth, layoutHeight, layoutWeight);
            lnt.setLayoutParams(layoutParams_lnt_container);
        }else{
            LayoutParams layoutParams_lnt_container = new LayoutParams(layoutWidth, layoutHeight);
            lnt.setLayoutParams(layoutParams_lnt_container);
        }

        if(minHeight > 0){
            lnt.setMinimumHeight(minHeight);
        }

        parent.addView(lnt);
        return lnt;
    }

    /**
     * 创建新的LinearLayout
     * @param parent
     * @param layoutWidth
     * @return
     */
    protected LinearLayout createNewLinearlayoutDefault(LinearLayout parent, int layoutWidth){
        // Creates a horizontal row with the theme's gravity and the parent's full height, with no
        // minimum height and no weight. The caller chooses the width.
        return createNewLinearLayout(parent,
                LinearLayout.HORIZONTAL,
                mTheme.getGravity(),
                0,
                layoutWidth,
                LayoutParams.MATCH_PARENT,
                0);
    }

    /**
     * 创建新的LinearLayout，宽高均填满父布局
     * @param parent
     * @return
     */
    protected LinearLayout createNewLinearlayoutDefault(LinearLayout parent){
        // Same as the width variant, but the width also matches the parent.
        return createNewLinearLayout(parent,
                LinearLayout.HORIZONTAL,
                mTheme.getGravity(),
                0,
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                0);
    }
    /**
     * 根据布局创建标题文本
     * @param parent
     * @param title
     * @return
     */
    protected TextView createTitleTv(LinearLayout parent,
                                     int width,
                                     float rightPadding,
                                     String title){
        TextView tvTitle = new TextView(getContext());
        if(!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }
        tvTitle.setGravity(mTheme.getGravity());
        tvTitle.setTextColor(mTheme.getTitleColor());
        // The size is applied in raw pixel units because the theme's sizes are pixel values, not
        // scaled sp values.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTheme.getTitleSize());
        if (rightPadding > 0) {
            tvTitle.setPadding(0, 0, (int)rightPadding, 0);
        }

        // A width of 0 or less leaves the layout params unset, so addView gives the view the
        // parent's default layout params.
        if(width > 0){
            tvTitle.setLayoutParams(new LayoutParams(width, LayoutParams.WRAP_CONTENT));
        }
        parent.addView(tvTitle);
        return tvTitle;
    }


    protected TextView createTitleTvDefault(LinearLayout parent,
                                            String title,
                                            int width){
        // This and the other createTitleTvDefault overloads use the theme's small margin as right
        // padding; the overloads without a width also take the theme's left-column width.
        return createTitleTv(parent, width, mTheme.getSmallMarginSize(), title);
    }

    protected TextView createTitleTvDefault(LinearLayout parent, String title){
        return createTitleTv(parent, mTheme.getLeftWidth(), mTheme.getSmallMarginSize(), title);
    }

    /**
     * 创建标题
     * @param parent
     * @return
     */
    protected TextView createTitleTvDefault(LinearLayout parent){
        return createTitleTv(parent, mTheme.getLeftWidth(), mTheme.getSmallMarginSize(), getTitle());
    }

    protected TextView createTitleTvDefault(){
        // Adds the title to this row itself, using the model title from getTitle.
        return createTitleTv(this, mTheme.getLeftWidth(), mTheme.getSmallMarginSize(), getTitle());
    }

    /**
     * 根据布局创建内容文本
     * @param parent
     * @param hint
     * @param rightPadding
     * @param arrowFlag
     * @return
     */
    protected TextView createContentTv(LinearLayout parent,
                                       int width,
                                       int weight,
                                       float rightPadding,
                                       String hint,
                                       final String content,
                                       int arrowFlag,
                                       int contentTextColor){
        TextView tvContent = new TextView(getContext());
        if (rightPadding > 0) {
            tvContent.setPadding(0, 0, (int)rightPadding, 0);
        }
        if(weight != 0){
            // With a non-zero weight, the width is shared out by weight; otherwise the width is
            // used as given.
            tvContent.setLayoutParams(new LayoutParams(width, LayoutParams.WRAP_CONTENT, weight));
        }else{
            tvContent.setLayoutParams(new LayoutParams(width, LayoutParams.WRAP_CONTENT));
        }
        if(arrowFlag > 0){
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are
            // set to its minimum size first. The arrow sits on the right, spaced by the theme's
            // large margin.
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.arrow_btn);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvContent.setCompoundDrawables(null, null, drawable, null);
            tvContent.setCompoundDrawablePadding((int) mTheme.getLargeMarginSize());
        }

        tvContent.setGravity(mTheme.getGravity());
        tvContent.setEnabled(true);
        //可写，则显示提示内容
        if(isWritable()){
            if(!TextUtils.isEmpty(hint)){
                tvContent.setHint(hint);
                tvContent.setHintTextColor(mTheme.getHintContentColor());
            }
            if(!TextUtils.isEmpty(content)){
                tvContent.setText(content);
            }
        }
        else if(!TextUtils.isEmpty(content)){
            tvContent.setText(content);
        }

        // A color of 0 means "use the theme color", so fully transparent black cannot be requested
        // through this argument.
        if(contentTextColor == 0){
            tvContent.setTextColor(mTheme.getContentColor());
        }else {
            tvContent.setTextColor(contentTextColor);
        }
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTheme.getContentSize());
        // Clears any touch listener on the new view.
        tvContent.setOnTouchListener(null);

        parent.addView(tvContent);
        return tvContent;
    }

    /**
     * 根据布局创建内容文本
     * @param parent
     * @param arrowFlag
     * @return
     */
    protected TextView createContentTvDefault(LinearLayout parent,
                                              String hint,
                                              String content,
                                              int arrowFlag){
        // Adds the content to the given parent with the theme's right-column width, no weight, no
        // right padding and the theme content color.
        return createContentTv(parent,
                mTheme.getRightWidth(),
                0 ,
                0,
                hint,
                content,
                arrowFlag,
                0);
    }

    protected TextView createContentTvDefault(String content, int arrowFlag, int contentTextColor){
        // The overloads without a parent add the content to this row and use getMarkedWords as the
        // hint, so writable fields show the required-field message when empty.
        return createContentTv(this,
                mTheme.getRightWidth(),
                0 ,
                0,
                getMarkedWords(),
                content,
                arrowFlag,
                contentTextColor);
    }

    /**
     * 创建内容
     * @param content
     * @param arrowFlag
     * @return
     */
    protected TextView createContentTvDefault(String content, int arrowFlag){
        return createContentTv(this,
                mTheme.getRightWidth(),
                0 ,
                0,
                getMarkedWords(),
                content,
                arrowFlag,
                0);
    }
    protected TextView createContentTvDefault(String content){
        // Plain variant with no arrow and the theme content color.
        return createContentTv(this,
                mTheme.getRightWidth(),
                0 ,
                0,
                getMarkedWords(),
                content,
                0,
                0);
    }

    /**
     * 根据布局创建内容输入框文本
     * @param parent
     * @param hint
     * @param content
     * @return
     */
    protected EditText createInputEt(LinearLayout parent,
                                     int width,
                                     int weight,
                                     float rightDrawablePadding,
                                     String hint,
                                     String content){
        EditText etContent = new EditText(getContext());
        etContent.setGravity(mTheme.getGravity());
        etContent.setPadding(0, 0, 0, 0);

        if(weight != 0){
            etContent.setLayoutParams(new LayoutParams(width, LayoutParams.WRAP_CONTENT, weight));
        }else{
            etContent.setLayoutParams(new LayoutParams(width, LayoutParams.WRAP_CONTENT));
        }

        // A transparent background removes the default EditText underline so the box blends into
        // the row.
        etContent.setBackgroundResource(android.R.color.transparent);
        if(getContentLengthLimit() > 0){
            // setFilters replaces the whole filter array. With a limit of, say, 20, typing or
            // pasting stops at 20 characters; 0 or less means no limit.
            etContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(getContentLengthLimit()) });

        }

        // The box is made focusable whether or not the field is writable; only the hint depends on
        // isWritable.
        etContent.setFocusable(true);

        //可写时设置提示信息
        if(isWritable()){
            if(!TextUtils.isEmpty(hint)){
                etContent.setHint(hint);
                etContent.setHintTextColor(mTheme.getHintContentColor());
            }
        }
        if(!TextUtils.isEmpty(content)){
            etContent.setText(content);
        }
        etContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTheme.getContentSize());
        etContent.setTextColor(mTheme.getContentColor());
        if(!TextUtils.isEmpty(content)){
            // This must follow setText, since it puts the cursor after the existing text; for
            // example, content "abc" puts the cursor at position 3.
            etContent.setSelection(etContent.length());
        }

        parent.addView(etContent);

        return etContent;
    }

    /**
     * 根据布局创建内容输入框文本
     * @param parent
     * @return
     */
    protected EditText createInputEtDefault(LinearLayout parent,
                                            String hint,
                                            String text){
        // Uses the theme's right-column width with no weight.
        return createInputEt(parent,
                mTheme.getRightWidth(),
                0,
                0,
                hint,
                text);
    }

    protected EditText createInputEtDefault(String content){
        // Adds the input box to this row, with getMarkedWords as the hint.
        return createInputEt(this,
                mTheme.getRightWidth(),
                0,
                0,
                getMarkedWords(),
                content);
    }


    protected ExpandableTextView createExpandableTv(LinearLayout parent,
                                                    float rightDrawablePadding,
                                                    int wight,
                                                    String content){

        // The inflated layout's root must be an ExpandableTextView, or the cast throws. Inflating
        // with this as root but not attaching it lets the inflater resolve parameters, and those
        // are then replaced below.
        ExpandableTextView expandableTextView = (ExpandableTextView)LayoutInflater.from(getContext()).inflate(R.layout.template_expandabletv, this, false);
        // The wight argument is used as the width, and the height wraps the content.
        ViewGroup.LayoutParams layoutParams = new LayoutParams(wight, LayoutParams.WRAP_CONTENT);
        expandableTextView.setLayoutParams(layoutParams);
        expandableTextView.setPadding(0, 0, 0, 0);
        expandableTextView.setTextSize((int) mTheme.getContentSize());
        expandableTextView.setTextColor(mTheme.getContentColor());
        expandableTextView.setText(content);

        parent.addView(expandableTextView);

        return expandableTextView;
    }

    /**
     * 创建可展开的内容文本
     * @param content
     * @return
     */
    protected ExpandableTextView createExpandableTv(String content){
        // Adds the view to this row with the theme's right-column width as its width.
        return createExpandableTv(this,
                0,
                mTheme.getRightWidth(),
                content);
    }


    protected ImageView addImageView(LinearLayout parent, int src, int left, int top, int right, int bottom) {
        ImageView imageView = new ImageView(getContext());
        // Wraps the image at its own size; the four margins are in pixels and are applied through
        // LinearLayout params.
        LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lay.leftMargin = left;
        lay.topMargin = top;
        lay.rightMargin = right;
        lay.bottomMargin = bottom;
        imageView.setLayoutParams(lay);
        imageView.setImageResource(src);
        parent.addView(imageView);
        return imageView;
    }

    protected View createHorizontalLine(ViewGroup parent, int left, int top, int right, int bottom){
        //添加分隔线
        View line = new View(getContext());
        // The line spans the full width and is as thick as the theme's split-line size, truncated
        // to int. Its margins are set through LinearLayout params whatever the parent's type.
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)mTheme.getSplitLineHeightS());
        ((LinearLayout.LayoutParams)layoutParams).leftMargin = left;
        ((LinearLayout.LayoutParams)layoutParams).topMargin = top;
        ((LinearLayout.LayoutParams)layoutParams).rightMargin = right;
        ((LinearLayout.LayoutParams)layoutParams).bottomMargin = bottom;

        line.setLayoutParams(layoutParams);
        line.setBackgroundResource(mTheme.getSplitLineColorS());
        parent.addView(line);
        return line;
    }

    protected View createHorizontalLine(ViewGroup parent){
        // A divider with no margins.
        return createHorizontalLine(parent, 0, 0, 0, 0);
    }



    protected View createVertialLine(ViewGroup parent, int left, int top, int right, int bottom){
        //添加分隔线
        View line = new View(getContext());
        // The vertical line swaps the dimensions: its width is the theme's split-line thickness
        // and its height matches the parent.
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)mTheme.getSplitLineHeightS(), LayoutParams.MATCH_PARENT);
        ((LinearLayout.LayoutParams)layoutParams).leftMargin = left;
        ((LinearLayout.LayoutParams)layoutParams).topMargin = top;
        ((LinearLayout.LayoutParams)layoutParams).rightMargin = right;
        ((LinearLayout.LayoutParams)layoutParams).bottomMargin = bottom;

        line.setLayoutParams(layoutParams);
        line.setBackgroundResource(mTheme.getSplitLineColorS());
        parent.addView(line);
        return line;
    }

    protected View createVertialLine(ViewGroup parent){
        // A vertical divider with no margins.
        return createVertialLine(parent, 0, 0, 0, 0);
    }

    public String getString(int resId){
        // Looks the string up in the resources of the view's context.
        return getContext().getResources().getString(resId);
    }

    public int findDimension(int id) {
        // Returns the dimension converted to whole pixels for the current display density.
        return getContext().getResources().getDimensionPixelSize(id);
    }
}
