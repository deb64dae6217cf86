/*
 * Shows a list of patrol check items taken from the template's initData. Each item has a name,
 * expandable inspection criteria, a normal or abnormal state, and a problem note. The adapter
 * edits the same InitDataV objects that validation and saving read: the switch button flips
 * statusNormal, and the note field writes message back. In writable mode each row shows a toggle
 * button. Otherwise it shows a colored status label, and the note appears only if present. Saving
 * produces a JSON array with one object per item.
 */
package com.framework.template.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.framework.lib.util.T;
import com.framework.template.R;
import com.framework.template.base.ChildLinearLayout;
import com.framework.template.listener.oper.BaseActOperViewListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataV;
import com.framework.template.model.value.AttrValue;
import com.framework.template.theme.TemplateTheme;
import com.framework.view.other.ExpandableTextView;
import com.framework.view.scroll.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 巡更项
 */
public class CustomPatrolItemsView extends ChildLinearLayout implements BaseActOperViewListener {

    private NoScrollListView mListview;
    /**
     * This is the very list object held in data.initData, so every edit made through the adapter
     * lands in the view data.
     */
    private ArrayList<InitDataV> mDataTs;
    private PatrolItemsAdapter mAdapter;

    public CustomPatrolItemsView(Context context, TemplateTheme theme, TemplateViewInfo data) {
        super(context, theme, data);
    }

    @Override
    public void initViewFirst(Context context, TemplateTheme theme, TemplateViewInfo data) {
        // If data or theme is null, the view is left empty and initView never runs.
        if (data == null || theme == null) {
            return;
        }
        setBackgroundResource(theme.getChildBgColor());
        setMinimumHeight(context.getResources().getDimensionPixelOffset(R.dimen.x88));
        setPadding(0, 0, 0, 0);
        initView(context, theme, data);
    }

