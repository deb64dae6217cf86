/*
 * Holds per-order upload data in the upload_data table; each row carries an order id, logic id,
 * type, key, value, file type, status and a parent key kept in the column named other. Rows are
 * addressed by combinations of order, logic id, type and key, or by SQLite rowid, which queries
 * request explicitly alongside *. Status updates rewrite only status and value.
 * queryAllNeedUploadOrder collects the distinct order ids present and looks up each order through
 * OrderBackLogDbAdapterV2.
 */
package com.jallatro.order.module.order.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.db.AbstractDbAdapter;
import com.framework.lib.db.DbAdapterUtil;
import com.jallatro.base.db.DBHelper;
import com.jallatro.order.module.order.model.OrderInfoV2;
import com.jallatro.order.module.order.model.UploadDataInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 文件上传数据库适配器类
 */
public class UploadDbAdapter extends AbstractDbAdapter<UploadDataInfo>
{
    @Deprecated
    public final static String PATROL_REPORT = "PATROL_REPORT";// 巡检的到位和共通完成
    public final static String PATROL_SPOT_BEGIN = "PATROL_SPOT_BEGIN";// 点检上报状态
    public final static String PATROL_SPOT_PRBLEM = "PATROL_SPOT_PRBLEM";// 点检上报问题单
    public final static String PATROL_SPOT_END = "PATROL_SPOT_END";// 点检完成
    public final static String PATROL_SPOT_JUMP = "PATROL_SPOT_JUMP";// 点检跳过
    public final static String PATROL_ALL_START = "PATROL_ALL_START";// 整单开始
    public final static String DELETE_DEIVCES = "DELETE_DEIVCES";// 解绑上报

    public final static String DEVICE_BEGIN = "DEVICE_BEGIN";// 点检开始

    public final static String DEVICE_REPORT = "DEVICE_REPORT";// 点检上报

    /**
     * Integer codes 0 to 3; fileType is stored and read back as an int column.
     */
    public final static int CHAR = 0;
    public final static int IMAGE = 1;
    public final static int AUDIO = 2;
    public final static int FILE = 3;

    private static UploadDbAdapter sSingleton;

    /**
     * The context argument is ignored; the database is resolved later in getSqLiteDatabase.
     */
    private UploadDbAdapter(Context context)
    {
    }

    public UploadDbAdapter()
    {
    }

    /**
     * The whole method is synchronized, so every call takes the class lock, even after the
     * instance exists.
     */
    public static synchronized UploadDbAdapter getInstance()
    {
        if (sSingleton == null)
        {
            sSingleton = new UploadDbAdapter(FrameworkInitializer.getContext());
        }
        return sSingleton;
    }

    /**
     * 根据工单编号删除所有数据
     */
    public int deleteAll(String orderId)
    {
        // Removes all rows of the order across every logic id, type and key.
        return delete("orderId=?", new String[]{orderId});
    }

    /**
     * 删除一条数据
     */
    public int deleteOne(UploadDataInfo info)
    {
        // Matches on order, logic id and type but not key, so every key stored under that item is
        // deleted; deleteOneKey narrows the match to one key.
        return delete("orderId=? AND logicId=? AND type=?", new String[]{info.orderId, info.logicId,
                info.type});
    }

    public int deleteOneKey(UploadDataInfo info)
    {
        return delete("orderId=? AND logicId=? AND type=? AND key=?", new String[]{info.orderId, info.logicId,
                info.type, info.key});
    }

    // logicIds is inserted verbatim into the IN (...) clause
    public int deleteByLogicIds(String orderId, String logicIds)
    {
        // Callers pass a ready-made SQL list, for example 'a','b' gives logicId in ('a','b'); only
        // orderId is bound.
        return delete("orderId=? AND logicId in (" + logicIds + ")", new String[]{orderId});
    }

    public int deleteByLogicId(String orderId, String logicId, String type)
    {
        return delete("orderId=? AND logicId=? AND type=?", new String[]{orderId, logicId, type});
    }

    /**
     * 更新一条状态和结果数据
     */
    public int updateForStatus(UploadDataInfo info)
    {
        // The match ignores type, so rows that share order, logic id and key under different types
        // are all updated.
        return update(setValuesForStatus(info), "orderId=? AND logicId=? AND key=?", new String[]{
                info.orderId, info.logicId, info.key});
    }

