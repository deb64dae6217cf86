/*
 * Shows an adapter-backed list in a dialog with an optional title and up to two optional bottom
 * buttons, for choosing one item or several. Selection lives in the isChecked flag of each
 * IdStringInfo in the adapter's data: item clicks change those flags and refresh the list, and the
 * right button reads them back to report ids to the listener. The left button only closes the
 * dialog. When both button texts are empty the footer is hidden, and in single mode a tap reports
 * its id and closes at once. Constructors that leave out arguments default to single selection and
 * cancelable.
 */
package com.framework.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.dialog.BaseFrameworkDialog;
import com.framework.lib.util.WindowDispaly;
import com.framework.view.R;
import com.framework.view.dialog.listener.OnChooseListener;
import com.framework.view.dialog.listener.OnListMultChooseListener;
import com.framework.view.dialog.listener.OnListSingleChooseListener;
import com.framework.view.dialog.model.IdStringInfo;
import com.framework.view.dialog.model.SelectTypeEnum;
import com.framework.view.scroll.DynamicHeightListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用的列表提示框(该框底部默认有左右两个按钮，可以设置成不显示底部状态)
 */

public class CustomAlterListDialog extends BaseFrameworkDialog implements View.OnClickListener {

    private String mTitle; // 标题
    private String mLBtnName; // 左边的按钮文字
    private String mRBtnName; // 右边的按钮文字
    /**
     * SIGNLE allows one checked item at a time; any other value lets each item toggle
     * independently.
     */
    private SelectTypeEnum mType;
    private CommonAdapter mAdapter;
    /**
     * Only OnListSingleChooseListener and OnListMultChooseListener instances are called back, and
     * their type decides how the results are delivered.
     */
    private OnChooseListener mListener;
    private boolean isCancelable;

    public CustomAlterListDialog(Context context, OnChooseListener listener, CommonAdapter adapter, String title,
                                 String lBtnName, String rBtnName, SelectTypeEnum type, boolean isCancelable) {
        super(context, R.style.CustomDialog);
        mListener = listener;
        mAdapter = adapter;
        mTitle = title;
        mLBtnName = lBtnName;
        mRBtnName = rBtnName;
        mType = type;
        this.isCancelable = isCancelable;
    }

    public CustomAlterListDialog(Context context, OnChooseListener listener, CommonAdapter adapter, int title,
                                 int lBtnName, int rBtnName, SelectTypeEnum type, boolean isCancelable) {
        super(context, R.style.CustomDialog);
        mListener = listener;
        mAdapter = adapter;
        mTitle = findString(title);
        mLBtnName = findString(lBtnName);
        mRBtnName = findString(rBtnName);
        mType = type;
        this.isCancelable = isCancelable;
    }

    public CustomAlterListDialog(Context context, OnChooseListener listener, CommonAdapter adapter, String title,
                                 String lBtnName, String rBtnName, SelectTypeEnum type) {
        this(context, listener, adapter, title, lBtnName, rBtnName, type, true);
    }

    public CustomAlterListDialog(Context context, OnChooseListener listener, CommonAdapter adapter, String title,
                                 String lBtnName, String rBtnName) {
        this(context, listener, adapter, title, lBtnName, rBtnName, SelectTypeEnum.SIGNLE);
    }

    public CustomAlterListDialog(Context context, OnChooseListener listener, CommonAdapter adapter, String title,
                                 String lBtnName, String rBtnName, boolean isCancelable) {
        this(context, listener, adapter, title, lBtnName, rBtnName, SelectTypeEnum.SIGNLE, isCancelable);
    }

    public CustomAlterListDialog(Context context, OnChooseListener listener, CommonAdapter adapter, int title,
                                 int lBtnName, int rBtnName, SelectTypeEnum type) {
        this(context, listener, adapter, title, lBtnName, rBtnName, type, true);
    }

    public CustomAlterListDialog(Context context, OnChooseListener listener, CommonAdapter adapter, int title,
                                 int lBtnName, int rBtnName) {
        this(context, listener, adapter, title, lBtnName, rBtnName, SelectTypeEnum.SIGNLE);
    }

    public CustomAlterListDialog(Context context, OnChooseListener listener, CommonAdapter adapter, int title,
                                 int lBtnName, int rBtnName, boolean isCancelable) {
        this(context, listener, adapter, title, lBtnName, rBtnName, SelectTypeEnum.SIGNLE, isCancelable);
    }

