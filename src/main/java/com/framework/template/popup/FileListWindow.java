/*
 * Shows a popup that lists readable documents from the device's external media store, grouped by
 * attachment type code, and lets the user tick up to a maximum number of them. The constructor
 * fixes the allowed type codes; initDatas then asks for storage read permission and, once granted,
 * findAllFile scans on an IO thread and fills the inherited mAllDatas map from type code to file
 * list. On the main thread showData rebuilds mAllFileTypes from the map's keys and attaches
 * FileAdapter, which reads both fields. Child taps toggle each FileInfo's hasSelected flag, and
 * submit hands the ticked files to the listener.
 */
package com.framework.template.popup;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.log.Logger;
import com.framework.lib.permission.PermissionUtils;
import com.framework.lib.util.FileUtils;
import com.framework.lib.util.KeyboardUtils;
import com.framework.template.R;
import com.framework.template.listener.OnChoosedListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataM;
import com.framework.template.model.other.FileInfo;
import com.framework.template.model.value.AttrValueJ;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 选择文件弹框
 */
public class FileListWindow extends BaseExListViewPopupWindow<FileInfo> {

    //确定按钮
    private Button mSubmitBtn;
    //可选的文件类型
    private ArrayList<String> mAllFileTypes;
    /**
     * Set in showData and read by the child click listener to fetch the tapped FileInfo.
     */
    private FileAdapter mFileAdapter;
    //最多可以选文件的数量
    private int mMaxCount = 0;
    /**
     * Number of files currently ticked; the child click handler changes it tentatively and rolls
     * it back when the limit would be exceeded, and the submit label shows it.
     */
    private int mTotalCount = 0;
    /**
     * Footer label showing the summed size of the ticked files.
     */
    private TextView mTotalSizeTv;

    /**
     * Passes no template info, so the default document type list applies.
     */
    public FileListWindow(Context context, OnChoosedListener listener, String title, int maxCount) {
        this(context, listener, title, null, maxCount);
    }

    /**
     * The type list must exist before findAllFile runs, because returnFileType checks every
     * scanned file against it.
     */
    public FileListWindow(Context context, OnChoosedListener listener, String title, TemplateViewInfo templateViewInfo, int maxCount) {
        super(context, listener, title, templateViewInfo);
        mMaxCount = maxCount;
        if (templateViewInfo != null) {
            // initData is cast to InitDataM; its types list, when non-empty, replaces the default
            // document types.
            initFileType((InitDataM) templateViewInfo.initData);
        } else {
            initFileType(null);
        }
        init();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.template_file_list_window;
    }

