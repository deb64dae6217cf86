/*
 * Reads and writes device rows in the local SQLite table device_detail through one shared adapter
 * from getInstance. The table holds two row shapes. Plan rows carry a planDetailId and are written
 * by setValuesForPlan or batchInsertForPlan, then read back by parseToModelForPlan. Detail rows
 * have a null planDetailId, are keyed by code, and are written by setValuesForDetail and read by
 * parseToModelForDetail. Each query reads the current cursor row before calling moveToNext, closes
 * the cursor itself, and returns null rather than an empty list when no cursor comes back.
 */
package com.jallatro.order.module.device.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.db.AbstractDbAdapter;
import com.framework.lib.db.DbAdapterUtil;
import com.framework.lib.log.Logger;
import com.framework.view.dialog.model.IdStringInfo;
import com.jallatro.base.db.DBHelper;
import com.jallatro.order.module.device.model.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：设备本地数据表操作类
 */
public class DeviceDbAdapter extends AbstractDbAdapter<DeviceInfo> {

    /**
     * Log tag used when batchInsertForPlan catches an exception.
     */
    private static final String TAG = "DeviceDbAdapter";

    /**
     * Lazily created shared instance; getInstance is the only place that assigns it.
     */
    private static DeviceDbAdapter sSingleton;

    /**
     * Synchronized so two threads calling it at the same time cannot each create an adapter.
     */
    public static synchronized DeviceDbAdapter getInstance(){
        if(sSingleton == null){
            sSingleton = new DeviceDbAdapter();
        }
        return sSingleton;
    }

    /**
     * Inserts one plan row built by setValuesForPlan and returns the row id from the base insert.
     */
    public long insertForPlan(DeviceInfo deviceInfo){
        return super.insert(setValuesForPlan(deviceInfo));
    }

    /**
     * Inserts one detail row. setValuesForDetail puts no planDetailId, so queryForDetail and
     * deleteForDetail, which match planDetailId is null, can find this row later.
     */
    public long insertForDetail(DeviceInfo deviceInfo){
        return super.insert(setValuesForDetail(deviceInfo));
    }

    /**
     * Writes every item in one transaction with a single compiled statement. It returns true only
     * if all inserts succeed. A null or empty list, a failed insert or any exception returns
     * false.
     */
    public boolean batchInsertForPlan(List<DeviceInfo> deviceInfoList){
        if(deviceInfoList != null && deviceInfoList.size() > 0){
            boolean flag = true;
            SQLiteDatabase db = null;
            SQLiteStatement stmt = null;
            try{
                db = getSqLiteDatabase();
                // The column list and the 24 placeholders must stay in the same order as the bind
                // indexes 1 to 24 below. Adding a column means adding a placeholder and a bind at
                // the matching position.
                String sql = "insert into "+ getTableName()+"(" +
                        "planDetailId" + "," +
                        "equipmentDtInstId" + "," +
                        "equipmentInstId" + "," +
                        "code" + "," +
                        "name" + "," +
                        "address" + "," +
                        "dealTime" + "," +
                        "detailDelFlag"+","+
                        "buildId"+","+
                        "unitId"+","+
                        "floor"+","+
                        "houseId"+","+
                        "orderId" + "," +
                        "checkFlag" + "," +
                        "checkType" + "," +
                        "checkTime"+","+
                        "mac"+","+
                        "major"+","+
                        "minor"+","+
                        "isFailUpload"+","+
                        "photoFlag" + "," +
                        "batchFlag" + "," +
                        "upEquipmentInstId" + "," +
                        "equipmentTypeCode" +
                        ")values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                // The transaction starts before the statement is compiled, so the endTransaction
                // in finally always pairs with this call once db is set.
                db.beginTransaction();
                stmt = db.compileStatement(sql);
                // The same statement is rebound and run for each item. Each bind replaces the
                // value left at that index by the previous item.
                for(DeviceInfo info : deviceInfoList){
                    DbAdapterUtil.bindString(stmt, 1, info.planDetailId);
                    DbAdapterUtil.bindString(stmt, 2, info.equipmentDtInstId);
                    DbAdapterUtil.bindString(stmt, 3, info.equipmentInstId);
                    DbAdapterUtil.bindString(stmt, 4, info.code);
                    DbAdapterUtil.bindString(stmt, 5, info.name);
                    DbAdapterUtil.bindString(stmt, 6, info.address);
                    DbAdapterUtil.bindString(stmt, 7, info.dealTime);
                    DbAdapterUtil.bindLong(stmt, 8, info.detailDelFlag);
                    DbAdapterUtil.bindLong(stmt, 9, info.buildId);
                    DbAdapterUtil.bindLong(stmt, 10, info.unitId);
                    DbAdapterUtil.bindLong(stmt, 11, info.floor);
                    DbAdapterUtil.bindLong(stmt, 12, info.houseId);
                    DbAdapterUtil.bindString(stmt, 13, info.orderId);
                    DbAdapterUtil.bindLong(stmt, 14, info.checkFlag);
                    DbAdapterUtil.bindLong(stmt, 15, info.checkType);
                    DbAdapterUtil.bindString(stmt, 16, info.checkTime);
                    DbAdapterUtil.bindString(stmt, 17, info.mac);
                    DbAdapterUtil.bindString(stmt, 18, info.major);
                    DbAdapterUtil.bindString(stmt, 19, info.minor);
                    DbAdapterUtil.bindLong(stmt, 20, info.isFailUpload);
                    DbAdapterUtil.bindLong(stmt, 21, info.photoFlag);
                    DbAdapterUtil.bindLong(stmt, 22, info.batchFlag);
                    DbAdapterUtil.bindString(stmt, 23, info.upEquipmentInstId);
                    DbAdapterUtil.bindString(stmt, 24, info.equipmentTypeCode);
                    long result = stmt.executeInsert();
                    // A negative result from executeInsert means the row was not written. The loop
                    // stops there and leaves the transaction unmarked, so endTransaction rolls
                    // back the rows already inserted in this call.
                    if(result < 0){
                        flag = false;
                        break;
                    }
                }
                // Only a fully successful loop commits. Without this call, endTransaction discards
                // every row from this batch.
                if(flag){
                    db.setTransactionSuccessful();
                }
                return flag;
            }catch (Exception e){
                // The exception is only logged. Control then reaches the final return false after
                // finally has closed the statement and ended the transaction without marking it
                // successful.
                Logger.d(TAG, e.getMessage());
            }finally{
                if(stmt != null){
                    stmt.close();
                }
                if(db != null){
                    db.endTransaction();
                }
            }
        }
        return false;
    }

