/*
 * Popup that lists the rooms of the current plan from a local database query and filters them by
 * room name as the user types. Every query goes through screenData and processLocalAction. The
 * result comes back in onProcessSuccessResult, which replaces the adapter's data. Choosing a row
 * closes the window and passes the room id to the listener set through listener().
 */
package com.jallatro.order.module.device.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.divider.HorizontalDividerItemDecoration;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.KeyboardUtils;
import com.framework.view.dialog.listener.OnListSingleChooseListener;
import com.framework.view.dialog.model.IdStringInfo;
import com.jallatro.base.base.BaseNetPopupWindowV2;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.order.R;
import com.jallatro.order.module.device.action.DeviceSetting;
import com.jallatro.order.module.device.adapter.DeviceRoomAdapter;
import com.jallatro.order.module.device.logic.DeviceProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房间列表
 */
public class DeviceRoomListWindow extends BaseNetPopupWindowV2{

    private OnListSingleChooseListener mOnListSingleChooseListener;
    private DeviceRoomAdapter mDeviceRoomAdapter;
    /**
     * This list belongs to the adapter as well, and each query result clears it and fills it
     * again.
     */
    private List<IdStringInfo> mRoomDatas;
    private RecyclerView mRoomRv;
    /**
     * Sent as the "lastOne" value on every query.
     */
    private String mLastOneId;
    private EditText mSearchContentEt;
    private ImageView mSearchBtnIv;
    private TextView mSearchTipTv;

    public DeviceRoomListWindow(Context context, String lastOneId) {
        super(context);
        mLastOneId = lastOneId;
        init();
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        backgroundAlignEnable(true);
        backgroundAlignGravity(Gravity.TOP);
        // The height is capped at 70% of the screen. For example, a 1920-pixel screen gives a cap
        // of 1344.
        setMaxHeight((int) (getScreenHeight() * 0.7));
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.device_room_list_ppw;
    }

    @Override
    protected void initViews() {
        mRoomRv = (RecyclerView) findViewById(R.id.room_rv);
        mSearchContentEt = (EditText) findViewById(R.id.search_et);
        mSearchBtnIv = (ImageView) findViewById(R.id.search_btn);
        mSearchTipTv = (TextView) findViewById(R.id.search_tip);

        mSearchTipTv.setText(R.string.device_room_name);

        mRoomDatas = new ArrayList<>();
        mDeviceRoomAdapter = new DeviceRoomAdapter(mRoomDatas);
        mDeviceRoomAdapter.bindToRecyclerView(mRoomRv, new HorizontalDividerItemDecoration.Builder(getContext()).colorResId(R.color.common_bg).sizeResId(R.dimen.x1).build());
    }

    @Override
    protected int bindAnimationOrRes() {
        return 0;
    }

    @Override
    protected void initEvents() {
        mSearchContentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus swaps the search icon and tip for a hint inside the field. Losing
                // focus restores them only when the field is empty, so typed text stays visible.
                if (hasFocus) {
                    mSearchBtnIv.setVisibility(View.GONE);
                    mSearchTipTv.setVisibility(View.GONE);
                    mSearchContentEt.setHint(R.string.device_room_name);
                    KeyboardUtils.toggleSoftInput();
                } else {
                    if (TextUtils.isEmpty(mSearchContentEt.getText())) {
                        mSearchBtnIv.setVisibility(View.VISIBLE);
                        mSearchTipTv.setVisibility(View.VISIBLE);
                        mSearchContentEt.setHint("");
                        KeyboardUtils.hideSoftInput(mSearchContentEt);
                    }
                }
            }
        });

        mSearchContentEt.addTextChangedListener(mWatcher);

        mDeviceRoomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The window closes before the checks, so it closes even when there is no listener
                // or the row is null.
                dismiss();
                if (mOnListSingleChooseListener == null) {
                    return;
                }
                IdStringInfo idStringInfo = mRoomDatas.get(position);
                if (idStringInfo == null) {
                    return;
                }
                mOnListSingleChooseListener.chooseListItem(idStringInfo.id);
            }
        });

    }

    @Override
    protected void initDatas() {
        // The first query passes a null room name, which lists the rooms without a name filter.
        screenData(null);
    }

    private void screenData(String content) {
        Map<String, String> data = new HashMap<>();
        // The plan detail id is read from preferences on every query rather than stored in the
        // window.
        data.put("id", CommonPreferences.getInstance().getPlanDetailId());
        data.put("roomName", content);
        data.put("lastOne", mLastOneId);
        // Runs the local DB action. Its result reaches onProcessSuccessResult, matched by the
        // QUERY_DEVICE_ROOM_LIST_DB action id.
        processLocalAction(DeviceProcessor.getInstance(), DeviceSetting.QUERY_DEVICE_ROOM_LIST_DB, data);
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // Only the room-list action is handled here. Any other action id is ignored.
        if (DeviceSetting.QUERY_DEVICE_ROOM_LIST_DB == request.getActionId()) {
            List<IdStringInfo> list = (List<IdStringInfo>) response.getResultData();
            mRoomDatas.clear();
            mRoomDatas.addAll(list);
            mDeviceRoomAdapter.notifyDataSetChanged();
        }
    }

    TextWatcher mWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text is turned into null, so clearing the field repeats the same unfiltered
            // query as the first load.
            String content = mSearchContentEt.getText().toString();

            if (!TextUtils.isEmpty(content)) {
                //在全部的列表进行搜索
                screenData(content);
            } else {
                screenData(null);
            }
        }
    };

    /**
     * Returns this window so the call can be chained after the constructor.
     */
    public DeviceRoomListWindow listener(OnListSingleChooseListener onListSingleChooseListener) {
        mOnListSingleChooseListener = onListSingleChooseListener;
        return this;
    }


}