    public CustomAlterListDialog(Context context, OnChooseListener listener, CommonAdapter adapter) {
        // No title and no buttons: the list fills up to two thirds of the screen, and a single tap
        // chooses and closes.
        this(context, listener, adapter, null, null, null);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.v_alert_list_dialog;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        if (TextUtils.isEmpty(mTitle)) {
            findViewById(R.id.title_tv).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.title_tv)).setText(mTitle);
        }

        if (TextUtils.isEmpty(mLBtnName)) {
            findViewById(R.id.lbtn_tv).setVisibility(View.GONE);
        } else {
            TextView submitBtn = (TextView) findViewById(R.id.lbtn_tv);
            submitBtn.setText(mLBtnName);
            // Routed to onClick, where the left button only closes the dialog.
            submitBtn.setOnClickListener(this);
        }

        if (TextUtils.isEmpty(mRBtnName)) {
            findViewById(R.id.rbtn_tv).setVisibility(View.GONE);
        } else {
            TextView cancelBtn = (TextView) findViewById(R.id.rbtn_tv);
            cancelBtn.setText(mRBtnName);
            // The right button is the one that reports the checked ids in onClick.
            cancelBtn.setOnClickListener(this);
        }

        // When both texts are empty, the divider and the button row are hidden, which turns the
        // dialog into a tap-to-choose menu.
        if (TextUtils.isEmpty(mLBtnName) && TextUtils.isEmpty(mRBtnName)) {
            findViewById(R.id.bottom_line_view).setVisibility(View.GONE);
            findViewById(R.id.bottom_ll).setVisibility(View.GONE);
        }

        DynamicHeightListView itemListView = (DynamicHeightListView) findViewById(R.id.content_lv);
        if (TextUtils.isEmpty(mLBtnName) && TextUtils.isEmpty(mRBtnName)) {
            // Multiplying before dividing keeps precision: a 1920 px screen gives 1280 px without
            // buttons and 640 px with them.
            itemListView.setMaxHeight(WindowDispaly.getHeight() * 2 / 3);
        } else {
            itemListView.setMaxHeight(WindowDispaly.getHeight() * 1 / 3);
        }
        if (null != mAdapter) {
            itemListView.setAdapter(mAdapter);
            itemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Object dataObject = mAdapter.getItem(position);
                    // Items that are not IdStringInfo close the dialog without notifying the
                    // listener.
                    if (!(dataObject instanceof IdStringInfo)) {
                        dismiss();
                        return;
                    }

                    IdStringInfo data = (IdStringInfo) dataObject;
                    String dataCode = data.id;
                    if (SelectTypeEnum.SIGNLE == mType) {
                        List<IdStringInfo> datas = (List<IdStringInfo>) mAdapter.getDatas();
                        // Checks every item whose id equals the tapped one and clears the rest, so
                        // items sharing an id are checked together.
                        for (IdStringInfo idStringInfo : datas) {
                            idStringInfo.isChecked = (idStringInfo.id.equals(dataCode) ? true : false);
                        }

                        // In menu mode the choice is delivered and the dialog closes at once,
                        // skipping the refresh below; a listener of any other type gets nothing.
                        if (TextUtils.isEmpty(mLBtnName) && TextUtils.isEmpty(mRBtnName)) {
                            if (null != mListener && mListener instanceof OnListSingleChooseListener) {
                                ((OnListSingleChooseListener) mListener).chooseListItem(dataCode);
                            }

                            dismiss();
                            return;
                        }
                    } else {
                        // Multi mode flips only the tapped item; the results are read when the
                        // right button is pressed.
                        data.isChecked = !data.isChecked;
                    }

                    // Redraws the rows so they can show the new isChecked values.
                    mAdapter.notifyDataSetChanged();
                }
            });
        }

        // With false, Back and outside touches do not close the dialog.
        setCancelable(isCancelable);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void onClick(View view) {
        if (R.id.lbtn_tv == view.getId()) {
            dismiss();
        } else if (R.id.rbtn_tv == view.getId()) {
            List<IdStringInfo> datas = (List<IdStringInfo>) mAdapter.getDatas();
            // With no data, returns without closing the dialog.
            if (null == datas || datas.size() <= 0) {
                return;
            }
            List<String> checkedResults = null;
            // Scans in list order; with a null listener nothing is collected and the dialog just
            // closes.
            for (IdStringInfo obj : datas) {
                IdStringInfo data = obj;
                if (data.isChecked) {
                    if (null != mListener) {
                        // A single listener gets only the first checked id and the dialog closes
                        // right away, even in multi mode with several items checked.
                        if (mListener instanceof OnListSingleChooseListener) {
                            ((OnListSingleChooseListener) mListener).chooseListItem(data.id);
                            dismiss();
                            return;
                        } else {
                            // Created lazily, so if nothing is checked the multi listener receives
                            // null rather than an empty list.
                            if (null == checkedResults) {
                                checkedResults = new ArrayList<String>();
                            }
                            checkedResults.add(data.id);
                        }
                    }
                }
            }

            // Ids are gathered for any listener that is not single-choice, but only an
            // OnListMultChooseListener receives them.
            if (null != mListener && mListener instanceof OnListMultChooseListener) {
                ((OnListMultChooseListener) mListener).chooseListItems(checkedResults);
            }

            dismiss();
        }
    }
}
