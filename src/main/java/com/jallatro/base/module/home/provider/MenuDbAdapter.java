/*
 * Maps MenuInfo records to rows of the menu table and back, and answers the home module's lookups
 * by ID, URL, resource code or parent. Reads and writes go through the base adapter's generic
 * insert, delete, update and query helpers. setValues and parseToModel do the field-to-column
 * mapping, and getSqLiteDatabase supplies the database. Tree lookups attach a child list to a
 * parent. Two helpers merge the comma-separated tree ID lists of the matching rows into one sorted
 * list without duplicates. A single shared instance is reached through getInstance.
 */
package com.jallatro.base.module.home.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.db.AbstractDbAdapter;
import com.framework.lib.db.DbAdapterUtil;
import com.jallatro.base.db.DBHelper;
import com.jallatro.base.module.home.model.MenuInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 模块数据的数据库适配器
 */
public class MenuDbAdapter extends AbstractDbAdapter<MenuInfo> {
    private static final String TAG = "MenuDbAdapter";

    /**
     * Created lazily by getInstance; the constructor does nothing with its context, and the
     * database is fetched in getSqLiteDatabase instead.
     */
    private static MenuDbAdapter sSingleton;

    private MenuDbAdapter(Context context) {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public synchronized static MenuDbAdapter getInstance() {
        if (sSingleton == null) {
            sSingleton = new MenuDbAdapter(FrameworkInitializer.getContext());
        }
        return sSingleton;
    }


    /**
     * 插入数据
     *
     * @return 大于0 表示成功，-1表示失败
     */
    public long inser(MenuInfo model) {
        return super.insert(model);
    }


    /**
     * 删除数据
     */
    public int delete(MenuInfo model) {
        // Rows are matched by menuId alone; no other field of the model is used.
        String whereClause = "menuId" + "=?";
        String[] whereArgs = new String[]{Integer.toString(model.menuId)};
        return super.delete(whereClause, whereArgs);
    }


    /**
     * 删除全部
     *
     * @return 完成删除所操作的行数，或者0表示失败
     */
    public int delete() {
        return super.deleteAll();
    }


    /**
     * 更新数据
     *
     * @return >0 表示成功，-1 表示失败
     */
    public int update(MenuInfo model) {
        String whereClause = "menuId" + "=?";
        String[] whereArgs = new String[]{Integer.toString(model.menuId)};
        // Matches on menuId, so the model must carry the menuId of the row to change.
        return super.update(model, whereClause, whereArgs);
    }


    /**
     * 查询一级菜单及二级菜单
     */
    public MenuInfo queryMenuAndChildMenuByUrl(String menuUrl) {
        String whereClause = "url" + "=?";
        String[] whereArgs = new String[]{menuUrl};

        MenuInfo menuInfo = super.queryOne(whereClause, whereArgs, null);
        // Children are looked up only when a row was found; otherwise null is returned unchanged.
        if (menuInfo != null) {
            List<MenuInfo> list = queryByParentId(menuInfo.menuId);
            // Children come back ordered by orderNo, then menuId; the cast requires query to
            // return an ArrayList.
            menuInfo.childrens = (ArrayList<MenuInfo>) list;
        }
        return menuInfo;
    }

    /**
     * 由MENUID查询一级菜单及二级菜单
     */
    public MenuInfo queryMenuAndChildMenuById(int menuId) {
        String whereClause = "menuId" + "=?";
        String[] whereArgs = new String[]{String.valueOf(menuId)};

        MenuInfo menuInfo = super.queryOne(whereClause, whereArgs, null);
        if (menuInfo != null) {
            List<MenuInfo> list = queryByParentId(menuInfo.menuId);
            menuInfo.childrens = (ArrayList<MenuInfo>) list;
        }
        return menuInfo;
    }

    /**
     * 根据资源编码查询菜单
     */
    public MenuInfo queryMenuByResCode(String menuResCode) {
        // The column is named rescode while the field is resCode; setValues and parseToModel use
        // the same mapping.
        String whereClause = "rescode" + "=?";
        String[] whereArgs = new String[]{menuResCode};
        return super.queryOne(whereClause, whereArgs, null);
    }

    /**
     * 根据父母ID查询
     */
    public List<MenuInfo> queryByParentId(int parent) {
        String whereClause = "parentMenuId" + "=?";
        String[] whereArgs = new String[]{Integer.toString(parent)};
        // menuId breaks ties on orderNo, so two rows with orderNo 1 and IDs 7 and 3 come back as
        // 3, then 7.
        String orderby = "orderNo" + " ASC, " + "menuId" + " ASC";
        return super.query(whereClause, whereArgs, orderby);
    }


    /**
     * 根据资源编码查询
     */
    public List<MenuInfo> queryByResCode(String menuResCode) {
        String whereClause = "rescode" + "=?";
        String[] whereArgs = new String[]{menuResCode};
        return super.query(whereClause, whereArgs, null);
    }

    /**
     * 根据菜单ID查询
     */
    public List<MenuInfo> queryByMenuId(String menuId) {
        String whereClause = "menuId" + "=?";
        String[] whereArgs = new String[]{menuId};
        return super.query(whereClause, whereArgs, null);
    }

    /**
     * 根据资源url查询
     */
    public List<MenuInfo> queryByMenuUrl(String menuUrl) {
        String whereClause = "url" + "=?";
        String[] whereArgs = new String[]{menuUrl};
        return super.query(whereClause, whereArgs, null);
    }

    public ArrayList<String> queryMenuIdsByResCodes(ArrayList<String> resCodes) {
        // Null or empty input returns null rather than an empty list.
        if (resCodes == null || resCodes.size() <= 0) {
            return null;
        }
        // The TreeSet drops duplicates and sorts the IDs as strings. For example, rows with
        // menuTreeIds "3,12" and "3,5" give ["12", "3", "5"].
        Set<String> set = new TreeSet<String>();
        for (String rescode : resCodes) {
            List<MenuInfo> menuInfos = queryByResCode(rescode);
            if (menuInfos == null || menuInfos.size() <= 0) {
                continue;
            }
            for (MenuInfo menuInfo : menuInfos) {
                if (menuInfo == null || TextUtils.isEmpty(menuInfo.menuTreeIds)) {
                    continue;
                }

                // Splits on the ASCII comma only and does not trim, so "3, 5" yields "3" and " 5".
                String[] menuIds = menuInfo.menuTreeIds.split(",");
                for (String menuId : menuIds) {
                    set.add(menuId);
                }
            }
        }

        ArrayList<String> menuIds = new ArrayList<String>();
        menuIds.addAll(set);

        return menuIds;
    }


    public ArrayList<String> queryMenuIdsByMenuId(String menuId) {
        Set<String> set = new TreeSet<String>();
        List<MenuInfo> menuInfos = queryByMenuId(menuId);
        // A null query result gives null, while an empty result gives an empty list.
        if (menuInfos == null) {
            return null;
        }
        for (MenuInfo menuInfo : menuInfos) {
            if (menuInfo == null || TextUtils.isEmpty(menuInfo.menuTreeIds)) {
                continue;
            }

            String[] menuIds = menuInfo.menuTreeIds.split(",");
            for (String tempMenuId : menuIds) {
                set.add(tempMenuId);
            }
        }

        ArrayList<String> menuIds = new ArrayList<String>();
        menuIds.addAll(set);

        return menuIds;
    }


    /**
     * 查询一级菜单，按排序号排序
     */
    public ArrayList<MenuInfo> queryForSort() {
        // Reads every row, not just the top-level ones; the parent filter is applied in memory
        // below.
        Cursor cursor = super.queryOutputCursor(null, null, null, "orderNo" + " ASC, " + "menuId" + " ASC");

        if (cursor != null) {
            ArrayList<MenuInfo> output = new ArrayList<MenuInfo>();
            // 将数据平级原封不动的放入
            ArrayList<MenuInfo> menus = new ArrayList<MenuInfo>(cursor.getCount());
            // Reads the row the cursor is on before advancing, so the first model comes from the
            // cursor's starting position.
            do {
                menus.add(parseToModel(cursor));
            } while (cursor.moveToNext());
            cursor.close();

            // 首先提取一级菜单
            for (Iterator<MenuInfo> iterator = menus.iterator(); iterator.hasNext(); ) {
                MenuInfo menu = iterator.next();
                // parentMenuId 0 marks a top-level menu. These rows keep the orderNo, menuId order
                // from the query, and all other rows are discarded with the menus list.
                if (menu.parentMenuId == 0) {
                    output.add(menu);
                    iterator.remove();
                }
            }
            return output;
        }

        return null;
    }


    /**
     * 是否存在
     */
    public boolean isExist(String menuUrl) {
        String where = "url" + "=?";
        String[] whereArgs = new String[]{menuUrl};
        return isExist(where, whereArgs);
    }

    /**
     * 是否存在
     */
    public boolean isExistByResCode(String menuResCode) {
        String where = "rescode" + "=?";
        String[] whereArgs = new String[]{menuResCode};
        return isExist(where, whereArgs);
    }


    @Override
    protected ContentValues setValues(MenuInfo model) {
        // redDotCount, isAddNew, childrens, data and iconResId are not stored, so menus read back
        // have them at their defaults.
        ContentValues values = new ContentValues();
        values.put("menuId", model.menuId);
        values.put("parentMenuId", model.parentMenuId);
        values.put("name", model.name);
        values.put("icon", model.icon);
        values.put("linkType", model.linkType);
        values.put("url", model.url);

        values.put("orderNo", model.orderNo);
        values.put("callUrl", model.callUrl);
        values.put("rescode", model.resCode);
        values.put("menuTreeIds", model.menuTreeIds);
        values.put("selectedIcon", model.selectedIcon);
        return values;
    }

    @Override
    protected MenuInfo parseToModel(Cursor cursor) {
        // Fields without a column stay at their defaults: 0, false or null.
        MenuInfo messageInfo = new MenuInfo();
        messageInfo.menuId = DbAdapterUtil.getCursorIntValues(cursor, "menuId");
        messageInfo.parentMenuId = DbAdapterUtil.getCursorIntValues(cursor, "parentMenuId");
        messageInfo.name = DbAdapterUtil.getCursorStringValues(cursor, "name");
        messageInfo.icon = DbAdapterUtil.getCursorStringValues(cursor, "icon");
        messageInfo.linkType = DbAdapterUtil.getCursorIntValues(cursor, "linkType");
        messageInfo.url = DbAdapterUtil.getCursorStringValues(cursor, "url");
        messageInfo.orderNo = DbAdapterUtil.getCursorIntValues(cursor, "orderNo");
        messageInfo.callUrl = DbAdapterUtil.getCursorStringValues(cursor, "callUrl");
        messageInfo.resCode = DbAdapterUtil.getCursorStringValues(cursor, "rescode");
        messageInfo.menuTreeIds = DbAdapterUtil.getCursorStringValues(cursor, "menuTreeIds");
        messageInfo.selectedIcon = DbAdapterUtil.getCursorStringValues(cursor, "selectedIcon");
        return messageInfo;
    }

    @Override
    protected SQLiteDatabase getSqLiteDatabase() {
        // Asks the shared DBHelper for a writable database on every call.
        return DBHelper.getInstance(FrameworkInitializer.getContext()).getWritableDatabase();
    }

    @Override
    protected String getTableName() {
        return "menu";
    }
}
