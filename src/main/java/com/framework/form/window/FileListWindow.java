/*
 * Popup that lets the user pick up to a maximum number of documents from shared storage. Once the
 * storage read permission is granted, it queries the media store on an I/O thread. It keeps
 * readable, non-empty files whose category is in the allowed list and groups them by category in
 * the inherited map. On the main thread it rebuilds the group list from the map's keys and binds
 * the adapter. Child clicks toggle selection under a size limit and a count limit while the footer
 * shows count and total size, and submit hands the selected files to the listener and closes the
 * window.
 */
package com.framework.form.window;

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

import com.framework.form.R;
import com.framework.form.listener.OnChoosedListener;
import com.framework.form.model.FileInfo;
import com.framework.lib.log.Logger;
import com.framework.lib.permission.PermissionUtils;
import com.framework.lib.util.FileUtils;
import com.framework.lib.util.KeyboardUtils;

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
import java.util.Set;

/**
 * <p>文件列表弹窗</p>
 */

public class FileListWindow extends BaseExListViewPopupWindow<FileInfo> {

    private TextView mTotalSizeTv;       //已选文件总大小

    private Button mSubmitBtn;           //提交

    /**
     * Upper bound checked against mTotalCount on each selection click.
     */
    private int mMaxCount;               //最多选择的文件数量

    /**
     * Running count of files whose hasSelected flag is set; it is adjusted on each click rather
     * than recounted.
     */
    private int mTotalCount;             //已选择的文件数量

    private FileAdapter mFileAdapter;    //适配器

    /**
     * Category keys: first the allowed categories used to filter query rows, then replaced by
     * showData with the categories that actually have files; the adapter reads this list as its
     * groups.
     */
    private ArrayList<String> mAllFileTypes;     //全部文件类型

    /**
     * 构造器
     *
     * @param context  上下文
     * @param listener 回调监听
     * @param str      标题
     * @param maxCount 最多选择的文件数量
     */
    public FileListWindow(Context context, OnChoosedListener listener, String str, int maxCount) {
        super(context, listener, str);
        mMaxCount = maxCount;
        mTotalCount = 0;
        // Builds the allowed-category list and an empty map before init(), since findAllFile
        // filters by that list and fills that map.
        initFileType(null);

        init();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.form_file_list_window;
    }

    @Override
    public void initViews() {
        // The left button is hidden; the right one becomes the cancel button handled in onClick.
        findViewById(R.id.LButton).setVisibility(View.GONE);
        Button RButton = (Button) findViewById(R.id.RButton);
        TextView title = (TextView) findViewById(R.id.title);
        mSubmitBtn = (Button) findViewById(R.id.submit);
        mTotalSizeTv = (TextView) findViewById(R.id.totalSize);
        mExpandableListView = (ExpandableListView) findViewById(R.id.listview);

        title.setText(mTitleStr);
        RButton.setText(R.string.cancel);
        RButton.setVisibility(View.VISIBLE);

        RButton.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
    }

