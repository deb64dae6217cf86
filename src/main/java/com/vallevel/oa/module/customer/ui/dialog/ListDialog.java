/*
 * Shows a full-width, untitled list of CardInfo entries and closes itself when a row is tapped,
 * then passes that row's position to an optional listener. The constructor keeps the caller's
 * list, onCreate sets up the window and initView attaches the inner adapter. The adapter reads
 * each row's name, phone and integrity text from that same list every time a row is drawn.
 */
package com.vallevel.oa.module.customer.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vallevel.oa.R;
import com.vallevel.oa.module.customer.data.CardInfo;

import java.util.List;

public class ListDialog extends Dialog {

    private Context mContext;

    private CardSelectedListener mCardSelectedListener;

    private List<CardInfo> mData;

    /**
     * Returns this so the setter can be chained onto the constructor; the click handler reads the
     * field only at tap time, so it may also be set after show.
     */
    public ListDialog setCardSelectedListener(CardSelectedListener listener) {
        this.mCardSelectedListener = listener;
        return this;
    }

    public ListDialog(Activity context, List<CardInfo> data) {
        super(context);
        this.mContext = context;
        this.mData = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, so this has to
        // come first.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_list);

        // Applied after the content is set: full screen width, with the height wrapping the rows.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Back presses and outside taps do not close the dialog, so a row tap is the only exit in
        // this class.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        ListView listView = (ListView) findViewById(R.id.lv_list);
        listView.setAdapter(new CommonAdapter());
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The dialog closes first, then the listener gets the tapped position, which indexes
            // mData; with no listener the tap only closes it.
            dismiss();
            if (mCardSelectedListener != null) {
                mCardSelectedListener.cardSelected(position);
            }

        });
    }

    public interface CardSelectedListener {
        void cardSelected(int position);
    }

    /**
     * Reads mData live rather than from a copy, and uses each row's position as its id.
     */
    public class CommonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row view gets its holder stored in its tag; a recycled row reuses the holder
            // and skips the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_card_info, null);
                viewHolder = new ViewHolder();
                viewHolder.name = convertView.findViewById(R.id.tv_name);
                viewHolder.tel = convertView.findViewById(R.id.tv_tel);
                viewHolder.integrity = convertView.findViewById(R.id.tv_info_integrity);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.name.setText(mData.get(position).name);
            viewHolder.tel.setText(mData.get(position).phone);
            viewHolder.integrity.setText(mData.get(position).integrityRateName);
            return convertView;
        }

        class ViewHolder {
            TextView name;
            TextView tel;
            TextView integrity;
        }
    }

}
