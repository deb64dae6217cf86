/*
 * Keeps the local org and staff tables in step with the server by pulling only rows newer than the
 * highest stored version of each. onCreate reads both max versions and the stored id sets, then
 * starts one background task per table. Each task sends a first request, and its callback saves
 * the returned rows, raises the version and either requests again or marks its table done. When
 * both tables are done the service shows a success message and stops itself; it also stops on a
 * lost connection or on a result code other than "0".
 */
package com.vallevel.contact.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.IBinder;

import com.common.utils.BrcLog;
import com.common.utils.NetworkUtils;
import com.common.utils.ToastUtils;
import com.vallevel.contact.model.Org;
import com.vallevel.contact.model.Staff;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.db.DatabaseHelper;
import com.vallevel.oa.net.SimpleCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncContactsService extends Service {

    /**
     * Number of streams, org and staff, that must each report their last page before the sync
     * counts as complete; both callbacks compare mFinshedCount against it.
     */
    private static final int NEED_SYNC_COUNT = 2;

    /**
     * Rows asked for per request; the callbacks also use it as the threshold for sending another
     * request.
     */
    private static final int PAGE_SIZE = 200;

    private IntentFilter mIntentFilter;

    private DatabaseHelper mDatabaseHelper;

    /**
     * Highest version known for each table, sent as "version" so the server returns only newer
     * rows, and raised while each page is parsed.
     */
    private long mMaxOrgVersion;
    private long mMaxPersonVersion;

    /**
     * Streams that have received their last page, counting from 0 up to NEED_SYNC_COUNT.
     */
    private int mFinshedCount;

    /**
     * Ids already stored, read once in onCreate and passed to every batch save.
     */
    private Set<String> mOrgIds;
    private Set<String> mPersonIds;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any connectivity broadcast that finds no connection ends the whole sync, even with
            // requests in flight.
            if (!NetworkUtils.isConnected()) {
                stopSelf();
            }
        }

    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (!NetworkUtils.isConnected()) {
            stopSelf();
        } else {
            // The filter is assigned only here, so a non-null filter later shows that the receiver
            // was registered.
            mIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mReceiver, mIntentFilter);
            mDatabaseHelper = new DatabaseHelper(getApplicationContext());
            // Both versions must be read before the tasks start, because each stream's first
            // request sends them.
            mMaxOrgVersion = mDatabaseHelper.queryMaxVersion("org");
            mMaxPersonVersion = mDatabaseHelper.queryMaxVersion("staff");
            mFinshedCount = 0;

            mOrgIds = mDatabaseHelper.queryAllOrgId();
            mPersonIds = mDatabaseHelper.queryAllPersonId();
            // The two streams run independently and may finish in either order; the shared counter
            // decides when both are done.
            new OrgAsyncTask().execute();
            new PersonAsyncTask().execute();
            ToastUtils.show(R.string.string_staff_update_start);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips unregistering when onCreate stopped early without registering; unregistering an
        // unknown receiver throws.
        if (null != mIntentFilter) {
            unregisterReceiver(mReceiver);
        }
    }

    class PersonAsyncTask extends AsyncTask<JSONObject, Integer, String> {

        @Override
        protected String doInBackground(JSONObject... params) {
            syncPerson();
            return null;
        }

    }

    class OrgAsyncTask extends AsyncTask<JSONObject, Integer, String> {

        @Override
        protected String doInBackground(JSONObject... params) {
            syncOrg();
            return null;
        }

    }

    /**
     * Always asks for page 1: progress comes from mMaxOrgVersion having been raised by the
     * previous page, so each call returns only rows newer than those already saved. A
     * JSONException while building the body is only logged, and no request is sent.
     */
    private void syncOrg() {
        JSONObject json = new JSONObject();
        try {
            json.put("T", Session.getInstance().getToken());
            json.put("version", mMaxOrgVersion);
            json.put("page", 1);
            json.put("pagesize", PAGE_SIZE);
            NetworkUtils.httpPostBySilent(getApplicationContext(),
                    "https://oa.example/app/slicedQueryDeltaOrg.app", json,
                    mOrgSimpleCallback);
        } catch (JSONException e) {
            BrcLog.exception(e);
        }
    }

    /**
     * Same scheme as syncOrg for staff rows, driven by mMaxPersonVersion and answered by
     * mPersonSimpleCallback.
     */
    private void syncPerson() {
        JSONObject json = new JSONObject();
        try {
            json.put("T", Session.getInstance().getToken());
            json.put("version", mMaxPersonVersion);
            json.put("page", 1);
            json.put("pagesize", PAGE_SIZE);
            NetworkUtils.httpPostBySilent(getApplicationContext(),
                    "https://oa.example/app/slicedQueryDeltaPerson.app", json,
                    mPersonSimpleCallback);
        } catch (JSONException e) {
            BrcLog.exception(e);
        }
    }

    /**
     * Handles one org page. Only r equal to "0" with a data object is processed; any other r
     * stops the service.
     */
    private SimpleCallback mOrgSimpleCallback = new SimpleCallback() {

        // Builds one Org per row, raises mMaxOrgVersion to the largest version seen, then saves
        // the whole page in one batch before choosing the next step.
        @Override
        public void doExtra(JSONObject jsonObject) {
            String ret = jsonObject.optString("r");
            if ("0".equals(ret)) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (null != data) {
                    JSONArray rows = data.optJSONArray("Rows");
                    Org org;
                    int rowsLength = rows.length();
                    JSONObject jsonRow;
                    long version;
                    List<Org> orgList = new ArrayList<Org>();
                    for (int i = 0; i < rowsLength; i++) {
                        jsonRow = rows.optJSONObject(i);
                        org = new Org();
                        orgList.add(org);
                        org.setId(jsonRow.optString("id"));
                        org.setPid(jsonRow.optString("parentId"));
                        org.setStatus(jsonRow.optInt("status"));
                        org.setName(jsonRow.optString("name"));
                        org.setStaffId(jsonRow.optString("personId"));
                        org.setOrgKind(jsonRow.optString("orgKindId"));
                        org.setFullName(jsonRow.optString("fullName"));
                        version = jsonRow.optLong("version");
                        // Example: a stored max of 40 and rows with versions 41, 57 and 45 leave
                        // mMaxOrgVersion at 57 for the next request.
                        if (version > mMaxOrgVersion) {
                            mMaxOrgVersion = version;
                        }
                        org.setVersion(version);
                    }
                    mDatabaseHelper.batchSaveOrUpdateOrg(orgList, mOrgIds);
                    // Total is compared with the page size, not with the rows received. A reply
                    // with Total 450 triggers another request from the new version; a later reply
                    // with Total 150 ends this stream.
                    if (data.optInt("Total") > PAGE_SIZE) {
                        syncOrg();
                    } else {
                        // Only the stream that finishes second sees the count reach 2 and stops
                        // the service. A reply with r "0" but no data object neither saves rows
                        // nor counts.
                        mFinshedCount++;
                        if (mFinshedCount == NEED_SYNC_COUNT) {
                            ToastUtils.sendMessage(R.string.string_staff_update_success);
                            stopSelf();
                        }
                    }
                }
            } else {
                stopSelf();
            }
        }
    };

    /**
     * Mirrors mOrgSimpleCallback for staff rows, with the same result-code, paging and completion
     * rules.
     */
    private SimpleCallback mPersonSimpleCallback = new SimpleCallback() {
        @Override
        public void doExtra(JSONObject jsonObject) {
            String ret = jsonObject.optString("r");
            if ("0".equals(ret)) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (null != data) {
                    JSONArray rows = data.optJSONArray("Rows");
                    Staff staff;
                    int rowsLength = rows.length();
                    JSONObject jsonRow;
                    long version;
                    List<Staff> staffList = new ArrayList<Staff>();
                    String sex;
                    for (int i = 0; i < rowsLength; i++) {
                        jsonRow = rows.optJSONObject(i);
                        staff = new Staff();
                        staffList.add(staff);
                        staff.setId(jsonRow.optString("id"));
                        staff.setAccount(jsonRow.optString("loginName"));
                        sex = jsonRow.optString("sex");
                        // Codes "1" and "2" become the two labels below; any other value,
                        // including an empty one, is stored as received.
                        if ("1".equals(sex)) {
                            sex = "男";
                        } else if ("2".equals(sex)) {
                            sex = "女";

                        }
                        staff.setSex(sex);
                        staff.setMobile(jsonRow.optString("mobilePhone"));
                        staff.setTel(jsonRow.optString("officePhone"));
                        staff.setEmail(jsonRow.optString("email"));
                        staff.setPhotoPath(jsonRow.optString("photoPath"));
                        staff.setStatus(jsonRow.optInt("status"));
                        version = jsonRow.optLong("version");
                        if (version > mMaxPersonVersion) {
                            mMaxPersonVersion = version;
                        }
                        staff.setVersion(version);
                    }
                    mDatabaseHelper.batchSaveOrUpdatePerson(staffList, mPersonIds);
                    if (data.optInt("Total") > PAGE_SIZE) {
                        syncPerson();
                    } else {
                        mFinshedCount++;
                        if (mFinshedCount == NEED_SYNC_COUNT) {
                            ToastUtils.sendMessage(R.string.string_staff_update_success);
                            stopSelf();
                        }
                    }

                }
            } else {
                // A result code other than "0" ends the whole service, including the org stream if
                // it is still running.
                stopSelf();
            }
        }
    };

}
