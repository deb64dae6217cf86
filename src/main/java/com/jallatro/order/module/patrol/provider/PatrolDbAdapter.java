/*
 * Stores and reads patrol records in two SQLite tables: one patrol_detail row per patrol instance
 * and its patrol_spot rows, linked by patrolInstId and also tagged with orderId. A lazily created
 * singleton gets a writable database from DBHelper on every call. Each data method builds
 * ContentValues or a compiled statement through a private mapper, runs its inserts, updates,
 * deletes or queries, and turns cursor rows back into PatrolRouteDetailInfo and PatrolSpotItem
 * objects. The data methods catch their own exceptions, log the message and return -1, false or
 * null instead of throwing. Only the batch spot insert runs inside a transaction.
 */
package com.jallatro.order.module.patrol.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.db.AbstractDbAdapter;
import com.framework.lib.db.DbAdapterUtil;
import com.framework.lib.log.Logger;
import com.jallatro.base.db.DBHelper;
import com.jallatro.base.utils.TimeUtil;
import com.jallatro.order.module.patrol.model.PatrolRouteDetailInfo;
import com.jallatro.order.module.patrol.model.PatrolSpotItem;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 巡检列表数据库adapter
 */
public class PatrolDbAdapter extends AbstractDbAdapter<PatrolRouteDetailInfo> {

	/**
	 * Created once by getInstance and never cleared in this class; it holds no database handle
	 * itself, since getSqLiteDatabase fetches one per call.
	 */
	private static PatrolDbAdapter sSingleton;
	private static final String TAG = "PatrolDbAdapter";

	/**
	 * The context argument is not stored; database access goes through
	 * FrameworkInitializer.getContext() in getSqLiteDatabase instead.
	 */
	private PatrolDbAdapter(Context context) {
	}

	/**
	 * Synchronized so two threads calling at once cannot both see null and build separate
	 * instances.
	 */
	public static synchronized PatrolDbAdapter getInstance() {
		if (sSingleton == null) {
			sSingleton = new PatrolDbAdapter(FrameworkInitializer.getContext());
		}

		return sSingleton;
	}

	/**
	 * 插入到线路明细表
	 */

	public long inserForDetail(PatrolRouteDetailInfo datas) {
		// Starts at -1 so that an exception gives the same result as a failed
		// SQLiteDatabase.insert; on success it holds the new row ID.
		long ret = -1;
		try {
			SQLiteDatabase db = getSqLiteDatabase();
			ret = db.insert("patrol_detail", null,   setValuesForDetail(datas));
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		}
		return ret;
	}

	public long inserForSpot(PatrolSpotItem datas) {
		long ret = -1;
		try {
			SQLiteDatabase db = getSqLiteDatabase();
			// Uses the same -1 failure convention as inserForDetail; batchInsertForSpot is the
			// transactional way to store many spots at once.
			ret = db.insert("patrol_spot", null,  setValuesForSpot(datas));
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		}
		return ret;
	}

