/*
 * Stores and reads service template records in the tb_service_template table, one row per template
 * instance id holding the template list text. Callers get the shared instance, then delete, fetch
 * one or fetch all by passing selections to the inherited AbstractDbAdapter methods. setValues and
 * parseToModel translate between WarpServiceTemplateInfoV2 and the table columns, and
 * getSqLiteDatabase supplies the writable database those methods run against.
 */
package com.jallatro.order.module.order.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.db.AbstractDbAdapter;
import com.jallatro.base.db.DBHelper;
import com.jallatro.order.module.order.model.WarpServiceTemplateInfoV2;

import java.util.List;

public class OrderServiceTemplateDbAdapterV2 extends AbstractDbAdapter<WarpServiceTemplateInfoV2> {

    /**
     * Volatile so that a thread reading a non-null value outside the lock sees a fully constructed
     * adapter.
     */
    private static volatile OrderServiceTemplateDbAdapterV2 sSingleton;
    public static OrderServiceTemplateDbAdapterV2 getInstance() {
        if (sSingleton == null) {
            synchronized (OrderServiceTemplateDbAdapterV2.class) {
                // Checked again under the lock because two threads can both pass the first check,
                // and only the first to enter should create the instance.
                if (sSingleton == null) {
                    sSingleton = new OrderServiceTemplateDbAdapterV2();
                }
            }
        }
        return sSingleton;
    }

    public int deleteByInstId(String templateInstId) {
        // The id is bound to the ? placeholder through the argument array rather than concatenated
        // into the selection.
        return super.delete("template_inst_id=?", new String[]{templateInstId});
    }

    public WarpServiceTemplateInfoV2 queryOne(String templateInstId) {
        return super.queryOne("template_inst_id=?", new String[]{templateInstId}, null);
    }

    public List<WarpServiceTemplateInfoV2> queryAll() {
        // A null selection and null arguments place no filter on the query, so every stored
        // template row is read.
        return super.query(null, null, null);
    }

    @Override
    protected String getTableName() {
        return "tb_service_template";
    }

    @Override
    protected SQLiteDatabase getSqLiteDatabase() {
        // Fetched anew on every call from the DBHelper singleton, using the context held by
        // FrameworkInitializer.
        return DBHelper.getInstance(FrameworkInitializer.getContext()).getWritableDatabase();
    }

    @Override
    protected ContentValues setValues(WarpServiceTemplateInfoV2 warpServiceTemplateInfoV2) {
        ContentValues values = new ContentValues();
        // These column names must match the ones parseToModel reads back, or a record will not
        // round-trip.
        values.put("template_inst_id", warpServiceTemplateInfoV2.templateInstId);
        values.put("template_list", warpServiceTemplateInfoV2.serviceTemplateListJsonInfo);
        return values;
    }

    @Override
    protected WarpServiceTemplateInfoV2 parseToModel(Cursor cursor) {
        WarpServiceTemplateInfoV2 warpTemplate = new WarpServiceTemplateInfoV2();
        warpTemplate.templateInstId = getCursorStringValues(cursor, "template_inst_id");
        warpTemplate.serviceTemplateListJsonInfo = getCursorStringValues(cursor, "template_list");
        return warpTemplate;
    }
}
