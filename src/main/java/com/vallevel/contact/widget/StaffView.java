/*
 * Shows one staff member as a tappable row: an icon and name, followed by a one-pixel divider.
 * Depending on bit 1 of OrgView's select mode, a tap either reports the row through the shared
 * OnSelectListener or opens a popup with the member's details. A long press copies the member into
 * the device contacts. Both the popup and the long press first fill the Staff from the database
 * when its account is empty. showStaffInfo is static and builds the popup for any Staff it is
 * given.
 */
package com.vallevel.contact.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.utils.BrcLog;
import com.common.utils.ContactUtils;
import com.common.utils.NetworkUtils;
import com.common.utils.StringUtils;
import com.common.widget.PopWindow;
import com.common.widget.TelephoneView;
import com.common.widget.TwoCollapseTextView;
import com.vallevel.contact.model.Staff;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.db.DatabaseHelper;

import java.util.List;

public class StaffView extends LinearLayout {

    private static final String LOG_TAG = "StaffView";

    private TextView mTextView;

    private Staff mStaff;

    private Activity mActivity;

    /**
     * Shared with the parent OrgView, which sets it through setOnSelectListener right after
     * construction.
     */
    private OrgView.OnSelectListener mOnSelectListener;

    OnClickListener mScanStaffListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // An empty account triggers a lookup by id. The query is expected to return at least
            // one row, whose data is copied into mStaff before the popup is built.
            if (StringUtils.isEmpty(mStaff.getAccount())) {
                DatabaseHelper helper = new DatabaseHelper(getContext());
                List<Staff> staffs = helper.queryStaffByAttribute("ID", mStaff.getId());
                mStaff.updateInfo(staffs.get(0));
            }
            showStaffInfo(getContext(), mStaff);
        }
    };

    OnClickListener mSelectStaffListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            BrcLog.d(LOG_TAG, mStaff.getName() + " has seleted.");
            if (null != mOnSelectListener) {
                mOnSelectListener.onSelect(StaffView.this);
            }
        }
    };

    public StaffView(Activity activity, Staff staff) {
        super(activity);
        mActivity = activity;
        mStaff = staff;
        init();
    }

    /**
     * Package-private, so only classes in this package, such as OrgView.createSubView, can wire
     * selection.
     */
    void setOnSelectListener(OrgView.OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    private void init() {
        setOrientation(VERTICAL);
        mTextView = new TextView(getContext());
        Resources res = getResources();
        int paddingLeft = res.getDimensionPixelSize(R.dimen.staff_list_margin_left);
        int paddingTop = res.getDimensionPixelSize(R.dimen.staff_list_margin_top);
        // Right padding of 6 dp converted by hand; for example, a density of 2.0 gives 12 px.
        int paddingRight = (int) (res.getDisplayMetrics().density * 6.0F);
        int paddingBottom = res.getDimensionPixelSize(R.dimen.staff_list_margin_bottom);
        // Horizontal padding sits on the row, so the divider is inset too, while vertical padding
        // goes on the text so the divider stays directly under the name.
        setPadding(paddingLeft, 0, paddingRight, 0);
        mTextView.setPadding(0, paddingTop, 0, paddingBottom);
        mTextView.setTextSize(16.0F);
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.view_staff);
        mTextView.setCompoundDrawablePadding(res.getDimensionPixelSize(R.dimen.padding_mini));
        mTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        mTextView.setLayoutParams(params);
        mTextView.setText(mStaff.getName());
        addView(mTextView);
        // one pixel divider below the name
        params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        View view = new View(getContext());
        view.setLayoutParams(params);
        view.setBackgroundColor(0x400000ff);
        addView(view);
        setListener();
    }

    private void setListener() {
        // Selection mode is read once here, so a later change does not affect this row; in select
        // mode the tag "name,orgId" identifies the chosen member.
        if ((OrgView.getSelectMode() & 1) != 0) {
            mTextView.setOnClickListener(mSelectStaffListener);
            setTag(mStaff.getName() + "," + mStaff.getOrgId());
        } else {
            mTextView.setOnClickListener(mScanStaffListener);
        }
        mTextView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mTextView.setBackgroundColor(getResources().getColor(R.color.common_blue_light));
                        break;
                    case MotionEvent.ACTION_UP:
                        mTextView.setBackgroundColor(0x00ffffff);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mTextView.setBackgroundColor(0x00ffffff);
                        break;
                    default:
                        break;
                }
                // Returning false keeps click and long-click handling working after the highlight
                // change.
                return false;
            }
        });
        mTextView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                BrcLog.d(LOG_TAG, "onLongClick");
                // Same fill as in mScanStaffListener, so the copied contact is built from the
                // record loaded from the database when the account is empty.
                if (StringUtils.isEmpty(mStaff.getAccount())) {
                    DatabaseHelper helper = new DatabaseHelper(getContext());
                    List<Staff> staffs = helper.queryStaffByAttribute("ID", mStaff.getId());
                    mStaff.updateInfo(staffs.get(0));
                }
                ContactUtils.Contact contact = new ContactUtils.Contact();
                contact.setName(mStaff.getName());
                contact.setMobile(mStaff.getMobile());
                contact.setTel(mStaff.getTel());
                contact.setEmail(mStaff.getEmail());
                ContactUtils.addContact(mActivity, contact);
                return true;
            }
        });
    }

    public static void showStaffInfo(Context context, Staff staffInfo) {

        View pop = LayoutInflater.from(context).inflate(R.layout.view_contact_info, null);
        LinearLayout layout = (LinearLayout) pop.findViewById(R.id.layout);
        layout.setOrientation(LinearLayout.VERTICAL);

        ImageView photo = (ImageView) pop.findViewById(R.id.head_photo);
        // The photo is requested only when a path exists, and the session token is sent with a
        // "Web_" prefix.
        if (!StringUtils.isEmpty(staffInfo.getPhotoPath())) {
            String url = "https://oa.example/attachmentAction!downFileBySavePath.appJob" + "?file="
                    + staffInfo.getPhotoPath() + "&token=" + "Web_" + Session.getInstance().getToken();
            NetworkUtils.loadImage(context, photo, url);
        }

        View view = TwoCollapseTextView.createShortKeyView(context, R.string.string_staff_name,
                staffInfo.getName());
        layout.addView(view);

        view = TwoCollapseTextView.createShortKeyView(context,
                R.string.string_staff_account, staffInfo.getAccount());
        layout.addView(view);

        view = TwoCollapseTextView.createShortKeyView(context, R.string.string_staff_sex,
                staffInfo.getSex());
        layout.addView(view);
        // take the parent segment of the department path
        String dept = staffInfo.getDeptFullName();
        // Example: "A/B/C" first drops the last segment to give "A/B", then keeps "B"; "A" has no
        // slash and stays "A"; an empty path shows as an empty value.
        if (!StringUtils.isEmpty(dept)) {
            dept = dept.lastIndexOf("/") < 0 ? dept : dept.substring(0, dept.lastIndexOf("/"));
            dept = dept.substring(dept.lastIndexOf("/") + 1);
        } else {
            dept = "";
        }
        view = TwoCollapseTextView.createShortKeyView(context, R.string.string_staff_level,
                dept);
        layout.addView(view);

        // The mobile number uses TelephoneView together with the org id, while the office phone
        // uses the local createTelView.
        view = TelephoneView.createView(context, R.string.string_staff_mobile,
                staffInfo.getMobile(), staffInfo.getOrgId());
        layout.addView(view);

        view = createTelView(context, R.string.string_staff_tel,
                staffInfo.getTel());
        layout.addView(view);

        view = TwoCollapseTextView.createViewWithLink(context,
                R.string.string_staff_email, staffInfo.getEmail());
        layout.addView(view);

        PopWindow.showPopupWindow(context, pop);
    }

    /**
     * Inflates a name/value row in which the value auto-links phone numbers so they become
     * tappable; the value's own click listener only logs.
     */
    private static View createTelView(Context context, int key, String value) {
        View view = LayoutInflater.from(context).inflate(R.layout.two_collapse_textview, null);
        TextView nameTextView = (TextView) view.findViewById(R.id.name);
        nameTextView.setText(context.getResources().getString(key));
        TextView valueTextView = (TextView) view.findViewById(R.id.value);
        valueTextView.setAutoLinkMask(Linkify.PHONE_NUMBERS);
        valueTextView.setText(value);
        valueTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BrcLog.d(LOG_TAG, "onEvent callOrSendMessage");
            }
        });
        return view;
    }

}
