/*
 * Creates and migrates a local SQLite cache database for each user and job community, and hands
 * out one shared helper for it. getInstance and getNewInstance build the helper lazily under a
 * class lock. Just before construction they read the user id and the job community id into static
 * fields, because the constructor puts both into the database file name. The framework calls
 * onCreate for a new file, which builds the cache tables in their current layout in one
 * transaction. It calls onUpgrade for an older file, which runs one transaction per version step
 * to add the columns and tables that step brought in. close clears the shared reference, and
 * getNewInstance relies on that to rebuild the helper, possibly for a different user or community.
 */
package com.jallatro.base.db;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.framework.lib.log.Logger;

/**
 * 数据库封装类
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String TAG = "DBHelper";
    /**
     * Schema version handed to SQLiteOpenHelper. A file stored at a lower version goes through
     * onUpgrade. Raising this value needs a matching `if (oldVersion < N)` block there, and the
     * same change in the create method, so new and upgraded files end up alike.
     */
    private static final int DB_VERSION = 3;
    /**
     * Suffix of the file name. The constructor puts the user and community ids in front of it, so
     * each pair gets its own database file.
     */
    private static final String DB_NAME = "_managerV2.db";

    /**
     * Static and read only by the no-argument constructor. It is set inside the locked block just
     * before that constructor runs, so the file name uses the ids that were current at build time.
     * Changing it later does not rename an existing helper's file.
     */
    private static String mUserId = "";
    private static String mCommunityId = "";
    /**
     * volatile so the unlocked null check in getInstance sees a fully built helper once another
     * thread has assigned it (double-checked locking).
     */
    private static volatile DBHelper mDbHelper;
    /**
     * Returns the shared helper and builds it on the first call, or on the first call after close
     * has cleared it. Once built, it keeps pointing at the same file even if the logged-in user or
     * job community changes, until close or getNewInstance is called.
     */
    public static DBHelper getInstance(Context context) {
    	// Lock-free fast path: after the first build, callers return without taking the class
    	// lock.
    	if (mDbHelper == null) {
			synchronized (DBHelper.class) {
				// Checked again under the lock, so when two threads both saw null only the first
				// one builds. The second one returns that same helper.
				if (mDbHelper == null) {
					// The ids must be stored before the constructor call, because the constructor
					// reads these static fields to form the file name.
					mUserId = UserInfoPreferences.getInstance().getUserId();
					//当前登录人岗位小区信息
					mCommunityId = UserInfoPreferences.getInstance().getJobCommunityId();
					// Assigned only after the ids are set and the helper is built. The volatile
					// write publishes the finished object to other threads.
					mDbHelper = new DBHelper(context);
				}
			}
		}
    	return mDbHelper;
    }
	
    /**
     * Closes whatever helper is shared now and builds a fresh one, with the user and community ids
     * read again. Use this after a login or a community switch, so later callers open the file for
     * the new ids.
     */
    public static DBHelper getNewInstance(Context context) {
    	synchronized (DBHelper.class) {
    		// Copied to a local so the null check and the close call act on the same object. The
    		// overridden close then sets mDbHelper to null, because this helper is the shared one.
    		DBHelper current = mDbHelper;
    		if (current != null) {
    			// Closing any database this helper has open, and clearing the shared reference,
    			// both happen inside the class lock, so no getInstance call can build a helper
    			// halfway through.
    			current.close();
    		}
    	}
    	
    	// Normally null by now because close cleared it. If another thread has already built a new
    	// helper between the two locked blocks, that helper is returned instead of a second one.
    	if (mDbHelper == null) {
			synchronized (DBHelper.class) {
				if (mDbHelper == null) {
					mUserId = UserInfoPreferences.getInstance().getUserId();
					//当前登录人岗位小区信息
					mCommunityId = UserInfoPreferences.getInstance().getJobCommunityId();
					mDbHelper = new DBHelper(context);
				}
			}
		}
    	return mDbHelper;
    }
	
    /**
     * Builds a helper with a name and version chosen by the caller. It bypasses the singleton, so
     * the shared mDbHelper does not track it, and closing it leaves the shared reference as it is.
     */
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Same as the constructor above, plus a DatabaseErrorHandler that SQLiteOpenHelper uses when
     * it finds the file corrupt.
     */
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }
    
    /**
     * File name example: with user id "u1" and community id "c9", the name becomes
     * "u1_c9_managerV2.db". SQLiteOpenHelper opens the file lazily, on the first
     * getReadableDatabase or getWritableDatabase call, so this constructor does no disk work
     * itself.
     */
    public DBHelper(Context context) {
        super(context, mUserId + "_" + mCommunityId + DB_NAME, null, DB_VERSION);
    }

    /**
     * Called by SQLiteOpenHelper only when the file has no schema yet. It builds each table in its
     * latest layout directly, so onUpgrade never runs on a freshly created file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper already runs onCreate inside a transaction of its own. This call nests
        // inside it, and an inner end without success rolls back the whole outer transaction as
        // well.
        db.beginTransaction();
        try {
            // No statement here refers to another table, so the order of these calls is free. Each
            // one runs a plain CREATE TABLE without IF NOT EXISTS and fails if its table already
            // exists.
            createTableType(db);
            createTableMenu(db);
            createTableMessage(db);
            createTableDoor(db);

            createTableEquipment(db);
            createTablePatrolDetail(db);
            createTablePatrolSpot(db);
      
            //缓存数据
            createTableUploadData(db);
            createTableCommunityBuildData(db);
            // 任务单缓存
            createTableOrderBaseInfo(db);
            createTableOrderSubmitInfo(db);
            createTableOrderTrackInfo(db);
            createTableOrderActionFromInfo(db);
            createTableServiceTemplate(db);
            createTableOrderEntryInfo(db);
            createTableOtherServiceEntryInfo(db);

            createTableOrderBackLog(db);
            // 点检任务单缓存
            createTableInspectTask(db);
            createTableTaskIndexs(db);
            createTableRecordList(db);
            createTableLocalRecord(db);
            createTableUndertakeInspect(db);
            createTableInspectPublicData(db);
            createTableInspectPublicHouseData(db);
            createTableInspectObjectData(db);
            createTableInspectObjectItemData(db);
            createTableInspectInstData(db);
            createTableInspectRecordData(db);
            createTableInspectTransferInfo(db);

            createTableCommunity(db);
            createTableOrderStatuType(db);
            createTableNewMessage(db);
            createTableNewMessageGroup(db);

            // Must be the last step in the try block. endTransaction commits only when this was
            // reached, and rolls back otherwise.
            db.setTransactionSuccessful();
        } catch (Exception e) {
        	// The exception is logged and rethrown, so opening the database fails and the tables
        	// from this method are rolled back.
        	Logger.e(TAG, "create table exception: "+e.getMessage());
        	throw new RuntimeException(e);
        } finally {
            // Runs on success and on failure alike, so the transaction opened above is always
            // closed.
            db.endTransaction();
        }
    }

    /**
     * Message cache keyed by msgId. Like the other builders, this assembles one CREATE TABLE
     * string and runs it with execSQL. Each column clause ends in ", " except the last one,
     * because a trailing comma before ")" is a SQL syntax error.
     */
    private void createTableMessage(SQLiteDatabase db) {
    	StringBuilder sql = new StringBuilder();
    	sql.append("CREATE TABLE ").append("message").append(" ( ");
    	// A TEXT PRIMARY KEY enforces uniqueness, so a plain insert of an existing msgId fails
    	// with a constraint error. Callers must replace or update instead.
    	sql.append("msgId").append(" TEXT PRIMARY KEY, ");
    	sql.append("senderId").append(" TEXT, ");
    	sql.append("senderName").append(" TEXT, ");
    	sql.append("senderHeadImg").append(" TEXT, ");
    	sql.append("receiverId").append(" TEXT, ");
    	sql.append("title").append(" TEXT, ");
    	sql.append("content").append(" TEXT, ");
    	sql.append("groupId").append(" TEXT, ");
    	sql.append("objectId").append(" TEXT, ");
    	sql.append("isSupervise").append(" INTEGER, ");
    	sql.append("type").append(" INTEGER, ");
    	sql.append("businessType").append(" INTEGER, ");
    	sql.append("messageStatus").append(" INTEGER, ");
    	sql.append("updateTime").append(" TEXT ");
        sql.append(" );");
        db.execSQL(sql.toString());
    }
    

    /**数据字典信息表**/
    private void createTableType(SQLiteDatabase db) {
    	// Data dictionary entries. Here _id is INTEGER PRIMARY KEY, which SQLite treats as an
    	// alias of the rowid, so an insert without _id gets the next rowid.
    	StringBuilder sql = new StringBuilder();
    	sql.append("CREATE TABLE ").append("type").append(" ( ");
    	sql.append("_id").append(" INTEGER PRIMARY KEY, ");
    	sql.append("id").append(" TEXT, ");
    	sql.append("name").append(" TEXT, ");
    	sql.append("value").append(" TEXT, ");
    	sql.append("type").append(" INTEGER ");
        sql.append(" );");
        db.execSQL(sql.toString());
    }
    
    /**
     * Menu cache. The selectedIcon column is last here and is also added by the version 3 upgrade,
     * so both paths give the same columns.
     */
    private void createTableMenu(SQLiteDatabase db) {
    	StringBuilder sql = new StringBuilder();
    	sql.append("CREATE TABLE ").append("menu").append(" ( ");
    	sql.append("_id").append(" INTEGER PRIMARY KEY, ");
    	sql.append("menuId").append(" INTEGER, ");
    	sql.append("parentMenuId").append(" INTEGER, ");
    	sql.append("name").append(" TEXT, ");
    	sql.append("icon").append(" TEXT, ");
    	sql.append("linkType").append(" INTEGER, ");
    	sql.append("url").append(" TEXT, ");
    	sql.append("orderNo").append(" INTEGER, ");
    	sql.append("callUrl").append(" TEXT, ");
    	sql.append("rescode").append(" TEXT, ");
    	sql.append("menuTreeIds").append(" TEXT, ");
		sql.append("selectedIcon").append(" TEXT ");
        sql.append(" );");
        db.execSQL(sql.toString());
    }
    
    /**
     * Door list. AUTOINCREMENT on _id keeps SQLite from reusing the ids of deleted rows, and it
     * keeps a counter in the sqlite_sequence table for this purpose.
     */
    private void createTableDoor(SQLiteDatabase db) {
    	StringBuilder sql = new StringBuilder();
    	sql.append("CREATE TABLE ").append("door").append(" ( ");
    	sql.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
    	sql.append("doorId").append(" INTEGER, ");
    	sql.append("doorType").append(" INTEGER, ");
        sql.append("buildId").append(" INTEGER, ");
        sql.append("buildName").append(" TEXT, ");
        sql.append("communityId").append(" TEXT, ");
        sql.append("name").append(" TEXT, ");
        sql.append("flag").append(" INTEGER, ");
        sql.append("description").append(" TEXT, ");
        sql.append("doorIdStr").append(" TEXT, ");
        sql.append("ssid").append(" TEXT, ");
        sql.append("deviceType").append(" TEXT, ");
        sql.append("deviceid").append(" TEXT ");
        sql.append(" );");
        db.execSQL(sql.toString());
    }
    
    private void createTableOrderList(SQLiteDatabase db) {
    	StringBuilder sql = new StringBuilder();
    	sql.append("CREATE TABLE ").append("order_list").append(" ( ");
    	sql.append("orderId").append(" TEXT PRIMARY KEY, ");
    	sql.append("templateInstName").append(" TEXT, ");
    	sql.append("remark").append(" TEXT, ");
    	sql.append("orderType").append(" INTEGER, ");
    	sql.append("isSupervise").append(" INTEGER, ");
    	sql.append("displayType").append(" INTEGER, ");
    	sql.append("urgent").append(" INTEGER, ");
    	sql.append("status").append(" TEXT, ");
    	sql.append("updateDate").append(" TEXT, ");
    	sql.append("createDate").append(" TEXT, ");
    	sql.append("seqId").append(" INTEGER, ");
    	sql.append("other1").append(" TEXT, ");
    	sql.append("other2").append(" TEXT, ");
    	sql.append("orderOrigin").append(" TEXT, ");
    	sql.append("orderTypeId").append(" INTEGER, ");
    	sql.append("orderStatusCode").append(" TEXT, ");
    	//**显示时间
    	sql.append("submit").append(" TEXT, ");
    	//****************用户信息*************
    	sql.append("phone").append(" TEXT, ");
    	sql.append("address").append(" TEXT, ");
    	sql.append("community_name").append(" TEXT, ");
    	sql.append("community_id").append(" TEXT, ");
    	sql.append("hasRedPoint").append(" INTEGER, ");
    	sql.append("iscache").append(" TEXT ");
        sql.append(" );");
        db.execSQL(sql.toString());
    }
    
    @Deprecated
    private void createTableOrderDetail(SQLiteDatabase db) {
    	StringBuilder sql = new StringBuilder();
    	sql.append("CREATE TABLE ").append("order_detail").append(" ( ");
    	sql.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
    	sql.append("orderId").append(" TEXT, ");
    	sql.append("trackId").append(" TEXT, ");
    	sql.append("viewId").append(" INTEGER, ");
    	sql.append("paramId").append(" TEXT, ");
    	sql.append("viewType").append(" TEXT, ");
    	sql.append("title").append(" TEXT, ");
    	sql.append("hintContent").append(" TEXT, ");
    	sql.append("optional").append(" TEXT, ");
    	sql.append("writable").append(" TEXT, ");
    	sql.append("readable").append(" TEXT, ");
    	sql.append("input_limit").append(" INTEGER, ");
    	sql.append("sequence").append(" INTEGER, ");
    	sql.append("disGroupId").append(" INTEGER, ");
    	sql.append("value").append(" TEXT, ");
    	sql.append("expressCode").append(" TEXT, ");
    	sql.append("defaultValue").append(" TEXT, ");
    	sql.append("errorTip").append(" TEXT, ");
    	sql.append("other1").append(" TEXT, ");
    	sql.append("other2").append(" TEXT, ");
    	sql.append("templateType").append(" TEXT, ");
    	sql.append("communityId").append(" TEXT ");
        sql.append(" );");
        db.execSQL(sql.toString());
    }
    

	/**
	 * Device detail cache. It has no primary key, so the same device can be stored more than once.
	 * Any dedupe must happen in the code that writes these rows.
	 */
	private void createTableEquipment(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
    	sb.append("CREATE TABLE ").append("device_detail").append(" ( ");
    	sb.append("planDetailId").append(" TEXT, ");
    	sb.append("equipmentInstId").append(" TEXT, ");
    	sb.append("equipmentDtInstId").append(" TEXT, ");
    	sb.append("code").append(" TEXT, ");
    	sb.append("name").append(" TEXT, ");
    	sb.append("organName").append(" TEXT, ");
    	sb.append("address").append(" TEXT, ");
    	sb.append("dealTime").append(" TEXT, ");
    	sb.append("brandName").append(" TEXT, ");
    	sb.append("price").append(" TEXT, ");
    	sb.append("supplierName").append(" TEXT, ");
    	sb.append("modelId").append(" TEXT, ");
    	sb.append("remark").append(" TEXT, ");
    	sb.append("dtType1000").append(" INTEGER, ");
    	sb.append("dtType2000").append(" INTEGER, ");
    	sb.append("dtType3000").append(" INTEGER, ");
    	sb.append("detailDelFlag").append(" INTEGER, ");
    	sb.append("innerEquipmentId").append(" TEXT, ");
    	sb.append("buildId").append(" INTEGER, ");
    	sb.append("unitId").append(" INTEGER, ");
    	sb.append("floor").append(" INTEGER, ");
    	sb.append("houseId").append(" INTEGER, ");
        sb.append("orderId").append(" TEXT, ");
        // The NOT NULL DEFAULT 0 flags read 0 when an insert leaves them out. An insert that
        // passes null explicitly fails on the NOT NULL constraint.
        sb.append("isOffLineOper").append(" INTEGER NOT NULL DEFAULT 0, ");
        sb.append("isFailUpload").append(" INTEGER NOT NULL DEFAULT 0, ");
        sb.append("checkFlag").append(" INTEGER NOT NULL DEFAULT 0, ");
        sb.append("checkType").append(" INTEGER NOT NULL DEFAULT 0, ");
        sb.append("checkTime").append(" TEXT, ");
        sb.append("mac").append(" TEXT, ");
        sb.append("major").append(" TEXT, ");
        sb.append("minor").append(" TEXT, ");
        // This column and the three after it are also added by the version 3 upgrade. SQLite
        // accepts ALTER TABLE ADD COLUMN with NOT NULL only if a non-null default is given, which
        // is why DEFAULT 0 must stay on both paths.
        sb.append("photoFlag").append(" INTEGER NOT NULL DEFAULT 0, ");
        sb.append("batchFlag").append(" INTEGER NOT NULL DEFAULT 0, ");
        sb.append("upEquipmentInstId").append(" TEXT, ");

		// Last column, so no trailing comma. Upgraded files receive it through the version 3 ALTER
		// statement.
		sb.append("equipmentTypeCode").append(" TEXT ");
        sb.append(" );");
        db.execSQL(sb.toString());
    }
    
    

    /**
     * Patrol instance cache keyed by patrolInstId. Upload and offline flags default to 0, so new
     * rows start with every flag cleared.
     */
    private void createTablePatrolDetail(SQLiteDatabase db) {
    	StringBuilder sql = new StringBuilder();
    	sql.append("CREATE TABLE ").append("patrol_detail").append(" ( ");
    	sql.append("patrolInstId").append(" TEXT PRIMARY KEY, ");
    	sql.append("routeName").append(" TEXT, ");
    	sql.append("startTime").append(" TEXT, ");
    	sql.append("endTime").append(" TEXT, ");
    	sql.append("serverTime").append(" TEXT, ");
    	sql.append("ordered").append(" INTEGER, ");
    	sql.append("other1").append(" TEXT, ");
        sql.append("orderId").append(" TEXT, ");
        sql.append("isOffLineOper").append(" INTEGER NOT NULL DEFAULT 0, ");
        sql.append("isFailUpload").append(" INTEGER NOT NULL DEFAULT 0, ");
        sql.append("jumpReasonList").append(" TEXT, ");
        sql.append("uploadFlag").append(" INTEGER NOT NULL DEFAULT 0, ");
        sql.append("uploadIntervalTime").append(" INTEGER NOT NULL DEFAULT 0, ");
        sql.append("forceCloseTime").append(" TEXT, ");
        sql.append("timeLimit").append(" TEXT, ");
        sql.append("organId").append(" TEXT ");
        sql.append(" );");
        db.execSQL(sql.toString());
    }
    
	/**
	 * Patrol spot cache. Rows link to patrol_detail through patrolInstId only by value, since no
	 * foreign key is declared.
	 */
	private void createTablePatrolSpot(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
    	sb.append("CREATE TABLE ").append("patrol_spot").append(" ( ");
    	sb.append("spotInstId").append(" TEXT PRIMARY KEY, ");
    	sb.append("patrolInstId").append(" TEXT, ");
    	sb.append("spotName").append(" TEXT, ");
    	// The ",“ spacing differs from the other lines, but SQL ignores the whitespace, so the
    	// resulting column list is the same.
    	sb.append("positionName").append(" TEXT ,");
    	sb.append("status").append(" INTEGER, ");
    	sb.append("spotSeq").append(" INTEGER, ");
    	sb.append("mac").append(" TEXT, ");
    	sb.append("major").append(" TEXT, ");
    	sb.append("minor").append(" TEXT, ");
        sb.append("checkType").append(" INTEGER, ");
        sb.append("scheduleStartTime").append(" TEXT, ");
        sb.append("scheduleEndTime").append(" TEXT, ");
        sb.append("userStartTime").append(" TEXT, ");
        sb.append("userEndTime").append(" TEXT, ");
        sb.append("needPhoto").append(" INTEGER, ");
        sb.append("photoPath").append(" TEXT, ");
        sb.append("limitTime").append(" TEXT, ");
        sb.append("other1").append(" TEXT, ");
        sb.append("orderId").append(" TEXT, ");
        sb.append("isOffLineOper").append(" INTEGER NOT NULL DEFAULT 0, ");
        sb.append("isFailUpload").append(" INTEGER NOT NULL DEFAULT 0, ");
        sb.append("jumpStatus").append(" INTEGER NOT NULL DEFAULT 0, ");
        sb.append("jumpReason").append(" TEXT, ");
        sb.append("standardPic").append(" TEXT, ");
        sb.append("checkStatus").append(" TEXT, ");
        sb.append("jumpOperateTime").append(" TEXT ");
        sb.append(" );");
        db.execSQL(sb.toString());
    }
	
    @Deprecated
    private void createTablePatrolObject(SQLiteDatabase db) {
    	StringBuilder sql = new StringBuilder();
    	sql.append("CREATE TABLE ").append("patrol_object").append(" ( ");
    	sql.append("patrolInstId").append(" TEXT, ");
    	sql.append("spotInstId").append(" TEXT, ");
        sql.append("spotDetailId").append(" TEXT, ");
        sql.append("spotDetailName").append(" TEXT, ");
        sql.append("templateId").append(" TEXT, ");
        sql.append("templateInstId").append(" TEXT, ");
        sql.append("other1").append(" TEXT, ");
        sql.append("orderId").append(" TEXT, ");
        sql.append("isOffLineOper").append(" INTEGER NOT NULL DEFAULT 0, ");
        sql.append("isFailUpload").append(" INTEGER NOT NULL DEFAULT 0 ");
        sql.append(" );");
        db.execSQL(sql.toString());
    }
    
    /**巡检提交信息的缓存表**/
	private void createTableUploadData(SQLiteDatabase db) {
		// Cached upload entries with no key, so several rows may share one orderId and logicId.
		// Lookups and deletes therefore match by column values.
		StringBuilder sb = new StringBuilder();
    	sb.append("CREATE TABLE ").append("upload_data").append(" ( ");
    	sb.append("orderId").append(" TEXT, ");
    	sb.append("logicId").append(" TEXT, ");
    	sb.append("type").append(" TEXT, ");
        sb.append("key").append(" TEXT, ");
        sb.append("value").append(" TEXT, ");
        sb.append("fileType").append(" INTEGER, ");
        sb.append("status").append(" INTEGER, ");
        sb.append("other").append(" TEXT ");
        sb.append(" );");
        db.execSQL(sb.toString());
    }
    
    /**小区楼栋缓存表**/
	private void createTableCommunityBuildData(SQLiteDatabase db) {
		// Community and building cache. Here id is INTEGER PRIMARY KEY (a rowid alias), so each id
		// has only one row.
		StringBuilder sb = new StringBuilder();
    	sb.append("CREATE TABLE ").append("community_build").append(" ( ");
    	sb.append("id").append(" INTEGER PRIMARY KEY, ");
    	sb.append("data").append(" TEXT, ");
    	sb.append("other1").append(" TEXT, ");
        sb.append("other2").append(" TEXT, ");
        sb.append("other3").append(" TEXT ");
        sb.append(" );");
        db.execSQL(sb.toString());
    }
	
    private void createTableOrderTemplateData(SQLiteDatabase db) {
    	StringBuilder sql = new StringBuilder();
    	sql.append("CREATE TABLE ").append("order_template_list").append(" ( ");
    	sql.append("templateId").append(" TEXT, ");
    	sql.append("templateInstId").append(" TEXT, ");
    	sql.append("templateName").append(" TEXT, ");
    	sql.append("templateInstName").append(" TEXT, ");
    	sql.append("templateIcon").append(" TEXT, ");
    	sql.append("templateInstIcon").append(" TEXT, ");
    	sql.append("templateInstType").append(" TEXT, ");
    	sql.append("is_child").append(" INTEGER, ");
    	sql.append("other1").append(" TEXT, ");
    	sql.append("other2").append(" TEXT ");
        sql.append(" );");
        db.execSQL(sql.toString());
    }
    
    @Deprecated
	private void createTableOrderTrack(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
    	sb.append("CREATE TABLE ").append("order_track_info").append(" ( ");
    	sb.append("orderId").append(" TEXT, ");
    	sb.append("trackId").append(" TEXT, ");
    	sb.append("commentId").append(" TEXT, ");
        sb.append("parId").append(" TEXT, ");
        sb.append("dateTime").append(" TEXT, ");
        sb.append("content").append(" TEXT ");
        sb.append(" );");
        db.execSQL(sb.toString());
    }
    
    @Deprecated
	private void createTableOrderBase(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
    	sb.append("CREATE TABLE ").append("order_base_info").append(" ( ");
    	sb.append("orderId").append(" TEXT PRIMARY KEY, ");
    	sb.append("userName").append(" TEXT, ");
        sb.append("contactTel").append(" TEXT, ");
        sb.append("houseInfo").append(" TEXT, ");
        sb.append("orderSource").append(" TEXT, ");
        sb.append("channel").append(" INTEGER, ");
        sb.append("createDate").append(" TEXT, ");
        sb.append("isSupervise").append(" INTEGER, ");
        sb.append("trackName").append(" TEXT, ");
        sb.append("organName").append(" TEXT ");
        sb.append(" );");
        db.execSQL(sb.toString());
    }
    
    /**订单的基本信息表**/
    private void createTableOrderBaseInfo(SQLiteDatabase db) {
    	// One row per order_id, holding the order data mostly as text. The INT declared on
    	// categroy_id gets integer affinity in SQLite, the same as INTEGER.
    	StringBuilder sql = new StringBuilder();
    	sql.append("CREATE TABLE ").append("tb_order_base_info").append(" ( ");
    	sql.append("order_id").append(" TEXT PRIMARY KEY, ");
    	sql.append("organ_id").append(" TEXT, ");
    	sql.append("order_track_id").append(" TEXT, ");
    	sql.append("order_template_type").append(" TEXT, ");
    	sql.append("order_busi_type").append(" TEXT, ");
    	sql.append("categroy_id").append(" INT, ");
    	sql.append("order_base_info").append(" TEXT ");
        sql.append(" );");
        db.execSQL(sql.toString());
	}
	
    /**表单操作记录表**/
	private void createTableOrderActionFromInfo(SQLiteDatabase db) {
		// Records the form actions of an order, with no key, so an order can have many rows. The
		// version 3 upgrade adds action_type to existing files.
		StringBuilder sb = new StringBuilder();
    	sb.append("CREATE TABLE ").append("tb_order_action_from_info").append(" ( ");
    	sb.append("order_id").append(" TEXT, ");
    	sb.append("track_id").append(" TEXT, ");
    	sb.append("action_code").append(" TEXT, ");
    	sb.append("action_name").append(" TEXT, ");
		// Placed mid-list here but appended last by ALTER TABLE on upgraded files. Reads must
		// select by column name, never by column position.
		sb.append("action_type").append(" TEXT, ");
    	sb.append("template_from_list").append(" TEXT, ");
    	sb.append("template_entry_value").append(" TEXT, ");
        sb.append("writable_num").append(" INTEGER ");
        sb.append(" );");
        db.execSQL(sb.toString());
    }
	
    /**表单提交记录表**/
	private void createTableOrderSubmitInfo(SQLiteDatabase db) {
		// At most one saved submit payload per order, since order_id is the primary key.
		StringBuilder sql = new StringBuilder();
    	sql.append("CREATE TABLE ").append("tb_order_submit_info").append(" ( ");
    	sql.append("order_id").append(" TEXT PRIMARY KEY, ");
    	sql.append("order_submit_info").append(" TEXT ");
        sql.append(" );");
        db.execSQL(sql.toString());
    }
	
    /**跟踪记录表**/
	private void createTableOrderTrackInfo(SQLiteDatabase db) {
		// At most one cached track payload per order, for the same reason.
		StringBuilder sb = new StringBuilder();
    	sb.append("CREATE TABLE ").append("tb_order_track_info").append(" ( ");
    	sb.append("order_id").append(" TEXT PRIMARY KEY, ");
    	sb.append("order_track_info").append(" TEXT ");
        sb.append(" );");
        db.execSQL(sb.toString());
    }
	
    /**表单基本信息记录表**/
	private void createTableServiceTemplate(SQLiteDatabase db) {
		// One cached template list per template instance id.
		StringBuilder sql = new StringBuilder();
    	sql.append("CREATE TABLE ").append("tb_service_template").append(" ( ");
    	sql.append("template_inst_id").append(" TEXT PRIMARY KEY, ");
    	sql.append("template_list").append(" TEXT ");
        sql.append(" );");
        db.execSQL(sql.toString());
    }
	
    /**录入数据记录表**/
	private void createTableOrderEntryInfo(SQLiteDatabase db) {
		// Entered form values per template instance. With no key, repeated saves add rows unless
		// the writer deletes the old ones first.
		StringBuilder sb = new StringBuilder();
    	sb.append("CREATE TABLE ").append("tb_service_entry_info").append(" ( ");
    	sb.append("template_inst_id").append(" TEXT, ");
    	sb.append("template_detail").append(" TEXT, ");
    	sb.append("template_entry_value").append(" TEXT, ");
    	sb.append("selected_busi_type").append(" TEXT, ");
        sb.append("selected_date").append(" TEXT, ");
        sb.append("selected_times").append(" TEXT ");
        sb.append(" );");
        db.execSQL(sb.toString());
    }
	
    /**其他系统的录入数据记录表**/
	private void createTableOtherServiceEntryInfo(SQLiteDatabase db) {
		// Entry values for other systems, looked up by logic_id and order_id without a declared
		// key.
		StringBuilder sb = new StringBuilder();
    	sb.append("CREATE TABLE ").append("tb_other_service_entry_info").append(" ( ");
    	sb.append("logic_id").append(" TEXT, ");
    	sb.append("order_id").append(" TEXT, ");
    	sb.append("logic_type").append(" TEXT, ");
    	sb.append("template_detail").append(" TEXT, ");
        sb.append("template_entry_value").append(" TEXT ");
        sb.append(" );");
        db.execSQL(sb.toString());
    }
	
	/**
	 * Backlog orders keyed by serviceOrderId. Compared with the original layout, hangTrackFlag
	 * came in with version 2, and hangConsumeTime and otherSystem came in with version 3. Upgraded
	 * files have them appended in that order.
	 */
	private void createTableOrderBackLog(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
    	sb.append("CREATE TABLE ").append("tb_order_backlog").append(" ( ");
    	sb.append("serviceOrderId").append(" TEXT PRIMARY KEY, ");
    	sb.append("trackId").append(" TEXT, ");
    	sb.append("organId").append(" TEXT, ");
    	sb.append("organName").append(" TEXT, ");
    	sb.append("userId").append(" TEXT, ");
    	sb.append("contactName").append(" TEXT, ");
        sb.append("contactTel").append(" TEXT, ");
        sb.append("createTime").append(" TEXT, ");
        sb.append("templateId").append(" TEXT, ");
        sb.append("templateName").append(" TEXT, ");
        sb.append("templateDifId").append(" TEXT, ");
        sb.append("templateInstName").append(" TEXT, ");
        sb.append("busiTypeName").append(" TEXT, ");
        sb.append("houseInfo").append(" TEXT, ");
        sb.append("chanel").append(" INT, ");
        sb.append("categoryId").append(" INT, ");
        sb.append("remark").append(" TEXT, ");
        sb.append("evalue").append(" TEXT, ");
        sb.append("evalueInfo").append(" TEXT, ");
        sb.append("resultCode").append(" TEXT, ");
        sb.append("resultCodeName").append(" TEXT, ");
        sb.append("supflag").append(" INT, ");
        sb.append("suptype").append(" TEXT, ");
        sb.append("superviseUserIds").append(" TEXT, ");
        sb.append("superviseUserNames").append(" TEXT, ");
        sb.append("urgentLevel").append(" TEXT, ");
        sb.append("checkType").append(" TEXT, ");
        sb.append("hasCache").append(" INT, ");
        sb.append("hasRedPoint").append(" INT, ");
        sb.append("hangStatus").append(" INT, ");
        sb.append("dealClass").append(" INT, ");
        sb.append("scoreFlag").append(" INT, ");
        // INTEGER and INT both get integer affinity in SQLite, so the mix of both in this table
        // does not change how values are stored.
        sb.append("createTimeMillis").append(" INTEGER, ");
        sb.append("sourceType").append(" TEXT, ");
        sb.append("trackBeginTime").append(" INTEGER, ");
        sb.append("overTimeConf").append(" TEXT, ");

        sb.append("hangTrackFlag").append(" INTEGER, ");
        sb.append("hangConsumeTime").append(" INTEGER, ");

		sb.append("otherSystem").append(" INTEGER ");
        sb.append(" );");
        db.execSQL(sb.toString());
    }
    
    //**巡检相关表**//
    /**任务单相关缓存表**/
	private void createTableInspectTask(SQLiteDatabase db) {
		// One cached task payload per user_id.
		StringBuilder sql = new StringBuilder();
    	sql.append("CREATE TABLE ").append("inspect_task_info").append(" ( ");
    	sql.append("user_id").append(" TEXT PRIMARY KEY, ");
    	sql.append("inspect_tasks_info").append(" TEXT ");
        sql.append(" );");
        db.execSQL(sql.toString());
    }
	
	/**点检列表相关缓存表**/
	private void createTableTaskIndexs(SQLiteDatabase db) {
		// One index payload per task_id. Version 2 added local_photo_rate to files created before
		// it.
		StringBuilder sll = new StringBuilder();
    	sll.append("CREATE TABLE ").append("inspect_indexs_list_info").append(" ( ");
    	sll.append("task_id").append(" TEXT PRIMARY KEY, ");
    	sll.append("indexs_entity_info").append(" TEXT, ");
    	sll.append("local_photo_rate").append(" TEXT ");
        sll.append(" );");
        db.execSQL(sll.toString());
    }
	
	/**点检列表相关缓存表**/
	@Deprecated
	private void createTableRecordInspect(SQLiteDatabase db) {
		StringBuilder sll = new StringBuilder();
    	sll.append("CREATE TABLE ").append("record_inspect_info").append(" ( ");
    	sll.append("inst_id").append(" TEXT PRIMARY KEY, ");
    	sll.append("inspect_data").append(" TEXT, ");
    	sll.append("order_data").append(" TEXT ");
        sll.append(" );");
        db.execSQL(sll.toString());
    }
	
	/**
	 * Created in onCreate and also by the version 2 upgrade, with this same builder. A later
	 * change to this method would therefore also change what an upgrade from version 1 creates.
	 */
	private void createTableRecordList(SQLiteDatabase db) {
		StringBuilder sll = new StringBuilder();
    	sll.append("CREATE TABLE ").append("scene_record_info").append(" ( ");
    	sll.append("record_id").append(" TEXT PRIMARY KEY, ");
    	sll.append("standard_id").append(" TEXT, ");
    	sll.append("inst_id").append(" TEXT, ");
		sll.append("record_data").append(" TEXT ");
        sll.append(" );");
        db.execSQL(sll.toString());
    }
	
	/**
	 * Local records with an AUTOINCREMENT _id, so several rows can share one inst_id.
	 */
	private void createTableLocalRecord(SQLiteDatabase db) {
		StringBuilder sll = new StringBuilder();
    	sll.append("CREATE TABLE ").append("local_record_info").append(" ( ");
    	sll.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
    	sll.append("inst_id").append(" TEXT, ");
		sll.append("record_data").append(" TEXT ");
        sll.append(" );");
        db.execSQL(sll.toString());
    }
	
	/**根据自身人员下载的任务单及点检列表缓存表**/
	private void createTableUndertakeInspect(SQLiteDatabase db) {
		// First of the tables added by the version 3 upgrade. onUpgrade calls these same builders,
		// so the current layout lands in files upgraded from versions 1 and 2 too. Any later
		// column change here needs its own upgrade step, and must not be added again with ALTER
		// for files already at version 3.
		StringBuilder sll = new StringBuilder();
    	sll.append("CREATE TABLE ").append("undertake_inspect_tasks").append(" ( ");
    	sll.append("inspection_task_id").append(" TEXT PRIMARY KEY, ");
    	sll.append("task_data_json").append(" TEXT, ");
    	sll.append("inspection_task_scope_list").append(" TEXT, ");
		sll.append("equipment_list_json").append(" TEXT, ");
		sll.append("task_save_status").append(" TEXT ");
        sll.append(" );");
        db.execSQL(sll.toString());
    }
	
	private void createTableInspectPublicData(SQLiteDatabase db) {
    	StringBuilder sql = new StringBuilder();
    	sql.append("CREATE TABLE ").append("public_inspect_data").append(" ( ");
    	// One row of shared inspection data per community_id.
    	sql.append("community_id").append(" TEXT PRIMARY KEY, ");
    	sql.append("build_list").append(" TEXT, ");
    	sql.append("order_type_list").append(" TEXT, ");
    	sql.append("plant_template_ices_list").append(" TEXT, ");
    	sql.append("pub_area_res_list").append(" TEXT, ");
        sql.append("parking_place_list").append(" TEXT, ");
    	sql.append("blank_list").append(" TEXT, ");
    	sql.append("company_list").append(" TEXT ");
        sql.append(" );");
        db.execSQL(sql.toString());
    }
	
	private void createTableInspectPublicHouseData(SQLiteDatabase db) {
    	StringBuilder sql = new StringBuilder();
    	sql.append("CREATE TABLE ").append("public_inspect_house_data").append(" ( ");
    	// One row per house_id. The community, building, unit and floor ids are stored for
    	// filtering only and are not unique.
    	sql.append("house_id").append(" TEXT PRIMARY KEY, ");
    	sql.append("community_id").append(" TEXT, ");
    	sql.append("build_id").append(" TEXT, ");
    	sql.append("unit_id").append(" TEXT, ");
    	sql.append("floor_id").append(" TEXT, ");
        sql.append("house_json_data").append(" TEXT ");
        sql.append(" );");
        db.execSQL(sql.toString());
    }
	
	/**
	 * No key, so the same object id can appear under several task ids.
	 */
	private void createTableInspectObjectData(SQLiteDatabase db) {
    	StringBuilder sql = new StringBuilder();
    	sql.append("CREATE TABLE ").append("inspect_object_data").append(" ( ");
    	sql.append("inspection_object_id").append(" TEXT, ");
    	sql.append("inspection_task_id").append(" TEXT, ");
    	sql.append("inspection_type_code").append(" TEXT, ");
    	sql.append("object_data_json").append(" TEXT, ");
    	sql.append("equip_attr_list").append(" TEXT ");
        sql.append(" );");
        db.execSQL(sql.toString());
    }
	
	private void createTableInspectObjectItemData(SQLiteDatabase db) {
    	StringBuilder sql = new StringBuilder();
    	sql.append("CREATE TABLE ").append("inspect_object_item_data").append(" ( ");
    	sql.append("item_id").append(" TEXT, ");
    	sql.append("inspection_object_id").append(" TEXT, ");
    	sql.append("inspection_task_id").append(" TEXT, ");
    	sql.append("item_data_json").append(" TEXT, ");
    	sql.append("standard_list").append(" TEXT ");
        sql.append(" );");
        db.execSQL(sql.toString());
    }
	
	/**
	 * Inspection instances per task and object. seq is an INTEGER, so sorting on it is numeric
	 * rather than textual.
	 */
	private void createTableInspectInstData(SQLiteDatabase db) {
    	StringBuilder sql = new StringBuilder();
    	sql.append("CREATE TABLE ").append("inspect_inst_data").append(" ( ");
    	sql.append("inspection_inst_id").append(" TEXT, ");
    	sql.append("inspection_task_id").append(" TEXT, ");
    	sql.append("inspection_object_id").append(" TEXT, ");
    	sql.append("inst_save_status").append(" TEXT, ");
    	sql.append("is_absence_upload").append(" TEXT, ");
        sql.append("absence_status").append(" TEXT, ");
        sql.append("inst_data_json").append(" TEXT, ");
        sql.append("new_inst_data_json").append(" TEXT, ");
        sql.append("seq").append(" INTEGER ");
        sql.append(" );");
        db.execSQL(sql.toString());
    }
	
	/**
	 * One row per inspection_record_id. Offline and online payloads sit side by side, so both
	 * versions of a record can be stored at once.
	 */
	private void createTableInspectRecordData(SQLiteDatabase db) {
    	StringBuilder sql = new StringBuilder();
    	sql.append("CREATE TABLE ").append("inspect_record_data").append(" ( ");
    	sql.append("inspection_record_id").append(" TEXT PRIMARY KEY, ");
    	sql.append("inspection_inst_id").append(" TEXT, ");
    	sql.append("inspection_standard_id").append(" TEXT, ");
    	sql.append("inspection_status").append(" TEXT, ");
    	sql.append("inspection_task_id").append(" TEXT, ");
        sql.append("record_save_status").append(" TEXT, ");
        sql.append("image_paths_json").append(" TEXT, ");
    	sql.append("offline_record_data_json").append(" TEXT, ");
    	sql.append("online_record_data_json").append(" TEXT ");
        sql.append(" );");
        db.execSQL(sql.toString());
    }
	
	/**点检传输数据表**/
	private void createTableInspectTransferInfo(SQLiteDatabase db) {
		// A log of transfers, one AUTOINCREMENT row per transfer action.
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append("inspect_transfer_info").append(" ( ");
		sb.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sb.append("inspection_task_id").append(" TEXT, ");
		sb.append("inspection_task_name").append(" TEXT, ");
		sb.append("transfer_action").append(" TEXT, ");
		sb.append("transfer_date").append(" TEXT, ");
		sb.append("transfer_size").append(" TEXT, ");
		sb.append("transfer_status").append(" TEXT ");
		sb.append(" );");
		db.execSQL(sb.toString());
	}

	/**
	 * Community list with no key. Reloading it requires clearing the old rows first, or duplicates
	 * build up.
	 */
	private void createTableCommunity(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append("community_list").append(" ( ");
		sb.append("organ_id").append(" TEXT, ");
		sb.append("name").append(" TEXT, ");
		sb.append("community_id").append(" TEXT, ");
		sb.append("py_name").append(" TEXT, ");
		sb.append("py_start").append(" TEXT ");
		sb.append(" );");
		db.execSQL(sb.toString());
	}

	/**
	 * Order status codes with their names and a count in number, with no key.
	 */
	private void createTableOrderStatuType(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append("order_status_type").append(" ( ");
		sb.append("result_code").append(" TEXT, ");
		sb.append("result_code_name").append(" TEXT, ");
		sb.append("number").append(" INTEGER ");
		sb.append(" );");
		db.execSQL(sb.toString());
	}

	/**
	 * 消息数据
	 */
	private void createTableNewMessage(SQLiteDatabase db) {
		// Messages keyed by message_id. invalid_time and create_time are INTEGER columns, so range
		// comparisons on them are numeric.
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append("message_v2").append(" ( ");
		sb.append("message_id").append(" TEXT PRIMARY KEY, ");
		sb.append("title").append(" TEXT, ");
		sb.append("content").append(" TEXT, ");
		sb.append("content_type").append(" INT, ");
		sb.append("banner").append(" TEXT, ");
		sb.append("url").append(" TEXT, ");
		sb.append("extra").append(" TEXT, ");
		sb.append("invalid_time").append(" INTEGER, ");
		sb.append("create_time").append(" INTEGER, ");
		sb.append("group_id").append(" TEXT, ");
		sb.append("remark").append(" TEXT ");
		sb.append(" );");
		db.execSQL(sb.toString());

	}

	/**
	 * 消息组
	 */
	private void createTableNewMessageGroup(SQLiteDatabase db) {
		// One message group per group_id, with its unread count stored as an integer.
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append("message_group").append(" ( ");
		sb.append("group_id").append(" TEXT PRIMARY KEY, ");
		sb.append("title").append(" TEXT, ");
		sb.append("desc").append(" TEXT, ");
		sb.append("unread_count").append(" INT, ");
		sb.append("update_time").append(" INTEGER ");
		sb.append(" );");
		db.execSQL(sb.toString());
	}

    /**
     * Called instead of onCreate when the stored version is below DB_VERSION. The blocks use `<`
     * and run in ascending order, so a version 1 file runs both blocks. For example, oldVersion 1
     * passes `1 < 2` and then `1 < 3`, while oldVersion 2 runs only the second block.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	//所有需要更新的版本都在此处理

    	if (oldVersion < 2) {
            // Each version block has its own transaction. A failure rolls back that block, is
            // logged and rethrown, so the upgrade fails.
            try {
				// beginTransaction sits inside the try block, so the finally block below always
				// runs endTransaction for this step.
				db.beginTransaction();
				// ALTER TABLE ADD COLUMN appends the column at the end of the table. Existing rows
				// read NULL here, since no default is given.
				db.execSQL("alter table inspect_indexs_list_info add local_photo_rate TEXT");

				// Both tables are created with the builders onCreate uses, so upgraded and new
				// files match for them.
				createTableRecordList(db);
				createTableLocalRecord(db);
				
				// First backlog column added after the original layout. The next two come in the
				// version 3 block.
				db.execSQL("alter table tb_order_backlog add hangTrackFlag INTEGER");

				db.setTransactionSuccessful();
			} catch (Exception e) {
				Logger.e(TAG, "alter table exception: "+e.getMessage());
				throw new RuntimeException(e);
			}finally {
				db.endTransaction();
	        }
    	}

    	// Runs for files at version 1 or 2, after the version 2 block when that one ran too.
    	// Everything in it commits or rolls back as one unit.
    	if (oldVersion < 3) {
            try {
				db.beginTransaction();
				// The DEFAULT 0 is required here: without a non-null default, SQLite rejects
				// adding a NOT NULL column to an existing table.
				db.execSQL("alter table device_detail add photoFlag INTEGER NOT NULL DEFAULT 0");
				db.execSQL("alter table device_detail add batchFlag INTEGER NOT NULL DEFAULT 0");
				db.execSQL("alter table device_detail add upEquipmentInstId TEXT");
				db.execSQL("alter table device_detail add equipmentTypeCode TEXT");
				db.execSQL("alter table tb_order_action_from_info add action_type TEXT");

				// These builders use CREATE TABLE without IF NOT EXISTS. If any of these tables
				// already existed, the step would fail, roll back, and rethrow.
				createTableUndertakeInspect(db);
				createTableInspectPublicData(db);
				createTableInspectPublicHouseData(db);
				createTableInspectObjectData(db);
				createTableInspectObjectItemData(db);
				createTableInspectInstData(db);
				createTableInspectRecordData(db);
				createTableInspectTransferInfo(db);
				db.execSQL("alter table menu add selectedIcon TEXT");
				db.execSQL("alter table tb_order_backlog add hangConsumeTime INTEGER");
				createTableCommunity(db);
				createTableOrderStatuType(db);
				createTableNewMessage(db);
				createTableNewMessageGroup(db);
				db.execSQL("alter table tb_order_backlog add otherSystem INTEGER");
				// Reached only when every statement in this block succeeded. Without it,
				// endTransaction rolls back all of the version 3 changes.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Logger.e(TAG, "alter table exception: "+e.getMessage());
				throw new RuntimeException(e);
			}finally {
				db.endTransaction();
			}
    	}

    }
    
    /**
     * Synchronized on this helper, as SQLiteOpenHelper's own close is, so the close cannot overlap
     * with an open running on the same helper.
     */
    @Override
    public synchronized void close() {
        // Closes the database this helper has open, if any. Another getReadableDatabase or
        // getWritableDatabase call on this object would open it again.
        super.close();
        // Clears the shared reference when it is this helper, so the next getInstance call builds
        // a new helper and reads the user and job community ids again.
        if (mDbHelper == this) {
            mDbHelper = null;
        }
    }
}