    @Override
    public void initView(Context context, TemplateTheme theme, TemplateViewInfo data) {
        setOrientation(VERTICAL);

        // The title is always added. The divider and the list follow only when initData is an
        // ArrayList.
        TextView titleTv = createTitleTvDefault();
        mListview = new NoScrollListView(context);
        mListview.setVerticalScrollBarEnabled(false);

        titleTv.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.x30),
                context.getResources().getDimensionPixelOffset(R.dimen.x22), 0,
                context.getResources().getDimensionPixelOffset(R.dimen.x22));
        // In that case mDataTs stays null, validation passes unchecked and saving returns an empty
        // JSON array.
        if (data.initData == null || !(data.initData instanceof ArrayList)) {
            return;
        }
        // A 1px line in the common line color separates the title from the items.
        View line = new View(context);
        line.setBackgroundColor(context.getResources().getColor(R.color.common_line));
        line.setLayoutParams(
                new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        addView(line);

        // The cast is unchecked, so each element is assumed to be an InitDataV.
        mDataTs = (ArrayList<InitDataV>) data.initData;
        // An empty list still gets the divider line but no list view.
        if (mDataTs.size() > 0) {
            mAdapter = new PatrolItemsAdapter(context, mDataTs);
            mListview.setDivider(getResources().getDrawable(R.color.common_line));
            mListview.setDividerHeight(1);
            mListview.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.x30), 0,
                    context.getResources().getDimensionPixelOffset(R.dimen.x30), 0);
            mListview.setAdapter(mAdapter);
            addView(mListview);
        }
    }

    @Override
    protected String checkUserInputData(String userInputData) {
        // Only for required fields: every abnormal item must have a non-empty message. The first
        // item that fails triggers a toast with its name and a null return.
        if (isRequired() && mDataTs != null) {
            for (InitDataV initDataV : mDataTs) {
                if (!initDataV.statusNormal && TextUtils.isEmpty(initDataV.message)) {
                    T.show(getContext(), "请输入问题记录" + initDataV.spotDetailName);
                    return null;
                }
            }
        }
        return userInputData;
    }


    @Override
    public String getInputDataForSave() {
        JSONArray jsonArray = new JSONArray();
        // A null or empty item list saves as an empty JSON array.
        if (mDataTs == null || mDataTs.size() <= 0) {
            return jsonArray.toString();
        }
        for (int i = 0; i < mDataTs.size(); i++) {
            InitDataV dataV = mDataTs.get(i);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("spotDetailId", dataV.spotDetailId);
                // Status is saved as the string "0" for normal and "1" for abnormal. The message
                // is included only for abnormal items, so a normal item's note is never saved.
                jsonObject.put("status", dataV.statusNormal ? "0" : "1");
                if (!dataV.statusNormal) {
                    jsonObject.put("message", dataV.message);
                }
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    @Override
    public void callBackFromActivityResult(int requestCode, AttrValue attrValue) {
        if (requestCode == getRequestCode()) {
            // The returned value replaces the view data's attrValue; the list itself is not
            // refreshed.
            getViewData().attrValue = attrValue;
        }
    }

    @Override
    public void callBackFromNetResponse(int requestCod, AttrValue attrValue) {

    }

    @Override
    public TemplateViewInfo getTemplateData() {
        return getViewData();
    }

    @Override
    public Object getRequestData() {
        return null;
    }

    @Override
    public String getRequestType() {
        return "reviewScoreService";
    }

    @Override
    public boolean shouldUploadFile() {
        return false;
    }

    /**
     * The adapter flips item state on button taps and mirrors note edits into the shared list.
     */
    class PatrolItemsAdapter extends BaseAdapter implements View.OnClickListener {
        protected Context mContext;
        protected List<InitDataV> mDatas;
        /**
         * This array is passed with the row position to each ExpandableTextView. Whatever that
         * view records in it is kept per position in the adapter, across row rebuilds.
         */
        protected SparseBooleanArray flagArray;

        public PatrolItemsAdapter(Context context, List<InitDataV> data) {
            mContext = context;
            mDatas = data;
            flagArray = new SparseBooleanArray();
        }

        @Override
        public int getCount() {
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public InitDataV getItem(int position) {
            return mDatas == null ? null : mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so every call inflates a fresh row. Watchers and listeners
            // are therefore never piled onto a reused view.
            View view = View.inflate(mContext, R.layout.template_view_check_item, null);
            InitDataV data = getItem(position);

            TextView nameTv = view.findViewById(R.id.name);
            nameTv.setText(data.spotDetailName);
            final ExpandableTextView expandableTextView =
                    (ExpandableTextView) view.findViewById(R.id.expand_tv);
            expandableTextView.setText(data.inspectCriteria, flagArray, position);
            ImageView switchBtn = view.findViewById(R.id.switch_btn);
            TextView statusTv = view.findViewById(R.id.status_tv);
            // The item is attached to the button so onClick can find which item to toggle.
            switchBtn.setTag(data);
            switchBtn.setImageResource(data.statusNormal ? R.drawable.btn_xungeng_nor : R.drawable.btn_xungeng_abnor);
            EditText recordEt = view.findViewById(R.id.record);
            // The note is shown only for abnormal items. The read-only branch below overrides this
            // by showing it whenever a message exists.
            recordEt.setVisibility(data.statusNormal ? View.GONE : View.VISIBLE);
            if (isWritable()) {
                //可编辑
                switchBtn.setOnClickListener(this);
                switchBtn.setVisibility(View.VISIBLE);
                statusTv.setVisibility(View.GONE);
                statusTv.setText("");
                recordEt.setEnabled(true);
            } else {
                //不可编辑
                switchBtn.setVisibility(View.GONE);
                statusTv.setVisibility(View.VISIBLE);
                statusTv.setText(data.statusNormal ? "正常" : "异常");
                statusTv.setTextColor(data.statusNormal ?
                        getResources().getColor(R.color.theme) :
                        getResources().getColor(R.color.red));
                recordEt.setEnabled(false);
                recordEt.setVisibility(TextUtils.isEmpty(data.message) ? View.GONE : View.VISIBLE);
                recordEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_tipbg_o));
                // In read-only mode the note is placed below the criteria text, with extra bottom
                // margins and a tip background.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                recordEt.setPadding(getResources().getDimensionPixelOffset(R.dimen.x30),
                        getResources().getDimensionPixelOffset(R.dimen.x30),
                        getResources().getDimensionPixelOffset(R.dimen.x30),
                        getResources().getDimensionPixelOffset(R.dimen.x24));
                layoutParams.addRule(RelativeLayout.BELOW,R.id.expand_tv);
                layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.x30);
                ((RelativeLayout.LayoutParams) expandableTextView.getLayoutParams()).bottomMargin = getResources().getDimensionPixelOffset(R.dimen.x8);
                recordEt.setLayoutParams(layoutParams);
            }
            // The text is set before the watcher is added, so filling in the stored message does
            // not trigger a write-back.
            recordEt.setTag(data);
            recordEt.setText(data.message);
            recordEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke stores the current text, by position, into the shared list.
                    mDataTs.get(position).message = "" + s;
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            return view;
        }

        @Override
        public void onClick(View v) {
            // Flips the tagged item's state, then re-renders all rows so the icon and the note
            // visibility follow the new state.
            if (v.getId() == R.id.switch_btn) {
                InitDataV data = (InitDataV) v.getTag();
                data.statusNormal = !data.statusNormal;
                notifyDataSetChanged();
            }
        }
    }
}
