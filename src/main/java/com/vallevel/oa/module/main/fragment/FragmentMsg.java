package com.vallevel.oa.module.main.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.vallevel.oa.R;
import com.vallevel.oa.fragment.FragmentTabs;
import com.vallevel.oa.module.main.MainViewModel;
import com.vallevel.oa.module.main.data.MsgNum;
import com.vallevel.oa.utils.StatusBarUtil;

import java.util.ArrayList;

/**
 * Message page with five tabs, one FragmentMsgStatusList per state 1 to 5; the badge counts come
 * from the shared MainViewModel.
 */
public class FragmentMsg extends FragmentTabs {
    private MainViewModel mMainViewModel;
    private ArrayList<Fragment> mFragments;
    private MsgNum mMsgNum;
    @BindView(R.id.ll_order_msg)
    LinearLayout llOrderMsg;

    @Override
    public int getContentView() {
        return R.layout.fragment_msg;
    }

    @Override
    public void initContentView(View view) {
        super.initContentView(view);
        setContentMargin();
        addObserver();
    }

    private void addObserver(){
        // Scoped to the activity, so this page and every list page share the same MsgNum data.
        mMainViewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        // Observed with this fragment as owner, so updates stop once it is destroyed; badges are
        // set before the lists are compared.
        mMainViewModel.getMsgNum().observe(FragmentMsg.this, msgNum -> {
            updateMsgNum(msgNum);
            updateMsg(msgNum);
        });
    }

    @Override
    protected void initTabs() {
        super.initTabs();
    }
    @Override
    public String[] getTabTitles() {
        return getResources().getStringArray(R.array.tab_msg_item);
    }

    @Override
    public ArrayList<Fragment> getFragments() {
        // Order must match R.array.tab_msg_item and the badge indexes 0 to 4; the list at index i
        // queries state i+1.
        mFragments = new ArrayList<>(5);
        mFragments.add(FragmentMsgStatusList.newInstance(FragmentMsgStatusList.MSG_ALL));
        mFragments.add(FragmentMsgStatusList.newInstance(FragmentMsgStatusList.MSG_OVERTIME));
        mFragments.add(FragmentMsgStatusList.newInstance(FragmentMsgStatusList.MSG_ASSIGN));
        mFragments.add(FragmentMsgStatusList.newInstance(FragmentMsgStatusList.MSG_HANDLE));
        mFragments.add(FragmentMsgStatusList.newInstance(FragmentMsgStatusList.MSG_OTHERS));
        return mFragments;
    }

    public void refreshList() {
        // Null until getFragments() has run.
        if (mFragments != null) {
            for (int i = 0; i < mFragments.size(); i++) {
                if (mFragments.get(i) instanceof FragmentMsgStatusList) {
                    ((FragmentMsgStatusList) mFragments.get(i)).refreshList();
                }
            }
        }
    }

    private void setContentMargin() {
        // Adds a top margin equal to the status bar height so the content sits below it.
        LinearLayout.LayoutParams conParams = (LinearLayout.LayoutParams) llOrderMsg.getLayoutParams();
        conParams.setMargins(0, StatusBarUtil.getStatusBarHeight(mActivity), 0, 0);
    }

    private void setMarginMsg(int allLength,int overdueLength,int handlerLength,int handledLength,int otherLength) {
        getTabLayout().getMsgView(0).setTextSize(10);
        getTabLayout().getMsgView(1).setTextSize(10);
        getTabLayout().getMsgView(2).setTextSize(10);
        getTabLayout().getMsgView(3).setTextSize(10);
        getTabLayout().getMsgView(4).setTextSize(10);
    }
    private void updateMsgNum (MsgNum msgNum) {
        // Badge index i shows the count for the tab at position i.
        getTabLayout().showMsg(0, msgNum.wholeTotal);
        getTabLayout().showMsg(1, msgNum.overtimeTotal);
        getTabLayout().showMsg(2, msgNum.grabbingTotal);
        getTabLayout().showMsg(3, msgNum.assignmentTotal);
        getTabLayout().showMsg(4, msgNum.otherTotal);
        setMarginMsg(String.valueOf(msgNum.wholeTotal).length(),
                String.valueOf(msgNum.overtimeTotal).length(),
                String.valueOf(msgNum.grabbingTotal).length(),
                String.valueOf(msgNum.assignmentTotal).length(),
                String.valueOf(msgNum.otherTotal).length());

        // A zero count hides the badge just shown, so tabs without messages show none.
        if (msgNum.wholeTotal == 0) {
            getTabLayout().hideMsg(0);
        }
        if (msgNum.overtimeTotal == 0) {
            getTabLayout().hideMsg(1);
        }

        if (msgNum.grabbingTotal == 0) {
            getTabLayout().hideMsg(2);
        }
        if (msgNum.assignmentTotal == 0) {
            getTabLayout().hideMsg(3);
        }
        if (msgNum.otherTotal == 0) {
            getTabLayout().hideMsg(4);
        }
    }
    private void updateMsg (MsgNum msgNum) {
        // The first update only records the counts; later ones refresh just the attached pages
        // whose count changed.
        if (mMsgNum != null && msgNum != null) {
            // refresh only the tabs whose count changed
            if (mMsgNum.wholeTotal != msgNum.wholeTotal && mFragments.get(0).isAdded()) {
                ((FragmentMsgStatusList)mFragments.get(0)).refreshData();
            }
            if (mMsgNum.overtimeTotal != msgNum.overtimeTotal && mFragments.get(1).isAdded()) {
                ((FragmentMsgStatusList)mFragments.get(1)).refreshData();
            }
            if (mMsgNum.grabbingTotal != msgNum.grabbingTotal && mFragments.get(2).isAdded()) {
                ((FragmentMsgStatusList)mFragments.get(2)).refreshData();
            }
            if (mMsgNum.assignmentTotal != msgNum.assignmentTotal && mFragments.get(3).isAdded()) {
                ((FragmentMsgStatusList)mFragments.get(3)).refreshData();
            }
            if (mMsgNum.otherTotal != msgNum.otherTotal && mFragments.get(4).isAdded()) {
                ((FragmentMsgStatusList)mFragments.get(4)).refreshData();
            }
        }
        mMsgNum = msgNum;
    }
}
