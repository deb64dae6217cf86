/*
 * Records page-to-page navigation events for the app's activities and posts them as JSON batches
 * to a logging endpoint. A singleton registers the inner lifecycle callbacks in appStart. A
 * tracked activity that starts while another is already visible opens an Event keyed by its local
 * class name; on stop or destroy that Event is stamped with an end time and handed to writeEvent.
 * writeEvent turns the Event into JSON, appends it to mEventArray and calls sendServer, which
 * posts mEventDetail (device and app info built by initialData) with the array as "eventList".
 * When the last visible activity stops, a snapshot of pending events is appended in
 * SharedPreferences; the next return to foreground either discards it (within 30 s) or posts all
 * stored snapshots. appStart must run before initial, because initial reaches mContext through
 * sentLast.
 */
package com.vallevel.oa.track;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.vallevel.event.Event;
import com.vallevel.event.EventManager;
import com.vallevel.event.listener.EventWriteListener;
import com.vallevel.event.listener.IEventListener;
import com.vallevel.oa.AppContext;
import com.vallevel.oa.AppManager;
import com.vallevel.oa.Session;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.InitUtil;
import com.vallevel.oa.utils.NetUtil;
import com.vallevel.oa.utils.NetworkUtil;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventTrack implements EventWriteListener {
    private static final String TAG = "EventTrack";

    /**
     * Checked only by updateLocation and sentLast; recording events and sendServer run whatever
     * its value.
     */
    public static boolean sOpen = true;

    /**
     * Batch threshold: onActivityDestroyed calls sendServer once ten or more events are buffered,
     * and sentLast(false) keeps stored snapshots while fewer than ten exist.
     */
    private static final int NUM_UNIT = 10;


    /**
     * Values written into each event's "action" field: start from startEvent, exit from exitEvent
     * and exitFromLoginPage, change for all others.
     */
    public static final String EVENT_START = "start";
    public static final String EVENT_CHANGE = "change";
    public static final String EVENT_EXIT = "exit";

    /**
     * Milliseconds (30 s) allowed between going to background and returning before stored
     * snapshots are posted instead of discarded.
     */
    public static final int AVAIABLE_INTERVAL = 30000;

    /**
     * appStart registers this field rather than this, so the instance in use must come from
     * getInstance.
     */
    private static EventTrack mEventTrackInstance;

    public static synchronized EventTrack getInstance() {
        if (mEventTrackInstance == null) {
            mEventTrackInstance = new EventTrack();
        }
        return mEventTrackInstance;
    }

    /**
     * Root of every posted payload: "deviceInfo" and "app" come from initialData, and sendServer
     * sets "eventList" just before posting.
     */
    private JSONObject mEventDetail = new JSONObject();

    /**
     * JSON events written but not yet posted; sendServer replaces it with an empty array after
     * dispatching a post.
     */
    private JSONArray mEventArray = new JSONArray();

    /**
     * Open page visits keyed by activity local class name, so a second instance of the same class
     * overwrites the first one's entry.
     */
    private Map<String, Event> mEvent = new HashMap<>(6);

    private long mLaunchTimeStamp;

    /**
     * Only the first visit opened while its activity is top of the stack takes the app code as
     * source; later ones look below the top.
     */
    private boolean mIsFirst = true;

    /**
     * Set by setIsExit and cleared by initialData; when true, the main tab going to background
     * stores no snapshot.
     */
    private boolean mIsExit = false;

    private Application mContext;

    /**
     * Each flag is set by one callback and cleared by the opposite one: back-to-front is true only
     * after a start that raised the count to 1, front-to-back only after a stop that dropped it to
     * 0.
     */
    private boolean mIsBackToFront;
    private boolean mIsFrontToBack;
    class EventActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        /**
         * Started-but-not-stopped activities: 0 to 1 means foreground, 1 to 0 means background.
         */
        private int mFinalCount;

        /**
         * Zero after construction or reset, so the first return to foreground finds a gap over 30
         * s and calls sendTmpServer.
         */
        private long mBackgroundTime;
        private long mFrontTime;

        /**
         * Called by exitFromLoginPage and on exit in onActivityDestroyed so the next session
         * starts counting from zero.
         */
        public void reset() {
            mFinalCount = 0;
            mBackgroundTime = 0;
            mFrontTime = 0;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Log.d(TAG, "onActivityCreated:" + activity.getLocalClassName());
        }

        @Override
        public void onActivityStarted(Activity activity) {
            mIsBackToFront = ++mFinalCount == 1;
            mIsFrontToBack = false;

            Log.d(TAG, "onActivityStarted:" + activity.getLocalClassName() + "  " + mFinalCount);

            // Activities without IEventListener, or with an empty page code, still change the
            // count but are otherwise ignored.
            String code = getActivityCode(activity);
            if (TextUtils.isEmpty(code)) {
                return;
            }

            // The first visible activity opens no new Event here; this branch only decides what to
            // do with stored snapshots.
            if (mFinalCount == 1) { //代表返回前台
                mFrontTime = System.currentTimeMillis();
                // Example: background at 100000 ms, foreground at 125000 gives 25000, so
                // removeTmpData discards the snapshot; foreground at 140000 gives 40000, so
                // snapshots are posted and this activity's open visit restarts at 140000.
                if (mFrontTime - mBackgroundTime > AVAIABLE_INTERVAL) { //间隔超过30秒，需要重新统计
                    sendTmpServer();
                    Event event = mEvent.get(activity.getLocalClassName());
                    if (event != null) {
                        event.startTime = mFrontTime; //重新设置采集时间
                    }
                } else  {
                    removeTmpData();
                }
            } else {
                Event event = new Event();
                event.startTime = System.currentTimeMillis();
                event.currentPageCode = code;
                // The cast holds because getActivityCode returns non-empty codes only for
                // IEventListener activities.
                IEventListener eventListener = ((IEventListener) activity);
                event.fullPathCode = eventListener.getFullPathCode();
                event.level = eventListener.getLevel();
                // If this activity is the stack top or the stack is empty, the source is the app
                // code on the first visit and otherwise the activity below; if another activity is
                // top, its code is the source.
                Activity res = AppManager.getAppManager().getActivityTop();
                if (res == null || res == activity) {
                    if (mIsFirst) {
                        mIsFirst = false;
                        event.fromPageCode = PageCode.CODE_APP;
                    } else {
                        event.fromPageCode = getFromPageCodeOfTop2nd(activity);
                    }
                } else {
                    String fromCode = getActivityCode(res);
                    if (TextUtils.isEmpty(fromCode)) {
                        // An untracked top activity means no Event is opened for this start.
                        return;
                    }

                    event.fromPageCode = fromCode;
                }

                mEvent.put(activity.getLocalClassName(), event);
            }

        }

        @Override
        public void onActivityResumed(Activity activity) {
            Log.d(TAG, "onActivityResumed:" + activity.getLocalClassName());
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Log.d(TAG, "onActivityPaused:" + activity.getLocalClassName());
        }

        @Override
        public void onActivityStopped(Activity activity) {
            mIsFrontToBack = --mFinalCount == 0;
            mIsBackToFront = false;

            Log.d(TAG, "onActivityStopped:" + activity.getLocalClassName() + "  " + mFinalCount);

            String code = getActivityCode(activity);
            if (TextUtils.isEmpty(code)) {
                return;
            }

            long nowTime = System.currentTimeMillis();
            // Stored for the 30 s comparison in onActivityStarted.
            if (mFinalCount == 0) {  //代表返回后台
                mBackgroundTime = nowTime;
            }

            Event event = mEvent.get(activity.getLocalClassName());

            if (event != null) {
                event.endTime = nowTime;
            }

            // The last visible activity defers writing: its event plus the buffered ones are
            // snapshotted so a quick return can discard them, and the visit stays in mEvent.
            if (mFinalCount == 0 && event != null) {   //先暂存，等待回到前台判断是否要发送
                if (activity.getLocalClassName().equals("activity.MainTabActivity") && mIsExit) {
                    //退出，不做任何操作
                } else {
                    saveTmpData(event);
                }
            } else {
                // When this activity is still the top, its visit is not written here and stays in
                // mEvent until a later stop or destroy.
                Activity res = AppManager.getAppManager().getActivityTop();
                if (res != null && res != activity &&
                        !TextUtils.isEmpty(code) && event != null) {
                    writeEvent(event);
                    mEvent.remove(activity.getLocalClassName());
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            Log.d(TAG, "onActivitySaveInstanceState:" + activity.getLocalClassName());
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Log.d(TAG, "onActivityDestroyed:" + activity.getLocalClassName());

            // Decided before the page-code check, but an untracked main tab returns early and
            // never reaches the exit branch.
            boolean isExit = activity.getLocalClassName().equals("activity.MainTabActivity");
            String code = getActivityCode(activity);
            if (TextUtils.isEmpty(code)) {
                return;
            }
            // Whatever visit is still open is written now; an endTime still 0 is sent as an empty
            // string.
            Event event = mEvent.get(activity.getLocalClassName());
            if (event != null) {
                writeEvent(event);
                mEvent.remove(activity.getLocalClassName());
            }

            if (isExit) {
                // Exit work happens only with a logged-in account: an exit event is posted,
                // counters reset and all buffered state dropped.
                if (!TextUtils.isEmpty(Session.getInstance().getAccount())) {
                    exitEvent();
                    reset();
                    EventTrack.getInstance().clearEvent();
                }
            } else {
                // writeEvent already tries a post on each write; this retries once ten or more
                // events are waiting, for example when the network was down.
                if (mEventArray != null && mEventArray.length() >= NUM_UNIT) {
                    sendServer();
                }
            }
        }
    }

    /**
     * Created in appStart; exitFromLoginPage dereferences it, so appStart must have run first.
     */
    private EventActivityLifecycleCallbacks mEventActivityLifecycleCallbacks;

    /**
     * Needs the deviceInfo object from initialData; without it getJSONObject throws and the
     * exception is only printed.
     */
    public void updateLocation(double lat, double lng) {
        if (!sOpen) {
            return;
        }

        try {
            mEventDetail.getJSONObject("deviceInfo").put("longitude", lng);
            mEventDetail.getJSONObject("deviceInfo").put("latitude", lat);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers as EventManager's listener so externally written events reach writeEvents and
     * writeEvent, then starts lifecycle tracking.
     */
    public void appStart() {
        EventManager.getInstance().setEventAddListener(mEventTrackInstance);
        mContext = AppContext.getAppContext();
        mEventActivityLifecycleCallbacks = new EventActivityLifecycleCallbacks();
        mContext.registerActivityLifecycleCallbacks(mEventActivityLifecycleCallbacks);
    }

    public void setIsExit(boolean isExit) {
        mIsExit = isExit;
    }

    /**
     * 初始化，每次打开app需要初始化
     */
    public void initial() {
        // The timestamp is set first because initialData writes it into deviceInfo; snapshots left
        // from an earlier session are posted before state is rebuilt.
        mLaunchTimeStamp = System.currentTimeMillis();
        sentLast(true);
        initialData();
    }

    /**
     * Discards all buffered and open events, rebuilds the payload header, then records the start
     * event as the first entry.
     */
    private void initialData() {
        mIsExit = false;
        mEventDetail = new JSONObject();
        mEventArray = new JSONArray();
        mEvent = new HashMap<>(6);

        try {
            JSONObject device = new JSONObject();
            device.put("id", InitUtil.getIMEI());
            device.put("os", "Android");
            device.put("osVersion", Build.VERSION.RELEASE);
            device.put("brand", Build.BRAND);
            device.put("model", Build.MODEL);
            // Empty strings until updateLocation overwrites them with numbers.
            device.put("longitude", "");
            device.put("latitude", "");
            // Height then width, for example "1920*1080".
            device.put("resolution", AppUtils.getHeight(AppContext.getAppContext()) + "*" +
                    AppUtils.getWidth(AppContext.getAppContext()));
            device.put("timestamp", mLaunchTimeStamp);
            device.put("other", "");
            mEventDetail.put("deviceInfo", device);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONObject app = new JSONObject();
            app.put("type", "01");
            // For example version code 25 gives "25.0".
            app.put("version", InitUtil.getVersionCode() + ".0");
            mEventDetail.put("app", app);
        } catch (Exception e) {
            e.printStackTrace();
        }

        startEvent();
    }

    /**
     * Page codes are empty and endTime 0 becomes an empty string; writeEvent posts at once when
     * the network is up.
     */
    public void startEvent() {
        Event event = new Event();
        event.fromPageCode = "";
        event.currentPageCode = "";
        event.startTime = System.currentTimeMillis();
        event.endTime = 0;
        event.level = 1;
        writeEvent(event, EVENT_START);
    }

    public boolean isBackToFront() {
        return mIsBackToFront;
    }

    public boolean isFrontToBack() {
        return mIsFrontToBack;
    }

    /**
     * Returns the main code for "ui.MainTabActivity" or when only one activity is on the stack;
     * otherwise the code of the activity under the top, which is empty if that activity is
     * untracked.
     */
    private String getFromPageCodeOfTop2nd(Activity activity) {
        String code = PageCode.CODE_APP;
        if (activity.getLocalClassName().equals("ui.MainTabActivity")) {
            return PageCode.CODE_MAIN;
        }

        if (AppManager.getAppManager().getActivityNumber() == 1) {
            return PageCode.CODE_MAIN;
        }

        code = getActivityCode(AppManager.getAppManager().getActivityUnderTop());

        return code;
    }
    @Override
    public void writeEvents(ArrayList<Event> events) {
        for (Event event : events) {
            writeEvent(event);
        }
    }

    @Override
    public void writeEvent(Event event) {
        mEventArray.length();

        writeEvent(event, EVENT_CHANGE);
    }

    /**
     * Synchronized on the instance so appends and the array swap in sendServer do not interleave;
     * a null JSON is skipped but a post is still attempted.
     */
    private synchronized void writeEvent(Event event, String eventType) {
        JSONObject jsonObject = getEventJson(event, eventType);
        if (jsonObject != null) {
            mEventArray.put(jsonObject);
        }
        sendServer();
    }

    private JSONObject getEventJson(Event event, String eventType) {
        try {
            JSONObject jsonObject = new JSONObject();
            String netType = NetworkUtil.getCurrentNetType(mContext);
            // && binds tighter than ||: an empty type, or one other than "Wifi" and "noNetWork",
            // is prefixed with the operator name (e.g. operator + "4G"); those two values are used
            // as they are.
            jsonObject.put("networkType",
                    TextUtils.isEmpty(netType) || !netType.equals("Wifi") && !netType.equals("noNetWork") ?
                            NetworkUtil.getOperators(mContext) + netType : netType);
            jsonObject.put("userId", Session.getInstance().getUserId());
            jsonObject.put("userProjectId", "");
            jsonObject.put("userProjectName", "");
            jsonObject.put("action", eventType);
            jsonObject.put("fromFunctionCode", event.fromPageCode);
            jsonObject.put("toFunctionCode", event.currentPageCode);
            jsonObject.put("toFunctionCodeFullPath", event.fullPathCode);
            jsonObject.put("toFunctionCodeLevel", event.level);
            jsonObject.put("startTime", event.startTime);
            jsonObject.put("endTime", event.endTime == 0 ? "" : event.endTime);
            jsonObject.put("data", new JSONArray());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The array object itself is attached, then without waiting for the asynchronous post's result
     * the stored snapshots are cleared and a fresh buffer started; with no network the events stay
     * buffered, and exceptions are ignored.
     */
    public void sendServer() {
        try {
            mEventDetail.put("eventList", mEventArray);

            if (NetUtil.isNetworkAvailable()) {
                doSend(mEventDetail, true);

                mContext.getSharedPreferences("EVENT_TRACK", 0).edit().clear().commit();
                mEventArray = new JSONArray();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Buffered events plus the stopping activity's event from the last saveTmpData; removeTmpData
     * restores all but its last entry and sentLast(false) restores all of it.
     */
    JSONArray tmpEventArray = new JSONArray();
    /**
     * Deep copies through a toString round trip so mEventDetail and mEventArray stay untouched,
     * then appends the copy as one stored snapshot.
     */
    private void saveTmpData(Event event) {
        try {
            // 复制当前事件数据，并加上一个新事件
            JSONObject tmpEventDetail = new JSONObject(mEventDetail.toString());
            tmpEventArray = new JSONArray(mEventArray.toString());

            JSONObject jsonObject = getEventJson(event, EVENT_CHANGE);
            if (jsonObject != null) {
                tmpEventArray.put(jsonObject);
            }

            tmpEventDetail.put("eventList", tmpEventArray);

            saveData(tmpEventDetail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops only the newest stored snapshot; for example three stored snapshots leave the first
     * two. mEventArray is then rebuilt from tmpEventArray without its last entry, the stopping
     * activity's event that is still open in mEvent. A parse failure removes all stored snapshots.
     */
    private void removeTmpData() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("EVENT_TRACK", 0);

        String content = sharedPreferences.getString("EVENT_TRACK", "");

        if (TextUtils.isEmpty(content)) {
            return;
        }

        try {
            JSONArray array = new JSONArray(content);
            int count = array.length();
            if (count == 0) {
                return;
            }

            if (count == 1) {
                sharedPreferences.edit().remove("EVENT_TRACK").commit();
            } else {
                JSONArray tmpArray = new JSONArray();
                for (int i = 0; i < count -1; i ++) {
                    tmpArray.put(array.get(i));
                }

                SharedPreferences.Editor editor = sharedPreferences.edit();
                // clear wipes the whole preferences file before the remaining snapshots are
                // written back.
                editor.clear();

                if (tmpArray.length() > 0) {
                    editor.putString("EVENT_TRACK", tmpArray.toString());
                }

                editor.commit();
            }

            //恢复暂存的事件（不含最后一个）
            mEventArray = new JSONArray();
            if (tmpEventArray != null && tmpEventArray.length() > 0) {
                for (int i = 0; i < tmpEventArray.length() -1 ; i++) {
                    mEventArray.put(new JSONObject(tmpEventArray.getString(i)));
                }
            }
            // Emptied so a later restore cannot replay the same events.
            tmpEventArray = new JSONArray();

        } catch (Exception e) {
            sharedPreferences.edit().remove("EVENT_TRACK").commit();
            e.printStackTrace();
        }
    }

    /**
     * Stores snapshots as one JSON array string under key "EVENT_TRACK" in the file of the same
     * name, one complete payload per background transition; unreadable content is removed and this
     * snapshot is lost with it.
     */
    private void saveData(JSONObject jsonObject) {
        Log.e(TAG, " saveData--------------------------   ");
        Log.e(TAG, "  " + jsonObject.toString());
        Log.e(TAG, " saveData--------------------------   ");
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("EVENT_TRACK", 0);
        String content = sharedPreferences.getString("EVENT_TRACK", "");

        try {
            if (TextUtils.isEmpty(content)) {
                JSONArray array = new JSONArray();
                array.put(jsonObject);

                String tmp = array.toString();

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("EVENT_TRACK", tmp);
                editor.commit();

                Log.e("+++++++++++  1 ", tmp);

            } else {
                JSONArray array = new JSONArray();
                if (!TextUtils.isEmpty(content)) {
                    array = new JSONArray(content);
                }
                array.put(jsonObject);

                String tmp = array.toString();

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("EVENT_TRACK", tmp);
                editor.commit();

                Log.e("++++++++  2 ", tmp);
            }
        } catch (JSONException e) {
            sharedPreferences.edit().remove("EVENT_TRACK").commit();
            e.printStackTrace();
        }
    }

    /**
     * With shouldSend true, sentLast posts every stored snapshot regardless of count.
     */
    private void sendTmpServer() {
        if (!NetUtil.isNetworkAvailable()) {
            return;
        }
        sentLast(true);
    }

    /**
     * Each stored payload is posted separately, then the key is removed and the buffer reset; both
     * calls shown pass true, so the early restore for fewer than ten snapshots applies only to a
     * false argument.
     */
    private void sentLast(boolean shouldSend) {
        if (!sOpen) {
            return;
        }

        if (!NetUtil.isNetworkAvailable()) {
            return;
        }

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("EVENT_TRACK", 0);
        String content = sharedPreferences.getString("EVENT_TRACK", "");

        if (TextUtils.isEmpty(content)) {
            return;
        }

        try {
            JSONArray array = new JSONArray(content);

            if (array.length() < NUM_UNIT && !shouldSend) {
                mEventArray = new JSONArray(tmpEventArray.toString());   //恢复暂存的事件
                tmpEventArray = new JSONArray();
                return;
            }

            for (int i = 0; i < array.length(); i++) {
                // A non-object entry yields null, doSend then throws, and the catch removes all
                // stored snapshots.
                JSONObject jsonObject = array.optJSONObject(i);
                doSend(jsonObject, false);
            }

            sharedPreferences.edit().remove("EVENT_TRACK").commit();
            mEventArray = new JSONArray();
        } catch (Exception e) {
            sharedPreferences.edit().remove("EVENT_TRACK").commit();
            e.printStackTrace();
        }
    }

    /**
     * Asynchronous JSON POST tagged with the app context; both callbacks only log, so a failed
     * post is not retried.
     */
    private void doSend(JSONObject detail, final boolean clear) {
        Log.e(TAG, "  " + detail.toString());
        OkHttpUtils.post("https://log.service.example/log-collection/api/v1/user_info_log")
                .tag(mContext)
                .postJson(detail.toString())
                .execute(new OkHttpJsonCallback() {
                    @Override
                    public void onJsonError(boolean login, Call call, Response response, Exception e) {
                        if (response != null) {
                            Log.e(TAG, response.toString());
                        }
                    }

                    @Override
                    public void onJsonResponse(boolean login, JSONObject jsonObject, Request request, Response response) {
                        Log.d(TAG, " " + jsonObject.toString());
                    }
                });
    }

    /**
     * Also drops deviceInfo and app, so until initial runs again posts carry only "eventList" and
     * updateLocation fails quietly.
     */
    private void clearEvent() {
        mEventDetail = new JSONObject();
        mEventArray = new JSONArray();
        mEvent.clear();
    }

    /**
     * An empty result marks an activity as untracked for every callback above.
     */
    private String getActivityCode(Activity activity) {
        String code = "";
        if (activity instanceof IEventListener) {
            code = ((IEventListener) activity).getPageCode();
            if (!TextUtils.isEmpty(code)) {
                return code;
            }
        }

        return "";
    }

    /**
     * Path is "/" + app code + "/" + main code; writeEvent already attempts a post, and the
     * following sendServer posts again with whatever is buffered.
     */
    private void exitEvent() {
        Event event = new Event();
        event.fromPageCode = PageCode.CODE_MAIN;
        event.currentPageCode = PageCode.CODE_APP;
        event.fullPathCode = "/" + event.currentPageCode + "/" + event.fromPageCode;
        event.level = 1;
        event.startTime = System.currentTimeMillis();
        event.endTime = 0;
        writeEvent(event, EVENT_EXIT);
        sendServer();
    }

    /**
     * For leaving from the login page: both codes are the app code, then lifecycle counters and
     * buffered state are reset, which needs appStart to have created the callbacks.
     */
    public void exitFromLoginPage() {
        Event event = new Event();
        event.fromPageCode = PageCode.CODE_APP;
        event.currentPageCode = PageCode.CODE_APP;
        event.fullPathCode = "/" + event.currentPageCode + "/" + event.fromPageCode;
        event.level = 1;
        event.startTime = System.currentTimeMillis();
        event.endTime = 0;
        writeEvent(event, EVENT_EXIT);
        sendServer();

        mEventActivityLifecycleCallbacks.reset();
        EventTrack.getInstance().clearEvent();
    }

}