	/**
	 * 批量插入巡检点操作
	 */
	public boolean batchInsertForSpot(List<PatrolSpotItem> list) {
		// A null or empty list also returns false, so the return value alone does not tell
		// "nothing to insert" apart from a database error.
		if (list == null || list.size() <= 0) {
			return false;
		}

		SQLiteDatabase db = null;
		SQLiteStatement statement = null;
		try {
			db = getSqLiteDatabase();
			StringBuilder sql = new StringBuilder();
			// The column list and the 25 placeholders must stay in the same order as the bind
			// calls below. Adding a column means adding a name, a "?" and a bind in matching
			// positions.
			sql.append("insert into ").append("patrol_spot")
					.append("(").append("patrolInstId").append(",")
					.append("spotInstId").append(",")
					.append("spotName").append(",")
					.append("positionName").append(",")
					.append("limitTime").append(",")
					.append("status").append(",")
					.append("spotSeq").append(",")
					.append("mac").append(",")
					.append("major").append(",")
					.append("minor").append(",")
					.append("checkType").append(",")
					.append("scheduleStartTime").append(",")
					.append("scheduleEndTime").append(",")
					.append("userStartTime").append(",")
					.append("userEndTime").append(",")
					.append("needPhoto").append(",")
					.append("photoPath").append(",")
					.append("other1").append(",")
					.append("orderId").append(",")
					.append("isFailUpload").append(",")
					.append("jumpStatus").append(",")
					.append("jumpReason").append(",")
					.append("standardPic").append(",")
					.append("checkStatus").append(",")
					.append("jumpOperateTime")
					.append(")").append("values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

			// All rows go in under one transaction, which is committed only if
			// setTransactionSuccessful is reached, so any failure leaves none of the list stored.
			db.beginTransaction();
			// Compiled once after the transaction begins and reused for every item in the loop.
			statement = db.compileStatement(sql.toString());
			for (PatrolSpotItem data : list) {
				// SQLite bind indexes are 1-based, so the first column binds at 1 and the last at
				// 25.
				int index = 1;
				DbAdapterUtil.bindString(statement,index++,data.patrolInstId);
				DbAdapterUtil.bindString(statement,index++,data.spotInstId);
				DbAdapterUtil.bindString(statement,index++,data.spotName);
				DbAdapterUtil.bindString(statement,index++,data.positionName);
				// limitTimes goes in through bindDouble, while setValuesForSpot puts it as it is
				// and parseToModelForSpot reads the column back as a long.
				statement.bindDouble(index++, data.limitTimes);
				DbAdapterUtil.bindLong(statement,index++,data.status);
				DbAdapterUtil.bindLong(statement,index++,data.spotSeq);
				DbAdapterUtil.bindString(statement,index++,data.mac);
				DbAdapterUtil.bindString(statement,index++,data.major);
				DbAdapterUtil.bindString(statement,index++,data.minor);
				DbAdapterUtil.bindLong(statement, index++, data.checkType);
				DbAdapterUtil.bindString(statement,index++,data.scheduleStartTime);
				DbAdapterUtil.bindString(statement,index++,data.scheduleEndTime);
				DbAdapterUtil.bindString(statement,index++,data.userStartTime);
				DbAdapterUtil.bindString(statement,index++,data.userEndTime);
				// Stored as 1 or 0; parseToModelForSpot maps only 1 back to true.
				DbAdapterUtil.bindLong(statement, index++, data.needPhoto ? 1 : 0);
				DbAdapterUtil.bindString(statement,index++,data.photoPath);
				// instructions fills the other1 column, matching setValuesForSpot and
				// parseToModelForSpot.
				DbAdapterUtil.bindString(statement,index++,data.instructions);
				DbAdapterUtil.bindString(statement,index++,data.orderId);
				DbAdapterUtil.bindLong(statement, index++, data.isFailUpload);
				DbAdapterUtil.bindLong(statement, index++, data.jumpStatus);
				DbAdapterUtil.bindString(statement,index++,data.jumpReason);
				DbAdapterUtil.bindString(statement,index++,data.standardPic);
				DbAdapterUtil.bindLong(statement,index++,data.checkStatus);
				DbAdapterUtil.bindString(statement, index++, data.jumpOperateTime);
				long ret = statement.executeInsert();
				// executeInsert returns -1 when the row is not inserted. Returning here skips
				// setTransactionSuccessful, so the finally block ends the transaction uncommitted
				// and rows from earlier items are rolled back as well. For example, with 3 items
				// where the second fails, none of the 3 remain.
				if (ret < 0) {
					return false;
				}
			}
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage() );
		} finally {
			if (statement != null) {
				statement.close();
			}
			if (db != null) {
				db.endTransaction();
			}
		}
		// Reached only after an exception has been logged.
		return false;
	}