    /**
     * Removes every row whose orderId matches. This covers plan rows and also detail rows, since
     * setValuesForDetail stores orderId too.
     */
    public int deleteForPlan(String orderId){
        return super.delete("orderId" + "=?", new String[]{orderId});
    }

    /**
     * equipmentDtInstIds goes into the SQL text as is, so it must be a ready comma-separated list;
     * for example "3,7" gives equipmentDtInstId in (3,7). An empty planDetailId skips the delete
     * and returns -1.
     */
    public int deleteForPlanOfDevice(String planDetailId, String equipmentDtInstIds){
        if(!TextUtils.isEmpty(planDetailId)){
            return super.delete("planDetailId" + "=? AND "+"equipmentDtInstId" + " in (" + equipmentDtInstIds + ")", new String[]{planDetailId});
        }
        return -1;
    }

    /**
     * Deletes only detail rows for the code, meaning rows with a null planDetailId. An empty code
     * returns -1 without touching the table.
     */
    public int deleteForDetail(String code){
        if(!TextUtils.isEmpty(code)){
            return super.delete("code" + "=? AND " + "planDetailId" + " is null", new String[]{code});
        }
        return -1;
    }

    /**
     * Sets dealTime on the plan row matched by both planDetailId and equipmentDtInstId, and
     * returns the updated-row count from the base update.
     */
    public int updateDealTime(String planDetailId, String equipmentDtInstId, String dealTime){
        return super.update(setValuesForDetailTime(dealTime), "planDetailId" + "=? AND " + "equipmentDtInstId" + "=?", new String[]{planDetailId, equipmentDtInstId});
    }

    /**
     * Same row match as updateDealTime, but it writes checkTime.
     */
    public int updateCheckTime(String planDetailId, String equipmentDtInstId, String checkTime){
        return super.update(setValuesForCheckTime(checkTime), "planDetailId" + "=? AND " + "equipmentDtInstId" + "=?", new String[]{planDetailId, equipmentDtInstId});
    }

    /**
     * Matches on orderId and equipmentDtInstId. Use updateUploadStatus2 when only the planDetailId
     * is known.
     */
    public int updateUploadStatus(String orderId, String equipmentDtInstId, int isFailUpload){
        return super.update(setValuesForUploadStatus(isFailUpload), "orderId" + "=? AND " + "equipmentDtInstId" + "=?", new String[]{orderId, equipmentDtInstId});
    }

