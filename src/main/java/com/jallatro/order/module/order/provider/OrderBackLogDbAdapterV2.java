/*
 * Stores order records in the tb_order_backlog SQLite table and reads them back for list screens.
 * setValues and parseToModel map each OrderInfoV2 field to a column of the same name, and the
 * inherited AbstractDbAdapter insert, update, delete, query and isExist calls use those mappings
 * with selections keyed on serviceOrderId. Other methods build WHERE clauses from status codes,
 * category ids, template ids and creation-time ranges, some with bound arguments and some as raw
 * SQL. The grouped queries produce filter entries per template or per status, each with a count
 * and a red-point flag, and put a summary entry first. getInstance hands out one lazily created
 * instance, and each database call fetches the writable database from DBHelper.
 */
package com.jallatro.order.module.order.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.db.AbstractDbAdapter;
import com.framework.lib.db.DbAdapterUtil;
import com.framework.lib.log.Logger;
import com.framework.lib.util.SqlFilter;
import com.jallatro.base.db.DBHelper;
import com.jallatro.order.module.order.model.OrderInfoV2;
import com.jallatro.order.module.order.model.OrderSreeningEntity;
import com.jallatro.order.module.order.model.OrderStatusFilterInfo;

import java.util.ArrayList;
import java.util.List;

public class OrderBackLogDbAdapterV2 extends AbstractDbAdapter<OrderInfoV2>{

    /**
     * Volatile, so a thread that sees a non-null reference in the unlocked check of getInstance
     * also sees a fully constructed adapter.
     */
    private volatile static OrderBackLogDbAdapterV2 sSingleton = null;

    /**
     * Double-checked locking: the unlocked check skips synchronization once the instance exists,
     * and the second check inside the lock stops two threads that both saw null from each creating
     * one.
     */
    public static OrderBackLogDbAdapterV2 getInstance() {
        if (null == sSingleton) {
            synchronized (OrderBackLogDbAdapterV2.class) {
                if (null == sSingleton) {
                    sSingleton = new OrderBackLogDbAdapterV2();
                }
            }
        }
        return sSingleton;
    }

    @Override
    protected String getTableName() {
        return "tb_order_backlog";
    }

    @Override
    protected SQLiteDatabase getSqLiteDatabase() {
        // Resolved on every call rather than cached, so each query and statement asks DBHelper for
        // the writable database through the application context from FrameworkInitializer.
        return DBHelper.getInstance(FrameworkInitializer.getContext()).getWritableDatabase();
    }


    @Override
    protected ContentValues setValues(OrderInfoV2 entity) {
        // Column names here must stay identical to those read in parseToModel; a field added on
        // one side only is either never stored or never loaded.
        ContentValues values = new ContentValues();
        values.put("serviceOrderId", entity.serviceOrderId);
        values.put("trackId", entity.trackId);
        values.put("organId", entity.organId);
        values.put("organName", entity.organName);
        values.put("userId", entity.userId);
        values.put("contactName", entity.contactName);
        values.put("contactTel", entity.contactTel);
        values.put("createTime", entity.createTime);
        values.put("templateId", entity.templateId);
        values.put("templateName", entity.templateName);
        values.put("templateDifId", entity.templateDifId);
        values.put("templateInstName", entity.templateInstName);
        values.put("busiTypeName", entity.busiTypeName);
        values.put("houseInfo", entity.houseInfo);
        values.put("chanel", entity.chanel);
        values.put("categoryId", entity.categoryId);
        values.put("remark", entity.remark);
        values.put("evalue", entity.evalue);
        values.put("evalueInfo", entity.evalueInfo);
        values.put("resultCode", entity.resultCode);
        values.put("resultCodeName", entity.resultCodeName);
        values.put("supflag", entity.supflag);
        values.put("suptype", entity.suptype);
        values.put("superviseUserIds", entity.superviseUserIds);
        values.put("superviseUserNames", entity.superviseUserNames);
        values.put("urgentLevel", entity.urgentLevel);
        values.put("checkType", entity.checkType);
        values.put("hasCache", entity.hasCache);
        // Written as 1 or 0 because parseToModel treats the flag as set only when the stored
        // integer equals exactly 1.
        values.put("hasRedPoint", entity.hasRedPoint ? 1 : 0);
        values.put("hangStatus", entity.hangStatus);
        values.put("dealClass", entity.dealClass);
        values.put("scoreFlag", entity.scoreFlag);
        values.put("createTimeMillis", entity.createTimeMillis);
        values.put("sourceType", entity.sourceType);
        values.put("trackBeginTime", entity.trackBeginTime);
        values.put("overTimeConf", entity.overTimeConf);
        values.put("hangTrackFlag", entity.hangTrackFlag);
        values.put("hangConsumeTime", entity.hangConsumeTime);
        values.put("otherSystem", entity.otherSystem);
        return values;
    }

