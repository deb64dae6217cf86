/*
 * Persists the patrol tasks waiting for track upload in a per-user preferences file, under three
 * keys kept in step. The keys hold a set of task JSON strings, a comma-separated list of their
 * patrolInstId values, and the largest uploadIntervalTime among them. The add and remove methods
 * rebuild or patch all three keys together, and readers parse the JSON back into
 * NeedUploadPatrolInfo. hasTask and getAllTaskStr read only the id string, while getAllTask and
 * getOneTask read only the set.
 */
package com.jallatro.order.module.patrol.db;

import android.text.TextUtils;

import com.framework.lib.preferences.BaseSharedPreferences;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.order.module.patrol.model.NeedUploadPatrolInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 巡检轨迹缓存信息 SharedPreferences 封装
 */
public class PatrolTrackPerferences extends BaseSharedPreferences {

    private final static String FILE_NAME = "need_upload_patrol_";
    private final static String KEY_ALL_TASK_DATA = "all_task_data";
    //最大上传间隔时间
    private final static String KEY_MAX_INTERVAL_TIME = "max_interval_time";
    private final static String KEY_PATROLINST_IDS = "patrolinst_ids";

    @Override
    protected String getFileName() {
        // Appending the current user id gives each user a separate file, so tasks of different
        // accounts are stored apart.
        return FILE_NAME+ UserInfoPreferences.getInstance().getUserId();
    }

    public static PatrolTrackPerferences getInstance(){
        return BaseSharedPreferences.getInstance(PatrolTrackPerferences.class);
    }

    /**
     * 添加所有巡检
     */
    public PatrolTrackPerferences addAllTask(List<NeedUploadPatrolInfo> taskList) {
        // A null or empty list leaves the stored data as it was, so this cannot clear storage;
        // removeAllTask does that.
        if (taskList != null && taskList.size() > 0) {
            // Entries are deduplicated by their JSON string, so two tasks with the same id but
            // different fields would both be kept.
            Set<String> setAll = new HashSet<String>();
            int maxIntervalTime = 0;
            StringBuilder stringBuilder = new StringBuilder();
            int size = taskList.size();
            int index = 0;
            for (NeedUploadPatrolInfo task : taskList) {
                setAll.add(task.toJson());
                stringBuilder.append(task.patrolInstId);
                // Commas go only between ids: ids a, b and c give "a,b,c".
                if (index!=size-1){
                    stringBuilder.append(",");
                }
                // The max starts at 0, so the stored interval is at least 0 even when every task
                // has a smaller value.
                if (task.uploadIntervalTime > maxIntervalTime) {
                    maxIntervalTime = task.uploadIntervalTime;
                }
                index++;
            }
            // All three keys are overwritten, replacing any previously stored tasks rather than
            // merging with them.
            put(KEY_ALL_TASK_DATA, setAll).put(KEY_MAX_INTERVAL_TIME, maxIntervalTime).put(KEY_PATROLINST_IDS,stringBuilder.length()>0?stringBuilder.toString():null);
        }
        return this;
    }

    public PatrolTrackPerferences addOneTask(NeedUploadPatrolInfo task) {
        boolean isContain = false;
        Set<String> setAll = getSetDefault(KEY_ALL_TASK_DATA);
        String taskIds = getStringDefault(KEY_PATROLINST_IDS);
        if (setAll != null && setAll.size() > 0) {
            for (String taskJson : setAll) {
                NeedUploadPatrolInfo oneInfo = new NeedUploadPatrolInfo(taskJson);
                // Presence is matched by patrolInstId after parsing each stored JSON; task and its
                // patrolInstId must be non-null or this call throws.
                if (task.patrolInstId.equals(oneInfo.patrolInstId)) {
                    isContain = true;
                    break;
                }
            }
        }
        // Starts from the stored max, which updateMaxIntervalTime may have set on its own, and
        // only ever raises it.
        int maxIntervalTime = getMaxIntervalTime();
        if (!isContain) {
            if (setAll == null) {
                setAll = new HashSet<>();
            }
            setAll.add(task.toJson());
            if (TextUtils.isEmpty(taskIds)){
                taskIds = task.patrolInstId;
            }else{
                // Appends with a leading comma: "a,b" plus c gives "a,b,c".
                taskIds += ","+task.patrolInstId;
            }
            if (task.uploadIntervalTime > maxIntervalTime) {
                maxIntervalTime = task.uploadIntervalTime;
            }
        }
        // All three keys are written even when the task was already present; in that case the
        // values are unchanged.
        put(KEY_ALL_TASK_DATA, setAll).put(KEY_MAX_INTERVAL_TIME, maxIntervalTime).put(KEY_PATROLINST_IDS,taskIds);
        return this;
    }