    /**
     * Same isFailUpload write as updateUploadStatus, but the match uses planDetailId instead of
     * orderId.
     */
    public int updateUploadStatus2(String planDetailId, String equipmentDtInstId, int isFailUpload){
        return super.update(setValuesForUploadStatus(isFailUpload), "planDetailId" + "=? AND " + "equipmentDtInstId" + "=?", new String[]{planDetailId, equipmentDtInstId});
    }

    /**
     * Only the row the cursor is on when it comes back is parsed. If several rows share the
     * orderId, the planDetailId comes from that one row alone.
     */
    public String queryPlanDetailId(String orderId){
        DeviceInfo deviceInfo = null;
        Cursor cursor = super.queryOutputCursor(null, "orderId" + "=?", new String[]{orderId}, null);
        if (cursor != null) {
            deviceInfo = parseToModelForPlan(cursor);
            closeCursor(cursor);
        }
        return deviceInfo == null ? null : deviceInfo.planDetailId;
    }
	
	   /**
	    * Builds id/name pairs for a picker: id comes from equipmentInstId and name from name. Only
	    * rows whose equipmentTypeCode is the literal '5000' are included.
	    */
	   public ArrayList<IdStringInfo> queryAllRoomForPlan(String planDetailId, String keywords){
        ArrayList<IdStringInfo> mlist = null;
        String selection = "planDetailId" + "=? AND "+"equipmentTypeCode" + "='5000'";
        String[] selectionArgs = new String[]{planDetailId};
        // A non-empty keyword adds a contains match; for example "12" binds "%12%", which matches
        // a name such as "Room 1203". The argument array is replaced so its length matches the two
        // placeholders.
        if (!TextUtils.isEmpty(keywords)) {
            selection += " AND " + "name" + " like ?";
            selectionArgs = new String[]{planDetailId, "%" + keywords + "%"};
        }
        Cursor cursor = super.queryOutputCursor(null, selection, selectionArgs, null);
        if (cursor != null) {
        	mlist = new ArrayList<IdStringInfo>();
			// do/while reads a row before the first moveToNext, so a non-null cursor must already
			// sit on a valid row.
			do {
				IdStringInfo item = new IdStringInfo();
				item.name = DbAdapterUtil.getCursorStringValues(cursor,
						 "name");
				item.id = DbAdapterUtil.getCursorStringValues(cursor,
						 "equipmentInstId");
				mlist.add(item);
			} while (cursor.moveToNext());
			closeCursor(cursor);
        }
        return mlist;
    }

    /**
     * Returns every plan row for the planDetailId, or null when queryOutputCursor returns no
     * cursor.
     */
    public ArrayList<DeviceInfo> queryForPlan(String planDetailId){
        ArrayList<DeviceInfo> deviceInfoList = null;
        Cursor cursor = super.queryOutputCursor(null, "planDetailId" + "=?", new String[]{planDetailId}, null);
        if (cursor != null) {
            deviceInfoList = new ArrayList<DeviceInfo>();
            do{
                deviceInfoList.add(parseToModelForPlan(cursor));
            }while(cursor.moveToNext());
            closeCursor(cursor);
        }
        return deviceInfoList;
    }

    /**
     * upEquipmentInstId chooses the filter. "0" returns all rows of the plan. "-1" returns rows
     * that have any non-empty parent id. Any other value returns the rows whose parent id equals
     * that value.
     */
    public ArrayList<DeviceInfo> queryForPlan(String planDetailId, String upEquipmentInstId){
        //等于0查询所有
        if("0".equals(upEquipmentInstId)){
            return queryForPlan(planDetailId);
        }
        ArrayList<DeviceInfo> deviceInfoList = null;
        Cursor cursor = null;
       //查询出需要挂载的设备  查询upEquipmentInstId不为null,""
        if ("-1".equals(upEquipmentInstId)) {
            // Both checks are needed. A null column is excluded by is not null, and a stored empty
            // string is excluded by is not ''.
            cursor = super.queryOutputCursor(null, "planDetailId" + "=? AND "+"upEquipmentInstId"+" is not '' AND "+"upEquipmentInstId"+" is not null", new String[]{planDetailId}, null);
        }else{
            //查询出某个父设备id的子集设备
            cursor = super.queryOutputCursor(null, "planDetailId" + "=? AND "+"upEquipmentInstId"+"=?", new String[]{planDetailId, String.valueOf(upEquipmentInstId)}, null);
        }
        if (cursor != null) {
            deviceInfoList = new ArrayList<DeviceInfo>();
            do{
                deviceInfoList.add(parseToModelForPlan(cursor));
            }while(cursor.moveToNext());
            closeCursor(cursor);
        }
        return deviceInfoList;
    }