	/**
	 * 删除数据库 根据巡检实例ID
	 */
	public int deleteDetailAndSpot(String patrolInstId) {
		int ret = -1;
		try {
			SQLiteDatabase db = getSqLiteDatabase();
			//删除巡检明细
			String whereClause = "patrolInstId=?";
			String[] whereArgs = { patrolInstId };
			// Detail rows are deleted first, and this delete shares no transaction with the spot
			// delete below: if that one throws, these deletions stay and ret keeps this count.
			ret = db.delete("patrol_detail", whereClause, whereArgs );
			//删除巡检点
			whereClause = "patrolInstId=?";
			whereArgs = new String[]{patrolInstId};
			// Overwrites ret, so the method returns only the number of patrol_spot rows removed;
			// for example, 1 detail row and 8 spots gives 8.
			ret = db.delete("patrol_spot", whereClause, whereArgs );
		} catch (Exception e) {
			Logger.e(TAG,e.getMessage());
		}
		return ret;
	}

	/**
	 * 删除数据库 根据工单ID
	 */
	public int deleteAll(String orderId) {
		int ret = -1;
		try {
			SQLiteDatabase db = getSqLiteDatabase();
			//删除巡检明细
			String whereClause = "orderId=?";
			String[] whereArgs = { orderId };
			// Same two-step order as deleteDetailAndSpot but keyed on orderId, so every patrol
			// instance stored under the order is removed. The return value again counts only the
			// patrol_spot rows.
			ret = db.delete("patrol_detail", whereClause, whereArgs );
			//删除巡检点
			whereClause = "orderId=?";
			whereArgs = new String[]{orderId};
			ret = db.delete("patrol_spot", whereClause, whereArgs );
		} catch (Exception e) {
			Logger.e(TAG,e.getMessage());
		}
		return ret;
	}

	/**
	 * 更新服务器时间根据巡检实例ID
	 */
	public int updateForDetailServerTime(String patrolInstId, long serverTime) {
		int ret = -1;
		try {
			SQLiteDatabase db = getSqLiteDatabase();
			String whereClause = "patrolInstId=?";
			String[] whereArgs = { patrolInstId };
			// Changes only serverTime and leaves the other detail columns as they are. Returns the
			// number of rows matched, 0 if the patrolInstId is not stored, or -1 on an exception.
			ret = db.update("patrol_detail", setValuesForDetialTime(serverTime), whereClause, whereArgs );
		} catch (Exception e) {
			Logger.e(TAG,e.getMessage());

		}
		return ret;
	}

	/**
	 * 更改巡检点状态
	 */
	public int updateForSpotCheckStatus(String spotInstId, int checkStatus, String userStartTime,
										String userEndTime, String photoPath) {
		int ret = -1;
		try {
			SQLiteDatabase db = getSqLiteDatabase();
			String whereClause = "spotInstId=?";
			String[] whereArgs = { spotInstId };
			// checkStatus is always written, while each of the three strings changes its column
			// only when non-empty, as setValuesForSpotStatus decides.
			ret = db.update("patrol_spot", setValuesForSpotStatus(checkStatus, userStartTime,userEndTime,photoPath), whereClause, whereArgs );
		} catch (Exception e) {
			Logger.e(TAG,e.getMessage());

		}
		return ret;
	}

	/**
	 * 更改巡检点跳过、完成状态
	 */
	public int updateForSpotJumpStatus(String spotInstId, int jumpStatus, String reason) {
		int ret = -1;
		try {
			SQLiteDatabase db = getSqLiteDatabase();
			String whereClause = "spotInstId=?";
			String[] whereArgs = { spotInstId };
			// Also stamps jumpOperateTime with the current time, which sortType 3 in
			// queryForDetailAndSpot orders by.
			ret = db.update("patrol_spot", setValuesForSpotJump(jumpStatus,reason), whereClause, whereArgs );
		} catch (Exception e) {
			Logger.e(TAG,e.getMessage());

		}
		return ret;
	}