    @Override
    protected OrderInfoV2 parseToModel(Cursor cursor) {
        OrderInfoV2 entity = new OrderInfoV2();
        entity.serviceOrderId = getCursorStringValues(cursor, "serviceOrderId");
        entity.trackId = getCursorStringValues(cursor, "trackId");
        entity.organId = getCursorStringValues(cursor, "organId");
        entity.organName = getCursorStringValues(cursor, "organName");
        entity.userId = getCursorStringValues(cursor, "userId");
        entity.contactName = getCursorStringValues(cursor, "contactName");
        entity.contactTel = getCursorStringValues(cursor, "contactTel");
        entity.createTime = getCursorStringValues(cursor, "createTime");
        entity.templateId = getCursorStringValues(cursor, "templateId");
        entity.templateName = getCursorStringValues(cursor, "templateName");
        entity.templateDifId = getCursorStringValues(cursor, "templateDifId");
        entity.templateInstName = getCursorStringValues(cursor, "templateInstName");
        entity.busiTypeName = getCursorStringValues(cursor, "busiTypeName");
        entity.houseInfo = getCursorStringValues(cursor, "houseInfo");
        entity.chanel = getCursorIntValues(cursor, "chanel");
        entity.categoryId = getCursorIntValues(cursor, "categoryId");
        entity.remark = getCursorStringValues(cursor, "remark");
        entity.evalue = getCursorStringValues(cursor, "evalue");
        entity.evalueInfo = getCursorStringValues(cursor, "evalueInfo");
        entity.resultCode = getCursorStringValues(cursor, "resultCode");
        entity.resultCodeName = getCursorStringValues(cursor, "resultCodeName");
        entity.supflag = getCursorIntValues(cursor, "supflag");
        entity.suptype = getCursorStringValues(cursor, "suptype");
        entity.superviseUserIds = getCursorStringValues(cursor, "superviseUserIds");
        entity.superviseUserNames = getCursorStringValues(cursor, "superviseUserNames");
        entity.urgentLevel = getCursorIntValues(cursor, "urgentLevel");
        entity.checkType = getCursorStringValues(cursor, "checkType");
        // Any stored value other than 1, including 0, is read as false for both flags.
        entity.hasCache = getCursorIntValues(cursor, "hasCache") == 1;
        entity.hasRedPoint = getCursorIntValues(cursor, "hasRedPoint") == 1;
        entity.hangStatus = getCursorIntValues(cursor, "hangStatus");
        entity.dealClass = getCursorIntValues(cursor, "dealClass");
        entity.scoreFlag = getCursorIntValues(cursor, "scoreFlag");
        // createTimeMillis is compared numerically against millisecond bounds in queryByStatus and
        // queryOrderStatusList, so it is read as a long.
        entity.createTimeMillis = getCursorLongValues(cursor, "createTimeMillis");
        entity.sourceType = getCursorStringValues(cursor, "sourceType");
        entity.trackBeginTime = getCursorLongValues(cursor, "trackBeginTime");
        entity.overTimeConf = getCursorStringValues(cursor, "overTimeConf");
        entity.hangTrackFlag = getCursorIntValues(cursor, "hangTrackFlag");
        entity.hangConsumeTime = getCursorIntValues(cursor, "hangConsumeTime");
        entity.otherSystem = getCursorIntValues(cursor, "otherSystem");
        return entity;
    }

    /**
     * Returns the row count from the inherited delete; the id is bound as an argument, so 0 means
     * no row had that serviceOrderId.
     */
    public int deleteByOrderId(String serviceOrderId) {
        return super.delete("serviceOrderId=?", new String[] {
            serviceOrderId
        });
    }

    @Override
    public int batchInsert(List<OrderInfoV2> list) {
        return super.batchInsert(list);
    }

    @Override
    public long insert(OrderInfoV2 entity) {
        return super.insert(entity);
    }

