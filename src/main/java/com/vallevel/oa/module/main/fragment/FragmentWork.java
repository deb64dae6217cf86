/*
 * Shows a three-tab header for pending, submitted and done work, and puts one child page per tab
 * into the fl_content container. A tab click changes mCurrentIndex and runs tabSelectChanged only
 * when the tab really changes. tabSelectChanged restyles all tabs, then hides every existing child
 * page and shows or creates the selected one in one transaction. Pages are created on first
 * selection and kept afterwards, so switching back reuses the same instance. initContentView
 * selects the pending tab directly, since mCurrentIndex already starts there.
 */
package com.vallevel.oa.module.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallevel.oa.R;
import com.vallevel.oa.fragment.BaseFragment;
import com.vallevel.oa.utils.StatusBarUtil;

public class FragmentWork extends BaseFragment {

    /**
     * Cached child pages, one per tab. Each stays null until its tab is first selected, and
     * hideFragments and showFragments use that null check to choose between add and show.
     */
    private FragmentWorkStatus mFragmentItemPending;
    private FragmentWorkStatus mFragmentItemSubmitted;
    private FragmentWorkStatus mFragmentItemDone;

    /**
     * Index of the tab now shown. It starts at INDEX_PENDING to match the tab that initContentView
     * selects, so a first tap on the pending tab does nothing.
     */
    private int mCurrentIndex = 0;
    /**
     * Tab positions used only in this fragment, separate from the FragmentWorkStatus status codes
     * that start at 1. showFragments maps 0 to STATUS_PENDING, 1 to STATUS_SUBMITTED and 2 to
     * STATUS_DONE.
     */
    public static final int INDEX_PENDING = 0;
    public static final int INDEX_SUBMITTED = 1;
    public static final int INDEX_DONE = 2;

    @BindView(R.id.ll_work_status)
    LinearLayout llWorkStatus;
    @BindView(R.id.tv_pending)
    TextView tvPending;
    @BindView(R.id.tv_submitted)
    TextView tvSubmitted;
    @BindView(R.id.tv_done)
    TextView tvDone;

    @BindView(R.id.iv_pending)
    ImageView ivPending;
    @BindView(R.id.iv_submitted)
    ImageView ivSubmitted;
    @BindView(R.id.iv_done)
    ImageView ivDone;

    @Override
    public int getContentView() {
        return R.layout.fragment_work2;
    }

    @Override
    public void initContentView(View view) {
        setContentMargin();
        tabSelectChanged(INDEX_PENDING);
    }

    /**
     * Adds the status bar height as a top margin so the tab bar is not drawn under the status bar.
     * The cast requires ll_work_status to have LinearLayout layout params.
     */
    private void setContentMargin() {
        ((LinearLayout.LayoutParams) llWorkStatus.getLayoutParams())
                .setMargins(0, StatusBarUtil.getStatusBarHeight(mActivity), 0, 0);
    }

    @OnClick(R.id.tv_pending)
    public void pendingClick() {
        // Tapping the tab that is already shown is ignored, so no restyle or transaction happens.
        if (mCurrentIndex != INDEX_PENDING) {
            mCurrentIndex = INDEX_PENDING;
            tabSelectChanged(mCurrentIndex);
        }
    }

    @OnClick(R.id.tv_submitted)
    public void submittedClick() {
        if (mCurrentIndex != INDEX_SUBMITTED) {
            mCurrentIndex = INDEX_SUBMITTED;
            tabSelectChanged(mCurrentIndex);
        }
    }

    @OnClick(R.id.tv_done)
    public void doneClick() {
        if (mCurrentIndex != INDEX_DONE) {
            mCurrentIndex = INDEX_DONE;
            tabSelectChanged(mCurrentIndex);
        }
    }

    /**
     * Order matters: resetTabs puts every tab in the unselected style, so selectTab only has to
     * highlight one, and then changeFragment swaps the page.
     */
    private void tabSelectChanged(int index) {
        resetTabs();
        selectTab(index);
        changeFragment(index);
    }

    private void resetTabs() {
        // Unselected style is 14sp text in the translucent white color. Indicators are set to
        // INVISIBLE rather than GONE, so they keep their space and the row does not shift when the
        // selection moves.
        tvPending.setTextSize(14);
        tvSubmitted.setTextSize(14);
        tvDone.setTextSize(14);
        tvPending.setTextColor(getResources().getColor(R.color.color_B2FFFFFF));
        tvSubmitted.setTextColor(getResources().getColor(R.color.color_B2FFFFFF));
        tvDone.setTextColor(getResources().getColor(R.color.color_B2FFFFFF));
        ivPending.setVisibility(View.INVISIBLE);
        ivSubmitted.setVisibility(View.INVISIBLE);
        ivDone.setVisibility(View.INVISIBLE);
    }

    private void selectTab(int index) {
        // An index outside 0 to 2 matches no case and leaves every tab unselected.
        switch (index) {
            case INDEX_PENDING:
                tvPending.setTextSize(16);
                ivPending.setVisibility(View.VISIBLE);
                tvPending.setTextColor(getResources().getColor(R.color.color_ffffff));
                break;
            case INDEX_SUBMITTED:
                tvSubmitted.setTextSize(16);
                ivSubmitted.setVisibility(View.VISIBLE);
                tvSubmitted.setTextColor(getResources().getColor(R.color.color_ffffff));
                break;
            case INDEX_DONE:
                tvDone.setTextSize(16);
                ivDone.setVisibility(View.VISIBLE);
                tvDone.setTextColor(getResources().getColor(R.color.color_ffffff));
                break;
        }
    }

    private void changeFragment(int index) {
        // Uses the child fragment manager so the tab pages belong to this fragment, and the hides
        // and the one show take effect together on commit.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        hideFragments(transaction);
        showFragments(transaction, index);
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (mFragmentItemPending != null) {
            transaction.hide(mFragmentItemPending);
        }
        if (mFragmentItemSubmitted != null) {
            transaction.hide(mFragmentItemSubmitted);
        }
        if (mFragmentItemDone != null) {
            transaction.hide(mFragmentItemDone);
        }
    }

    private void showFragments(FragmentTransaction transaction, int index) {
        // An unknown index still hides every page and commits, leaving the container empty.
        switch (index) {
            case INDEX_PENDING:
                // On first selection the page is created with the matching status and added to
                // fl_content. Later selections only show the instance that hideFragments just hid.
                if (mFragmentItemPending == null) {
                    mFragmentItemPending = FragmentWorkStatus.newInstance(FragmentWorkStatus.STATUS_PENDING);
                    transaction.add(R.id.fl_content, mFragmentItemPending);
                } else {
                    transaction.show(mFragmentItemPending);
                }
                break;
            case INDEX_SUBMITTED:
                if (mFragmentItemSubmitted == null) {
                    mFragmentItemSubmitted = FragmentWorkStatus.newInstance(FragmentWorkStatus.STATUS_SUBMITTED);
                    transaction.add(R.id.fl_content, mFragmentItemSubmitted);
                } else {
                    transaction.show(mFragmentItemSubmitted);
                }
                break;
            case INDEX_DONE:
                if (mFragmentItemDone == null) {
                    mFragmentItemDone = FragmentWorkStatus.newInstance(FragmentWorkStatus.STATUS_DONE);
                    transaction.add(R.id.fl_content, mFragmentItemDone);
                } else {
                    transaction.show(mFragmentItemDone);
                }
                break;
        }
    }
}