	/**
	 * 更改巡检单异常状态
	 * @param patrolInstId 巡检实例ID
	 * @param isFailUpload 是否异常
	 */
	public int updateForDetailUploadStatus(String patrolInstId,int isFailUpload){
		int ret = -1;
		try {
			SQLiteDatabase db = getSqLiteDatabase();
			String whereClause = "patrolInstId=?";
			String[] whereArgs = { patrolInstId };
			ret = db.update("patrol_detail", setValuesForDetialUploadStatus(isFailUpload), whereClause, whereArgs );
		} catch (Exception e) {
			Logger.e(TAG,e.getMessage());

		}
		return ret;

	}

	/**
	 * 更改巡检点异常状态
	 * @param spotInstId 巡检点主键
	 * @param isFailUpload 是否异常
	 */
	public int updateForSpotUploadStatus(String spotInstId,int isFailUpload){
		int ret = -1;
		try {
			SQLiteDatabase db = getSqLiteDatabase();
			String whereClause = "spotInstId=?";
			String[] whereArgs = { spotInstId };
			// Touches only the isFailUpload value of this spot; the owning detail row keeps its
			// own flag, which is set separately through updateForDetailUploadStatus.
			ret = db.update("patrol_spot", setValuesForSpotUploadStatus(isFailUpload), whereClause, whereArgs );
		} catch (Exception e) {
			Logger.e(TAG,e.getMessage());

		}
		return ret;
	}

	/**
	 * 查询数据 通过巡检实例Id
	 */
	public PatrolRouteDetailInfo queryForDetail(String spotInstId) {
		PatrolRouteDetailInfo ret = null;
		try {
			SQLiteDatabase db = getSqLiteDatabase();
			// The argument is matched against patrolInstId. Only the first matching row is read;
			// spotItems is not filled here, and null is returned when nothing matches or the query
			// throws.
			String whereClause = "patrolInstId=?";
			String[] whereArgs = { spotInstId };
			Cursor cursor = db.query("patrol_detail", null,
					whereClause, whereArgs,  null,
					 null, null);

			if (cursor != null) {
				// Moving to -1 puts the cursor before the first row, so moveToNext lands on row 0.
				cursor.moveToPosition(-1);
				if (cursor.moveToNext()) {
					ret = parseToModelForDetail( cursor);
				}
				cursor.close();
			}
		} catch (Exception e) {
			Logger.e(TAG,e.getMessage());
		}
		
		return ret;
	}