    /**
     * Looks up by serviceOrderId with no ordering; the inherited queryOne decides what is returned
     * when no row or several rows match.
     */
    public OrderInfoV2 queryOne(String orderNo) {
        return super.queryOne("serviceOrderId=?", new String[] {
            orderNo
        }, null);
    }

    /**
     * Rewrites every mapped column of the rows whose serviceOrderId equals the entity's; returns
     * -1 for a null entity so callers can tell it apart from a count of 0 updated rows.
     */
    public int updateOne(OrderInfoV2 entity) {
        if (null != entity) {
            return super.update(entity, "serviceOrderId=?", new String[] {
                entity.serviceOrderId
            });
        }
        return -1;
    }

    public boolean isExist(String orderNo) {
        return super.isExist("serviceOrderId = ?", new String[] {
            orderNo
        });
    }

    /**
     * Unlike updateOne, writes only the hasRedPoint column through setValuesForRedPoint and leaves
     * the rest of the stored row untouched; -1 again marks a null entity.
     */
    public int updateRedPoint(OrderInfoV2 entity) {
        if (null != entity) {
            return super.update(setValuesForRedPoint(entity), "serviceOrderId=?", new String[] {
                entity.serviceOrderId
            });
        }
        return -1;
    }

    public ContentValues setValuesForRedPoint(OrderInfoV2 entity) {
        ContentValues values = new ContentValues();
        values.put("hasRedPoint", entity.hasRedPoint ? 1 : 0);
        return values;
    }

