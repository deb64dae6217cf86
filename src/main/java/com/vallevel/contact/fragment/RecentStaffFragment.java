/*
 * Lists recently contacted staff read from the local database and keeps that list in step with
 * database changes. initView loads the rows into one List shared by the fragment and its adapter.
 * A DbObserver registered in onCreateView refills that same list in place and notifies the
 * adapter, and onDestroyView unregisters it. Tapping a row opens the staff info view, and a long
 * press passes the person's name, mobile, phone and email to ContactUtils.addContact. Each row
 * shows name, account and mobile above the department name, with a head photo loaded by URL when a
 * photo path exists.
 */
package com.vallevel.contact.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.common.utils.BrcLog;
import com.common.utils.ContactUtils;
import com.common.utils.NetworkUtils;
import com.common.utils.StringUtils;
import com.vallevel.contact.model.Staff;
import com.vallevel.contact.widget.StaffView;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.db.DatabaseHelper;
import com.vallevel.oa.db.DbObserver;
import com.vallevel.oa.db.DbResolver;

import java.util.List;

public class RecentStaffFragment extends Fragment {
    private static final String LOG_TAG = "RecentStaffFragment";
    private ListView mListView;
    private View mEmptyView;
    private RecentContactAdapter mAdapter;
    /**
     * The adapter holds this same instance, so it must be changed in place and never reassigned,
     * or the adapter keeps showing the old rows.
     */
    private List<Staff> mStaffs;
    private DatabaseHelper mDatabaseHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent_staff, null);
        mListView = (ListView) view.findViewById(R.id.list_view);
        mEmptyView = view.findViewById(R.id.empty);
        // initView has to run before the observer is registered, because notifyChange uses
        // mDatabaseHelper, mStaffs and mAdapter, which initView creates.
        initView();
        //当数据库有变化时，更新UI
        DbObserver dbObserver = new DbObserver() {
            @Override
            public void notifyChange() {
                BrcLog.d(LOG_TAG, "notifyChange");
                List<Staff> staffs = mDatabaseHelper.queryAllRecentStaff();
                // Clearing and refilling keeps the list object that the adapter and click
                // listeners read, so row positions stay aligned with mStaffs.
                mStaffs.clear();
                mStaffs.addAll(staffs);
                mAdapter.notifyDataSetChanged();
            }
        };
        BrcLog.d(LOG_TAG, "registerDbObserver");
        DbResolver.registerDbObserver(dbObserver);
        return view;
    }

    @Override
    public void onDestroyView() {
        BrcLog.d(LOG_TAG, "unregisterDbObserver");
        // Unregistering here stops notifyChange from touching this fragment's list and adapter
        // after its view is gone.
        DbResolver.unregisterDbObserver();
        super.onDestroyView();
    }

    private void initView() {
        mDatabaseHelper = new DatabaseHelper(getActivity());
        mStaffs = mDatabaseHelper.queryAllRecentStaff();
        mAdapter = new RecentContactAdapter(getActivity(), mStaffs);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(mEmptyView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Staff contact = mStaffs.get(i);
                StaffView.showStaffInfo(getActivity(), contact);
                BrcLog.d(LOG_TAG, "onEvent recentContact");
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                BrcLog.d(LOG_TAG, "onItemLongClick");
                Staff staff = mStaffs.get(position);
                ContactUtils.Contact contact = new ContactUtils.Contact();
                contact.setName(staff.getName());
                contact.setMobile(staff.getMobile());
                contact.setTel(staff.getTel());
                contact.setEmail(staff.getEmail());
                ContactUtils.addContact(getActivity(), contact);
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });

    }

    /**
     * Reads straight from the list it is given, so getCount and getView reflect whatever the
     * fragment puts into mStaffs.
     */
    class RecentContactAdapter extends BaseAdapter {
        private Context mContext;
        private List<Staff> mStaffs;

        public RecentContactAdapter(Context context, List<Staff> staffList) {
            mContext = context;
            mStaffs = staffList;
        }

        @Override
        public int getCount() {
            return mStaffs.size();
        }

        @Override
        public Object getItem(int i) {
            return mStaffs.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids are not stable across refreshes.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            Staff staff = mStaffs.get(i);
            ViewHolder holder;
            // The three child views are looked up only for a freshly inflated row; recycled rows
            // reuse the holder stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_staff, null);
                holder = new ViewHolder();
                holder.textView1 = (TextView) convertView.findViewById(R.id.list_title);
                holder.textView2 = (TextView) convertView.findViewById(R.id.list_description);
                holder.headImage= (ImageView) convertView.findViewById(R.id.head_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String name = staff.getName();
            String account = staff.getAccount();
            String mobile = staff.getMobile();
            // For example, name A, account a1 and mobile 123 give A(a1)123, with no space before
            // the mobile.
            holder.textView1.setText(name + "(" + account + ")" + mobile);
            holder.textView2.setText(staff.getDeptFullName());

            if(!StringUtils.isEmpty(staff.getPhotoPath())){
                String path = staff.getPhotoPath();
                String token = Session.getInstance().getToken();
                String url = "https://app.example/xt/attachmentAction!downFileBySavePath.appJob?file="+path+"&token=Web_"+token;
                NetworkUtils.loadImage(mContext,holder.headImage,url);
            }else{
                // The image must be reset here, because a recycled row may still show the previous
                // person's photo.
                holder.headImage.setImageResource(R.drawable.default_head);
            }
            return convertView;
        }

        class ViewHolder {
            private TextView textView1;
            private TextView textView2;
            private ImageView headImage;
        }
    }
}
