/*
 * Renders one org as an expandable tree node: a status icon and name row, followed lazily by child
 * rows. The first expand loads the org's children from the database into mOrg and appends a
 * StaffView for each member and an indented OrgView for each sub-org, kept in mSubViews. Later
 * toggles only show or hide those views. The static selectMode bits, read when each view is built,
 * decide whether tapping the name selects the node through OnSelectListener or expands it.
 * Long-pressing a department node offers two bulk actions on its staff.
 */
package com.vallevel.contact.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.utils.BrcLog;
import com.common.utils.ContactUtils;
import com.vallevel.contact.model.Org;
import com.vallevel.contact.model.Staff;
import com.vallevel.oa.R;
import com.vallevel.oa.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class OrgView extends LinearLayout {

    private static final String LOG_TAG = "OrgView";

    public static int index = 100;

    /**
     * Bit flags shared by every OrgView and StaffView: bit 2 makes org names selectable and bit 1
     * does the same for staff names. Listeners are chosen at construction, so a change affects
     * only views created afterwards.
     */
    private static byte selectMode = 0;

    /**
     * Becomes true on the first expand or collapse click and is never reset.
     */
    private boolean isTouched = false;

    private boolean isOpen = false;

    private ImageView mImageView;

    private TextView mTextView;

    private Org mOrg;

    private Activity mActivity;

    /**
     * Child rows created on the first expand; null until then.
     */
    private List<View> mSubViews;

    private OnSelectListener mOnSelectListener;

    public interface OnSelectListener {
        public void onSelect(View v);
    }

    /**
     * Must be set before the first expand, because createSubView copies the listener into each
     * child as it is created; later changes do not reach existing children.
     */
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public OrgView(Activity activity, Org org) {
        super(activity);
        mActivity = activity;
        mOrg = org;
        setOrientation(VERTICAL);
        // The inflated row is the first child, so sub-rows added later appear below it.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.org_view, null);
        addView(view);
        init(view);
        addListener();
    }

    public static void setSelectMode(byte mode) {
        selectMode = mode;
    }

    public static byte getSelectMode() {
        return selectMode;
    }

    public boolean isTouched() {
        return isTouched;
    }

    /**
     * Called only on child OrgViews. Indentation accumulates with depth, since each nested node
     * sits inside its parent's padded layout.
     */
    protected void setPaddingLeft() {
        int left = getResources().getDimensionPixelSize(R.dimen.staff_list_margin_left);
        setPadding(left, 0, 0, 0);
    }

    private void init(View view) {
        mTextView = (TextView) view.findViewById(R.id.content);
        mTextView.setText(mOrg.getName());
        mTextView.setTextSize(16.0F);
        mImageView = (ImageView) view.findViewById(R.id.status_image);
        updateStatus();
    }

    private void addListener() {
        OnClickListener expandListner = new OnClickListener() {
            public void onClick(View v) {
                isOpen = !isOpen;
                isTouched = true;
                updateStatus();
                if (isOpen) {
                    if (null != mSubViews) {
                        for (View subView : mSubViews) {
                            subView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // sub items are loaded from the database on first expand
                        mSubViews = new ArrayList<View>();
                        DatabaseHelper helper = new DatabaseHelper(getContext());
                        // querySubItem fills mOrg's staff and org lists, and createSubView then
                        // reads them.
                        helper.querySubItem(mOrg);
                        createSubView(mOrg);
                    }
                } else {
                    // A collapse can only follow an earlier expand, because isOpen starts false,
                    // so mSubViews is already set here.
                    for (View subView : mSubViews) {
                        subView.setVisibility(View.GONE);
                    }
                }
            }
        };

        OnClickListener selectListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                BrcLog.d(LOG_TAG, mOrg.getName() + " has seleted.");
                if (null != mOnSelectListener) {
                    mOnSelectListener.onSelect(OrgView.this);
                }
            }
        };

        mImageView.setOnClickListener(expandListner);
        // In org-select mode only the icon expands, and the tag "name,id" identifies the chosen
        // org, for example "Sales,42".
        if ((selectMode & 2) != 0) {
            mTextView.setOnClickListener(selectListener);
            setTag(mOrg.getName() + "," + mOrg.getId());
        } else {
            mTextView.setOnClickListener(expandListner);
        }
        // Highlights the name while pressed and clears it to fully transparent on release or
        // cancel; returning false lets click and long-click handling continue.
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
                return false;
            }
        });
        mTextView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only "dpt" nodes consume the long press; other kinds return false and leave the
                // event unconsumed. Item 0 adds every listed member to the device contacts, and
                // item 1 starts a group SMS to them.
                if ("dpt".equals(mOrg.getOrgKind())) {
                    DatabaseHelper helper = new DatabaseHelper(getContext());
                    // Members are looked up by the department's full name, not by its id.
                    final List contacts = helper.queryStaffByDpt(mOrg.getFullName());
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                    dialog.setTitle(mOrg.getName())
                            .setItems(R.array.org_item_opertion, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            ContactUtils.addContacts(mActivity, contacts);
                                            break;
                                        case 1:
                                            ContactUtils.groupSendSms(mActivity, contacts);
                                            break;
                                        default:
                                            break;
                                    }

                                }
                            }).show();
                    return true;
                }

                return false;
            }
        });
    }

    private void updateStatus() {
        int resId = R.drawable.view_folder_status_close;
        if (isOpen) {
            resId = R.drawable.view_folder_status_open;
        }
        mImageView.setImageResource(resId);
    }

    private void createSubView(Org org) {
        // Staff rows are added before sub-org rows, so members appear above nested departments,
        // and each child receives the current select listener.
        List<Org> orgList = org.getOrgList();
        List<Staff> staffList = org.getStaffList();
        if (null != staffList) {
            StaffView staffView;
            for (Staff staff : staffList) {
                staffView = new StaffView(mActivity, staff);
                staffView.setOnSelectListener(mOnSelectListener);
                mSubViews.add(staffView);
                addView(staffView);
            }
        }
        OrgView orgView;
        for (Org org2 : orgList) {
            orgView = new OrgView(mActivity, org2);
            orgView.setPaddingLeft();
            orgView.setOnSelectListener(mOnSelectListener);
            mSubViews.add(orgView);
            addView(orgView);
        }
    }

}
