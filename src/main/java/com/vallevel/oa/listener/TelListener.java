/*
 * Reacts to phone call state changes. When a call starts ringing, it looks up the caller's number
 * in the local staff database and, on a match, shows a top popup with that person's full
 * department name. Every other state closes the popup, and the same Context serves both the
 * database helper and the popup.
 */
package com.vallevel.oa.listener;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.common.utils.BrcLog;
import com.common.widget.PopWindow;
import com.vallevel.contact.model.Staff;
import com.vallevel.oa.db.DatabaseHelper;

public class TelListener extends PhoneStateListener{

    private static final String LOG_TAG = "TelListener";
    private Context mContext;

    public TelListener(Context context) {
        this.mContext = context;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);

        BrcLog.d(LOG_TAG, "state:" + state + " incomingNumber:" + incomingNumber);
        if (TelephonyManager.CALL_STATE_RINGING == state) {
            DatabaseHelper databaseHelper = new DatabaseHelper(mContext);
            // A fresh helper is built for each ringing event; a null result means the number
            // belongs to no staff record, so no popup is shown.
            Staff staff = databaseHelper.queryStaffByPhoneNumber(incomingNumber);
            if (staff != null) {
                PopWindow.showTopWindow(mContext, staff.getDeptFullName());
            }
        } else {
            PopWindow.closePopWindow(mContext);
        }
    }
}