    /**
     * Counts plan rows ready for batch upload. A row counts when photoFlag is not 0, dealTime is
     * null or empty, and either checkFlag is 0 or checkFlag is 1 with a non-empty checkTime. For
     * example, photoFlag 1, dealTime null, checkFlag 1 and checkTime '' is not counted.
     */
    public int queryCanBatchUploadDeviceNums(String planDetailId){
    	String sql = "planDetailId" + "=? AND "
				+ "photoFlag" 
				+ " != 0 AND ("
				+ "dealTime" + " is null OR "
				+ "dealTime" + " is '' ) AND ( "
				+ "checkFlag" + " = 0 OR ( " 
				+ "checkFlag" + " = 1 AND "
				+ "checkTime" + " is not null AND "
				+ "checkTime" +" is not '')) ";
    	return super.getCount(sql, new String[]{planDetailId});
    }


    /**
     * Builds the WHERE clause step by step. A buildId, unitId or floor of 0 means no filter on
     * that column. For example, planDetailId 8, buildId 3, unitId 0 and floor 5 give
     * "planDetailId=? AND buildId=? AND floor=?" with args ["8","3","5"].
     */
    public ArrayList<DeviceInfo> queryForPlan(int planDetailId, int buildId, int unitId, int floor, int dealTimeFlag){
        ArrayList<DeviceInfo> deviceInfoList = null;
        StringBuilder selection = new StringBuilder();
        ArrayList<String> selectionArgsList = new ArrayList<String>();
        selection.append("planDetailId");
        selection.append("=?");
        selectionArgsList.add(Integer.toString(planDetailId));

        //楼号
        if (0 != buildId) {
            selection.append(" AND ");
            selection.append("buildId");
            selection.append("=?");

            selectionArgsList.add(Integer.toString(buildId));
        }
        //单元号
        if (0 != unitId) {
            selection.append(" AND ");
            selection.append("unitId");
            selection.append("=?");

            selectionArgsList.add(Integer.toString(unitId));
        }
        //楼层号
        if (0 != floor) {
            selection.append(" AND ");
            selection.append("floor");
            selection.append("=?");

            selectionArgsList.add(Integer.toString(floor));
        }

        // dealTimeFlag 0 applies no dealTime filter, 1 keeps rows whose dealTime equals '', and
        // any other value keeps rows whose dealTime is not ''. Under SQL comparison rules, rows
        // with a null dealTime match neither branch.
        if (0 != dealTimeFlag) {
            if(1 == dealTimeFlag){    //检查未完成
                selection.append(" AND ");
                selection.append("dealTime");
                selection.append(" = '' ");
            }else {
                selection.append(" AND ");
                selection.append("dealTime");
                selection.append(" <> '' ");
            }
        }
        // The argument array is sized from the list, so it always has one entry per placeholder
        // appended above. The dealTime branch adds only literals and no placeholder.
        String args[] = new String[selectionArgsList.size()];
        selectionArgsList.toArray(args);
        Cursor cursor = super.queryOutputCursor(null, selection.toString(), args, null);
        if (cursor != null) {
            deviceInfoList = new ArrayList<DeviceInfo>();
            do{
                deviceInfoList.add(parseToModelForPlan(cursor));
            }while(cursor.moveToNext());
            closeCursor(cursor);
        }
        return deviceInfoList;
    }

    /**
     * Looks up the detail row for a code, ignoring plan rows that share the code. Only the row the
     * cursor comes back on is parsed.
     */
    public DeviceInfo queryForDetail(String code){
        DeviceInfo deviceInfo = null;
        String selection = "code" + "=? AND " + "planDetailId" + " is null";
        Cursor cursor = super.queryOutputCursor(null, selection, new String[]{String.valueOf(code)}, null);
        if (cursor != null) {
            deviceInfo = parseToModelForDetail(cursor);
            closeCursor(cursor);
        }
        return deviceInfo;
    }

