/*
 * Shows a flat list of issue categories as up to three side-by-side columns. Items whose parent id
 * is "-1" form the first column, and each later column lists the children of the item chosen in
 * the column before it. The constructor walks a stored id up its parents to fill the chosen and
 * parent-id fields. handleShowData rebuilds the shown lists and the column layout from those
 * fields, and each item click updates the fields and reruns it. Submitting reports the deepest
 * chosen category as an AttrValueB, but only once no deeper column is visible.
 */
package com.framework.template.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.framework.template.R;
import com.framework.template.adapter.ProblemClassAdapter;
import com.framework.template.listener.OnChoosedListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataG;
import com.framework.template.model.value.AttrValueB;

import java.util.ArrayList;

public class ProblemClassWindow extends BaseListViewPopupWindow<InitDataG> {
    private ListView mListViewTwo;
    private ListView mListViewThree;

    private ProblemClassAdapter mProblemClassAdapterOne;
    private ProblemClassAdapter mProblemClassAdapterTwo;
    private ProblemClassAdapter mProblemClassAdapterThree;

    private ArrayList<InitDataG> mShowDataOne;
    private ArrayList<InitDataG> mShowDataTwo;
    private ArrayList<InitDataG> mShowDataThree;

    /**
     * Parent ids whose children fill columns two and three. An empty value for column three leaves
     * that column unfilled, while an empty value for column two falls back to the first top-level
     * item.
     */
    private String mPreIssueCategoryIdTwo = "";
    private String mPreIssueCategoryIdThree = "";

    /**
     * Id chosen in each column. onClick submits the deepest non-empty one, and a click in one
     * column clears the choices in the columns below it.
     */
    private String mChoosedCategoryIdOne = "";
    private String mChoosedCategoryIdTwo = "";
    private String mChoosedCategoryIdThree = "";

    @Override
    public int bindLayoutId() {
        return R.layout.template_view_problem_listview;
    }

    /**
     * 初始化选中的目录  //只能通过ID判断
     */
    public ProblemClassWindow(Context context, OnChoosedListener onChoosedListener, TemplateViewInfo info) {
        super(context, onChoosedListener, info.title, null);
        // The stored selection is resolved into the chosen and parent-id fields before init()
        // runs.
        mListData = (ArrayList<InitDataG>) info.initData;
        findThreeLevelParentId(info.attrValue != null ? ((AttrValueB) info.attrValue).id : null);
        init();
    }

    @Override
    protected void initViews() {
        super.initViews();
        mListViewTwo = (ListView) findViewById(R.id.list2);
        mListViewThree = (ListView) findViewById(R.id.list3);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        findViewById(R.id.submit).setOnClickListener(this);
        mListViewTwo.setOnItemClickListener(this);
        mListViewThree.setOnItemClickListener(this);
    }

    @Override
    public void initDatas() {
        // handleShowData clears and refills these same list objects rather than replacing them, so
        // the list passed to each adapter below is the one that later changes.
        mShowDataOne = new ArrayList<>();
        mShowDataTwo = new ArrayList<>();
        mShowDataThree = new ArrayList<>();
        setAdapter(mProblemClassAdapterOne = new ProblemClassAdapter(getContext(), mShowDataOne));
        setAdapter(mListViewTwo, mProblemClassAdapterTwo = new ProblemClassAdapter(getContext(), mShowDataTwo));
        setAdapter(mListViewThree, mProblemClassAdapterThree = new ProblemClassAdapter(getContext(), mShowDataThree));
        handleShowData();
        // When no column has anything to show, the empty hint appears and the submit button is
        // hidden.
        if ((mShowDataOne == null || mShowDataOne.isEmpty())
                && (mShowDataTwo == null || mShowDataTwo.isEmpty())
                && (mShowDataThree == null || mShowDataThree.isEmpty())) {
            //        无数据
            findViewById(R.id.list_empty).setVisibility(View.VISIBLE);
            findViewById(R.id.submit).setVisibility(View.GONE);
        }
        dismissLoadingDialog();
    }