    public PatrolTrackPerferences removeAllTask() {
        // Resets all three keys together, so hasTask reports false afterwards.
        put(KEY_ALL_TASK_DATA, null).put(KEY_MAX_INTERVAL_TIME, 0).put(KEY_PATROLINST_IDS,null);
        return this;
    }

    /**
     * 移除一个巡检轨迹
     *
     * @return true 移除成功
     */
    public boolean removeOneTask(String taskId) {
        boolean isRemoved = false;
        Set<String> setAll = getSetDefault(KEY_ALL_TASK_DATA);
        StringBuilder stringBuilder = new StringBuilder();
        // Every entry whose id matches is removed, not just the first. The id string and the max
        // interval are rebuilt from the remaining entries.
        if (setAll != null && setAll.size() > 0) {
            Iterator<String> sets = setAll.iterator();
            int maxIntervalTime = 0;
            while (sets.hasNext()){
                String taskJson = sets.next();
                NeedUploadPatrolInfo oneInfo = new NeedUploadPatrolInfo(taskJson);
                if (taskId.equals(oneInfo.patrolInstId)) {
                    sets.remove();
                    isRemoved = true;
                }else {
                    stringBuilder.append(oneInfo.patrolInstId).append(",");
                    if (oneInfo.uploadIntervalTime > maxIntervalTime) {
                        maxIntervalTime = oneInfo.uploadIntervalTime;
                    }
                }
            }
            // Drops the trailing comma, so "b,c," becomes "b,c"; if no entry remains, the length
            // is 0 and the id key is written as null below.
            int index = stringBuilder.length()-1;
            if (index>=0){
                stringBuilder.delete(index,index+1);
            }
            // Nothing is written when no id matched, so an unknown taskId leaves storage untouched
            // and the method returns false.
            if (isRemoved) {
                put(KEY_ALL_TASK_DATA, setAll).put(KEY_MAX_INTERVAL_TIME, maxIntervalTime).put(KEY_PATROLINST_IDS,stringBuilder.length()>0?stringBuilder.toString():null);
            }
        }
        return isRemoved;
    }

    public boolean hasTask(){
        // Only the id string is checked, so the result depends on that string being kept in step
        // with the task set.
        String ids = getStringDefault(KEY_PATROLINST_IDS);
        return !TextUtils.isEmpty(ids);
    }

    public List<NeedUploadPatrolInfo> getAllTask(){
        Set<String> setAll = getSetDefault(KEY_ALL_TASK_DATA);
        // Returns null, not an empty list, when nothing is stored; the list order follows the
        // stored set's iteration, not the order in which tasks were added.
        if (setAll != null && setAll.size() > 0){
            List<NeedUploadPatrolInfo> taskList = new ArrayList<>();
            for (String taskJson : setAll) {
                NeedUploadPatrolInfo oneInfo = new NeedUploadPatrolInfo(taskJson);
                taskList.add(oneInfo);
            }
            return taskList;
        }
        return null;
    }

    public String getAllTaskStr(){
        String ids = getStringDefault(KEY_PATROLINST_IDS);
        return ids;
    }

    public NeedUploadPatrolInfo getOneTask(String taskId){
        Set<String> setAll = getSetDefault(KEY_ALL_TASK_DATA);
        if (setAll != null && setAll.size() > 0) {
            for (String taskJson : setAll) {
                NeedUploadPatrolInfo oneInfo = new NeedUploadPatrolInfo(taskJson);
                // Returns the first entry whose patrolInstId matches, or null if none does; taskId
                // must be non-null.
                if (taskId.equals(oneInfo.patrolInstId)) {
                    return oneInfo;
                }
            }
        }
        return null;
    }

    /**
     * 更新最大的间隔时间
     */
    public PatrolTrackPerferences updateMaxIntervalTime(int maxIntervalTime) {
        // Overwrites the max directly without looking at the stored tasks; a later addOneTask
        // raises it from this value.
        put(KEY_MAX_INTERVAL_TIME, maxIntervalTime);
        return this;
    }

    /**
     * 得到最大的间隔时间
     */
    public int getMaxIntervalTime() {
        // Defaults to 0 when no value has been stored.
        return get(KEY_MAX_INTERVAL_TIME, 0);
    }
}
