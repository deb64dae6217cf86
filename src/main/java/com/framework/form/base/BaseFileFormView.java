/*
 * Form cell that shows a list of attachments beside or under a title, building every row in code.
 * The superclass constructor calls initTitleTv and initContentTv, which place the optional
 * required sign, the title and, when mViewModel is 0, an upload icon whose clicks go to this
 * view's onClick. Rows are appended through coverFileList, updateFileValue or onChooseClick into a
 * lazily created vertical container, and each row carries its FileInfo as its tag. Rows whose path
 * FileUtils.isLocalFile accepts are counted in shouldUploadNums and returned by getRequestData,
 * while deleting any other row records its netFileId for getDeletedFileIds. Subclasses supply
 * chooseFile for row taps and callBackFromActivityResult.
 */
package com.framework.form.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.form.R;
import com.framework.form.listener.OnChoosedListener;
import com.framework.form.model.FileInfo;
import com.framework.lib.util.FileUtils;
import com.framework.view.dialog.SelectPicTypePopupWindow;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 文件选择
 */
public abstract class BaseFileFormView extends BaseTitleFormView implements
        OnChoosedListener, View.OnClickListener {

    /**
     * 添加附件
     */
    protected int mAddRequestCode = 30086;

    protected SelectPicTypePopupWindow mPopupWindow;


    /**
     * 附件容器
     */
    private LinearLayout mFileLayout;

    public BaseFileFormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Runs BaseFormView's constructor, which calls initParams and initView before this class's
     * field initializers run, so mAddRequestCode gets its default only after the views are built.
     */
    public BaseFileFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initParams(Context context, AttributeSet attrs) {
        super.initParams(context, attrs);
    }

    /**
     * 获取内容的最大长度
     */
    public int getContentLengthLimit() {
        return 5;
    }

    /**
     * 初始化标题
     */
    @Override
    protected void initTitleTv(Context context) {
        // With no title text, neither the required sign, the title view nor the middle line is
        // added.
        if (TextUtils.isEmpty(mTitleTxtContent)) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams;
        // Height wraps content only for mViewModel 1 in horizontal orientation (0); otherwise the
        // title is fixed at the same x88 dimension used as the minimum height of rows and of the
        // upload icon.
        if (1 == mViewModel && mOrientation == 0) {
            layoutParams = new RelativeLayout.LayoutParams(mTitleWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(mTitleWidth, getResources().getDimensionPixelOffset(R.dimen.x88));
        }
        layoutParams.addRule(RelativeLayout.BELOW, R.id.form_top_line);
        // The sign takes a column mPaddingLR wide and the title shrinks by that much, keeping the
        // pair at mTitleWidth; for example a 198 px width and 30 px padding leave a 168 px title.
        if (mHasRequiredSign) {
            //必填项标识
            mRequiredSign = new TextView(context);
            mRequiredSign.setText("*");
            mRequiredSign.setTextColor(getResources().getColor(R.color.red));
            RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(mPaddingLR,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mRequiredSign.setLayoutParams(rLayoutParams);
            mRequiredSign.setPadding(0, mPaddingT, 0, mPaddingB);
            mRequiredSign.setId(R.id.form_requird_sign);
            mRequiredSign.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTxtSize);
            mRequiredSign.setGravity(Gravity.CENTER);
            addView(mRequiredSign);
            // INVISIBLE still reserves the sign's column, so the title sits in the same place
            // whether or not the field is required.
            mRequiredSign.setVisibility(mIsRequired ? VISIBLE : INVISIBLE);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.form_requird_sign);
            layoutParams.width = mTitleWidth - mPaddingLR;
        }
        mTitleTv = new TextView(context);
        mTitleTv.setId(R.id.form_title);
        // The title's left padding is mPaddingLR only when no sign column already supplies that
        // gap.
        mTitleTv.setPadding(mHasRequiredSign ? 0 : mPaddingLR, mPaddingT, mTitlePaddingRight, mPaddingB);
        mTitleTv.setLayoutParams(layoutParams);
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTxtSize);
        mTitleTv.setTextColor(mTitleTxtColor);
        mTitleTv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mTitleTv.setText(mTitleTxtContent);
        addView(mTitleTv);


        // The middle divider is added only in vertical orientation (1) and only when a positive
        // height was configured.
        if (1 == mOrientation && mMiddleLineHeight > 0) {
            RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, mMiddleLineHeight);
            rLayoutParams.addRule(RelativeLayout.BELOW, R.id.form_title);
            View line2 = new View(context);
            line2.setId(R.id.form_middle_line);
            line2.setBackgroundColor(mMiddleLineColor);
            line2.setLayoutParams(rLayoutParams);
            addView(line2);
        }

    }


    /**
     * 初始化内容
     */
    @Override
    protected void initContentTv(Context context) {
        //显示一个图标
        if (mViewModel == 0) {
            // Only mViewModel 0 gets the upload icon; it sits right of the title, and taps on its
            // wrapping layout go to this view's onClick rather than to the icon itself.
            RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.form_title);
            rLayoutParams.addRule(RelativeLayout.BELOW, R.id.form_top_line);
            LinearLayout layout = new LinearLayout(getContext());
            layout.setLayoutParams(rLayoutParams);
            ImageView imageView = new ImageView(getContext());
            imageView.setMinimumHeight(getContext().getResources().getDimensionPixelOffset(R.dimen.x88));
            imageView.setEnabled(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setOnTouchListener(null);
            imageView.setImageResource(R.drawable.img_upload_file_tp);
            layout.addView(imageView);
            layout.setOnClickListener(this);
            addView(layout);
        }
    }


    /**
     * 向表格中写入文件对象
     *
     * @param fileInfoList
     */
    public void coverFileList(ArrayList<FileInfo> fileInfoList) {
        //清空原数据
        if (mFileLayout != null && mFileLayout.getChildCount() > 0) {
            mFileLayout.removeAllViews();
        }
        // The pending-upload counter restarts together with the rows it counts; addFileView
        // rebuilds it for each local path added below.
        shouldUploadNums = 0;
        // Replaces all rows; null or empty input leaves the list cleared. The deleted-id list is
        // not reset by this.
        if (fileInfoList != null && fileInfoList.size() > 0) {
            for (FileInfo fileInfo : fileInfoList) {
                addFileView(fileInfo);
            }
        }
    }

    /**
     * 更新当前的表格
     *
     * @param fileInfoList
     */
    public void updateFileValue(ArrayList<FileInfo> fileInfoList) {
        // Appends without clearing, and only when mViewModel is 1; in any other mode, and for null
        // or empty input, nothing changes.
        if (fileInfoList != null && fileInfoList.size() > 0) {
            if (1 == mViewModel) {
                Iterator<FileInfo> fileInfoIterator = fileInfoList.iterator();
                while (fileInfoIterator.hasNext()) {
                    addFileView(fileInfoIterator.next());
                }
            }
        }
    }

    /**
     * 获取附件的总数量
     */
    protected int getAllFileNums() {
        // Counts rows straight from the container, so it is 0 before the first row creates it and
        // drops as delete buttons remove rows.
        return mFileLayout != null ? mFileLayout.getChildCount() : 0;
    }


    /**
     * 附件需要上传
     */
    private int shouldUploadNums;

    /**
     * 附件的布局
     */
    protected void addFileView(final FileInfo fileInfo) {
        // The container is created with the first row, not at construction, which is why
        // getRequestData, getNetFileId and the count methods all check for a null mFileLayout.
        if (mFileLayout == null) {
            addFileLayout();
        }
        // Local paths are counted as pending uploads; the delete handler undoes this count for
        // local rows only.
        if (FileUtils.isLocalFile(fileInfo.path)) {
            shouldUploadNums++;
        }
        LinearLayout fileContainerLayout = new LinearLayout(getContext());
        fileContainerLayout.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.x88));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Vertical orientation (1) gives white rows with no gap; otherwise each row gets an x10
        // bottom margin and the common_bg2 background.
        if (1 == mOrientation) {
            fileContainerLayout.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.x10);
            fileContainerLayout.setBackgroundColor(getResources().getColor(R.color.common_bg2));
        }
        fileContainerLayout.setLayoutParams(layoutParams);
        // The FileInfo tag is how later code finds a row's file: the delete handler,
        // getRequestData and getNetFileId all read it back.
        fileContainerLayout.setTag(fileInfo);
        fileContainerLayout.setOrientation(LinearLayout.HORIZONTAL);
        fileContainerLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Row taps pass the row view itself, so chooseFile can read the FileInfo from its tag.
        fileContainerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseFile(v);
            }
        });

        ImageView iconIv = new ImageView(getContext());
        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (1 == mViewModel && mOrientation == 0) {
            ivParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.x10);
        }
        ivParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.x20);
        iconIv.setLayoutParams(ivParams);
        // The icon is chosen by exact, case-sensitive logicType; for example "DOC" or a null type
        // falls through to the generic other icon.
        if ("doc".equals(fileInfo.logicType)) {
            iconIv.setImageResource(R.drawable.img_file_word_60);
        } else if ("xls".equals(fileInfo.logicType)) {
            iconIv.setImageResource(R.drawable.img_file_excel_60);
        } else if ("ppt".equals(fileInfo.logicType)) {
            iconIv.setImageResource(R.drawable.img_file_ppt_60);
        } else if ("pdf".equals(fileInfo.logicType)) {
            iconIv.setImageResource(R.drawable.img_file_pdf_60);
        } else if ("txt".equals(fileInfo.logicType)) {
            iconIv.setImageResource(R.drawable.img_file_txt_60);
        } else if ("picture".equals(fileInfo.logicType)) {
            iconIv.setImageResource(R.drawable.img_file_image_60);
        } else {
            iconIv.setImageResource(R.drawable.img_file_other_60);
        }
        fileContainerLayout.addView(iconIv);
        RelativeLayout fileInfoLayout = new RelativeLayout(getContext());
        // Width 0 with weight 1 lets the name block take all the width left after the icon.
        LinearLayout.LayoutParams fileInfoLayoutParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams
                .WRAP_CONTENT, 1);
        fileInfoLayout.setLayoutParams(fileInfoLayoutParam);
        fileContainerLayout.addView(fileInfoLayout);
        getAllFileNums();
        // Delete buttons exist only in mViewModel 0, the same mode that shows the upload icon.
        if (mViewModel == 0) {
            ImageView deleteViewImage = new ImageView(getContext());
            deleteViewImage.setPadding(getResources().getDimensionPixelOffset(R.dimen.x30), 0,
                    getResources().getDimensionPixelOffset(R.dimen.x30), 0);
            deleteViewImage.setId(R.id.form_delete_iv);
            RelativeLayout.LayoutParams ivLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ivLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            ivLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            deleteViewImage.setLayoutParams(ivLayoutParams);
            deleteViewImage.setImageResource(R.drawable.btn_close_small_red);
            deleteViewImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button sits in fileInfoLayout, which sits in the row, so the grandparent
                    // is the row carrying the FileInfo tag; changing this nesting breaks the cast
                    // below.
                    View view = (View) v.getParent().getParent();

                    FileInfo fileInfo = (FileInfo) view.getTag();
                    // A local row only undoes its pending-upload count; any other row's netFileId
                    // is remembered for getDeletedFileIds.
                    if (FileUtils.isLocalFile(fileInfo.path)) {
                        shouldUploadNums--;
                    } else {
                        // The list is created on the first non-local deletion, which is why
                        // getDeletedFileIds checks it for null.
                        if (mDeletedFileIds == null) {
                            mDeletedFileIds = new ArrayList<>();
                        }
                        mDeletedFileIds.add(fileInfo.netFileId);
                    }
                    mFileLayout.removeView(view);
                }
            });
            fileInfoLayout.addView(deleteViewImage);
        }

        TextView fileNameTv = new TextView(getContext());
        fileNameTv.setId(R.id.form_file_name);
        RelativeLayout.LayoutParams nameLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchoring left of the delete button keeps a long name from running under it.
        if (mViewModel == 0) {
            nameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            nameLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.form_delete_iv);
        }
        nameLayoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.x3);
        nameLayoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.x3);
        fileNameTv.setMaxLines(1);
        // Middle truncation keeps both the start and the end of a long name, such as its
        // extension, visible on the single line.
        fileNameTv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        fileNameTv.setLayoutParams(nameLayoutParams);
        fileNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x24));
        fileNameTv.setTextColor(getResources().getColor(R.color.gray1));
        fileNameTv.setText(fileInfo.name);
        fileInfoLayout.addView(fileNameTv);

        // A size of -1 suppresses the size line; any other value is formatted by FileInfo.showSize
        // and placed under the name.
        if (fileInfo.size != -1) {
            //文件大小
            TextView fileSizeTv = new TextView(getContext());
            RelativeLayout.LayoutParams fileLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fileLayoutParams.addRule(RelativeLayout.BELOW, R.id.form_file_name);
            fileLayoutParams.bottomMargin = 0;
            fileSizeTv.setLayoutParams(fileLayoutParams);
            fileSizeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.x22));
            fileSizeTv.setTextColor(getResources().getColor(R.color.gray3));
            fileSizeTv.setText(FileInfo.showSize(fileInfo.size));
            fileInfoLayout.addView(fileSizeTv);
        }

        // Rows are appended in call order, which is the order getRequestData and getNetFileId
        // return their results in.
        mFileLayout.addView(fileContainerLayout);
    }

    /**
     * 附件的容器
     */
    private void addFileLayout() {
        // Placement depends on orientation: horizontal (0) puts the list right of the title and
        // under the top line, while vertical adds a one-pixel divider under the title and stacks
        // the list beneath it.
        mFileLayout = new LinearLayout(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mOrientation == 0) {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.form_title);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.form_top_line);
            // Inside this branch mOrientation is 0, so the left padding is mPaddingLR only when
            // there is no title text, and 0 when the title already supplies the gap.
            mFileLayout.setPadding(1 == mOrientation | TextUtils.isEmpty(mTitleTxtContent) ? mPaddingLR : 0, mPaddingT, mPaddingLR, mPaddingB);
        } else {
            //添加标题下方的分隔线
            RelativeLayout.LayoutParams rlayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, 1);
            rlayoutParams.addRule(RelativeLayout.BELOW, R.id.form_title);
            View line2 = new View(getContext());
            line2.setId(R.id.form_bottom_line);
            line2.setBackgroundColor(getResources().getColor(R.color.common_line2));
            line2.setLayoutParams(rlayoutParams);
            // The divider carries the form_bottom_line id that the list's BELOW rule anchors to.
            addView(line2);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.form_bottom_line);
            // In vertical layout only a left inset is kept; top, right and bottom padding are 0.
            mFileLayout.setPadding(mPaddingLR, 0, 0, 0);
        }
        mFileLayout.setLayoutParams(layoutParams);
        mFileLayout.setOrientation(LinearLayout.VERTICAL);
        addView(mFileLayout);
    }


    /**
     * 获取提交的数据
     */
    @Override
    protected Object getUserInputData() {
        // Returns null; the attachment data is read through getRequestData, getNetFileId and
        // getDeletedFileIds.
        return null;
    }

    @Override
    protected boolean isEmpty() {
        // Always false, so the inherited isEmptyForTip never shows the required tip for this view,
        // even when no rows exist.
        return false;
    }

    @Override
    protected void updateContentTvTxtValue(CharSequence value) {
    }


    @Override
    protected void updateContentTvTxtValue(CharSequence nameValue, Object valueId) {

    }

    /**
     * 获取需要上到服务器中的数据
     */
    public ArrayList<String> getRequestData() {
        // Collects the paths of local rows in display order, skipping untagged rows; each child is
        // cast to LinearLayout because addFileView only adds LinearLayout rows, and non-local rows
        // contribute nothing here.
        ArrayList<String> fileUris = new ArrayList<>();
        if (mFileLayout != null) {
            for (int i = 0; i < mFileLayout.getChildCount(); i++) {
                LinearLayout linearLayout = (LinearLayout) mFileLayout.getChildAt(i);
                if (linearLayout.getTag() != null) {
                    FileInfo fileInfo = (FileInfo) linearLayout.getTag();

                    if (FileUtils.isLocalFile(fileInfo.path)) {
                        fileUris.add(fileInfo.path);
                    }
                }
            }
        }
        return fileUris;
    }

    public boolean shouldUploadFile() {
        // True while the counter is positive: it rises for each local row added, falls for each
        // local row deleted and resets in coverFileList.
        return shouldUploadNums > 0;
    }

    @Override
    public void onChooseClick(ArrayList<FileInfo> chooseList) {
        // Chosen files are appended after existing rows in every mode, unlike updateFileValue,
        // which requires mViewModel 1.
        if (chooseList != null && chooseList.size() > 0) {
            for (FileInfo fileInfo : chooseList) {
                addFileView(fileInfo);
            }
        }
    }

    public ArrayList<String> getNetFileId() {
        // Returns the non-empty netFileId of each remaining row in display order, so deleted rows
        // and rows without an id are left out; the list is empty when no row was ever added.
        ArrayList<String> ids = new ArrayList<>();
        if (mFileLayout == null) {
            return ids;
        }
        for (int i = 0; i < mFileLayout.getChildCount(); i++) {
            LinearLayout childLayout = (LinearLayout) mFileLayout.getChildAt(i);
            if (childLayout.getTag() != null) {
                FileInfo fileInfo = (FileInfo) childLayout.getTag();
                if (!TextUtils.isEmpty(fileInfo.netFileId)) {
                    ids.add(fileInfo.netFileId);
                }
            }
        }
        return ids;
    }

    /**
     * 被删除的文件Id
     */
    private ArrayList<String> mDeletedFileIds;

    /**
     * 返回被删除的文件Id，以逗号分隔
     */
    public String getDeletedFileIds() {
        // Joins ids by appending a comma after each and cutting the last one; for example ["7",
        // "9"] yields "7,9", and a null or empty list yields an empty string.
        StringBuilder sb = new StringBuilder();
        if (mDeletedFileIds != null) {
            for (String deletedFileId : mDeletedFileIds) {
                sb.append(deletedFileId + ",");
            }
            if (sb.length() > 0) {
                return sb.substring(0, sb.length() - 1);
            }
        }
        return sb.toString();
    }

    public int getFileCount() {
        // Same count as getAllFileNums, exposed publicly.
        return mFileLayout != null ? mFileLayout.getChildCount() : 0;
    }

    public void setRequestCode(int requestCode) {
        this.mAddRequestCode = requestCode;
    }

    public int getRequestCode() {
        return mAddRequestCode;
    }


    /**
     * Receives the tapped row, whose tag holds its FileInfo.
     */
    protected abstract void chooseFile(View view);

    public abstract void callBackFromActivityResult(int requestCode, int resultCode, Intent data);

}
