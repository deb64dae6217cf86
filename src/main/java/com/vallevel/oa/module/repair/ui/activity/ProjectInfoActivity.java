/*
 * Lists projects for offline use and lets the user download each project's resources to local
 * storage. queryData loads the project list from the server into mData. saveProjectList merges
 * that list with the copy held in MMKV, so projects already downloaded keep their resources, date
 * and status 1. Tapping a row's download icon fetches that project's resources and attaches them
 * to the row, and saveResource stamps the time and persists the stored list. itemConvert shows a
 * download icon for status 0 and an update icon with the saved time for status 1.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.vallevel.base.MMKVManager;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.ListActivity;
import com.vallevel.oa.bean.base.HttpRet;
import com.vallevel.oa.module.customer.data.Resource;
import com.vallevel.oa.module.repair.NRepairConstant;
import com.vallevel.oa.module.repair.data.ProjectOffline;
import com.vallevel.oa.module.repair.data.mmkv.ProjectListOffline;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.DateUtils;
import com.vallevel.oa.utils.NetUtil;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.utils.OkHttpJsonCallback2;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class ProjectInfoActivity extends ListActivity<ProjectOffline> {

    private static final String DIR_REPAIR = "repair";
    /**
     * The stored project list, read from MMKV on the first save and reused after that.
     */
    private ProjectListOffline mProjectListOffline;

    @Override
    protected void itemConvert(BaseViewHolder helper, ProjectOffline item) {
        helper.setText(R.id.tv_name, item.getName());
        // Only statuses 0 and 1 are handled; any other value leaves the row's icon and time view
        // as previously bound.
        switch (item.getStatus()) {
            case 0:
                helper.setImageResource(R.id.iv_download, R.drawable.ic_download);
                helper.setGone(R.id.tv_time, false);
                break;

            case 1:
                helper.setImageResource(R.id.iv_download, R.drawable.ic_update);
                helper.setGone(R.id.tv_time, true);
                helper.setText(R.id.tv_time, item.getDate());
                break;
        }

        helper.addOnClickListener(R.id.iv_download);
    }

    @Override
    public void itemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ProjectOffline item = (ProjectOffline) adapter.getItem(position);
        if (view.getId() == R.id.iv_download) {
            downloadData(item, position);
        }
    }

    private void downloadData(ProjectOffline item, final int position) {
        showDialog();
        String url = "https://m.service.example/hw/soi/api/v1/projectRecource/findResourceListByProjectId?projectId=" + item.getProjectId();
        GetRequest getRequest = OkHttpUtils.get(url);
        getRequest.tag(getApplication());
        getRequest.execute(new OkHttpJsonCallback() {
            @Override
            public void onJsonResponse(boolean isFromCache, JSONObject t, Request request, Response response) {
                dismissDialog();
                String stateCode = t.optString("stateCode");
                // "jb_000000" is the success code here, as in queryData; any other code shows the
                // server's description.
                if (stateCode.equals("jb_000000")) {
                    ArrayList<Resource> resources = new Gson().fromJson(t.optString("data"),
                            new TypeToken<ArrayList<Resource>>() {
                            }.getType());
                    // A null or empty resource list leaves the item unchanged and only shows a
                    // toast.
                    if (resources != null && resources.size() > 0) {
                        item.setResources(resources);
                        mAdapter.notifyItemChanged(position);
                        // In the merge case of saveProjectList, the stored list holds the same
                        // ProjectOffline objects as mData, so stamping item changes what gets
                        // saved.
                        saveResource(item);
                    } else {
                        toast("项目数据为空");
                    }
                } else {
                    toast(t.optString("description"));
                }
            }

            @Override
            public void onJsonError(boolean isFromCache, Call call, Response response, Exception e) {
                dismissDialog();
                // A failed request leaves the row's status as it was and says why.
                toast(NetUtil.analyzeNetworkError(e));
                mAdapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    protected void queryData() {
        // Without a network connection no request is made and the error page is shown.
        if (!AppUtils.checkNet(this)) {
            showNetErrorPage();
            return;
        }
        showDialog();
        String url = "https://m.service.example/ucsmanager/api/v1/workorder/project/list";
        GetRequest getRequest = OkHttpUtils.get(url);
        getRequest.tag(this);
        getRequest.execute(new OkHttpJsonCallback2<HttpRet<List<ProjectOffline>>>() {
            @Override
            public void onJsonResponse(HttpRet<List<ProjectOffline>> response) {
                dismissDialog();
                hideLoadingPage();
                if (response.stateCode.equals("jb_000000")) {
                    if (response.data != null && response.data.size() > 0) {
                        // Rows are appended to mData and the non-empty list is merged into
                        // storage.
                        mData.addAll(response.data);
                        mAdapter.notifyDataSetChanged();
                        saveProjectList(mData);
                    } else {
                        showBlankPagePage();
                    }
                } else {
                    showCodeErrorPage();
                }
            }

            @Override
            public void onJsonError(Response response, Exception e) {
                super.onJsonError(response, e);
                dismissDialog();
                showCodeErrorPage();
            }
        });
    }

    /**
     * Parses a JSON array of objects, each with a "projects" array, flattening every project into
     * mData before saving and refreshing; an empty source does nothing.
     */
    private void handleData(String source) {
        if (!TextUtils.isEmpty(source)) {
            JsonParser jp = new JsonParser();
            JsonArray projectLists = jp.parse(source).getAsJsonArray();
            Gson gson = new Gson();
            for (int i = 0; i < projectLists.size(); i++) {
                JsonObject house = (JsonObject) projectLists.get(i);
                JsonArray projects = house.get("projects").getAsJsonArray();
                for (int j = 0; j < projects.size(); j++) {
                    ProjectOffline project = gson.fromJson(projects.get(j), ProjectOffline.class);
                    mData.add(project);
                }
            }

            saveProjectList(mData);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_offline_project;
    }

    @Override
    protected int getCurrentTitle() {
        return R.string.project_data;
    }

    /**
     * Example: stored [A with resources, B without] merged with online [A, C] gives stored [A, C],
     * where online A gets status 1 plus the stored resources and date, and C stays as received.
     */
    private void saveProjectList(ArrayList<ProjectOffline> projectList) {
        if (projectList != null && projectList.size() > 0) {
            if (mProjectListOffline == null)
                mProjectListOffline = MMKVManager.getMMKVManager().readData(NRepairConstant.USER_PROJECT_OFFLINE, ProjectListOffline.class);
            if (mProjectListOffline == null) {
                mProjectListOffline = new ProjectListOffline();
                mProjectListOffline.setProjectList(projectList);
            } else {
                ArrayList<ProjectOffline> localProjectList = mProjectListOffline.getProjectList();
                // Snapshot of the downloaded projects taken before the stored list is cleared and
                // refilled with the online rows.
                List<ProjectOffline> list = Stream.of(localProjectList).filter(i -> i.getResources() != null && i.getResources().size() > 0).collect(Collectors.toList());
                localProjectList.clear();
                localProjectList.addAll(projectList);
                if (projectList != null && projectList.size() > 0 && list != null && list.size() > 0) {
                    for (ProjectOffline localProject : list) {
                        for (ProjectOffline onlineProject : projectList) {
                            // Projects are matched by projectId; the first online match takes the
                            // local download data, and the inner loop stops there.
                            if (localProject.getProjectId().equals(onlineProject.getProjectId())) {
                                onlineProject.setStatus(1);
                                onlineProject.setResources(localProject.getResources());
                                onlineProject.setDate(localProject.getDate());
                                break;
                            }
                        }
                    }
                }
            }
            MMKVManager.getMMKVManager().saveData(NRepairConstant.USER_PROJECT_OFFLINE, mProjectListOffline);
        }
    }

    private void saveResource(ProjectOffline data) {
        // Marks the project as downloaded with the current time; this time is the one itemConvert
        // shows for status 1.
        data.setDate(DateUtils.DATE_yyyy_MM_dd_HH_mm_ss.format(new Date()));
        data.setStatus(1);
        MMKVManager.getMMKVManager().saveData(NRepairConstant.USER_PROJECT_OFFLINE, mProjectListOffline);
    }
}