    /**
     * Maps a model to plan-row columns. isFailUpload and equipmentInstId are not put here, while
     * batchInsertForPlan binds both.
     */
    public ContentValues setValuesForPlan(DeviceInfo deviceInfo){
        ContentValues initialValues = new ContentValues();
        initialValues.put("planDetailId", deviceInfo.planDetailId);
        initialValues.put("equipmentDtInstId", deviceInfo.equipmentDtInstId);
        initialValues.put("code", deviceInfo.code);
        initialValues.put("name", deviceInfo.name);
        initialValues.put("address", deviceInfo.address);
        initialValues.put("dealTime", deviceInfo.dealTime);
        initialValues.put("detailDelFlag", deviceInfo.detailDelFlag);
        initialValues.put("buildId", deviceInfo.buildId);
        initialValues.put("unitId", deviceInfo.unitId);
        initialValues.put("floor", deviceInfo.floor);
        initialValues.put("houseId", deviceInfo.houseId);
        initialValues.put("orderId", deviceInfo.orderId);
        initialValues.put("checkFlag", deviceInfo.checkFlag);
        initialValues.put("checkType", deviceInfo.checkType);
        initialValues.put("checkTime", deviceInfo.checkTime);
        initialValues.put("mac", deviceInfo.mac);
        initialValues.put("major", deviceInfo.major);
        initialValues.put("minor", deviceInfo.minor);
        initialValues.put("photoFlag", deviceInfo.photoFlag);
        initialValues.put("batchFlag", deviceInfo.batchFlag);
        initialValues.put("upEquipmentInstId", deviceInfo.upEquipmentInstId);
        initialValues.put("equipmentTypeCode", deviceInfo.equipmentTypeCode);
        return initialValues;
    }

    /**
     * Single-column value set for updateDealTime, so no other column is changed.
     */
    public ContentValues setValuesForDetailTime(String dealTime){
        ContentValues initialValues = new ContentValues();
        initialValues.put("dealTime", dealTime);
        return initialValues;
    }

    /**
     * Single-column value set for updateCheckTime.
     */
    public ContentValues setValuesForCheckTime(String checkTime){
        ContentValues initialValues = new ContentValues();
        initialValues.put("checkTime", checkTime);
        return initialValues;
    }

    /**
     * Single-column value set shared by both upload-status updates.
     */
    public ContentValues setValuesForUploadStatus(int isFailUpload){
        ContentValues initialValues = new ContentValues();
        initialValues.put("isFailUpload", isFailUpload);
        return initialValues;
    }

    /**
     * Reads the plan-row columns from the current cursor row without moving the cursor. Integer
     * columns go through getCursorIntValues and the rest as strings.
     */
    private DeviceInfo parseToModelForPlan(Cursor cursor){
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.planDetailId = DbAdapterUtil.getCursorStringValues(cursor, "planDetailId");
        deviceInfo.equipmentDtInstId = DbAdapterUtil.getCursorStringValues(cursor, "equipmentDtInstId");
        deviceInfo.code = DbAdapterUtil.getCursorStringValues(cursor, "code");
        deviceInfo.name = DbAdapterUtil.getCursorStringValues(cursor, "name");
        deviceInfo.address = DbAdapterUtil.getCursorStringValues(cursor, "address");
        deviceInfo.dealTime = DbAdapterUtil.getCursorStringValues(cursor, "dealTime");
        deviceInfo.detailDelFlag = DbAdapterUtil.getCursorIntValues(cursor, "detailDelFlag");
        deviceInfo.buildId = DbAdapterUtil.getCursorIntValues(cursor, "buildId");
        deviceInfo.unitId = DbAdapterUtil.getCursorIntValues(cursor, "unitId");
        deviceInfo.floor = DbAdapterUtil.getCursorIntValues(cursor, "floor");
        deviceInfo.houseId = DbAdapterUtil.getCursorIntValues(cursor, "houseId");
        deviceInfo.orderId = DbAdapterUtil.getCursorStringValues(cursor, "orderId");
        deviceInfo.checkFlag = DbAdapterUtil.getCursorIntValues(cursor, "checkFlag");
        deviceInfo.checkType = DbAdapterUtil.getCursorIntValues(cursor, "checkType");
        deviceInfo.checkTime = DbAdapterUtil.getCursorStringValues(cursor, "checkTime");
        deviceInfo.mac = DbAdapterUtil.getCursorStringValues(cursor, "mac");
        deviceInfo.major = DbAdapterUtil.getCursorStringValues(cursor, "major");
        deviceInfo.minor = DbAdapterUtil.getCursorStringValues(cursor, "minor");
        deviceInfo.isFailUpload = DbAdapterUtil.getCursorIntValues(cursor, "isFailUpload");
        deviceInfo.photoFlag = DbAdapterUtil.getCursorIntValues(cursor, "photoFlag");
        deviceInfo.batchFlag = DbAdapterUtil.getCursorIntValues(cursor, "batchFlag");
        deviceInfo.upEquipmentInstId = DbAdapterUtil.getCursorStringValues(cursor, "upEquipmentInstId");
        deviceInfo.equipmentTypeCode = DbAdapterUtil.getCursorStringValues(cursor, "equipmentTypeCode");
        return deviceInfo;
    }

