/*
 * Builds a RecyclerView around WorkMsgListAdapter with three messages parsed from JSON by Gson,
 * lays it out at a fixed size inside a Robolectric activity, and reads back the text each row's
 * views show. The measure and layout calls are what create the view holders, so the text helper
 * only works after them.
 */
package com.vallevel.oa.module.main.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.oa.R;
import com.vallevel.oa.module.main.data.MsgItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The messages tab's rows as the server's page.result items bind: the system's label
 * (repair, facility, task, or the server's own name) and the status text.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkMsgListAdapterTest {

    @Test
    public void rowsShowTheirSystemAndStatus() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The three items differ in how the system is given: the first has only a system number,
        // the second also a systemName, and the third a number with no name, so each label case
        // appears in one row.
        List<MsgItem> items = new Gson().fromJson("["
                + "{\"system\":1,\"information\":\"新工单\",\"remark\":\"1栋101漏水\",\"createDate\":1765000000000,\"type\":1,\"typeName\":\"待处理\"},"
                + "{\"system\":4,\"systemName\":\"品质核查\",\"information\":\"核查提醒\",\"type\":3,\"typeName\":\"已超时\"},"
                + "{\"system\":9,\"information\":\"其他\",\"type\":2,\"typeName\":\"已处理\"}]",
                new TypeToken<List<MsgItem>>() {
                }.getType());
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(new WorkMsgListAdapter(R.layout.item_msg, items));
        activity.setContentView(rv);
        // Without an exact measure and layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null for every position.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);

        assertEquals("报事报修", text(rv, 0, R.id.tv_type_des));
        assertEquals("新工单", text(rv, 0, R.id.tv_msg_title));
        assertEquals("待处理", text(rv, 0, R.id.tv_status));
        assertEquals("品质核查", text(rv, 1, R.id.tv_type_des));
        assertEquals("已超时", text(rv, 1, R.id.tv_status));
        // A system number with no systemName leaves the label empty rather than failing the bind.
        assertEquals("", text(rv, 2, R.id.tv_type_des));
    }

    /**
     * Finds the row's holder by adapter position and reads the view's text. It throws a
     * NullPointerException if that position was not laid out or if the id is absent from the row
     * layout.
     */
    private static String text(RecyclerView rv, int position, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