	/**
	 * 查询数据 通过工单ID
	 */
	public PatrolRouteDetailInfo queryForDetailByOrderId(String objectId) {
		PatrolRouteDetailInfo ret = null;
		try {
			SQLiteDatabase db = getSqLiteDatabase();
			// No ordering is given, so if several patrol instances share the order, SQLite decides
			// which row comes first and is returned.
			String whereClause = "orderId=?";
			String[] whereArgs = {objectId};
			Cursor cursor = db.query("patrol_detail", null,
					whereClause, whereArgs, null,
					null, null);

			if (cursor != null) {
				cursor.moveToPosition(-1);
				if (cursor.moveToNext()) {
					ret = parseToModelForDetail(cursor);
				}
				cursor.close();
			}
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		}

		return ret;
	}
	/**
	 * 查询巡检单和明细
	 * @param sortType 排序
	 */
	public PatrolRouteDetailInfo queryForDetailAndSpot(String patrolInstId, int sortType) {
		PatrolRouteDetailInfo ret = null;
		try {
			SQLiteDatabase db = getSqLiteDatabase();
			String whereClause = "patrolInstId=?";
			String[] whereArgs = { patrolInstId };
			Cursor cursor = db.query("patrol_detail", null,
					whereClause, whereArgs, null,
					null, null);

			if (cursor != null) {
				cursor.moveToPosition(-1);
				if (cursor.moveToNext()) {
					// Spots are queried only when the detail row exists, so an unknown
					// patrolInstId gives null rather than a detail with no spots.
					ret = parseToModelForDetail(cursor);
					// 根据巡检单ID查询巡检点
					whereClause = "patrolInstId=?";
					String orderBy = null;
					// sortType 1 puts the newest userStartTime first and 3 puts the newest
					// jumpOperateTime first. Any other value passes a null orderBy, which leaves
					// the row order to SQLite.
					if ( 1 == sortType) {
						// 排序
						orderBy = "userStartTime DESC";
					} else if ( 3 == sortType) {
						orderBy = "jumpOperateTime DESC";
					}
					// The detail cursor is closed before the variable is reused for the spot
					// query, so the close at the end only has the latest cursor to release.
					cursor.close();
					cursor = db.query("patrol_spot", null,
							whereClause, new String[] { patrolInstId },  null,
							 null, orderBy);
					if (null != cursor) {
						// When there are no spot rows, spotItems is left as parseToModelForDetail
						// produced it rather than set to an empty list.
						if (cursor.getCount() > 0) {
							ArrayList<PatrolSpotItem> scheduleSpotItems = new ArrayList<PatrolSpotItem>();
							PatrolSpotItem item = null;
							cursor.moveToPosition(-1);
							while (cursor.moveToNext()) {
								item = parseToModelForSpot( cursor);
								scheduleSpotItems.add(item);
							}
							ret.spotItems = scheduleSpotItems;
						}
					}
				}
				// Closes the detail cursor when no detail row was found, or the spot cursor
				// otherwise.
				if (null != cursor) {
					cursor.close();
				}
			}
		} catch (Exception e) {
			Logger.e(TAG,e.getMessage());
		}

		return ret;
	}

	/**
	 * 时间字段单独更新
	 */
	private ContentValues setValuesForDetialTime(long serverTime) {
		ContentValues cv = new ContentValues();
		cv.put("serverTime", serverTime);
		return cv;
	}

	/**
	 * 是否异常字段单独更新
	 */
	private ContentValues setValuesForDetialUploadStatus(int isFailUpload){
		ContentValues cv = new ContentValues();
		cv.put("isFailUpload", isFailUpload);
		return cv;
	}

	

	/**
	 * Holds only the detail fields; spot items are written to patrol_spot through inserForSpot or
	 * batchInsertForSpot.
	 */
	private ContentValues setValuesForDetail(PatrolRouteDetailInfo data) {
		ContentValues cv = new ContentValues();
		cv.put("patrolInstId", data.patrolInstId);
		cv.put("routeName", data.routeName);
		cv.put("startTime", data.startTime);
		cv.put("endTime", data.endTime);
		cv.put("serverTime", data.serverTime);
		cv.put("ordered", data.ordered);
		// parseToModelForDetail reads other1 back with getCursorIntValues.
		cv.put("other1", data.valveValue);// 阈值复用OTHER1固定列字段
		cv.put("orderId", data.orderId);
		cv.put("isFailUpload", data.isFailUpload);
		cv.put("jumpReasonList", data.jumpReasonList);
		cv.put("uploadFlag", data.uploadFlag);
		cv.put("uploadIntervalTime", data.uploadIntervalTime);
		cv.put("forceCloseTime", data.forceCloseTime);
		cv.put("timeLimit", data.timeLimit);
		cv.put("organId", data.organId);
		return cv;
	}

