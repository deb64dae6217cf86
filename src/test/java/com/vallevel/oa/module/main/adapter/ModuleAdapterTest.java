/*
 * Tests two grid adapters directly, without their screens. Each adapter is put on a four-column
 * RecyclerView in a bare Activity laid out at 1080 by 1920, and the item view at a position is
 * inspected. ModuleAdapter is checked for the rest count on the "more" tile, and
 * ModuleActionAdapter for hiding the add button of a module that is already a favourite.
 */
package com.vallevel.oa.module.main.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.oa.R;
import com.vallevel.oa.module.main.ConfigMain;
import com.vallevel.oa.module.main.data.ModuleItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home grids and the manage-favourites grids: a "more" tile shows the count of
 * hidden modules, and a module already among the favourites offers no add button.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleAdapterTest {

    private static List<ModuleItem> items(String json) {
        return new Gson().fromJson(json, new TypeToken<List<ModuleItem>>() {
        }.getType());
    }

    /**
     * Each call builds a new RecyclerView and sets it as the content, replacing the one before, so
     * a returned view is meant to be used only until the next call.
     */
    private static View row(Activity activity, RecyclerView.Adapter<?> adapter, int position) {
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new GridLayoutManager(activity, 4));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        // An exact measure and layout are needed before findViewHolderForAdapterPosition can
        // return a holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void moreTileShowsHiddenCountAndModulesDoNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ModuleItem> list = items("[{\"code\":\"101\",\"funcName\":\"新增报修\",\"realName\":\"\"}]");
        ModuleItem more = new ModuleItem();
        more.setCode(ConfigMain.CODE_SERVICE_BASIC_MORE);
        more.setFuncName("更多应用");
        // The tile shows 5 while the list has two items, so the number in tv_rest_num comes from
        // the item's own weizhi and not from the list size.
        more.setWeizhi("5");
        list.add(more);
        ModuleAdapter adapter = new ModuleAdapter(activity, list, R.layout.item_module2);

        View module = row(activity, adapter, 0);
        assertEquals("新增报修", ((TextView) module.findViewById(R.id.tv_module_name)).getText().toString());
        // ll_rest is GONE for an ordinary module and visible on the more tile.
        assertEquals(View.GONE, module.findViewById(R.id.ll_rest).getVisibility());

        View moreTile = row(activity, adapter, 1);
        assertEquals(View.VISIBLE, moreTile.findViewById(R.id.ll_rest).getVisibility());
        assertEquals("5", ((TextView) moreTile.findViewById(R.id.tv_rest_num)).getText().toString());
    }

    @Test
    public void favouriteModulesOfferNoAddButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ModuleItem> basic = items("[{\"code\":\"101\",\"funcName\":\"新增报修\"},{\"code\":\"106\",\"funcName\":\"工单列表\"}]");
        // the favourite is another object with the same code, as when read back from the cache
        List<ModuleItem> favor = items("[{\"code\":\"106\",\"funcName\":\"工单列表\"}]");
        ModuleActionAdapter adapter = new ModuleActionAdapter(activity, basic, new ArrayList<>(favor), R.layout.item_module3);

        // 101 is not a favourite, so its action is VISIBLE; 106 is, so its action is INVISIBLE,
        // which keeps the cell's space unlike GONE.
        assertEquals(View.VISIBLE, row(activity, adapter, 0).findViewById(R.id.iv_action).getVisibility());
        assertEquals(View.INVISIBLE, row(activity, adapter, 1).findViewById(R.id.iv_action).getVisibility());
    }
}
