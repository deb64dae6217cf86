/*
 * Shows the organisation as OrgView groups, one per root department, with a search mode that lists
 * matching staff. The byte "type" argument sets OrgView's static select mode. An OrgView selection
 * always returns its tag to the calling activity as name and id extras and finishes it. A tapped
 * search result is returned the same way only when bit 0 of the select mode is set; otherwise its
 * info view opens. Cancel or back leaves search mode, and creating the view also starts
 * SyncContactsService.
 */
package com.vallevel.contact.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.fragment.app.Fragment;

import com.common.utils.BrcLog;
import com.common.utils.StringUtils;
import com.vallevel.contact.model.Org;
import com.vallevel.contact.model.Staff;
import com.vallevel.contact.service.SyncContactsService;
import com.vallevel.contact.widget.OrgView;
import com.vallevel.contact.widget.StaffView;
import com.vallevel.oa.R;
import com.vallevel.oa.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 员工列表
 */
public class StaffListFragment extends Fragment {
    private static final String LOG_TAG = "StaffListFragment";
    private static final String TITLE = "title";
    private static final String DESCRIPTION = "des";
    private View mView;
    /**
     * Read from the "type" argument; the value 2 hides the search entry.
     */
    private byte mType;
    private EditText mEditText;
    private View mSearchLabel;
    private View mSearchView;
    private View mClearInputView;  //清除输入内容
    private View mCancelView;
    private ListView mListView;
    /**
     * Holds one map per entry of mStaffList, in the same order and keyed by TITLE and DESCRIPTION,
     * so a list position indexes both lists.
     */
    private List<Map<String, String>> mData;
    private SimpleAdapter mAdapter;
    private DatabaseHelper mDatabaseHelper;
    private List<Staff> mStaffList;
    private List<OrgView> mOrgViews;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_staff_list, null);
        mSearchLabel = mView.findViewById(R.id.search_label);
        mSearchView = mView.findViewById(R.id.search_view);
        mClearInputView = mView.findViewById(R.id.image_clear_input);
        mCancelView = mView.findViewById(R.id.cancel);
        mEditText = (EditText) mView.findViewById(R.id.edit_text);
        mListView = (ListView) mView.findViewById(R.id.list_view);
        // Requires the arguments bundle to be set before the view is created.
        mType = getArguments().getByte("type");
        // The select mode is static on OrgView, so every OrgView shares it, and the result click
        // handler reads it back.
        OrgView.setSelectMode(mType);
        if (mType == 2) {
            //不显示搜索按钮
            mSearchLabel.setVisibility(View.GONE);
        }

        mDatabaseHelper = new DatabaseHelper(getActivity());
        List<Org> orgList = mDatabaseHelper.queryRootDept();
        createGroup(orgList);
        setListener();
        //显示数据
        mData = new ArrayList<>();
        String[] from = {"title", "des"};
        int[] to = {R.id.list_title, R.id.list_description};
        mAdapter = new SimpleAdapter(getActivity(), mData, R.layout.list_item_staff, from, to);
        mListView.setAdapter(mAdapter);
        //开启服务，同步联系人
        Intent intent = new Intent("com.vallevel.contact.service.syncContacts");
        // setClass makes the intent explicit, so the action string only labels it.
        intent.setClass(getActivity(), SyncContactsService.class);
        getActivity().startService(intent);
        BrcLog.d(LOG_TAG, "onEvent gotoContact");
        return mView;
    }
    @Override
    public void onDestroyView() {
        boolean touched = false;
        for(OrgView orgView : mOrgViews){
            if(orgView.isTouched()){
                touched = true;
                break;
            }
        }
        if(touched){
            BrcLog.d(LOG_TAG, "onEvent treeContact");
        }
        super.onDestroyView();
    }

    public void onBackPressed() {
        // A visible result list means search mode, so back leaves search instead of closing the
        // screen.
        if (mListView.getVisibility() == View.VISIBLE) {
            switchToScanState();
        } else {
            getActivity().onBackPressed();   //关闭Activity
        }
    }

    //创建对象
    private void createGroup(List<Org> rootDepts) {
        LinearLayout contentArea = (LinearLayout) mView.findViewById(R.id.content_container);
        mOrgViews = new ArrayList<>(rootDepts.size());
        for (Org rootDept : rootDepts) {
            OrgView orgView = new OrgView(getActivity(), rootDept);
            contentArea.addView(orgView);
            mOrgViews.add(orgView);
            orgView.setOnSelectListener(mOnSelectListener);
        }
    }

    /**
     * Field initialisers run at construction, so this listener already exists when createGroup
     * attaches it.
     */
    private OrgView.OnSelectListener mOnSelectListener = new OrgView.OnSelectListener() {
        @Override
        public void onSelect(View view) {
            // The tag is expected to be a comma-joined name and id string; see returnData(String).
            returnData(view.getTag().toString());
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.search_label) {
                view.setVisibility(View.GONE);
                mSearchView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.VISIBLE);
                mEditText.requestFocus();
                BrcLog.d(LOG_TAG, "onEvent searchContact");
                //软键盘弹出
                setKeyState(true);
            } else if (id == R.id.image_clear_input) {
                mEditText.setText("");
            } else if (id == R.id.cancel) {
                switchToScanState();
                //软键盘隐藏
                setKeyState(false);
            }

        }
    };

    private void setListener() {
        mSearchLabel.setOnClickListener(mOnClickListener);
        mClearInputView.setOnClickListener(mOnClickListener);
        mCancelView.setOnClickListener(mOnClickListener);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringUtils.isEmpty(s)) {
                    mClearInputView.setVisibility(View.VISIBLE);
                } else {
                    mClearInputView.setVisibility(View.GONE);
                    // Emptying the text hides the clear button but leaves the previous results in
                    // the list.
                    return;
                }
                mStaffList = mDatabaseHelper.searchStaff(s);
                if (mStaffList == null) {
                    // A null result keeps both the old rows and the old mStaffList.
                    return;
                }
                // mData is rebuilt in place because the SimpleAdapter holds this same list object.
                mData.clear();
                for (Staff staff : mStaffList) {
                    Map<String, String> map = new HashMap<>();
                    mData.add(map);
                    String mobile = staff.getMobile();
                    // A null mobile is replaced so that the title does not end with the text null.
                    if (mobile == null) {
                        mobile = "";
                    }
                    // For example, name A, account a1 and mobile 123 give the title A(a1) 123.
                    map.put(TITLE, staff.getName() + "(" + staff.getAccount() + ") " + mobile);
                    map.put(DESCRIPTION, staff.getDeptFullName());
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                setKeyState(false);  //隐藏软件盘
                // Position i indexes mStaffList because mData was built from it entry by entry.
                Staff staff = mStaffList.get(i);
                // Bit 0 of the select mode decides: mode 2 has the bit clear and opens the info
                // view, while mode 1 returns the staff's name and orgId.
                if ((OrgView.getSelectMode() & 1) == 0) {
                    StaffView.showStaffInfo(getActivity(), staff);
                } else {
                    returnData(staff.getName(), staff.getOrgId());
                }
            }
        });
    }

    //切换到扫描状态
    private void switchToScanState() {
        // Leaving search mode does not clear the text, so the last results remain in the hidden
        // list.
        mSearchLabel.setVisibility(View.VISIBLE);
        mSearchView.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        mEditText.clearFocus();
    }

    //设置软键盘的显示/隐藏
    private void setKeyState(boolean visible) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            //显示软键盘
            imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        } else {
            //隐藏软键盘
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    private void returnData(String nameAndIds) {
        // A tag such as "Sales,12" returns name Sales and id 12. The string needs at least two
        // comma-separated parts, and any parts after the second are ignored.
        returnData(nameAndIds.split(","));
    }

    private void returnData(String... data) {
        Intent intent = new Intent();
        intent.putExtra("name", data[0]);
        intent.putExtra("id", data[1]);
        // RESULT_OK with the name and id extras goes back to the activity that started this one,
        // which then closes.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

}
