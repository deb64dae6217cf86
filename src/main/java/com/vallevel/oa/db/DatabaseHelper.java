/*
 * Stores organisation units, staff members and a short list of recently used contacts in three
 * SQLite tables, and rebuilds model objects from query results. The sync methods read the ids
 * already in a table, split an incoming list into new rows and existing rows, and then insert or
 * update them in transactions of up to 50 rows each. Mobile, telephone and email values pass
 * through StringUtils.encrypt before they are written and through StringUtils.decrypt after they
 * are read, so searches by number encrypt the search text before matching. Staff queries join
 * STAFF to ORG through ORG.PERSON_ID, and codeStaff or codeAStaff turn each joined row into a
 * Staff. The recent list holds at most 20 rows, ranked by a NUM counter that rises by one with
 * each use.
 */
package com.vallevel.oa.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.common.utils.BrcLog;
import com.common.utils.ContactUtils;
import com.common.utils.StringUtils;
import com.vallevel.contact.model.Org;
import com.vallevel.contact.model.RecentStaff;
import com.vallevel.contact.model.Staff;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Rows written per transaction by the batch methods; for example, 120 rows give ceil(120 / 50)
     * = 3 transactions of 50, 50 and 20 rows.
     */
    private static final int BATCH_OPERATE_COUNT = 50;
    private static final String LOG_TAG = "DatabaseHelper";
    public static final String DATABASE_NAME   = "";
    public static final String ORG_TABLE_NAME  = "org";
    public static final String STAFF_TABLE_NAME= "staff";
    public static final String RECENT_STAFF_TABLE_NAME= "recent";

    public DatabaseHelper(Context context) {
        // Version 4 is compared with the version stored in the database file: onCreate runs only
        // for a new file, and onUpgrade runs when the stored version is lower.
        super(context, DatabaseHelper.DATABASE_NAME, null, 4);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        BrcLog.d(LOG_TAG, "onCreate");
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs the version change, so tables that already exist keep the columns they were
        // created with.
        BrcLog.d(LOG_TAG, "onUpgrade " + oldVersion + " -> " + newVersion);
    }

    /**
     * None of the three tables declares a primary key or unique constraint, so one row per ID
     * holds only because writers check for an existing ID first, either through the id set in the
     * batch methods or through isExist.
     */
    private void createTables(SQLiteDatabase db) {
        StringBuilder buf = new StringBuilder();
        buf.append("CREATE TABLE ").append(ORG_TABLE_NAME).append(" (");
        buf.append("ID TEXT,");
        buf.append("PARENT_ID TEXT,");
        buf.append("NAME TEXT,");
        buf.append("FULL_NAME TEXT,");
        buf.append("ORG_KIND TEXT,");
        buf.append("PERSON_ID TEXT,");
        // Most readers select only rows with STATUS=1, so other status values hide a row from the
        // tree, search and recent views.
        buf.append("STATUS NUMERIC,");
        buf.append("VERSION NUMERIC);");
        db.execSQL(buf.toString());

        buf = new StringBuilder();
        buf.append("CREATE TABLE ").append(STAFF_TABLE_NAME).append(" (");
        buf.append("ID TEXT NOT NULL ,");
        buf.append("ACCOUNT TEXT NOT NULL ,");
        buf.append("SEX TEXT,");
        // MOBILE, TEL and EMAIL hold the output of StringUtils.encrypt, not the plain values.
        buf.append("MOBILE TEXT,");
        buf.append("TEL TEXT,");
        buf.append("EMAIL TEXT,");
        buf.append("PHOTO_PATH TEXT,");
        buf.append("VERSION NUMERIC NOT NULL ,");
        buf.append("STATUS INTEGER);");
        db.execSQL(buf.toString());
        
        buf = new StringBuilder();
        buf.append("CREATE TABLE ").append(RECENT_STAFF_TABLE_NAME).append(" (");
        buf.append("ID TEXT NOT NULL,");
        // NUM ranks recent entries; a higher value means more recent use (see save(String)).
        buf.append("NUM INT2 NOT NULL);");
        db.execSQL(buf.toString());
    }

    public void batchSaveOrUpdateOrg(List<Org> deptArr) {
        // Reads the current ORG ids on every call; callers that sync several lists in a row can
        // pass one set to the two-argument overload instead.
        this.batchSaveOrUpdateOrg(deptArr,this.queryAllOrgId());
    }

    /**
     * oldIdSet must not be null, and this method changes it: the ids of inserted rows are added to
     * it, so a caller that reuses the set for later lists sends those ids to the update path. Two
     * entries with the same new id in one call both end up in newList, because the set is only
     * extended after the split loop, so both are inserted.
     */
    public void batchSaveOrUpdateOrg(List<Org> orgArr,Set<String> oldIdSet) {
        if (orgArr == null || orgArr.size() == 0) {
            return;
        }

        // 对比数据库中的id,分成两个列表:待更新数据和新增数据
        List<Org> updList = new LinkedList<Org>();
        List<Org> newList = new LinkedList<Org>();
        Iterator<Org> it = orgArr.iterator();
        Org org;
        while(it.hasNext()) {
            org = it.next();
            if (oldIdSet.contains(org.getId())) {
                updList.add(org);
            } else {
                newList.add(org);
            }
        }
        Iterator<Org> newListIt = newList.iterator();
        while(newListIt.hasNext()) {
            //将新数据的主键加入到oldIdSet中
            oldIdSet.add(newListIt.next().getId());
        }
        //--分批提交
        this.batchSaveOrg(newList);
        this.batchUpdateOrg(updList);
    }

    /**批量保存组织机构信息**/
    public void batchSaveOrg(List<Org> dataArr) {
        if (dataArr == null || dataArr.size() == 0) {
            return;
        }
        SQLiteDatabase db = this.getWritableDatabase();
        int len = dataArr.size();
        // Number of chunks, rounded up so that a partial last chunk is still written.
        int loopTime = (int)Math.ceil(len /(double) BATCH_OPERATE_COUNT);
        // Compiled once and reused for every row; each bind call overwrites the previous row's
        // value at that position.
        SQLiteStatement deptStatement = db.compileStatement(" INSERT INTO ORG("
                + "\"ID\" ,"
                + "\"PARENT_ID\" ,"
                + "\"NAME\" ,"
                + "\"FULL_NAME\" ,"
                + "\"ORG_KIND\" ,"
                + "\"PERSON_ID\" ,"
                + "\"STATUS\" ,"
                + "\"VERSION\")"
                + "VALUES(?,?,?,?,?,?,?,?)"
            );
        Org org;
        for (int i = 0; i < loopTime; i++) {
            // Each chunk commits on its own. If an execute throws, endTransaction runs without
            // setTransactionSuccessful, so only that chunk rolls back, earlier chunks stay
            // committed, and the exception reaches the caller.
            db.beginTransaction();
            try {
                // j limits the chunk to 50 rows, and itemCount is the index into the whole list;
                // for example, chunk i = 2 starts at item 100 and stops at item 149 or at the end
                // of the list.
                for (int j = 0, itemCount = i * BATCH_OPERATE_COUNT; j < BATCH_OPERATE_COUNT && itemCount < len; j++, itemCount++) {
                    org = dataArr.get(itemCount);
                    // SQLiteStatement.bindString throws IllegalArgumentException for a null value,
                    // so every string getter bound here must return non-null.
                    deptStatement.bindString(1, org.getId());
                    deptStatement.bindString(2, org.getPid());
                    deptStatement.bindString(3, org.getName());
                    deptStatement.bindString(4, org.getFullName());
                    deptStatement.bindString(5, org.getOrgKind());
                    deptStatement.bindString(6, org.getStaffId());
                    deptStatement.bindLong(7, org.getStatus());
                    deptStatement.bindLong(8, org.getVersion());
                    deptStatement.execute();
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**批量更新组织机构信息**/
    public void batchUpdateOrg(List<Org> dataArr) {
        if (dataArr == null || dataArr.size() == 0) {
            return;
        }
        SQLiteDatabase db = this.getWritableDatabase();
        int len = dataArr.size();
        int loopTime = (int)Math.ceil(len /(double) BATCH_OPERATE_COUNT);
        // PARENT_ID and PERSON_ID are not in the SET list, so an update keeps the stored parent
        // and linked person for that row.
        SQLiteStatement deptStatement = db.compileStatement("UPDATE"
                + " ORG SET"
                + " NAME=?,"
                + "FULL_NAME=?,"
                + "ORG_KIND=?,"
                + "STATUS=?,"
                + "VERSION=?"
                + " WHERE ID=?"
            );
        Org org;
        for (int i = 0; i < loopTime; i++) {
            db.beginTransaction();
            try {
                for (int j = 0, itemCount = i * BATCH_OPERATE_COUNT; j < BATCH_OPERATE_COUNT && itemCount < len; j++, itemCount++) {
                    org = dataArr.get(itemCount);
                    deptStatement.bindString(1, org.getName());
                    deptStatement.bindString(2, org.getFullName());
                    deptStatement.bindString(3, org.getOrgKind());
                    deptStatement.bindLong(4, org.getStatus());
                    deptStatement.bindLong(5, org.getVersion());
                    // The id is bound last because the WHERE placeholder is the sixth "?" in the
                    // statement.
                    deptStatement.bindString(6, org.getId());
                    deptStatement.execute();
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**批量保存或更新人员信息**/
    public void batchSaveOrUpdatePerson(List<Staff> dataArr) {
        this.batchSaveOrUpdatePerson(dataArr,this.queryAllPersonId());
    }

    /**
     * Same split-then-write flow as the ORG overload: oldIdSet must be non-null and gains the ids
     * of the inserted staff.
     */
    public void batchSaveOrUpdatePerson(List<Staff> staffArr,Set<String> oldIdSet) {
        if (staffArr == null || staffArr.size() == 0) { return; }

        // 对比数据库中的id,分成两个列表:待更新数据和新增数据
        List<Staff> updList = new LinkedList<Staff>();
        List<Staff> newList = new LinkedList<Staff>();
        Iterator<Staff> it = staffArr.iterator();
        Staff person;
        while(it.hasNext()) {
            person = it.next();
            if (oldIdSet.contains(person.getId())) {
                updList.add(person);
            } else {
                newList.add(person);
            }
        }
        Iterator<Staff> newListIt = newList.iterator();
        while(newListIt.hasNext()) {
            //将新增数据的主键添加到oldIdSet当中
            oldIdSet.add(newListIt.next().getId());
        }

        this.batchSavePerson(newList);
        this.batchUpdatePerson(updList);
    }

    /**批量保存人员信息**/
    public void batchSavePerson(List<Staff> dataArr) {
        if (dataArr == null || dataArr.size() == 0) {
            return;
        }
        SQLiteDatabase db = this.getWritableDatabase();
        int len = dataArr.size();
        int loopTime = (int)Math.ceil(len /(double) BATCH_OPERATE_COUNT);
        SQLiteStatement personStatement = db.compileStatement(""
                + "INSERT INTO STAFF("
                + "\"ID\" ,"
                + "\"ACCOUNT\" ,"
                + "\"SEX\" ,"
                + "\"MOBILE\" ,"
                + "\"TEL\" ,"
                + "\"EMAIL\" ,"
                + "\"PHOTO_PATH\" ,"
                + "\"VERSION\","
                + "\"STATUS\")"
                + "VALUES(?,?,?,?,?,?,?,?,?)"
            );
        Staff person;
        for (int i = 0; i < loopTime; i++) {
            db.beginTransaction();
            try {
                for (int j = 0, itemCount = i * BATCH_OPERATE_COUNT; j < BATCH_OPERATE_COUNT && itemCount < len; j++, itemCount++) {
                    person = dataArr.get(itemCount);
                    personStatement.bindString(1, person.getId());
                    personStatement.bindString(2, person.getAccount());
                    personStatement.bindString(3, person.getSex());
                    // Contact fields are encrypted before they are stored; codeStaff, codeAStaff
                    // and queryStaffByDpt decrypt them when reading.
                    personStatement.bindString(4, StringUtils.encrypt(person.getMobile()));
                    personStatement.bindString(5, StringUtils.encrypt(person.getTel()));
                    personStatement.bindString(6, StringUtils.encrypt(person.getEmail()));
                    personStatement.bindString(7, person.getPhotoPath());
                    personStatement.bindLong(8, person.getVersion());
                    personStatement.bindLong(9, person.getStatus());
                    personStatement.execute();
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**批量更新人员信息**/
    public void batchUpdatePerson(List<Staff> dataArr) {
        if (dataArr == null || dataArr.size() == 0) {
            return;
        }
        SQLiteDatabase db = this.getWritableDatabase();
        int len = dataArr.size();
        int loopTime = (int)Math.ceil(len /(double) BATCH_OPERATE_COUNT);
        // ACCOUNT and SEX are not in the SET list, so updates leave those columns as first
        // inserted.
        SQLiteStatement personStatement = db.compileStatement(""
                + "UPDATE STAFF SET"
                + " MOBILE=?"
                + " ,TEL=?"
                + " ,EMAIL=?"
                + " ,PHOTO_PATH=?"
                + " ,VERSION=?"
                + ",STATUS=?"
                + " WHERE ID=?"
            );
        Staff person;
        for (int i = 0; i < loopTime; i++) {
            db.beginTransaction();
            try {
                for (int j = 0, itemCount = i * BATCH_OPERATE_COUNT; j < BATCH_OPERATE_COUNT && itemCount < len; j++, itemCount++) {
                    person = dataArr.get(itemCount);
                    personStatement.bindString(1, StringUtils.encrypt(person.getMobile()));//-此字段是用来查询的,因此必须加密
                    personStatement.bindString(2, StringUtils.encrypt(person.getTel()));
                    personStatement.bindString(3, StringUtils.encrypt(person.getEmail()));
                    personStatement.bindString(4, person.getPhotoPath());
                    personStatement.bindLong(5, person.getVersion());
                    personStatement.bindLong(6, person.getStatus());
                    // Bound to the seventh placeholder, the one in the WHERE clause.
                    personStatement.bindString(7, person.getId());
                    personStatement.execute();
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**保存或更新(LIST)部门数据**/
    public void saveOrUpdateDept(List<Org> deptArr) {
        // Each element gets its own existence query and write, with no shared transaction, unlike
        // batchSaveOrg; a null list throws NullPointerException at size().
        long startTime = System.currentTimeMillis();
        int len = deptArr.size();
        Org dept;
        for (int i = 0; i < len; i++) {
            dept = deptArr.get(i);
            this.saveOrUpdate(dept);
        }
        BrcLog.d(LOG_TAG, "deal item:" + len + " take time:" + (System.currentTimeMillis() - startTime));
    }

    /**查询所有部门id*/
    public Set<String> queryAllOrgId() {
    	// Reads every ID into a HashSet and returns a TreeSet copy, a sorted and mutable set that
    	// the batch methods add to.
    	Set<String> deptIdSet = new HashSet<String>();
        String sql = "SELECT ID FROM ORG";
        BrcLog.d(LOG_TAG,sql);
        Cursor c = this.getReadableDatabase().rawQuery(sql, null);
        while(c.moveToNext()) {
            deptIdSet.add(c.getString(c.getColumnIndex("")));
        }
        c.close();
        // 二叉树排序
        Set<String> orderedSet = new TreeSet<String>();
        orderedSet.addAll(deptIdSet);
        return orderedSet;
    }

    /**查询所有人ID**/
    public Set<String> queryAllPersonId() {
        // Same pattern as queryAllOrgId for the STAFF table; its ID column is NOT NULL, so no null
        // reaches the TreeSet.
        Set<String> personIdSet = new HashSet<String>();
        String sql = "SELECT ID FROM STAFF";
        BrcLog.d(LOG_TAG,sql);
        Cursor c = this.getReadableDatabase().rawQuery(sql, null);
        while(c.moveToNext()) {
            personIdSet.add(c.getString(c.getColumnIndex("")));
        }
        c.close();
        // 二叉树排序
        Set<String> orderedSet = new TreeSet<String>();
        orderedSet.addAll(personIdSet);
        return orderedSet;
    }

    /**
     * Costs one existence query plus one write per call.
     */
    public void saveOrUpdate(Org org) {
        if (this.isExist(ORG_TABLE_NAME,org.getId())) {
            this.update(org);
        } else {
            this.save(org);
        }
    }

    /**
     * Returns true when at least one row matches the id. tableName is joined into the statement
     * text while id is bound, so only the table-name constants of this class belong in tableName.
     */
    private boolean isExist(String tableName,String id) {
        StringBuilder buf = new StringBuilder();
        buf.append("");
        buf.append(tableName);
        buf.append(" WHERE ID=?");
        String[] params={id};
        Cursor c = this.getReadableDatabase().rawQuery(buf.toString(), params);
        boolean exist = c.getCount()>0;
        c.close();
        return exist;
    }

    public void save(Org org) {
        // Uses the Org's own ContentValues mapping, not the column list that batchSaveOrg binds.
        this.getWritableDatabase().insert(ORG_TABLE_NAME, null, org.toContentValues());
    }

    public void update(Org org) {
        String whereArgs[] = { org.getId() };
        this.getWritableDatabase().update(ORG_TABLE_NAME, org.toContentValues(), "", whereArgs);
    }

    /**
     * 保存/更新人员信息
     */
    public void saveOrUpdateStaff(List<Staff> staffArr) {
        for (Staff staff : staffArr) {
            this.saveOrUpdate(staff);
        }
    }

    public void saveOrUpdate(Staff person) {
        if (this.isExist(STAFF_TABLE_NAME,person.getId())) {
            this.update(person);
        } else {
            this.save(person);
        }
    }

    /**
     * Uses Staff.toContentValues for the STAFF row, so the contact fields are stored exactly as
     * that mapping returns them, without passing through StringUtils.encrypt here.
     */
    public void save(Staff person) {
        this.getWritableDatabase().insert(STAFF_TABLE_NAME, null, person.toContentValues());
    }

    public void update(Staff person) {
        String whereArgs[] = { person.getId() };
        this.getWritableDatabase().update(STAFF_TABLE_NAME, person.toContentValues(), "", whereArgs);
    }

    /**
     * Records a use of personId in the recent list. args comes from queryRecentArgs as {row count,
     * largest NUM, smallest NUM}, and every statement variant below has exactly one "?", bound to
     * personId.
     */
    public void save(String personId) {
        if (StringUtils.isEmpty(personId)) {
            return;
        }
        RecentStaff recent = this.query(personId);
        // 获取recent表的当前信息
        int[] args = this.queryRecentArgs(); // 0:recent表当前数据量 1:最大num 2:最小num
        String sql = null;
        if (recent == null) {
            // With NUMs 3 to 22 in 20 rows, a new id takes over the row whose NUM is 3, and that
            // row becomes NUM 23, so the least recent entry is dropped.
            if (args[0] == 20) { // recent表已有20条记录
                sql = "UPDATE RECENT SET ID=?,NUM=" + (args[1] + 1) + " WHERE NUM=" + args[2]; // 更新最小值的数据
            } else {
                // On an empty table args is {0, 0, 0}, so the first entry gets NUM 1; after that
                // each new entry gets the largest NUM plus one.
                sql = "INSERT INTO RECENT VALUES (?," + (args[1] + 1) + ")";
            }
        } else if (recent.getNum() != args[1]) {
            // An id that is already listed moves to the top by taking the largest NUM plus one. If
            // it is already the top entry, sql stays null and the method returns without writing
            // or notifying.
            sql = "UPDATE RECENT SET NUM=" + (args[1] + 1) + " WHERE ID=?";
        }
        if (StringUtils.isEmpty(sql)) {
            return;
        }
        sql = sql.replaceAll("null", "");
        BrcLog.d(LOG_TAG, sql);
        // NUM values only rise and are never renumbered, so the largest NUM grows by one with each
        // write that changes the order.
        this.getWritableDatabase().execSQL(sql, new Object[]{ personId });
        // ++动态数据变化提醒++
        DbResolver.notifyDataChange();
        // --变化提醒结束--
    }
    
    /**
     * RECENT.ID is matched against ORG.ID, and the staff row is then reached through
     * ORG.PERSON_ID. Entries whose ORG row is inactive are dropped, and the rest come back most
     * recent first.
     */
    public List<Staff> queryAllRecentStaff() {
        // The aliases ORG_ID, NAME and FULL_NAME are the column names that codeStaff reads besides
        // the STAFF columns.
        final String sql = "SELECT S.*,"
                    + "O.ID ORG_ID,"
                    + "O.NAME,"
                    + "O.FULL_NAME "
                    + "FROM "
                    + "RECENT R,"
                    + "STAFF S,"
                    + "ORG O "
                    + "WHERE O.STATUS=1 AND R.ID=O.ID AND S.ID=O.PERSON_ID ORDER BY R.NUM DESC";
        BrcLog.d(LOG_TAG, sql);
        Cursor c = this.getReadableDatabase().rawQuery(sql, null);
        List<Staff> staffArr = codeStaff(c);
        c.close();
        return staffArr;
    }
    
    /**
     * Turns the first cursor row into a RecentStaff that carries the given id and that row's NUM,
     * or returns null when the cursor is empty, which save(String) treats as a new entry.
     */
    private RecentStaff query(String id) {
        RecentStaff recent = null;
        String[] params = { id };
        Cursor c = this.getReadableDatabase().query(RECENT_STAFF_TABLE_NAME, null, "", params, null, null, null);
        if (c.moveToNext()) {
            recent = new RecentStaff();
            recent.setId(id);
            recent.setNum(c.getInt(c.getColumnIndex("NUM")));
        }
        c.close();
        return recent;
    }

    /**
     * 获取recent表中最大、最小的num
     * 
     * @return 0:表中记录个数 1:最大num 2:最小num
     */
    private int[] queryRecentArgs() {
        // Rows come back in ascending order, so the first row holds the smallest NUM. An empty
        // table leaves the array as {0, 0, 0}; for NUMs 2, 5 and 9 the result is {3, 9, 2}.
        final String sql = "SELECT NUM FROM RECENT ORDER BY NUM ASC";
        Cursor c = this.getReadableDatabase().rawQuery(sql, null); // 按照num从小到大排列
        int[] arr = new int[3];
        arr[0] = c.getCount(); // 表中数据记录个数
        if (c.moveToNext()) { // 取出最小的num
            // Both the largest and smallest values start from the first row and are then widened
            // by the loop below.
            arr[1] = arr[2] = c.getInt(c.getColumnIndex("NUM"));
        }
        while (c.moveToNext()) {
            int v = c.getInt(c.getColumnIndex("NUM"));
            if (v > arr[1]) { // 更新最大num
                arr[1] = v;
            } else if (v < arr[2]) { // 更新最小num
                arr[2] = v;
            }
        }
        c.close();
        return arr;
    }
    
    /**查询部门的子部门及下属职位员工信息(list形式)*/
    public void querySubItem(Org dept) {
        /**先查下级节点,职位下的员工再单独查询*/
        String[] params={dept.getId()};
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.query(ORG_TABLE_NAME, null, "PARENT_ID=? AND STATUS=1", params, null, null, null);
        List<Org> blendArr = codeOrg(c);
        c.close();
        //++循环置入子节点++
        List<Org> subDeptArr = new ArrayList<Org>();
        dept.setOrgList(subDeptArr);
        List<Staff> staffArr = null;
        List<Org> positionArr = new LinkedList<Org>();
        // "pos" children are not shown as nodes; the staff under all of them are fetched together
        // in one query after the loop.
        for (Org deprt : blendArr) {
            if ("pos".equals(deprt.getOrgKind())) {// 去除职务
                if (staffArr == null) {
                    staffArr = new ArrayList<Staff>();
                    dept.setStaffList(staffArr);
                }
                positionArr.add(deprt);
                continue;
            }
            // 添加队列数据
            subDeptArr.add(deprt);
        }
        if (!positionArr.isEmpty()) {
            // staffArr is non-null here, because it was created when the first position was added
            // to positionArr.
            staffArr.addAll(queryStaffsByPosition(positionArr));
        }
    }
    
    /**按科室查询*/
    public List<ContactUtils.Contact> queryStaffByDpt(String deptName) {
        String sql = "SELECT O.NAME,S.MOBILE,S.TEL,S.EMAIL FROM ORG O,STAFF S WHERE O.STATUS=1 AND S.STATUS=1 AND O.ORG_KIND='psm'";
        sql+= " AND O.FULL_NAME LIKE ? AND LENGTH(S.MOBILE)>0 AND O.PERSON_ID=S.ID";
        BrcLog.d(LOG_TAG, sql);
        Cursor c = this.getReadableDatabase().rawQuery(sql, new String[]{ deptName + "%" });
        List<ContactUtils.Contact> contactArr = new ArrayList<ContactUtils.Contact>(c.getCount());
        while(c.moveToNext()) {
            ContactUtils.Contact contact = new ContactUtils.Contact();
            contactArr.add(contact);
            // Appending "" turns a NULL NAME into the text "null" rather than leaving it null.
            contact.setName(c.getString(c.getColumnIndex("NAME"))+"");
            String mobile = StringUtils.decrypt(c.getString(c.getColumnIndex("MOBILE")));
            String tel = StringUtils.decrypt(c.getString(c.getColumnIndex("")));
            String email = StringUtils.decrypt(c.getString(c.getColumnIndex("EMAIL")));
            contact.setMobile(mobile);
            contact.setTel(tel);
            contact.setEmail(email);
        }
        c.close();
        return contactArr;
    }

    /**查询公司-顶级部门**/
    public List<Org> queryRootDept() {
        List<Org> deptArr=null;
        Cursor c;
        //++查顶级部门
        String pid = "orgRoot";
        String[] params = { pid };
        c = this.getReadableDatabase().query(ORG_TABLE_NAME, null, "PARENT_ID=? AND STATUS=1", params, null, null, null);
        deptArr = codeOrg(c);
        c.close();
        return deptArr;
    }

    /**根据职位查询下级员工列表*/
    private List<Staff> queryStaffsByPosition(List<Org> posArr) {
        long startTime = System.currentTimeMillis();
        StringBuilder buf = new StringBuilder();
        List<String> idArr = new ArrayList<String>(posArr.size());
        for (Org org : posArr) {
            buf.append(",?");
            idArr.add(org.getId());
        }
        buf.deleteCharAt(0);
        buf.insert(0,"");
        buf.append(") AND O.STATUS=1 AND S.STATUS=1 AND S.ID=O.PERSON_ID");
        // The ids are passed as bind arguments in the same order as the placeholders.
        Cursor c = this.getReadableDatabase().rawQuery(buf.toString(), idArr.toArray(new String[idArr.size()]));
        List<Staff> staffArr = codeStaff(c);
        c.close();
        BrcLog.d(LOG_TAG,buf+"");
        BrcLog.d(LOG_TAG,"Spend time(ms):"+(System.currentTimeMillis()-startTime));
        return staffArr;
    }

    /**解码部门列表*/
    private List<Org> codeOrg(Cursor c) {
        List<Org> deptArr=new ArrayList<Org>();
        while(c.moveToNext()) {
            Org dept = new Org();
            deptArr.add(dept);
            dept.setId(c.getString(c.getColumnIndex("")));
            dept.setPid(c.getString(c.getColumnIndex("PARENT_ID")));
            dept.setName(c.getString(c.getColumnIndex("NAME")));
            dept.setFullName(c.getString(c.getColumnIndex("FULL_NAME")));
            dept.setOrgKind(c.getString(c.getColumnIndex("ORG_KIND")));
        }
        return deptArr;
    }

    /**查询员工**/
    public List<Staff> searchStaff(CharSequence seekText) {
        BrcLog.d(LOG_TAG,"search: "+seekText);
        char ch = seekText.charAt(0);
        long startTime = System.currentTimeMillis();
        String sql = "";
        // 按首字符选择查询方式,数字类的查询内容需先加密
        if(ch>='a' && ch<='z') {
            sql += "";
        } else if(ch=='1') {
            // A lone "1" returns null rather than an empty list, so callers must handle both.
            if(seekText.length()==1) {
                return null;
            }
            sql += "";
            // Digit searches are encrypted before they are matched as a prefix, because the phone
            // columns hold encrypted text.
            seekText = StringUtils.encrypt(seekText.toString());
        } else if(ch>='0' && ch<='9') {
            sql += "";
            // A first character outside a to z and 0 to 9, such as an upper-case letter, takes
            // none of the branches, and the text is used unencrypted.
            seekText = StringUtils.encrypt(seekText.toString());
        }
        String[] params = { seekText+"%" };
        sql += " WHERE D.PERSON_ID=S.ID" +
                " ORDER BY D.NAME ASC" +
                " LIMIT 30";
        Cursor c = this.getReadableDatabase().rawQuery(sql, params);
        List<Staff> staffArr = codeStaff(c);
        c.close();
        BrcLog.d(LOG_TAG,sql);
        BrcLog.d(LOG_TAG,"Spend time(ms):"+(System.currentTimeMillis()-startTime));
        return staffArr;
    }

    /**
     * Returns the first active staff member whose phone matches, or null. A number that starts
     * with '1' or is shorter than 7 characters is matched as a prefix of the encrypted MOBILE, so
     * "12345" goes down the mobile path.
     */
    public Staff queryStaffByPhoneNumber(String number) {
        if(StringUtils.isEmpty(number)){ return null; }
        long startTime = System.currentTimeMillis();
        String sql = "";
        String[] params = null;
        if(number.charAt(0)=='1' || number.length()<7) {//手机
            sql = "SELECT S.*,D.ID ORG_ID,"
                +"NAME,FULL_NAME FROM "
                +"(SELECT * FROM STAFF WHERE STATUS=1 AND MOBILE LIKE ?) S,"
                +"org D WHERE D.PERSON_ID=S.ID LIMIT 1";
            params = new String[]{StringUtils.encrypt(number)+'%'};
        }else{//固话
            // For landlines, several forms of the number are encrypted and compared for equality
            // with TEL.
            String tripedNo = StringUtils.tripTelNum(number);
            if(StringUtils.isEmpty(tripedNo)){
            	return null;
            }
            String encodedTripedNo = StringUtils.encrypt(tripedNo);
            String encodedNo = StringUtils.encrypt(number);
            // 截取号码前的区号部分
            String telWithAreaCode = number.substring(0,number.indexOf(tripedNo));
            String tripedNoWithPreZero = telWithAreaCode+"" +tripedNo;
            // 获取并加密号码串
            String encodedTripedNoWithPreZero = StringUtils.encrypt(tripedNoWithPreZero);
            // There are four placeholders but three distinct values: the last form is bound twice.
            String[] arg = {encodedTripedNo,encodedNo,encodedTripedNoWithPreZero,encodedTripedNoWithPreZero};
            sql = "SELECT S.*,D.ID ORG_ID,"
                    +"NAME,FULL_NAME FROM "
                    +"(SELECT * FROM STAFF WHERE STATUS=1"
                    + " AND (TEL=? OR TEL=?" +
                    		" OR TEL=? OR TEL=?))"
                    +" S,org D WHERE D.PERSON_ID=S.ID LIMIT 1";
            params = arg;
        }
        Cursor c = this.getReadableDatabase().rawQuery(sql, params);
        Staff staff = codeAStaff(c);
        c.close();
        BrcLog.d(LOG_TAG,sql);
        BrcLog.d(LOG_TAG,"Spend time(ms):"+(System.currentTimeMillis()-startTime));
        return staff;
    }

    /**查询员工信息(根据指定字段)
     * */
    public List<Staff> queryStaffByAttribute(String fieldName,String value) {
        String sql = "";
        sql+=""+fieldName+"=?) S, org D WHERE D.PERSON_ID=S.ID";
        String[] params = { value };
        BrcLog.d(LOG_TAG,sql+" -> "+value);
        Cursor c = this.getReadableDatabase().rawQuery(sql, params);
        List<Staff> staffArr = codeStaff(c);
        c.close();
        return staffArr;
    }

    /**查询指定表中的最大版本*/
    public Long queryMaxVersion(String tableName) {
        String sql = "SELECT MAX(VERSION) VERSION FROM ";
        sql+=tableName;
        Cursor c = this.getReadableDatabase().rawQuery(sql, null);
        long maxVersion=0;
        if(c.moveToNext()) {
            maxVersion = c.getLong(c.getColumnIndex("VERSION"));
        }
        c.close();
        return maxVersion;
    }

    /**解码人员列表*/
    private List<Staff> codeStaff(Cursor c) {
        List<Staff> staffArr = new ArrayList<Staff>();
        while(c.moveToNext()) {
            Staff staff = new Staff();
            staffArr.add(staff);
            staff.setId(c.getString(c.getColumnIndex("")));
            staff.setOrgId(c.getString(c.getColumnIndex("ORG_ID")));
            staff.setAccount(c.getString(c.getColumnIndex("ACCOUNT")));
            staff.setSex(c.getString(c.getColumnIndex("")));
            String mobile = StringUtils.decrypt(c.getString(c.getColumnIndex("MOBILE")));
            String tel = StringUtils.decrypt(c.getString(c.getColumnIndex("")));
            String email = StringUtils.decrypt(c.getString(c.getColumnIndex("EMAIL")));
            staff.setMobile(mobile);
            staff.setTel(tel);
            staff.setEmail(email);
            staff.setPhotoPath(c.getString(c.getColumnIndex("PHOTO_PATH")));
            staff.setName(c.getString(c.getColumnIndex("NAME")));
            staff.setDeptFullName(c.getString(c.getColumnIndex("FULL_NAME")));
        }
        return staffArr;
    }

    /**解码单个人员*/
    private Staff codeAStaff(Cursor c) {
        Staff staff = null;
        if(c.moveToNext()) {
            staff = new Staff();
            staff.setId(c.getString(c.getColumnIndex("")));
            staff.setOrgId(c.getString(c.getColumnIndex("ORG_ID")));
            staff.setAccount(c.getString(c.getColumnIndex("ACCOUNT")));
            staff.setSex(c.getString(c.getColumnIndex("")));
            String mobile = StringUtils.decrypt(c.getString(c.getColumnIndex("MOBILE")));
            String tel = StringUtils.decrypt(c.getString(c.getColumnIndex("")));
            String email = StringUtils.decrypt(c.getString(c.getColumnIndex("EMAIL")));
            staff.setMobile(mobile);
            staff.setTel(tel);
            staff.setEmail(email);
            staff.setPhotoPath(c.getString(c.getColumnIndex("PHOTO_PATH")));
            staff.setName(c.getString(c.getColumnIndex("NAME")));
            staff.setDeptFullName(c.getString(c.getColumnIndex("FULL_NAME")));
        }
        return staff;
    }

    /**将人员表中的联系方式加密后写回*/
    public void encryptData() {
        String sql = "SELECT ID,MOBILE,TEL,EMAIL FROM STAFF";
        Cursor c = this.getReadableDatabase().rawQuery(sql, null);
        List<Staff> staffArr = new ArrayList<Staff>();
        Staff staff = null;
        while(c.moveToNext()) {
            staff = new Staff();
            staffArr.add(staff);
            staff.setId(c.getString(c.getColumnIndex("")));
            staff.setMobile(c.getString(c.getColumnIndex("MOBILE")));
            staff.setTel(c.getString(c.getColumnIndex("")));
            staff.setEmail(c.getString(c.getColumnIndex("EMAIL")));
        }
        c.close();
        for (Staff staff2 : staffArr) {
            ContentValues values = new ContentValues();
            values.put("",staff2.getId());
            // SQLite column names are case-insensitive, so "mobile" and "email" address the MOBILE
            // and EMAIL columns.
            values.put("mobile",StringUtils.encrypt(staff2.getMobile()));
            values.put("",StringUtils.encrypt(staff2.getTel()));
            values.put("email",StringUtils.encrypt(staff2.getEmail()));
            this.getWritableDatabase().update(STAFF_TABLE_NAME, values, "",new String[]{staff2.getId()});
        }
    }

}
