/*
 * Lets the user pick collaborators for a repair order from a grouped, searchable staff list and
 * hands the picks on to the allocation screen. initData reads the order, then queryWorkList
 * fetches post codes for its service type and chains into queryMasters, which loads the matching
 * staff into mRepairMastersList. filterKey rebuilds the displayed rows in mRepairMasters, with a
 * header row per initial and the logged-in user left out, and sets a new adapter on each pass.
 * Picks live in mRepairMastersTag, which the list click handler, the tag strip and the completion
 * action all share, and each staff object's checked flag mirrors that list.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.activity.BaseActivity2;
import com.vallevel.oa.bean.base.HttpRet;
import com.vallevel.oa.module.repair.adapter.CollaboratorSelectAdapter;
import com.vallevel.oa.module.repair.data.NRepairMaster;
import com.vallevel.oa.module.repair.data.RepairOrder;
import com.vallevel.oa.module.repair.data.bus.EventAllocate;
import com.vallevel.oa.module.repair.data.request.CollaboratorRequest;
import com.vallevel.oa.utils.OkHttpJsonCallback2;
import com.vallevel.oa.widget.SearchEditText;
import com.vallevel.oa.widget.SlideBarListView;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class AddCollaboratorActivity extends BaseActivity2 {

    @BindView(R.id.et_keyword)
    SearchEditText mEtKeyWord;
    @BindView(R.id.sblv_data)
    SlideBarListView mSblvData;
    @BindView(R.id.tfl_tags)
    TagFlowLayout tflTags;
    @BindView(R.id.tv_havecoll)
    TextView tvHavecoll;

    /**
     * Full staff list from the server. The index values written by filterKey point back into it,
     * so it must not be reordered between a filter pass and a tag click.
     */
    private ArrayList<NRepairMaster> mRepairMastersList = new ArrayList<>();
    /**
     * Rows actually shown: group header rows interleaved with the matching staff. Positions
     * reported by the list view index into this list, not into the full list.
     */
    private ArrayList<NRepairMaster> mRepairMasters = new ArrayList<>();
    /**
     * Holds the same objects as mRepairMastersList, so a checked flag toggled through either list
     * shows in both. It is also the backing list of the tag strip adapter.
     */
    private ArrayList<NRepairMaster> mRepairMastersTag = new ArrayList<>();//选中的标签列表
    private RepairOrder mRepairOrder;
    /**
     * Maps a section's ordinal (0, 1, 2, …) to the position of its header row in mRepairMasters.
     * It is cleared and refilled on every filterKey call.
     */
    private HashMap<Integer,Integer> mSectionMap = new HashMap<>();//偏移量
    private TagAdapter mRepairCollaboratorTagAdapter;
    private CollaboratorSelectAdapter mSlideBarSelectAdapter;

    /**
     * Kept so that removing a tag can re-run the current filter.
     */
    private String serchKey = "";//查找关键字 联系人姓名


    @Override
    public int getLayoutId() {
        return R.layout.activity_add_collaborator;
    }

    @Override
    protected int getRightTitle() {
        return R.string.ip_complete;
    }

    @Override
    protected int getCurrentTitle() {
        return R.string.title_add_collaborator;
    }

    @Override
    protected boolean isRightActionVisible() {
        return true;
    }

    /**
     * With nothing picked, posts an EventAllocate that carries no message and closes. Otherwise it
     * opens the allocation screen with the picks under "Collaborators" and the order under "data",
     * the keys that screen reads. This screen stays open in that case, so going back keeps the
     * selection.
     */
    @Override
    protected void rightActionClick() {
        if (mRepairMastersTag==null||mRepairMastersTag.size() <= 0) {
            EventBus.getDefault().post(new EventAllocate());
            finish();
        } else {
            Intent i = new Intent(this, AddCollaboratorAllocateActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("Collaborators", mRepairMastersTag);
            b.putSerializable("data", mRepairOrder);
            i.putExtras(b);
            startActivity(i);
        }
    }

    @Override
    public void initData() {
        // The order extra must be present, because queryWorkList reads its service type ids
        // straight away.
        mRepairOrder = (RepairOrder) getIntent().getSerializableExtra("data");
        queryWorkList();
        // Builds the tag adapter on the still-empty mRepairMastersTag before any list click can
        // add to it.
        initCollaboratorTag();
        // All three callbacks ignore input until the staff list has loaded, so a keystroke made
        // earlier is not applied later.
        mEtKeyWord.setSearchListener(new SearchEditText.SearchListener() {
            @Override
            public void clear() {
                if (mRepairMastersList.size() > 0) {
                    serchKey = "";
                    //刷新显示列表
                    filterKey(serchKey);
                }

            }

            @Override
            public void search(String keyWord) {
                if (mRepairMastersList.size() > 0) {
                    serchKey = keyWord;
                    //刷新显示列表
                    filterKey(serchKey);
                }
            }

            @Override
            public void keyChanged(String keyWord) {
                if (mRepairMastersList.size() > 0) {
                    serchKey = keyWord;
                    //刷新显示列表
                    filterKey(serchKey);
                }
            }
        });
        // position indexes mRepairMasters, the filtered list that includes header rows. Flipping
        // checked on the shared object and adding it to or removing it from the tag list keeps the
        // check marks and the tag strip in step, and both adapters are refreshed afterwards.
        mSblvData.setOnItemClickListener((parent, view, position, id) -> {
            NRepairMaster keyDetail = mRepairMasters.get(position);
            keyDetail.checked = !keyDetail.checked;
            if (keyDetail.checked) {
                mRepairMastersTag.add(keyDetail);
            } else {
                mRepairMastersTag.remove(keyDetail);
            }
            // The "have collaborators" label is shown only while at least one staff member is
            // picked.
            if (mRepairMastersTag.size() > 0) {
                tvHavecoll.setVisibility(View.VISIBLE);
            } else {
                tvHavecoll.setVisibility(View.GONE);
            }

            mSlideBarSelectAdapter.notifyDataSetChanged();
            mRepairCollaboratorTagAdapter.notifyDataChanged();
        });
    }
    //初始化协助人标签
    private void initCollaboratorTag(){
        // Each tag shows the staff name followed by a grey separator, both rendered from HTML.
        mRepairCollaboratorTagAdapter = new TagAdapter<NRepairMaster>(mRepairMastersTag) {
            @Override
            public View getView(FlowLayout parent, int position, NRepairMaster repairMaster) {
                TextView tv = (TextView) LayoutInflater.from(AddCollaboratorActivity.this).inflate(R.layout.item_select_tags, parent, false);
                tv.setText(Html.fromHtml(repairMaster.staffName + "<font color='#aaaaaa'> | </font>"));
                return tv;
            }
        };
        tflTags.setAdapter(mRepairCollaboratorTagAdapter);
        tflTags.setOnSelectListener(selectPosSet -> {

        });
        // Clicking a tag unselects it. The index set by filterKey finds the entry in the full list
        // so its checked flag can be cleared. The tag is then dropped and the list re-filtered
        // with the current keyword so the check mark disappears. Returning true marks the click as
        // handled.
        tflTags.setOnTagClickListener((view, position, parent) -> {
            mRepairMastersList.get(mRepairMastersTag.get(position).index).checked = false;
            mRepairMastersTag.remove(position);
            mRepairCollaboratorTagAdapter.notifyDataChanged();
            filterKey(serchKey);
            if (mRepairMastersTag.size() <= 0) {
                tvHavecoll.setVisibility(View.GONE);
            }

            return true;
        });
    }
    //获取岗位代码
    private void queryWorkList() {
        // The loading dialog stays up across both requests. This method dismisses it only on a
        // JSON error or an unexpected state code; otherwise queryMasters dismisses it.
        showDialog();

        String getUrl = "";
        // Uses the parent service type id when the order has no service type id. That id is the
        // only varying part of the request path.
        if (mRepairOrder.getServiceTypeId() == null) {
            //按上级服务类型获取岗位代码
            getUrl = "https://m.oa-portal.example/ucsmanager/api/v1/staff/post/" + mRepairOrder.getserviceTypePId() + "/sign/1";
        } else {
            //按服务类型获取岗位代码
            getUrl = "https://m.oa-portal.example/ucsmanager/api/v1/staff/post/" + mRepairOrder.getServiceTypeId() + "/sign/1";
        }
        ((GetRequest) OkHttpUtils.get(getUrl).tag(this)).execute(new OkHttpJsonCallback2<HttpRet<ArrayList<String>>>() {
            @Override
            public void onJsonError(Response response, Exception e) {
                super.onJsonError(response, e);

                dismissDialog();
            }

            @Override
            public void onJsonResponse(HttpRet<ArrayList<String>> arrayListHttpRet) {
                // Only the expected stateCode continues to the staff query, passing the returned
                // post codes along. Any other code shows the server's description instead.
                if (arrayListHttpRet.stateCode.equals("jb_000000")) {
                    queryMasters(arrayListHttpRet);

                } else {
                    dismissDialog();

                    toast(arrayListHttpRet.description);
                }
            }
        });
    }
    //获取联系人列表
    private void queryMasters(HttpRet<ArrayList<String>> arrayListHttpRet) {
        // The request body pairs the order's project id with the post codes returned by
        // queryWorkList and is serialized with Gson.
        CollaboratorRequest request = new CollaboratorRequest();
        request.setProjectId(mRepairOrder.getProjectId());
        request.setPostList(arrayListHttpRet.data);
        try {
            OkHttpUtils.post("https://m.oa-portal.example/soi/api/v1/opperson/find/staff/name").tag(this).postJson(new Gson().toJson(request)).execute(new OkHttpJsonCallback2<HttpRet<ArrayList<NRepairMaster>>>() {
                @Override
                public void onJsonError(Response response, Exception e) {
                    super.onJsonError(response, e);

                    dismissDialog();
                }

                @Override
                public void onJsonResponse(HttpRet<ArrayList<NRepairMaster>> arrayListHttpRet) {
                    dismissDialog();
                    // A null or empty data list shows the blank page. On success the full list is
                    // replaced and shown unfiltered.
                    if (arrayListHttpRet.stateCode.equals("jb_000000")) {
                        if (arrayListHttpRet.data != null&&arrayListHttpRet.data.size()>0) {
                            mRepairMastersList = arrayListHttpRet.data;
                            filterKey("");
                        }else {
                            showBlankPagePage();
                        }
                    } else {

                        toast(arrayListHttpRet.description);
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions raised while building or sending the request are only printed.
            e.printStackTrace();
        }
    }

    /**
     * 通过关键字过滤出联系人列表
     */
    private void filterKey(String keyWord) {
        // Rebuilds the list in two passes. The first pass collects the distinct initials. The
        // second pass, for each initial, gathers the staff whose name contains keyWord (all of
        // them when it is empty), skips the logged-in user's name, and appends a header row
        // followed by those staff. Example: initial A with two matches and B with one give rows
        // [A, a1, a2, B, b1], mArrays [A, B] and mSectionMap {0→0, 1→3}. Group order follows
        // HashSet iteration, which is not sorted.
        ArrayList<String> mArrays = new ArrayList<>();
        HashSet<String> mHashSet = new HashSet<>();
        mSectionMap.clear();//偏移量重新计算
        mRepairMasters.clear();//整个列表重新构建


        //去除重复的分组
        for (int i = 0; i < mRepairMastersList.size(); i++) {
            NRepairMaster masterDetail = mRepairMastersList.get(i);
            mHashSet.add(masterDetail.initials);
        }
        int off = 0;//偏移量内容
        for (String key : mHashSet) {
            //key 是分组名称
            //该分组下符合条件的联系人
            ArrayList<NRepairMaster> mSectionDetails = new ArrayList<>();
            for (int i = 0; i < mRepairMastersList.size(); i++) {
                NRepairMaster masterDetail = mRepairMastersList.get(i);
                // Records each staff member's position in the full list; the tag click handler
                // uses it to find the original entry.
                masterDetail.index = i;
                // A null initial never matches, so staff without initials are never listed.
                if (key != null && key.equals(masterDetail.initials)) {
                    if ((TextUtils.isEmpty(keyWord) || masterDetail.staffName.contains(keyWord))&&!masterDetail.staffName.equals(Session.getInstance().getUserName())) {
                        mSectionDetails.add(masterDetail);
                    }
                }
            }
            //去掉无符合要求联系人的分组和空key
            if (mSectionDetails.size() > 0&&key!=null) {
                mArrays.add(key);
                mSectionMap.put(off, mRepairMasters.size());//记录偏移
                NRepairMaster header = new NRepairMaster();
                header.staffName = key;
                // type 0 marks the row as a group header, and its staffName carries the initial.
                header.type = 0;
                mRepairMasters.add(header);
                mRepairMasters.addAll(mSectionDetails);
                off++;
            }
        }
        // The adapter is built on the same mRepairMasters and mSectionMap objects. Later passes
        // build it again so the letters array matches the rebuilt groups.
        if (mSlideBarSelectAdapter == null) {
            //刷新整个列表样式
            mSlideBarSelectAdapter = new CollaboratorSelectAdapter(this, mRepairMasters, mArrays.toArray(new String[mArrays.size()]), mSectionMap);
            mSblvData.setAdapter(mSlideBarSelectAdapter);
        } else {
            //刷新显示（重新计算分组）
            mSlideBarSelectAdapter = new CollaboratorSelectAdapter(this, mRepairMasters, mArrays.toArray(new String[mArrays.size()]), mSectionMap);
            // On later passes the current keyword is also handed to the new adapter.
            mSlideBarSelectAdapter.setSerchState(keyWord);
            mSblvData.setAdapter(mSlideBarSelectAdapter);
        }

        // An empty result, for example a keyword that no one matches, shows the blank page instead
        // of the list.
        if (mRepairMasters.size()>0){
            hideLoadingPage();
        }else {
            showBlankPagePage();
        }
    }
}