    /**
     * Rebuilds the shown columns from the flat data and picks the layout. Example: take top-level
     * A and B, A1 under A, and A1x under A1, with nothing chosen. Column two defaults to A's
     * children [A1] and column three stays empty, which gives two columns weighted 3:4. After A1
     * is clicked, column three lists [A1x] and the weights become 2:3:3.
     */
    private void handleShowData() {
        boolean isExistsLevelOne = false;
        boolean isExistsLevelTwo = false;
        boolean isExistsLevelThree = false;
        if (mListData != null && mListData.size() > 0) {
            mShowDataOne.clear();
            for (InitDataG itemO : mListData) {
                // A parent id of "-1" marks a top-level category. Calling equals on the literal
                // means a null parent id does not throw.
                if ("-1".equals(itemO.parIssueCategoryId)) {
                    isExistsLevelOne = true;
                    mShowDataOne.add(itemO);
                }
            }
            if (mShowDataOne.size() > 0) {
//有一级项
                mShowDataTwo.clear();
                // With nothing picked in column one, column two follows the first top-level item,
                // which matches the default for mChoosedCategoryIdOne below.
                if (TextUtils.isEmpty(mPreIssueCategoryIdTwo)) {
                    mPreIssueCategoryIdTwo = mShowDataOne.get(0).issueCategoryId;
                }
                for (InitDataG item : mListData) {
                    if (mPreIssueCategoryIdTwo.equals(item.parIssueCategoryId)) {
                        isExistsLevelTwo = true;
                        mShowDataTwo.add(item);
                    }
                }
            }
            if (mShowDataTwo != null && mShowDataTwo.size() > 0) {
//有二级项
                mShowDataThree.clear();
                // Column three is filled only once a column-two item has been clicked or
                // preselected. If that item has no children, the two-column layout is used.
                if (!TextUtils.isEmpty(mPreIssueCategoryIdThree)) {
//有三级项
                    for (InitDataG item : mListData) {
                        if (mPreIssueCategoryIdThree.equals(item.parIssueCategoryId)) {
                            isExistsLevelThree = true;
                            mShowDataThree.add(item);
                        }
                    }
                }

            }
        }

        // Only the last visible column's adapter gets 1 as the first argument to setUpdateData,
        // and the columns before it get 0. Weights are set in every branch because the same views
        // are reused across clicks.
        if (isExistsLevelOne && isExistsLevelTwo && isExistsLevelThree) {
            if (TextUtils.isEmpty(mChoosedCategoryIdOne))
                mChoosedCategoryIdOne = mShowDataOne.get(0).issueCategoryId;
            mListView.setVisibility(View.VISIBLE);
            mListViewTwo.setVisibility(View.VISIBLE);
            mListViewThree.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mListView.getLayoutParams();
            layoutParams.weight = 2;
            mListView.setLayoutParams(layoutParams);
            layoutParams = (LinearLayout.LayoutParams) mListViewTwo.getLayoutParams();
            layoutParams.weight = 3;
            mListViewTwo.setLayoutParams(layoutParams);
            layoutParams = (LinearLayout.LayoutParams) mListViewThree.getLayoutParams();
            layoutParams.weight = 3;
            mListViewThree.setLayoutParams(layoutParams);
            mProblemClassAdapterOne.setUpdateData(0, mChoosedCategoryIdOne);
            mProblemClassAdapterTwo.setUpdateData(0, mChoosedCategoryIdTwo);
            mProblemClassAdapterThree.setUpdateData(1, mChoosedCategoryIdThree);
        } else if (isExistsLevelOne && isExistsLevelTwo) {
//            三级项不存在
            if (TextUtils.isEmpty(mChoosedCategoryIdOne))
                mChoosedCategoryIdOne = mShowDataOne.get(0).issueCategoryId;
            mListView.setVisibility(View.VISIBLE);
            mListViewTwo.setVisibility(View.VISIBLE);
            mListViewThree.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mListView.getLayoutParams();
            layoutParams.weight = 3;
            mListView.setLayoutParams(layoutParams);
            layoutParams = (LinearLayout.LayoutParams) mListViewTwo.getLayoutParams();
            layoutParams.weight = 4;
            mListViewTwo.setLayoutParams(layoutParams);
            mProblemClassAdapterOne.setUpdateData(0, mChoosedCategoryIdOne);
            mProblemClassAdapterTwo.setUpdateData(1, mChoosedCategoryIdTwo);

        } else {
//            二三级项都不存在
            mListView.setVisibility(View.VISIBLE);
            mListViewTwo.setVisibility(View.GONE);
            mListViewThree.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mListView.getLayoutParams();
            layoutParams.weight = 1;
            mListView.setLayoutParams(layoutParams);
            mProblemClassAdapterOne.setUpdateData(1, mChoosedCategoryIdOne);
        }
    }