    @Override
    public void initDatas() {
        // Loading starts only after READ_EXTERNAL_STORAGE is granted; denial closes the popup
        // without querying.
        PermissionUtils.permission("android.permission.READ_EXTERNAL_STORAGE").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                // The cancelable dialog is shown before the query starts, so it stays up during
                // the background load.
                createLoadingDialog(true, R.string.form_loading);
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
     * 初始化文件类型
     *
     * @param types 文件类型
     */
    private void initFileType(ArrayList<String> types) {
        // A fresh list on each call, so no categories carry over from an earlier call.
        mAllFileTypes = new ArrayList<>();

        // A null or empty argument falls back to the default document extensions, each passed
        // through FileUtils.getAttachTypeImmediate so the stored keys match what returnFileType
        // later produces.
        if (null != types && types.size() > 0) {
            mAllFileTypes.addAll(types);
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
        // The existing map is reused but emptied, so old results never mix with a new query.
        if (null == mAllDatas) {
            mAllDatas = new HashMap<>();
        } else {
            mAllDatas.clear();
        }
    }

    /**
     * 通过数据库查询，查找出所有的文件
     */
    private void findAllFile() {
        // Observable.just(1) only drives one run of the query on an I/O thread with delivery on
        // the main thread; the mapped value is always true.
        Observable.just(1)
                .map(new Function<Integer, Boolean>() {
                    @Override
                    public Boolean apply(Integer integer) throws Exception {
                        long start = System.currentTimeMillis();
                        // Queries every external file with no selection, so all filtering happens
                        // row by row below.
                        Cursor cursor = getContentView().getContext().getContentResolver()
                                .query(MediaStore.Files.getContentUri("external"),
                                        new String[]{
                                                MediaStore.Files.FileColumns.DISPLAY_NAME,      //文件名称
                                                MediaStore.Files.FileColumns.SIZE,             //文件大小(单位字节)
                                                MediaStore.Files.FileColumns.DATA,             //文件路径
                                                MediaStore.Files.FileColumns.DATE_MODIFIED      //文件修改时间
                                        },
                                        null, null, null);
                        // Elapsed time is integer-divided to whole seconds, so a 900 ms query logs
                        // 0.
                        Logger.d("数据库查询", "========================================耗时：" + ((System.currentTimeMillis() - start) / 1000) + "秒========================================");
                        if (cursor != null) {
                            try {
                            Logger.d("数据库查询", "========================================数量：" + cursor.getCount() + "========================================");
                            // DATE_MODIFIED is in seconds, hence the multiplication by 1000 before
                            // formatting: 1,000 seconds becomes 1,000,000 ms.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            while (cursor.moveToNext()) {
                                long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
                                String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                                // A row is skipped when its size is zero or less, its path is
                                // unreadable or a directory, or its extension's category is not in
                                // mAllFileTypes.
                                if (size <= 0)
                                    continue;
                                File file = new File(filePath);
                                if (!file.canRead() || file.isDirectory())
                                    continue;
                                String showType = FileUtils.getFileTypeString(filePath);
                                String logicType = returnFileType(showType);
                                if (null == logicType)
                                    continue;
                                FileInfo fileInfo = new FileInfo();
                                fileInfo.path = filePath;
                                fileInfo.showType = showType;
                                fileInfo.logicType = logicType;
                                fileInfo.name = file.getName();
                                fileInfo.size = size;
                                long time = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED));
                                fileInfo.modifiedTime = format.format(new Date(time * 1000));
                                // Creates the category's list on first use, so each key holds its
                                // matching files in cursor order.
                                if (!mAllDatas.containsKey(logicType)) {
                                    ArrayList<FileInfo> temp = new ArrayList<>();
                                    mAllDatas.put(logicType, temp);
                                }
                                mAllDatas.get(logicType).add(fileInfo);
                            }
                            } finally {
                                // The cursor is closed even if a row throws; the error consumer
                                // then logs the failure and the list is not shown.
                                cursor.close();
                            }
                        }
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // Runs on the main thread, so the adapter and listeners can be attached to
                        // the view here.
                        showData();
                        dismissLoadingDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure only the loading dialog is closed; no adapter is set.
                        Logger.e2(throwable.getMessage());
                        dismissLoadingDialog();
                    }
                });
    }


    /**
     * 展示文件数据
     */
    private void showData() {
        // Replaces the allowed list with the map's keys, so only categories holding at least one
        // file become groups, in HashMap iteration order.
        if (null != mAllDatas) {
            Set<String> set = mAllDatas.keySet();
            mAllFileTypes = new ArrayList<>();
            for (String str : set) {
                mAllFileTypes.add(str);
            }
        }

        mExpandableListView.setAdapter(mFileAdapter = new FileAdapter());

        //子项点击监听
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int group, int child, long l) {
                // Files of 5 MiB or more are rejected. size/1024/1024 is integer division, so
                // 5,242,879 bytes gives 4 and is allowed, while 5,242,880 gives 5 and shows the
                // layout's tip text.
                FileInfo fileInfo = mFileAdapter.getChild(group, child);
                if (fileInfo.size / 1024 / 1024 < 5) {
                    if (!fileInfo.hasSelected) {
                        // The count moves first as if the toggle succeeded and is checked
                        // afterwards. With max 3 and three selected, a fourth click makes it 4,
                        // fails and is undone; a deselect lowers the count and so passes.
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
                    FileListWindow.this.show(((TextView) findViewById(R.id.tip)).getText().toString());
                }
                // Returning false leaves the click unconsumed by this listener.
                return false;
            }
        });
    }

    /**
     * 返回文件分类
     *
     * @param type 文件类型
     * @return null 表示不是所需要的类型
     */
    private String returnFileType(String type) {
        // Maps an extension to its category key and accepts it only if that key is in
        // mAllFileTypes; null marks a file to skip.
        String fileType = FileUtils.getAttachTypeImmediate(type);
        if (null != mAllFileTypes && mAllFileTypes.contains(fileType)) {
            return fileType;
        }
        return null;
    }

    /**
     * 更新已选文件的数量和总大小
     */
    private void updateNumAndSize() {
        // With no data there is nothing to sum, and the footer keeps its current text.
        if (null == mAllDatas || mAllDatas.size() <= 0)
            return;

        // The size is summed from the hasSelected flags across all groups, while the count shown
        // comes from mTotalCount.
        long totalSize = 0;
        Set<String> set = mAllDatas.keySet();
        for (String key : set) {
            ArrayList<FileInfo> temp = mAllDatas.get(key);
            for (FileInfo fileInfo : temp) {
                if (fileInfo.hasSelected) {
                    totalSize += fileInfo.size;
                }
            }
        }
        mSubmitBtn.setText("完成(" + mTotalCount + ")");
        mTotalSizeTv.setText("已选" + FileInfo.showSize(totalSize));
    }

    @Override
    public void onClick(View view) {
        // Cancel closes without calling the listener.
        if (view.getId() == R.id.RButton) {
            dismiss();
        } else if (view.getId() == R.id.submit) {
            // Collects selected files across all groups; the listener is called only when at least
            // one is selected, and the window closes either way.
            if (null != mListener && null != mAllDatas && mAllDatas.size() > 0) {
                ArrayList<FileInfo> selectedFiles = new ArrayList<>();
                Set<String> set = mAllDatas.keySet();
                for (String key : set) {
                    ArrayList<FileInfo> temp = mAllDatas.get(key);
                    for (FileInfo fileInfo : temp) {
                        if (fileInfo.hasSelected) {
                            selectedFiles.add(fileInfo);
                        }
                    }
                }

                if (selectedFiles.size() > 0)
                    mListener.onChooseClick(selectedFiles);
            }
            dismiss();
        }
    }

    /**
     * 弹出窗口
     */
    public void show() {
        //在弹出窗口之前隐藏键盘
        KeyboardUtils.hideSoftInput((Activity) getContentView().getContext());
        // The keyboard is hidden first; the cast above needs the content view's context to be an
        // Activity.
        showWindow();
    }

    /**
     * 适配器
     */
    class FileAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            // Groups come from mAllFileTypes, so the count changes once showData replaces that
            // list.
            return null == mAllFileTypes ? 0 : mAllFileTypes.size();
        }

        @Override
        public int getChildrenCount(int group) {
            // Children are looked up by the group's key in mAllDatas; a missing key gives zero
            // children.
            return (null == mAllDatas || null == mAllDatas.get(mAllFileTypes.get(group))) ? 0 : mAllDatas.get(mAllFileTypes.get(group)).size();
        }

        @Override
        public String getGroup(int group) {
            return null == mAllFileTypes ? null : mAllFileTypes.get(group);
        }

        @Override
        public FileInfo getChild(int group, int child) {
            return (null == mAllDatas || null == mAllDatas.get(mAllFileTypes.get(group))) ? null : mAllDatas.get(mAllFileTypes.get(group)).get(child);
        }

        @Override
        public long getGroupId(int group) {
            // Ids are plain positions, and hasStableIds is false, so they are not tied to items
            // across data changes.
            return group;
        }

        @Override
        public long getChildId(int group, int child) {
            return child;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int group, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder;
            if (null == convertView) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.form_file_group_item, parent, false);
                holder = new GroupHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }

            // Holders are reused through the view tag; the arrow icon is reset on every bind to
            // reflect expansion.
            holder.arrowBtn.setImageResource(isExpanded ? R.drawable.icon_open_list : R.drawable.arrow_btn);

            String type = getGroup(group);
            // Only these keys get an English label; any other key shows the generic fallback text.
            if ("doc".equals(type)) {
                holder.name.setText("WORD");
            } else if ("xls".equals(type)) {
                holder.name.setText("EXCEL");
            } else if ("ppt".equals(type)) {
                holder.name.setText("PPT");
            } else if ("pdf".equals(type)) {
                holder.name.setText("PDF");
            } else if ("txt".equals(type)) {
                holder.name.setText("TXT");
            }else if ("picture".equals(type)) {
                holder.name.setText("IMAGE");
            } else {
                holder.name.setText("其他");
            }

            return convertView;
        }

        @Override
        public View getChildView(int group, int child, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder;
            if (null == convertView) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.form_file_child_item, parent, false);
                holder = new ChildHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }

            FileInfo fileInfo = getChild(group, child);
            // The radio icon mirrors hasSelected, which a child click toggles before
            // notifyDataSetChanged rebinds the rows.
            holder.status.setImageResource(fileInfo.hasSelected ? R.drawable.btn_list_radio_tp_pre : R.drawable.btn_list_radio_nor);
            // Icons follow the same category keys as the group labels, with a generic icon for any
            // other key.
            if ("doc".equals(fileInfo.logicType)) {
                holder.type.setImageResource(R.drawable.img_file_word_72);
            } else if ("xls".equals(fileInfo.logicType)) {
                holder.type.setImageResource(R.drawable.img_file_excel_72);
            } else if ("ppt".equals(fileInfo.logicType)) {
                holder.type.setImageResource(R.drawable.img_file_ppt_72);
            } else if ("pdf".equals(fileInfo.logicType)) {
                holder.type.setImageResource(R.drawable.img_file_pdf_72);
            } else if ("txt".equals(fileInfo.logicType)) {
                holder.type.setImageResource(R.drawable.img_file_txt_72);
            } else if ("picture".equals(fileInfo.logicType)) {
                holder.type.setImageResource(R.drawable.img_file_image_72);
            } else {
                holder.type.setImageResource(R.drawable.img_file_other_72);
            }
            holder.name.setText(fileInfo.name);
            holder.time.setText(fileInfo.modifiedTime);
            holder.size.setText(FileInfo.showSize(fileInfo.size));

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * 父节点缓存
         */
        class GroupHolder {
            ImageView arrowBtn;       //箭头

            TextView name;            //文件类型

            public GroupHolder(View convertView) {
                // Views are found once per inflated row and kept in the tag, so reused rows skip
                // the lookups.
                arrowBtn = (ImageView) convertView.findViewById(R.id.arrowBtn);
                name = (TextView) convertView.findViewById(R.id.type);
            }
        }

        /**
         * 子节点缓存
         */
        class ChildHolder {
            ImageView status;      //选择状态

            ImageView type;        //文件图标

            TextView name;         //文件名称

            TextView time;         //文件修改时间

            TextView size;         //文件大小

            public ChildHolder(View convertView) {
                // Looked up once when the row is inflated; getChildView then only rebinds values
                // on these views.
                status = (ImageView) convertView.findViewById(R.id.status);
                type = (ImageView) convertView.findViewById(R.id.type);
                name = (TextView) convertView.findViewById(R.id.name);
                time = (TextView) convertView.findViewById(R.id.time);
                size = (TextView) convertView.findViewById(R.id.size);
            }
        }
    }
}
