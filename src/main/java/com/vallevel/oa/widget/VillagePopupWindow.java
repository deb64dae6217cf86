/*
 * Shows a full-screen, focusable popup that lists the projects of one district fetched from the
 * API and narrows them as the user types. The full response is kept in mAllProjects. filter copies
 * the matching entries into mShowProjects, the list the adapter draws, so every text change and
 * every load result goes through filter. Tapping a row reports that row's project, and the OK
 * button reports the typed text; both then dismiss. Dismissing also unsubscribes the pending
 * request.
 */
package com.vallevel.oa.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.oa.R;
import com.vallevel.oa.biz.RetrofitManager;
import com.vallevel.oa.mvp.bean.ListResultBean2;
import com.vallevel.oa.mvp.bean.ProjectBean;
import com.vallevel.oa.mvp.ui.adapter.VillagePopupWindowAdapter;
import com.vallevel.oa.rx.TransformUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 选择小区：列出区域(districtId)内的小区，可按输入的名称筛选；点选一个小区回调 getValue，
 * 输入列表中没有的名称后点确定回调 getProject。
 */
public class VillagePopupWindow extends PopupWindow {
    private final Activity mActivity;
    /**
     * Every project from the last successful load. It is never shown directly and is read only by
     * filter.
     */
    private final List<ProjectBean> mAllProjects = new ArrayList<>();
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final List<ProjectBean> mShowProjects = new ArrayList<>();
    private final VillagePopupWindowAdapter mAdapter;
    private final EditText etProject;
    private OnSelectListener mOnSelectListener;
    private Subscription mSubscription;

    public VillagePopupWindow(Activity activity, String districtId) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_village, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mActivity = activity;
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        View view = getContentView();
        etProject = view.findViewById(R.id.et_project);
        RecyclerView rvList = view.findViewById(R.id.rv_list);
        mAdapter = new VillagePopupWindowAdapter(R.layout.slidebar_text_item_layout, mShowProjects, activity);
        // position indexes the filtered list, so the project reported is the one drawn in that
        // row, not the one at that index of the full list.
        mAdapter.setOnItemClickListener((adapter, v, position) -> {
            if (mOnSelectListener != null) {
                mOnSelectListener.getValue(mShowProjects.get(position));
            }
            dismiss();
        });
        rvList.setLayoutManager(new LinearLayoutManager(activity));
        rvList.setAdapter(mAdapter);
        etProject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString().trim());
            }
        });
        // Reports the trimmed box text as it is, even when it is empty or matches a listed name;
        // the code checks neither case.
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            if (mOnSelectListener != null) {
                mOnSelectListener.getProject(etProject.getText().toString().trim());
            }
            dismiss();
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        // Cancels the load if the popup closes before the response arrives, so the result
        // callbacks no longer run after dismissal.
        setOnDismissListener(() -> {
            if (mSubscription != null) {
                mSubscription.unsubscribe();
            }
        });
        queryProjects(districtId);
    }

    private void queryProjects(String districtId) {
        mSubscription = RetrofitManager.getInstance().getApiService().getProjectsInArea(districtId)
                .compose(TransformUtils.<ListResultBean2<ProjectBean>>defaultSchedulers())
                .subscribe(result -> {
                    // A missing result, an abnormal status or a null list leaves both lists as
                    // they were.
                    if (result != null && result.isStatusNormal() && result.list != null) {
                        mAllProjects.clear();
                        mAllProjects.addAll(result.list);
                        // Applies whatever the user has already typed, so text entered before the
                        // response arrives still narrows the new list.
                        filter(etProject.getText().toString().trim());
                    }
                }, e -> {
                    e.printStackTrace();
                    Toast.makeText(mActivity, "小区列表加载失败", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Rebuilds mShowProjects from mAllProjects. An empty key keeps every project; otherwise a
     * project stays when its name contains the key, case-sensitively, so "Garden" matches "Rose
     * Garden" but not "rose garden". Projects with no name appear only for an empty key.
     */
    private void filter(String key) {
        mShowProjects.clear();
        for (ProjectBean project : mAllProjects) {
            if (TextUtils.isEmpty(key) || (project.projectName != null && project.projectName.contains(key))) {
                mShowProjects.add(project);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void showAtLocation() {
        // Uses the activity's decor view as the anchor, so callers need no view of their own; the
        // popup is placed at the bottom with no offset.
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    public interface OnSelectListener {
        /**
         * 选中列表中的小区
         */
        void getValue(ProjectBean project);

        /**
         * 输入的小区名称（列表中没有时）
         */
        void getProject(String projectName);
    }
}