    @Override
    public void initViews() {
        // Only the right title-bar button is used, relabelled as cancel; onClick dismisses the
        // window for it.
        findViewById(R.id.LButton).setVisibility(View.GONE);
        Button btnBack = findViewById(R.id.RButton);
        TextView title = findViewById(R.id.title);

        mSubmitBtn = findViewById(R.id.submit);
        mTotalSizeTv = findViewById(R.id.totalSize);
        mExpandableListView = findViewById(R.id.listview);

        title.setText(mTitleStr);
        btnBack.setText(R.string.cancel);
        btnBack.setVisibility(View.VISIBLE);

        btnBack.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);

    }

    /**
     * Scanning needs storage read access: on grant a loading dialog is shown and the scan started,
     * on denial the window closes without listing anything.
     */
    @Override
    public void initDatas() {
        PermissionUtils.permission("android.permission.READ_EXTERNAL_STORAGE").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                createLoadingDialog(true, R.string.template_loading);
                showLoadingDialog();
                findAllFile();
            }

            @Override
            public void onDenied() {
                dismiss();
            }
        }).request();
    }

    /**
     * Builds the allowed list from the template's types or, when those are null or empty, from the
     * attachment type codes FileUtils gives for eight common document extensions. It also makes
     * sure mAllDatas exists and starts empty, so results from an earlier scan do not mix in.
     */
    private void initFileType(InitDataM initData) {
        mAllFileTypes = new ArrayList<>();
        if (initData != null && initData.types != null && initData.types.size() > 0) {
            mAllFileTypes.addAll(initData.types);
        } else {
            mAllFileTypes.add(FileUtils.getAttachTypeImmediate("doc"));
            mAllFileTypes.add(FileUtils.getAttachTypeImmediate("docx"));
            mAllFileTypes.add(FileUtils.getAttachTypeImmediate("xls"));
            mAllFileTypes.add(FileUtils.getAttachTypeImmediate("xlsx"));
            mAllFileTypes.add(FileUtils.getAttachTypeImmediate("ppt"));
            mAllFileTypes.add(FileUtils.getAttachTypeImmediate("pptx"));
            mAllFileTypes.add(FileUtils.getAttachTypeImmediate("pdf"));
            mAllFileTypes.add(FileUtils.getAttachTypeImmediate("txt"));
        }

        if (mAllDatas == null) {
            mAllDatas = new HashMap<>();
        } else {
            mAllDatas.clear();
        }
    }

    /**
     * Runs the media store query on an IO scheduler and delivers the result on the main thread;
     * the Boolean only signals completion, since the data lands in mAllDatas.
     */
    private void findAllFile() {
        Observable.just(1).map(new Function<Integer, Boolean>() {
            @Override
            public Boolean apply(Integer aLong) throws Exception {
                // Elapsed time is logged in whole seconds because of integer division, so a 900 ms
                // query logs 0.
                long time = System.currentTimeMillis();
                // Queries every file row of the external volume with no selection or sort order,
                // taking only name, size, path and modification time.
                Cursor c = getContentView().getContext().getContentResolver().query(
                        MediaStore.Files.getContentUri("external"),
                        new String[]{MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DATE_MODIFIED},
                        null, null, null);
                Logger.d("数据库查询", "========================================" + "耗时：" + (System.currentTimeMillis() - time) / 1000 + "秒" + "========================================");
                if (c != null) {
                    Logger.d("数据库查询", "========================================" + "数量：" + c.getCount() + "========================================");
                    // One formatter per scan, used only on this worker thread.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    // The finally block closes the cursor even if building a FileInfo throws.
                    try {
                    while (c.moveToNext()) {
                        long size = c.getLong(c.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
                        String path = c.getString(c.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                        // Rows with zero or negative reported size are skipped before touching the
                        // file system.
                        if (size <= 0) {
                            continue;
                        }
                        File file = new File(path);
                        // Rows whose path cannot be read now, or that name a directory, are
                        // dropped.
                        if (!file.canRead() || file.isDirectory()) {
                            continue;
                        }

                        // The displayed type comes from the path; the grouping code is its
                        // attachment type, and files whose code is not in mAllFileTypes are left
                        // out.
                        String showType = FileUtils.getFileTypeString(path);
                        String logicType = returnFileType(showType);
                        if (logicType == null) {
                            continue;
                        }

                        FileInfo fileInfo = new FileInfo();
                        fileInfo.path = path;
                        fileInfo.showType = showType;
                        fileInfo.logicType = logicType;
                        fileInfo.name = file.getName();
                        fileInfo.size = size;
                        // DATE_MODIFIED holds seconds while Date takes milliseconds, so 60 becomes
                        // 60000.
                        fileInfo.modifiedTime = sdf.format(new Date(c.getLong(c.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)) * 1000));
                        // A list is created on first use per type code, so every key in the map
                        // has at least one file.
                        if (!mAllDatas.containsKey(logicType)) {
                            mAllDatas.put(logicType, new ArrayList<FileInfo>());
                        }
                        mAllDatas.get(logicType).add(fileInfo);
                    }
                    } finally {
                        c.close();
                    }
                }
                return true;
            }
        }).subscribeOn(Schedulers.io())//在子线程切
                .observeOn(AndroidSchedulers.mainThread())//主线程处理
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aVoid) throws Exception {
                        showData();
                        dismissLoadingDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Both paths close the loading dialog; on error the adapter is never
                        // attached.
                        Logger.e2(throwable.getMessage());
                        dismissLoadingDialog();
                    }
                });

    }

    /**
     * Replaces the allowed type list with the map's keys, so only types that actually have files
     * become groups, in HashMap key order rather than the default list order. If no file matched,
     * the adapter shows no groups.
     */
    private void showData() {
        if (mAllDatas != null) {
            Set<String> keys = mAllDatas.keySet();
            mAllFileTypes = new ArrayList<>();
            for (String key : keys) {
                mAllFileTypes.add(key);
            }
        }

        mExpandableListView.setAdapter(mFileAdapter = new FileAdapter());
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                FileInfo fileInfo = mFileAdapter.getChild(groupPosition, childPosition);

                // Integer division keeps whole mebibytes only, so files under 5 MiB pass:
                // 5,242,879 bytes gives 4 and is allowed, 5,242,880 gives 5 and is refused with
                // the text of the layout's tip view.
                if (fileInfo.size / 1024 / 1024 < 5) {
                    // The count changes first and is checked after: ticking a fourth file with a
                    // maximum of 3 makes it 4, which fails the check and is rolled back to 3
                    // without toggling. Unticking always passes, and with a maximum of 0 nothing
                    // can be ticked.
                    if (!fileInfo.hasSelected) {
                        mTotalCount++;
                    } else {
                        mTotalCount--;
                    }
                    if (mTotalCount <= mMaxCount) {
                        fileInfo.hasSelected = !fileInfo.hasSelected;
                        updateNumAndSize();
                        mFileAdapter.notifyDataSetChanged();
                    } else {
                        mTotalCount--;
                        show("最多选择" + mMaxCount + "个文件");
                    }
                } else {
                    show(((TextView)findViewById(R.id.tip)).getText().toString());
                }

                // Returning false leaves the click unconsumed.
                return false;
            }
        });
    }

    /**
     * 根据后缀名返回文件类别编码
     */
    private String returnFileType(String showType) {
        // Converts an extension to its attachment type code and returns it only when that code is
        // allowed, null otherwise; null makes findAllFile skip the file.
        String type = FileUtils.getAttachTypeImmediate(showType);
        if (mAllFileTypes != null && mAllFileTypes.contains(type)) {
            return type;
        }
        return null;
    }

    /**
     * 更新数目和大小
     */
    private void updateNumAndSize() {
        // Walks every group and sums the sizes of ticked files instead of keeping a running total,
        // then shows mTotalCount on the submit button and the formatted sum in the footer; does
        // nothing while the map is empty.
        if (mAllDatas != null && mAllDatas.size() > 0) {
            long totalSize = 0;
            Set<String> keys = mAllDatas.keySet();
            List<FileInfo> datas;
            for (String key : keys) {
                datas = mAllDatas.get(key);
                for (FileInfo file : datas) {
                    if (file.hasSelected) {
                        totalSize += file.size;
                    }
                }
            }
            //设置总数
            mSubmitBtn.setText("完成(" + mTotalCount + ")");
            //设置大小
            mTotalSizeTv.setText("已选" + FileInfo.showSize(totalSize));
        }
    }

    /**
     * The right title button cancels. Submit gathers ticked files group by group and calls the
     * listener only when at least one is ticked; the window closes in both cases.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.RButton) {
            dismiss();
        } else if (v.getId() == R.id.submit) {
            if (mListener != null && mAllDatas != null && mAllDatas.size() > 0) {
                ArrayList<FileInfo> selectFileList = new ArrayList<>();
                Set<String> keys = mAllDatas.keySet();
                List<FileInfo> datas;
                for (String key : keys) {
                    datas = mAllDatas.get(key);
                    for (FileInfo file : datas) {
                        if (file.hasSelected) {
                            selectFileList.add(file);
                        }
                    }
                }

                if (selectFileList.size() > 0) {
                    AttrValueJ attrValueJ = new AttrValueJ(selectFileList);
                    mListener.onChooseClick(attrValueJ);
                }
            }
            dismiss();
        }
    }

    /**
     * The content view's context is cast to Activity to hide the soft keyboard, so the window must
     * be built with an Activity context.
     */
    public void show() {
        KeyboardUtils.hideSoftInput((Activity) getContentView().getContext());
        showWindow();
    }

    /**
     * Maps group positions to entries of mAllFileTypes and child positions into that type's list
     * in mAllDatas; changes to either field reach the view only through notifyDataSetChanged.
     */
    class FileAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            if (mAllFileTypes == null) {
                return 0;
            }
            return mAllFileTypes.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A type with no list yields zero children instead of failing.
            if (mAllDatas == null || mAllDatas.get(mAllFileTypes.get(groupPosition)) == null) {
                return 0;
            }
            return mAllDatas.get(mAllFileTypes.get(groupPosition)).size();
        }

        @Override
        public String getGroup(int groupPosition) {
            if (mAllFileTypes == null) {
                return null;
            }
            return mAllFileTypes.get(groupPosition);
        }

        @Override
        public FileInfo getChild(int groupPosition, int childPosition) {
            if (mAllDatas == null || mAllDatas.get(mAllFileTypes.get(groupPosition)) == null) {
                return null;
            }
            return mAllDatas.get(mAllFileTypes.get(groupPosition)).get(childPosition);
        }

        /**
         * Ids are plain positions and hasStableIds is false, so the list view does not rely on
         * them across data changes.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Row views are recycled: a new one is inflated with its holder stored as tag, a
            // reused one gives its holder back.
            GroupHolder groupHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.template_file_group_item, parent, false);
                groupHolder = new GroupHolder(convertView);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }

            // The arrow icon follows the expanded state on each bind.
            groupHolder.arrowBtn.setImageResource(isExpanded ? R.drawable.icon_open_list : R.drawable.arrow_btn);

            // The label is picked by the group's type code string; any code other than the six
            // listed shows the generic label.
            String type = getGroup(groupPosition);
            if ("doc".equals(type)) {
                groupHolder.name.setText("WORD");
            } else if ("xls".equals(type)) {
                groupHolder.name.setText("EXCEL");
            } else if ("ppt".equals(type)) {
                groupHolder.name.setText("PPT");
            } else if ("pdf".equals(type)) {
                groupHolder.name.setText("PDF");
            } else if ("txt".equals(type)) {
                groupHolder.name.setText("TXT");
            } else if ("picture".equals(type)) {
                groupHolder.name.setText("IMAGE");
            } else {
                groupHolder.name.setText("其他");
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder childHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.template_file_child_item, parent, false);
                childHolder = new ChildHolder(convertView);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }

            FileInfo file = getChild(groupPosition, childPosition);

            // The tick icon is redrawn from hasSelected on every bind, which is how toggles appear
            // after notifyDataSetChanged.
            childHolder.status.setImageResource(file.hasSelected ? R.drawable.btn_list_radio_tp_pre : R.drawable.btn_list_radio_nor);
            // The icon is picked by logicType using the same codes as the group labels.
            String type = file.logicType;
            if ("doc".equals(type)) {
                childHolder.type.setImageResource(R.drawable.img_file_word_72);
            } else if ("xls".equals(type)) {
                childHolder.type.setImageResource(R.drawable.img_file_excel_72);
            } else if ("ppt".equals(type)) {
                childHolder.type.setImageResource(R.drawable.img_file_ppt_72);
            } else if ("pdf".equals(type)) {
                childHolder.type.setImageResource(R.drawable.img_file_pdf_72);
            } else if ("txt".equals(type)) {
                childHolder.type.setImageResource(R.drawable.img_file_txt_72);
            } else if ("picture".equals(type)) {
                childHolder.type.setImageResource(R.drawable.img_file_image_72);
            } else {
                childHolder.type.setImageResource(R.drawable.img_file_other_72);
            }
            childHolder.name.setText(file.name);
            childHolder.time.setText(file.modifiedTime);
            childHolder.size.setText(FileInfo.showSize(file.size));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Caches the group row's arrow and label views.
         */
        class GroupHolder {
            ImageView arrowBtn;
            TextView name;

            public GroupHolder(View view) {
                arrowBtn = view.findViewById(R.id.arrowBtn);
                name = view.findViewById(R.id.type);
            }
        }

        /**
         * Caches the child row's views so binding needs no lookups.
         */
        class ChildHolder {
            ImageView status;
            ImageView type;
            TextView name;
            TextView time;
            TextView size;

            public ChildHolder(View view) {
                status = view.findViewById(R.id.status);
                type = view.findViewById(R.id.type);
                name = view.findViewById(R.id.name);
                time = view.findViewById(R.id.time);
                size = view.findViewById(R.id.size);
            }
        }
    }

}