	/**
	 * Reads each column by name, so the column order of the table does not matter. It reverses
	 * setValuesForDetail.
	 */
	private PatrolRouteDetailInfo parseToModelForDetail( Cursor cursor) {
		PatrolRouteDetailInfo data = new PatrolRouteDetailInfo();
		data.patrolInstId = DbAdapterUtil.getCursorStringValues( cursor, "patrolInstId");
		data.routeName = DbAdapterUtil.getCursorStringValues( cursor, "routeName");
		data.startTime= DbAdapterUtil.getCursorStringValues( cursor, "startTime");
		data.endTime= DbAdapterUtil.getCursorStringValues( cursor, "endTime");
		data.serverTime = DbAdapterUtil.getCursorLongValues( cursor, "serverTime");
		data.ordered = DbAdapterUtil.getCursorIntValues( cursor, "ordered");
		data.valveValue = DbAdapterUtil.getCursorIntValues( cursor, "other1");
		data.orderId = DbAdapterUtil.getCursorStringValues( cursor, "orderId");
		data.isFailUpload = DbAdapterUtil.getCursorIntValues( cursor, "isFailUpload");
		data.jumpReasonList = DbAdapterUtil.getCursorStringValues( cursor, "jumpReasonList");
		data.uploadFlag = DbAdapterUtil.getCursorIntValues( cursor, "uploadFlag");
		data.uploadIntervalTime = DbAdapterUtil.getCursorIntValues( cursor, "uploadIntervalTime");
		data.forceCloseTime = DbAdapterUtil.getCursorStringValues( cursor, "forceCloseTime");
		data.timeLimit = DbAdapterUtil.getCursorStringValues( cursor, "timeLimit");
		data.organId = DbAdapterUtil.getCursorStringValues( cursor, "organId");
		return data;
	}

	/**
	 * Builds a full patrol_spot row for inserForSpot.
	 */
	private ContentValues setValuesForSpot( PatrolSpotItem data) {
		ContentValues cv = new ContentValues();
		cv.put("patrolInstId",data.patrolInstId);
		cv.put("spotInstId",data.spotInstId);
		cv.put("spotName",data.spotName);
		cv.put("positionName",data.positionName);
		cv.put("limitTime",data.limitTimes);
		cv.put("status",data.status);
		cv.put("spotSeq",data.spotSeq);
		cv.put("mac",data.mac);
		cv.put("major",data.major);
		cv.put("minor",data.minor);
		cv.put("checkType",data.checkType);
		cv.put("scheduleStartTime",data.scheduleStartTime);
		cv.put("scheduleEndTime",data.scheduleEndTime);
		cv.put("userStartTime",data.userStartTime);
		cv.put("userEndTime",data.userEndTime);
		cv.put("needPhoto",data.needPhoto ? 1 : 0);
		cv.put("photoPath",data.photoPath);
		cv.put("other1",data.instructions);// 巡检点说明复用OTHER1固定列字段
		cv.put("orderId",data.orderId);
		cv.put("isFailUpload",data.isFailUpload);
		cv.put("jumpReason",data.jumpReason);
		cv.put("jumpStatus",data.jumpStatus);
		cv.put("standardPic",data.standardPic);
		cv.put("checkStatus",data.checkStatus);
		cv.put("jumpOperateTime",data.jumpOperateTime);
		return cv;
	}

	private ContentValues setValuesForSpotStatus(int status, String userStartTime,
												 String userEndTime, String photoPath) {
		ContentValues cv = new ContentValues();
		cv.put("checkStatus", status);
		// Null or empty strings leave the existing column unchanged. For example, passing an empty
		// photoPath keeps a previously saved path while checkStatus is still updated.
		if (!TextUtils.isEmpty(userStartTime)) {
			cv.put("userStartTime", userStartTime);
		}
		if (!TextUtils.isEmpty(userEndTime)) {
			cv.put("userEndTime", userEndTime);
		}
		if (!TextUtils.isEmpty(photoPath)) {
			cv.put("photoPath", photoPath);
		}
		return cv;
	}

	private ContentValues setValuesForSpotJump(int jumpStatus,String jumpReason){
		ContentValues cv = new ContentValues();
		cv.put("jumpStatus",jumpStatus);
		// Written even when null, which replaces any earlier reason.
		cv.put("jumpReason",jumpReason);
		// The timestamp is taken here rather than passed in, so each jump update records the
		// moment it was written.
		cv.put("jumpOperateTime", TimeUtil.formatTime(System.currentTimeMillis()));
		return cv;

	}