    /**
     * Returns the ids of red-point orders in the order the cursor yields them; an empty list means
     * no flagged rows, while null means the query threw or produced no cursor.
     */
    public List<String> queryHasRedPointOrders() {
        Cursor cursor = null;
        List<String> list = null;
        try {
            cursor = getSqLiteDatabase().query(getTableName(), new String[] {
                "serviceOrderId"
            }, "hasRedPoint = ?", new String[] {
                "1"
            }, null, null, null);
            if (null != cursor) {
                list = new ArrayList<String>();
                // Resets to before the first row so the moveToNext loop starts at the first row.
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    String orderCode = DbAdapterUtil.getCursorStringValues(cursor, "serviceOrderId");
                    list.add(orderCode);
                }
            }
        } catch (Exception e) {
            Logger.d("AbstractDbAdapter", e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    /**
     * 更新订单的本地化缓存状态
     *
     * @param cacheOrderCodes 订单id列表，多个的话用逗号隔开，例如 ：'订单id1','订单2','订单3'
     * @param cacheStatus 本地化状态 1 默认是，0 否
     */
    public boolean updateOrderCacheStatus(String cacheOrderCodes, String cacheStatus) {
        // Both inputs are filtered before the emptiness check, so a value that becomes empty after
        // filtering makes the method return false without touching the database.
        cacheOrderCodes = SqlFilter.tranSQLInject(cacheOrderCodes);
        cacheStatus = SqlFilter.tranSQLInject(cacheStatus);
        if (TextUtils.isEmpty(cacheOrderCodes) || TextUtils.isEmpty(cacheStatus)) {
            return false;
        }

        try {
            // The id list is spliced into the IN clause as text, so it must already be comma
            // separated and quoted; for example 'A1','B2' with status 1 builds update
            // tb_order_backlog set hasCache = 1 where serviceOrderId in ('A1','B2') before the
            // whole statement passes through the filter once more.
            getSqLiteDatabase()
                .execSQL(
                    SqlFilter.tranSQLInject("update " + getTableName() + " set hasCache = " + cacheStatus
                                            + " where serviceOrderId in (" + cacheOrderCodes + ")"));

        } catch (Exception e) {
            Logger.d("AbstractDbAdapter", e.getMessage());
            // Any SQL error is logged and reported as false; true only means execSQL did not
            // throw, not that any row changed.
            return false;
        }
        return true;
    }

    /**
     * 查询所有的本地化缓存的订单
     */
    public List<String> queryCacheOrders() {
        // Same pattern as queryHasRedPointOrders but on the hasCache column: null on failure, an
        // empty list when nothing is cached.
        Cursor cursor = null;
        List<String> list = null;
        try {
            cursor = getSqLiteDatabase().query(getTableName(), new String[] {
                "serviceOrderId"
            }, "hasCache = ?", new String[] {
                "1"
            }, null, null, null);
            if (null != cursor) {
                list = new ArrayList<String>();
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    String orderCode = DbAdapterUtil.getCursorStringValues(cursor, "serviceOrderId");
                    list.add(orderCode);
                }
            }
        } catch (Exception e) {
            Logger.d("AbstractDbAdapter", e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return list;
    }


    /**
     * @param type 1未抢单  2已抢单 3：不区分
     */
    public ArrayList<String> queryRedPointOrderTypeIds(int type) {
        // Collects distinct template ids of red-point orders. In SQL a NULL resultCode fails both
        // = and !=, so such rows appear only when type is neither 1 nor 2.
        Cursor cursor = null;
        ArrayList<String> typeIdList = null;
        try {
            SQLiteDatabase db = getSqLiteDatabase();
            StringBuffer sb = new StringBuffer();
            sb.append("select templateDifId from " + getTableName() + " where hasRedPoint =1");
            switch (type) {
                case 1://未抢单（任务）
                    sb.append(" and ").append("resultCode ='NODE_DS_TAKE'");
                    break;
                case 2://已抢单（跟进）
                    sb.append(" and ").append("resultCode !='NODE_DS_TAKE'");
                    break;
                default:
                    break;
            }
            cursor = db.rawQuery(sb.toString(), null);
            if (null != cursor) {
                typeIdList = new ArrayList<String>();
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    String templateDifId = DbAdapterUtil.getCursorStringValues(cursor, "templateDifId");
                    // Deduplicates in Java while keeping first-seen order, e.g. rows T1, T2, T1
                    // give [T1, T2]; contains scans the list, so the cost grows with the square of
                    // the number of distinct ids.
                    if(!typeIdList.contains(templateDifId)) {
                        typeIdList.add(templateDifId);
                    }
                }
            }
        }catch (Exception e) {
            Logger.d("AbstractDbAdapter", e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return typeIdList;
    }


    /**
     * 查询是否有红点
     * @param resultCode 订单状态
     */
    public boolean isRedPointByResultCode(String resultCode, int categoryId) {
        // Builds the same status and category clause as queryByStatusAndCategoryId, appends
        // hasRedPoint =1, and asks the inherited isExist whether any row matches.
        StringBuilder select = new StringBuilder();
        List<String> values = new ArrayList<String>();
        if (resultCode != null) {
            // For the hang status, a row matches either by its code or by hangStatus 2, so hung
            // orders count whatever their resultCode is.
            if ("NODE_DS_HANG".equalsIgnoreCase(resultCode)) {
                select.append("(")
                    .append("resultCode").append(" =? ")
                    .append(" OR ").append("hangStatus").append(" =2")
                    .append(") ");
                values.add(resultCode);
            } else {
                // Every other code, including the deal code widened with NODE_DS_PAY and
                // NODE_DS_PAID_NEW, excludes hangStatus 2 rows. Example: NODE_DS_DEAL with
                // categoryId 5 gives ((resultCode =? OR resultCode ='NODE_DS_PAY' OR resultCode
                // ='NODE_DS_PAID_NEW') AND hangStatus !=2) AND (categoryId !=4 AND categoryId !=6)
                // AND hasRedPoint =1, bound to NODE_DS_DEAL.
                if ("NODE_DS_DEAL".equalsIgnoreCase(resultCode)) {
                    select.append("((").append("resultCode").append(" =? ")
                        .append(" OR ").append("resultCode").append(" ='NODE_DS_PAY' ")
                        .append(" OR ").append("resultCode").append(" ='NODE_DS_PAID_NEW') ");
                } else {
                    select.append("(")
                        .append("resultCode").append(" =? ");
                }

                select.append(" AND ")
                    .append("hangStatus").append(" !=2")
                    .append(") ");
                // Each branch has exactly one placeholder, so one argument is added to line up
                // with it.
                values.add(resultCode);
            }
        }

        // 0 means no category filter; 4 and 6 each select their own category, and any other
        // non-zero id selects every row outside 4 and 6. The id is an int appended as a literal,
        // so it adds no argument.
        if (categoryId != 0) {
            if (select.length() > 0) {
                select.append(" AND ");
            }
            if (categoryId == 4 || categoryId == 6) {
                select.append("categoryId").append(" = ").append(categoryId);
            } else {
                select.append("(").append("categoryId").append(" !=4 AND ")
                    .append("categoryId").append(" !=6)");
            }
        }

        if(select.length() > 0) {
            select.append(" AND ");
        }
        select.append("hasRedPoint").append(" =1");

        // With a null resultCode there are no placeholders, so null is passed instead of an empty
        // array.
        return isExist(select.toString(), values.isEmpty() ? null : values.toArray(new String[values.size()]));
    }


    /**
     * @param type 1未抢单  2已抢单
     * @param templateId 订单类型id
     */
    public ArrayList<OrderInfoV2> query(String type , String templateId) {
        // Loads full orders for a tab and a template: type 1 keeps NODE_DS_TAKE rows and 2 keeps
        // all other codes. A non-numeric type makes parseInt throw, which is logged and yields
        // null.
        type = SqlFilter.tranSQLInject(type);
        templateId = SqlFilter.tranSQLInject(templateId);
        Cursor cursor = null;
        ArrayList<OrderInfoV2> list = null;
        try {
            int orderType = Integer.parseInt(type) ;
            SQLiteDatabase db = getSqLiteDatabase();
            StringBuffer sb = new StringBuffer();
            sb.append("select * from "+getTableName()+" where ");
            switch (orderType) {
                case 1:
                    sb.append("resultCode ='NODE_DS_TAKE'");
                    break;
                case 2:
                    sb.append("resultCode !='NODE_DS_TAKE'");
                    break;
                default:
                break;
            }
            String[] args = null;
            // The escaped constant is the same id given to the summary entry built by
            // queryOrderTypeList and queryOrderTypeListByCategoryId, so choosing that entry skips
            // the template filter and returns every template.
            if(!"\u5168\u90e8".equals(templateId)){
                sb.append(" and templateDifId =?");
                args = new String[] {templateId};
            }
            cursor = db.rawQuery(sb.toString(), args);
            if (null != cursor) {
                list = new ArrayList<OrderInfoV2>();
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    OrderInfoV2 entity = parseToModel(cursor);
                    list.add(entity);
                }
            }
        } catch (Exception e) {
            Logger.d("AbstractDbAdapter", e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    /**
     * 根据状态查询未接单的任务
     *
     * @param resultCode       接单状态
     * @param templateIds      模板id
     * @param createTimeMillis 始建时间
     */
    public List<OrderInfoV2> queryByStatus(String resultCode, List<String> templateIds, long createTimeMillis) {
        // Placeholders and values are added in the same order, resultCode first and then each
        // template id, because arguments bind by position; the time bounds are inlined as
        // literals. Example: NODE_DS_TAKE, [a, b], 1000 builds resultCode =? AND (createTimeMillis
        // >= 1000 AND createTimeMillis <= now) AND (templateDifId =? OR templateDifId =? ) with
        // arguments NODE_DS_TAKE, a, b.
        StringBuilder select = new StringBuilder();
        List<String> values = new ArrayList<String>();
        if (resultCode != null) {
            select.append("resultCode").append(" =? ");
            values.add(resultCode);
        }
        // The upper bound is the clock at call time, so rows stamped later than now are excluded;
        // 0 disables the range entirely.
        if (0 != createTimeMillis) {
            if (select.length() > 0 ) {
                select.append(" AND ");
            }
            select.append("(").append("createTimeMillis").append(" >= ").append(createTimeMillis)
                .append(" AND ").append("createTimeMillis").append(" <= ")
                .append(System.currentTimeMillis()).append(")");
        }
        if (templateIds != null && !templateIds.isEmpty()) {
            if (select.length() > 0) {
                select.append(" AND (");
            } else {
                select.append(" (");
            }

            int i = 0;
            for (String id: templateIds) {
                select.append("templateDifId").append(" =? ");
                // OR goes between ids but not after the last, so a single id gives just
                // templateDifId =? inside the parentheses.
                if (i != templateIds.size() - 1) {
                    select.append(" OR ");
                }

                values.add(id);
                i++;
            }

            select.append(")");
        }
        // With no criteria at all, the selection is an empty string and the arguments null,
        // leaving the result to the inherited query.
        List<OrderInfoV2> list = query(select.toString(), values.isEmpty() ? null : values.toArray(new String[values.size()]), null);
        return list;
    }



    /**
     * 根据状态查询未接单的任务
     *
     * @param resultCode  接单状态
     * @param templateIds 模板id
     */
    public List<OrderInfoV2> queryByStatusAndCategoryId(String resultCode, List<String> templateIds, int categoryId) {
        // Combines the status clause also used by isRedPointByResultCode, the category rule and
        // the template OR-group, binding resultCode first and then the template ids in placeholder
        // order.
        StringBuilder select = new StringBuilder();
        List<String> values = new ArrayList<String>();
        if (resultCode != null) {
            if ("NODE_DS_HANG".equalsIgnoreCase(resultCode)) {
                select.append("(")
                    .append("resultCode").append(" =? ")
                    .append(" OR ").append("hangStatus").append(" =2")
                    .append(") ");
                values.add(resultCode);
            } else {
                if ("NODE_DS_DEAL".equalsIgnoreCase(resultCode)) {
                    select.append("((").append("resultCode").append(" =? ")
                        .append(" OR ").append("resultCode").append(" ='NODE_DS_PAY' ")
                        .append(" OR ").append("resultCode").append(" ='NODE_DS_PAID_NEW') ");
                } else {
                    select.append("(")
                        .append("resultCode").append(" =? ");
                }

                select.append(" AND ")
                    .append("hangStatus").append(" !=2")
                    .append(") ");
                values.add(resultCode);
            }
        }

        if (categoryId != 0) {
            if (select.length() > 0) {
                select.append(" AND ");
            }
            if (categoryId == 4 || categoryId == 6) {
                select.append("categoryId").append(" = ").append(categoryId);
            } else {
                select.append("(").append("categoryId").append(" !=4 AND ")
                    .append("categoryId").append(" !=6)");
            }
        }

        if (templateIds != null && !templateIds.isEmpty()) {
            if (select.length() > 0) {
                select.append(" AND (");
            } else {
                select.append(" (");
            }

            int i = 0;
            for (String id: templateIds) {
                select.append("templateDifId").append(" =? ");
                if (i != templateIds.size() - 1) {
                    select.append(" OR ");
                }

                values.add(id);
                i++;
            }

            select.append(")");
        }

        String orderFiled = null;
        // Only the hang status gets an explicit ordering, by hangTrackFlag descending; every other
        // status passes null and takes whatever order the inherited query gives.
        if ("NODE_DS_HANG".equalsIgnoreCase(resultCode)) {
            orderFiled =  "hangTrackFlag DESC"; //挂起倒计时
        }
        List<OrderInfoV2> list = query(select.toString(), values.isEmpty() ? null : values.toArray(new String[values.size()]), orderFiled);
        return list;
    }




    /**
     * 根据任务或跟进的订单类型名称排列，并统计该类型已有的数量
     * @param type 1未抢单  2已抢单
     * @return ArrayList<OrderSreeningEntity>
     */
    public ArrayList<OrderSreeningEntity> queryOrderTypeList(int type) {
        // Groups rows by template id into filter entries with counts. The inner query sorts by
        // rowid descending before the GROUP BY, and the outer ORDER BY sorts the groups by the
        // rowid SQLite reports for each.
        Cursor cursor = null;
        ArrayList<OrderSreeningEntity> list = null;
        boolean isRedPoint = false;  //是否有红点
        int totalNum = 0;

        try {
            SQLiteDatabase db = getSqLiteDatabase();
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("select count(1) ").append("as ").append("num") //1 封装数据数量
                .append(" , ").append("templateDifId")                        //2 订单类型id
                .append(" , ").append("templateInstName")                     //3 封装订单最后一个名字（模版名）
                .append(" , ").append("createTime")                           //4 创建时间
                .append(" from (select *,").append("rowid").append(" from ").append(getTableName());
            switch (type) {
                case 1: //未抢单
                    sBuilder.append(" where ").append("resultCode").append(" ='").append("NODE_DS_TAKE").append("'");
                    break;
                case 2: //已抢单
                    sBuilder.append(" where ").append("resultCode").append(" !='").append("NODE_DS_TAKE").append("'");
                    break;
                default:
                    break;
            }
            sBuilder.append(" order by ").append("rowid").append(" desc)").append(" group by ")
                .append("templateDifId").append(" order by ")/*以templateDifId分组后取每组最后一条数据*/
                .append("rowid").append(" asc");
            cursor = db.rawQuery(sBuilder.toString(), null);
            if (null != cursor) {
                // Red-point template ids are fetched with the same type, so the flags follow the
                // same resultCode filter as the counts.
                List<String> typeIds = queryRedPointOrderTypeIds(type);//有红点订单的类型id集合
                list = new ArrayList<OrderSreeningEntity>();
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    OrderSreeningEntity entity = parseToModelOrderSreeningEntity(cursor);
                    // Groups with a null or empty template id are dropped, and their rows are not
                    // added to the total.
                    if(TextUtils.isEmpty(entity.id)){
                        continue;
                    }
                    entity.isAddRedPoint = typeIds != null? typeIds.contains(entity.id):false;
                    if(!isRedPoint && entity.isAddRedPoint) {
                        isRedPoint = true;
                    }
                    entity.isChecked = false;
                    totalNum = totalNum + entity.num;
                    list.add(entity);
                }
                // No groups means no summary entry: an empty list is returned as is, while null
                // still signals that the query failed.
                if(list.size() == 0) {
                    return list;
                }
                // The summary entry goes first, is the only one preselected, carries the sum of
                // the group counts and is flagged if any group is; e.g. groups A with 3 and B with
                // 2 give a summary num of 5.
                OrderSreeningEntity entity = new OrderSreeningEntity();
                entity.id = "\u5168\u90e8";
                entity.name = "\u5168\u90e8";
                entity.num = totalNum;
                entity.isChecked = true;
                entity.isAddRedPoint = isRedPoint;
                list.add(0,entity);
            }
        } catch (Exception e) {
            Logger.d("AbstractDbAdapter", e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return list;
    }


    /**
     * 根据类目id查询订单列表
     * @param categoryId 类目id
     * @return 第一个元素为全部类型的汇总
     */
    public ArrayList<OrderSreeningEntity> queryOrderTypeListByCategoryId(int categoryId) {
        // Same grouping as queryOrderTypeList but filtered by category: 0 means all rows, 1 means
        // every category except 4 and 6, and any other value an exact match, so rows of category 1
        // alone cannot be selected here.
        Cursor cursor = null;
        boolean isRedPoint = false;  //是否有红点
        int totalNum = 0;
        ArrayList<OrderSreeningEntity> list = new ArrayList<OrderSreeningEntity>();
        try {
            SQLiteDatabase db = getSqLiteDatabase();
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("select count(1) ").append("as ").append("num") //1 封装数据数量
                .append(" , ").append("templateDifId")                         //2 订单类型id
                .append(" , ").append("templateInstName")                      //3 封装订单最后一个名字（模版名）
                .append(" , ").append("createTime")                            //4 创建时间
                .append(" from (select *,").append("rowid").append(" from ").append(getTableName());

            if(categoryId != 0) {
                sBuilder.append(" where ");
                if(1 != categoryId) {
                    sBuilder.append("categoryId").append(" = ").append(categoryId);
                } else {
                    sBuilder.append("categoryId").append(" != ").append(6)
                        .append(" AND ")
                        .append("categoryId").append(" != ").append(4);
                }
            }

            sBuilder.append(" order by ").append("rowid").append(" desc)").append(" group by ")
                .append("templateDifId").append(" order by ")/*以templateDifId分组后取每组最后一条数据*/
                .append("rowid").append(" asc");
            cursor = db.rawQuery(sBuilder.toString(), null);
            if (null != cursor) {
                // Type 3 applies no resultCode filter and no category filter, so a template is
                // flagged if it has a red-point row in any category.
                List<String> typeIds = queryRedPointOrderTypeIds(3);//有红点订单的类型id集合
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    OrderSreeningEntity entity = parseToModelOrderSreeningEntity(cursor);
                    if(TextUtils.isEmpty(entity.id)){
                        continue;
                    }
                    entity.isAddRedPoint = typeIds != null? typeIds.contains(entity.id):false;
                    if(!isRedPoint && entity.isAddRedPoint) {
                        isRedPoint = true;
                    }
                    entity.isChecked = false;
                    totalNum = totalNum + entity.num;
                    list.add(entity);
                }
            }
        } catch (Exception e) {
            Logger.d("AbstractDbAdapter", e.getMessage());
        } finally {
            closeCursor(cursor);
        }

        // Unlike queryOrderTypeList, the summary is added even when there are no groups or the
        // query threw, so the list always holds at least this entry, with num 0 in that case.
        OrderSreeningEntity entity = new OrderSreeningEntity();
        entity.id = "\u5168\u90e8";
        entity.name = "\u5168\u90e8";
        entity.num = totalNum;
        entity.isChecked = true;
        entity.isAddRedPoint = isRedPoint;
        list.add(0,entity);
        return list;
    }


    /**
     * 统计工单状态筛选条件与筛选条件给出的数量和红点
     * resultCode 订单状态      num  改类型下的数量    isAddRedPoint  Boolean 型状态是否有红点
     * @param templateIds 再次过滤类型
     * @param createTime 新增时间
     */
    public ArrayList<OrderStatusFilterInfo> queryOrderStatusList(List<String> templateIds, long createTime) {
        // Counts matching orders per resultCode in memory rather than in SQL: it loads every
        // matching row, then finds or creates one entry per code by a linear scan. Returns null
        // when no order matches.
        StringBuilder select = new StringBuilder();
        List<String> values = new ArrayList<String>();
        if (0 != createTime) {
            select.append("(").append("createTimeMillis").append(" >= ").append(createTime)
                .append(" AND ").append("createTimeMillis").append(" <= ")
                .append(System.currentTimeMillis()).append(")");
        }
        if (templateIds != null && !templateIds.isEmpty()) {
            if (select.length() > 0) {
                select.append(" AND (");
            } else {
                select.append(" (");
            }

            int i = 0;
            for (String id: templateIds) {
                select.append("templateDifId").append(" =? ");
                if (i != templateIds.size() - 1) {
                    select.append(" OR ");
                }

                values.add(id);
                i++;
            }

            select.append(")");
        }

        ArrayList<OrderStatusFilterInfo> list = null;
        List<OrderInfoV2> depositoryOrderEntityList = query(select.toString(), values.isEmpty() ? null : values.toArray(new String[values.size()]),null);
        if(null != depositoryOrderEntityList && !depositoryOrderEntityList.isEmpty()) {
            list = new ArrayList<OrderStatusFilterInfo>();
            int dealing_num = 0;
            boolean isRedPoint = false;
            for(OrderInfoV2 entity:depositoryOrderEntityList) {
                // Once one order has a red point, the summary flag stays set.
                if(!isRedPoint) {
                    isRedPoint = entity.hasRedPoint;
                }
                dealing_num ++; //总数
                boolean isContains = false;
                // A matching entry gets its count raised and its red-point flag ORed with this
                // order's; e.g. codes X, X, Y raise the X entry once, create Y, and give a summary
                // num of 3.
                for (OrderStatusFilterInfo info : list) {
                    if(info.id.equals(entity.resultCode)) {
                        //同状态下只要有一个订单有红点，该状态即有红点
                        info.isAddRedPoint = info.isAddRedPoint || entity.hasRedPoint;
                        info.num++;
                        isContains = true;
                        break;
                    }
                }
                if(!isContains){
                    list.add(new OrderStatusFilterInfo(entity.resultCode,entity.resultCodeName,entity.hasRedPoint));
                }
            }
            // The summary entry uses id and name all and is inserted at index 0 after the
            // per-status entries are built.
            OrderStatusFilterInfo info = new OrderStatusFilterInfo();
            info.id = "all";
            info.name = "all";
            info.num = dealing_num;
            info.isAddRedPoint = isRedPoint;
            list.add(0, info);
        }
        return list;

    }



    public int deleteAllBySourceType(String sourceType) {
        // For PENDING, rows whose sourceType is NULL are also deleted, since = never matches NULL
        // in SQL; any other value deletes only exact matches.
        if ("PENDING".equals(sourceType)) {
            return delete("sourceType =? OR sourceType is null ", new String[] {
                    sourceType
            });
        } else {
            return delete("sourceType =? ", new String[] {
                    sourceType
            });
        }
    }

    public int deleteAllByCategoryId(int categoryId) {
        // Category 1 deletes everything outside 4 and 6, the same meaning 1 has in
        // queryOrderTypeListByCategoryId; rows with a NULL categoryId fail both != tests and are
        // kept.
        if(1 == categoryId) {
            return delete("categoryId !=? AND categoryId !=?",
                new String[] {String.valueOf(6), String.valueOf(4)});
        } else {
            return delete("categoryId =? ", new String[] {String.valueOf(categoryId)});
        }
    }

    private OrderSreeningEntity parseToModelOrderSreeningEntity(Cursor cursor) {
        // Reads the aliased columns of the grouped queries: num from count(1), plus the template
        // id and the template instance name.
        OrderSreeningEntity entity = new OrderSreeningEntity();
        entity.name = DbAdapterUtil.getCursorStringValues(cursor, "templateInstName");
        entity.num = DbAdapterUtil.getCursorIntValues(cursor, "num");
        entity.id = DbAdapterUtil.getCursorStringValues(cursor, "templateDifId");
        return entity;
    }

}