    /**
     * 更新一条状态和结果数据
     */
    public int updateForStatusByRowId(UploadDataInfo info)
    {
        // rowId is filled from the table only when a query selects rowid, as queryAllByOrder and
        // queryOneByRowId do, because SELECT * alone does not return SQLite's rowid.
        return update(setValuesForStatus(info), "rowid=?", new String[]{Integer.toString(info.rowId)});
    }

    /**
     * 查询某个工单下所有的数据
     */
    public List<UploadDataInfo> queryAllByOrder(String orderId)
    {
        return query(new String[]{"*", "rowid"}, "orderId=?", new String[]{orderId}, null);
    }

    /**
     * 查询一条数据
     *
     * @param rowId 数据的唯一标示
     */
    public UploadDataInfo queryOneByRowId(String rowId)
    {
        return queryOne(new String[]
                {"*", "rowid"}, "rowid=?", new String[]{rowId}, null);
    }

    /**
     * 通过orderId查询是否有上传数据
     */
    public int queryCountByOrder(String orderId)
    {
        // Zero means the order has no stored upload rows.
        return getCount("orderId=?", new String[]{orderId});
    }

    public List<OrderInfoV2> queryAllNeedUploadOrder()
    {
        Set<String> set = new HashSet<>();
        List<OrderInfoV2> orderInfos = new ArrayList<>();
        // Only orderId is selected, so the other fields of these records are not populated from
        // the table.
        List<UploadDataInfo> list = query(new String[]{"orderId"}, null, null, null);

        if (list != null && list.size() > 0)
        {
            for (UploadDataInfo info : list)
            {
                // The set drops duplicates: rows for orders A, A and B lead to two lookups, one
                // for A and one for B, in no fixed order.
                set.add(info.orderId);
            }
            list.clear();

            Iterator<String> iterator = set.iterator();
            String orderId = null;
            while (iterator.hasNext())
            {
                orderId = iterator.next();
                // Each order id is resolved separately, and whatever queryOne returns is added as
                // is.
                orderInfos.add(OrderBackLogDbAdapterV2.getInstance().queryOne(orderId));
            }

            return orderInfos;

        }

        // A table with no rows yields null rather than an empty list, so callers must check for
        // null.
        return null;
    }

    public ContentValues setValuesForStatus(UploadDataInfo info)
    {
        ContentValues values = new ContentValues();
        values.put("status", info.status);
        values.put("value", info.value);
        return values;
    }

    @Override
    protected String getTableName()
    {
        return "upload_data";
    }

    @Override
    public ContentValues setValues(UploadDataInfo info)
    {
        ContentValues values = new ContentValues();
        values.put("orderId", info.orderId);
        values.put("logicId", info.logicId);
        values.put("type", info.type);
        values.put("key", info.key);
        values.put("value", info.value);
        values.put("fileType", info.fileType);
        values.put("status", info.status);
        // parentKey is stored in the column named other and read back from it in parseToModel.
        values.put("other", info.parentKey);
        return values;
    }

    @Override
    protected UploadDataInfo parseToModel(Cursor cursor)
    {
        UploadDataInfo info = new UploadDataInfo();
        info.rowId = DbAdapterUtil.getCursorIntValues(cursor, "rowid");
        info.orderId = DbAdapterUtil.getCursorStringValues(cursor, "orderId");
        info.logicId = DbAdapterUtil.getCursorStringValues(cursor, "logicId");
        info.type = DbAdapterUtil.getCursorStringValues(cursor, "type");
        info.key = DbAdapterUtil.getCursorStringValues(cursor, "key");
        info.value = DbAdapterUtil.getCursorStringValues(cursor, "value");
        info.fileType = DbAdapterUtil.getCursorIntValues(cursor, "fileType");
        info.status = DbAdapterUtil.getCursorIntValues(cursor, "status");
        info.parentKey = DbAdapterUtil.getCursorStringValues(cursor, "other");
        return info;
    }

    @Override
    protected SQLiteDatabase getSqLiteDatabase() {
        return DBHelper.getInstance(FrameworkInitializer.getContext()).getWritableDatabase();
    }
}