	private ContentValues setValuesForSpotUploadStatus(int isFailUpload){
		ContentValues cv = new ContentValues();
		cv.put("isFailUpload", isFailUpload);
		return cv;

	}

	private PatrolSpotItem parseToModelForSpot( Cursor cursor) {
		PatrolSpotItem data = new PatrolSpotItem();
		data.patrolInstId = DbAdapterUtil.getCursorStringValues( cursor, "patrolInstId");
		data.spotInstId = DbAdapterUtil.getCursorStringValues( cursor, "spotInstId");
		data.spotName = DbAdapterUtil.getCursorStringValues( cursor, "spotName");
		data.positionName = DbAdapterUtil.getCursorStringValues( cursor, "positionName");
		data.limitTimes = DbAdapterUtil.getCursorLongValues(cursor,"limitTime");
		data.status = DbAdapterUtil.getCursorIntValues( cursor, "status");
		data.spotSeq = DbAdapterUtil.getCursorIntValues( cursor, "spotSeq");
		data.mac= DbAdapterUtil.getCursorStringValues( cursor, "mac");
		data.major= DbAdapterUtil.getCursorStringValues( cursor, "major");
		data.minor= DbAdapterUtil.getCursorStringValues( cursor, "minor");
		data.checkType = DbAdapterUtil.getCursorIntValues( cursor, "checkType");
		data.scheduleStartTime= DbAdapterUtil.getCursorStringValues( cursor, "scheduleStartTime");
		data.scheduleEndTime= DbAdapterUtil.getCursorStringValues( cursor, "scheduleEndTime");
		data.userStartTime= DbAdapterUtil.getCursorStringValues( cursor, "userStartTime");
		data.userEndTime= DbAdapterUtil.getCursorStringValues( cursor, "userEndTime");
		// Any stored value other than 1 becomes false.
		data.needPhoto= DbAdapterUtil.getCursorIntValues( cursor, "needPhoto") == 1;
		data.photoPath= DbAdapterUtil.getCursorStringValues( cursor, "photoPath");
		data.instructions= DbAdapterUtil.getCursorStringValues( cursor, "other1");
		data.orderId= DbAdapterUtil.getCursorStringValues( cursor, "orderId");
		data.isFailUpload = DbAdapterUtil.getCursorIntValues( cursor, "isFailUpload");
		data.jumpStatus = DbAdapterUtil.getCursorIntValues(cursor, "jumpStatus");
		data.jumpReason = DbAdapterUtil.getCursorStringValues(cursor,"jumpReason");
		data.standardPic = DbAdapterUtil.getCursorStringValues(cursor,"standardPic");
		data.checkStatus = DbAdapterUtil.getCursorIntValues(cursor,"checkStatus");
		data.jumpOperateTime = DbAdapterUtil.getCursorStringValues(cursor,"jumpOperateTime");
		return data;
	}


	/**
	 * Every method here names patrol_detail or patrol_spot directly instead of using this value.
	 */
	@Override
	protected String getTableName() {
		return null;
	}

	@Override
	protected SQLiteDatabase getSqLiteDatabase() {
		// Fetched on each call rather than cached, so each method works on the writable database
		// DBHelper hands out at that moment.
		return DBHelper.getInstance(FrameworkInitializer.getContext()).getWritableDatabase();
	}

	/**
	 * Detail rows are parsed by parseToModelForDetail and built by setValuesForDetail; this
	 * generic hook and setValues below return null.
	 */
	@Override
	protected PatrolRouteDetailInfo parseToModel(Cursor cursor) {
		return null;
	}

	@Override
	protected ContentValues setValues(PatrolRouteDetailInfo data) {
		return null;
	}

	private ContentValues setValuesForObjectUploadStatus(int isFailUpload){
		ContentValues cv = new ContentValues();
		cv.put("isFailUpload", isFailUpload);
		return cv;
	}
}
