/*
 * Splits a repair order's hours by percentage between the current user and the collaborators
 * picked on the previous screen. initData reads the order and the picks from the intent and lists
 * the picks, each row with a number field for its share. Every edit runs mPartNumberChange, which
 * recomputes the percentage and hours left for the current user, starting from 100 and the order's
 * full unit hours. Submitting prepends the user's own share to the list, posts the list in an
 * EventAllocate and moves on to the finish screen.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.activity.BaseActivity2;
import com.vallevel.oa.module.repair.ReckonUtil;
import com.vallevel.oa.module.repair.data.NRepairMaster;
import com.vallevel.oa.module.repair.data.RepairOrder;
import com.vallevel.oa.module.repair.data.bus.EventAllocate;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddCollaboratorAllocateActivity extends BaseActivity2 {

    @BindView(R.id.rv_allocate)
    RecyclerView rvCollocate;
    @BindView(R.id.tv_edit_collaborator)
    TextView tvCollocates;
    @BindView(R.id.tv_part_number)
    TextView tvPartNumber;
    @BindView(R.id.tv_work_time)
    TextView tvWorkTime;
    @BindView(R.id.tv_part)
    TextView tvPart;
    @BindView(R.id.tv_name)
    TextView tvName;
    private RepairOrder mRepairOrder;
    private BaseQuickAdapter mAdapter;
    private ArrayList<NRepairMaster> mCollaborators;
    /**
     * Percentage left for the current user: 100 minus the sum of the collaborators' parts, as
     * recomputed by mPartNumberChange.
     */
    private int mPartNumber = 100;
    /**
     * Hours left for the current user, starting at the order's unit hours.
     */
    private double mWorkTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_collaborator_allocate;
    }

    @Override
    protected int getCurrentTitle() {
        return R.string.title_add_collaborator;
    }


    @Override
    public void initData() {
        // Both extras are required, under the same keys AddCollaboratorActivity puts into the
        // bundle.
        mCollaborators = (ArrayList<NRepairMaster>) getIntent().getExtras().getSerializable("Collaborators");
        mRepairOrder = (RepairOrder) getIntent().getExtras().getSerializable("data");
        tvWorkTime.setText(mRepairOrder.getUnitHours()+"小时");
        mWorkTime = mRepairOrder.getUnitHours();
        tvName.setText(Session.getInstance().getUserName());
        tvPart.setText(""+mWorkTime);
        tvPartNumber.setText(""+mPartNumber);
        notifyAllocators(mCollaborators.size());
        initRecyclerview(mCollaborators);


    }

    @OnClick({R.id.ll_collocates})
    public void chooseCollocates(View view) {
        finish();
    }

    @OnClick({R.id.tv_submit})
    public void saveMsg(View view) {
        // Submission is blocked while any row's field is empty.
        if (mCollaborators==null)
            mCollaborators = new ArrayList<>();
        for (int i=0;i<mCollaborators.size();i++){
            if (mCollaborators.get(i).isEmpty){
                toast("协作人占比不能为空");
                return;
            }
        }
        // The current user's share is the remainder left by mPartNumberChange. For example,
        // collaborators at 30 and 20 leave 50. Its workTime is parsed back from the text in
        // tvPart, so that label must hold a plain number.
        NRepairMaster rm = new NRepairMaster();
        rm.staffId = Session.getInstance().getUserId();
        rm.staffName = Session.getInstance().getUserName();
        rm.partNumber = mPartNumber;
        rm.workTime = Double.parseDouble(tvPart.getText().toString());
        // Inserted at index 0 so the current user comes first in the posted list.
        mCollaborators.add(0,rm);
        EventAllocate eventAllocate = new EventAllocate();
        eventAllocate.setMsg(mCollaborators);
        EventBus.getDefault().post(eventAllocate);
        startActivity(new Intent(this,FinishRepairOrderActivity.class));
        finish();

    }

    private void initRecyclerview(List<NRepairMaster> mCollaborators) {
        rvCollocate.setLayoutManager(new LinearLayoutManager(this));

        rvCollocate.setItemAnimator(new DefaultItemAnimator());
        rvCollocate.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter = new BaseQuickAdapter<NRepairMaster, BaseViewHolder>(R.layout.item_allocate, mCollaborators) {

            @Override
            protected void convert(BaseViewHolder helper, NRepairMaster item) {
                helper.addOnClickListener(R.id.tv_delete);
                helper.setText(R.id.tv_name, Html.fromHtml(item.staffName));
                helper.setText(com.jallatro.sdk.R.id.tv_time, "" + item.workTime);
                setSize("输入数字0~99", (EditText) helper.getView(R.id.et_number));
                EditText etNumber = (EditText) helper.getView(R.id.et_number);
                // A recycled EditText still carries the watcher of the item it showed before. That
                // watcher is kept in the view's tag and removed before new text is set; otherwise
                // it would update the previous item.
                Object oldWatcher = etNumber.getTag(R.id.et_number);
                if (oldWatcher instanceof TextWatcher) {
                    etNumber.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                String current = etNumber.getText().toString();
                int currentValue = TextUtils.isEmpty(current) ? 0 : Integer.parseInt(current);
                // Text is replaced only when it differs from the item's value, so a rebind caused
                // by this row's own notifyItemChanged does not overwrite what the user is typing.
                // A zero or empty-flagged share shows an empty field, so the hint appears.
                if (currentValue != item.partNumber) {
                    etNumber.setText(item.isEmpty || item.partNumber == 0 ? "" : String.valueOf(item.partNumber));
                }
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The item's position is looked up at edit time because deleting rows
                        // shifts positions.
                        int indexOf = mCollaborators.indexOf(item);
                        // Clearing the field zeroes the share and flags the row as empty, which
                        // saveMsg rejects.
                        if (TextUtils.isEmpty(s.toString())) {
                            item.partNumber = 0;
                            item.workTime = 0;
                            item.isEmpty = true;
                        } else {
                            item.isEmpty = false;
                            item.partNumber = new Integer(s.toString());
                            item.workTime = new Double(ReckonUtil.repairAllocateTime(item.partNumber, mRepairOrder.getUnitHours()));
                        }
                        // When the total would exceed 100, the share is zeroed and the field
                        // cleared. Clearing fires this watcher again with empty text, which marks
                        // the row empty and runs mPartNumberChange once more, restoring both
                        // labels and fields.
                        if (!mPartNumberChange()) {
                            item.partNumber = 0;
                            item.workTime = 0;
                            toast("比例超出100%，请重新输入");
                            s.clear();
                        }
                        mAdapter.notifyItemChanged(indexOf, item);
                    }
                };
                etNumber.setTag(R.id.et_number, watcher);
                etNumber.addTextChangedListener(watcher);
            }
        };
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_delete:
                        // Deleting a row removes that collaborator and recomputes the remainder,
                        // so their share goes back to the current user.
                        mCollaborators.remove(position);
                        mAdapter.notifyItemRemoved(position);
                        notifyAllocators(mCollaborators.size());
                        mPartNumberChange();
                        break;
                }
            }
        });

        rvCollocate.setAdapter(mAdapter);

    }

    private void notifyAllocators(int collaborators) {
        tvCollocates.setText("已选 " + collaborators + " 人");

    }

    /**
     * Recomputes from scratch on every call: 100 and the order's unit hours, minus each
     * collaborator's part and the time ReckonUtil.repairAllocateTime gives for it. When the parts
     * sum above 100, it returns false before updating either label, although mPartNumber and
     * mWorkTime already hold the negative result.
     */
    private boolean mPartNumberChange() {
        mPartNumber =100;
        mWorkTime = mRepairOrder.getUnitHours();
        for (NRepairMaster item : mCollaborators) {
            double mTime = new Double(ReckonUtil.repairAllocateTime(item.partNumber, mRepairOrder.getUnitHours()));
            mWorkTime = mWorkTime - mTime;
            mPartNumber -= item.partNumber;

        }
        if (mPartNumber < 0) {
            return false;
        } else {
            tvPartNumber.setText("" + mPartNumber);
        }
        tvPart.setText(ReckonUtil.numberKeepTwo(mWorkTime));
        return true;

    }

    /**
     * 设置hint大小
     */
    private void setSize(String hint, EditText editText){
        // Shrinks the hint to 60% of the text size. The span covers the full hint length, so every
        // character is affected.
        SpannableString ss=new SpannableString(hint);
        RelativeSizeSpan textSpan = new RelativeSizeSpan(0.6f);
        ss.setSpan(textSpan,0,hint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(ss));
    }
}