    /**
     * Detail-row columns differ from plan-row columns. The only columns both sets share are code,
     * name, address and orderId.
     */
    public ContentValues setValuesForDetail(DeviceInfo deviceInfo){
        ContentValues initialValues = new ContentValues();
        initialValues.put("equipmentInstId", deviceInfo.equipmentInstId);
        initialValues.put("code", deviceInfo.code);
        initialValues.put("name", deviceInfo.name);
        initialValues.put("organName", deviceInfo.organName);
        initialValues.put("address", deviceInfo.address);
        initialValues.put("brandName", deviceInfo.brandName);
        initialValues.put("price", deviceInfo.price);
        initialValues.put("supplierName", deviceInfo.supplierName);
        initialValues.put("modelId", deviceInfo.modelId);
        initialValues.put("remark", deviceInfo.remark);
        initialValues.put("dtType1000", deviceInfo.dtType1000);
        initialValues.put("dtType2000", deviceInfo.dtType2000);
        initialValues.put("dtType3000", deviceInfo.dtType3000);
        initialValues.put("innerEquipmentId", deviceInfo.innerEquipmentId);
        initialValues.put("orderId", deviceInfo.orderId);
        return initialValues;
    }

    /**
     * Reverse of setValuesForDetail for the current cursor row. The three dtType columns are read
     * as ints and the other fields as strings.
     */
    private DeviceInfo parseToModelForDetail(Cursor cursor){
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.equipmentInstId = DbAdapterUtil.getCursorStringValues(cursor, "equipmentInstId");
        deviceInfo.code = DbAdapterUtil.getCursorStringValues(cursor, "code");
        deviceInfo.name = DbAdapterUtil.getCursorStringValues(cursor, "name");
        deviceInfo.organName = DbAdapterUtil.getCursorStringValues(cursor, "organName");
        deviceInfo.address = DbAdapterUtil.getCursorStringValues(cursor, "address");
        deviceInfo.brandName = DbAdapterUtil.getCursorStringValues(cursor, "brandName");
        deviceInfo.price = DbAdapterUtil.getCursorStringValues(cursor, "price");
        deviceInfo.supplierName = DbAdapterUtil.getCursorStringValues(cursor, "supplierName");
        deviceInfo.modelId = DbAdapterUtil.getCursorStringValues(cursor, "modelId");
        deviceInfo.remark = DbAdapterUtil.getCursorStringValues(cursor, "remark");
        deviceInfo.dtType1000 = DbAdapterUtil.getCursorIntValues(cursor, "dtType1000");
        deviceInfo.dtType2000 = DbAdapterUtil.getCursorIntValues(cursor, "dtType2000");
        deviceInfo.dtType3000 = DbAdapterUtil.getCursorIntValues(cursor, "dtType3000");
        deviceInfo.innerEquipmentId = DbAdapterUtil.getCursorStringValues(cursor, "innerEquipmentId");
        deviceInfo.orderId = DbAdapterUtil.getCursorStringValues(cursor, "orderId");
        return deviceInfo;
    }

    /**
     * Returns the writable database from the shared DBHelper, using the framework's application
     * context. batchInsertForPlan calls it directly to run its own transaction.
     */
    @Override
    protected SQLiteDatabase getSqLiteDatabase() {
        return DBHelper.getInstance(FrameworkInitializer.getContext()).getWritableDatabase();
    }

    /**
     * Table name that the base class operations and the batch insert SQL both use.
     */
    @Override
    protected String getTableName() {
        return "device_detail";
    }

    /**
     * Returns null. Every query here that builds DeviceInfo uses parseToModelForPlan or
     * parseToModelForDetail instead.
     */
    @Override
    protected DeviceInfo parseToModel(Cursor cursor) {
        return null;
    }

    /**
     * Returns null. The insert methods here pass values from setValuesForPlan or
     * setValuesForDetail instead.
     */
    @Override
    protected ContentValues setValues(DeviceInfo model) {
        return null;
    }
}