    /**
     * 初始化  一级 二 三级Id
     *
     * @param lastIssueCategoryId 默认选中的id
     */
    private void findThreeLevelParentId(String lastIssueCategoryId) {
        // Walks at most two parents up from the stored id. A top-level id selects column one only.
        // An id whose parent is top-level selects the parent, then the id. Otherwise the
        // grandparent, the parent and the id fill all three columns. Each parent-id field is set
        // to the chosen item of the column before it. If the id is not in the data, every field
        // stays empty and handleShowData uses its defaults.
        if (TextUtils.isEmpty(lastIssueCategoryId) || mListData == null) {
            return;
        }
        // The label lets a match in any inner loop end the outer scan at once, so the first
        // matching item decides.
        IssueCategoryLevel:
        for (InitDataG itemO : mListData) {
            if (itemO.issueCategoryId.equals(lastIssueCategoryId)) {
//作为一级项
                if ("-1".equals(itemO.parIssueCategoryId)) {

                    mPreIssueCategoryIdTwo = (mChoosedCategoryIdOne = lastIssueCategoryId);
                    break IssueCategoryLevel;
                }
// 不作为一级项
                String issueCategoryIdTwo = itemO.parIssueCategoryId;
                for (InitDataG itemT : mListData) {
                    if (itemT.issueCategoryId.equals(issueCategoryIdTwo)) {
//父项作为一级项
                        if ("-1".equals(itemT.parIssueCategoryId)) {
                            mChoosedCategoryIdOne = issueCategoryIdTwo;
                            mChoosedCategoryIdTwo = lastIssueCategoryId;
                            mPreIssueCategoryIdTwo = issueCategoryIdTwo;
                            break IssueCategoryLevel;
                        }
// 父项不作为一级项
                        String issueCategoryIdOne = itemT.parIssueCategoryId;
                        for (InitDataG itemF : mListData) {
                            if (itemF.issueCategoryId.equals(issueCategoryIdOne)) {
                                //第三级的grandPaId
                                mChoosedCategoryIdOne = issueCategoryIdOne;
                                mChoosedCategoryIdTwo = issueCategoryIdTwo;
                                mChoosedCategoryIdThree = lastIssueCategoryId;
                                mPreIssueCategoryIdTwo = issueCategoryIdOne;
                                mPreIssueCategoryIdThree = issueCategoryIdTwo;
                                break IssueCategoryLevel;
                            }
                        }
                    }
                }


            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // R.id.list is the first column. A click there resets the choices in columns two and three
        // and points column two at the clicked item. A column-two click likewise resets column
        // three.
        if (parent.getId() == R.id.list) {
            if (mShowDataOne != null && mShowDataOne.size() > 0) {
                InitDataG itemMo = mShowDataOne.get(position);
                mChoosedCategoryIdOne = itemMo.issueCategoryId;
                mChoosedCategoryIdTwo = "";
                mChoosedCategoryIdThree = "";
                mPreIssueCategoryIdTwo = itemMo.issueCategoryId;
                mPreIssueCategoryIdThree = "";

            }

        } else if (parent.getId() == R.id.list2) {
            if (mShowDataTwo != null && mShowDataTwo.size() > 0) {
                InitDataG item = mShowDataTwo.get(position);
                mChoosedCategoryIdTwo = item.issueCategoryId;
                mChoosedCategoryIdThree = "";
                mPreIssueCategoryIdThree = item.issueCategoryId;
            }
        } else if (parent.getId() == R.id.list3) {
            if (mShowDataThree != null && mShowDataThree.size() > 0)
                mChoosedCategoryIdThree = mShowDataThree.get(position).issueCategoryId;
        }
        // Recomputing after every click lets a child column appear or vanish to match the new
        // choice.
        handleShowData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Submits the deepest chosen id. A column-two choice while column three is visible, or a
        // column-one choice while column two is visible, means the chosen item has children, so
        // the window closes without reporting. With nothing chosen, the window stays open.
        if (v.getId() == R.id.submit && mListener != null) {
            String id = "";
            if (!TextUtils.isEmpty(mChoosedCategoryIdThree)) {
                id = mChoosedCategoryIdThree;
            } else if (!TextUtils.isEmpty(mChoosedCategoryIdTwo)) {
                id = mChoosedCategoryIdTwo;
                if (mListViewThree.getVisibility() == View.VISIBLE) {
                    dismiss();
                    return;
                }
            } else if (!TextUtils.isEmpty(mChoosedCategoryIdOne)) {
                id = mChoosedCategoryIdOne;
                if (mListViewTwo.getVisibility() == View.VISIBLE) {
                    dismiss();
                    return;
                }
            } else
                return;
            // The display value is looked up by id in the full data. If no item matches, the
            // listener is not called, but the window still closes.
            for (InitDataG itemO : mListData) {
                if (itemO.issueCategoryId.equals(id)) {
                    AttrValueB attrValueB = new AttrValueB();
                    attrValueB.id = id;
                    attrValueB.value = itemO.issueCategoryValue;
                    mListener.onChooseClick(attrValueB);
                    break;
                }
            }
            dismiss();

        }
    }

}
