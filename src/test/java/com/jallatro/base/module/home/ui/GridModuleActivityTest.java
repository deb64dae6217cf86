/*
 * Seeds the local menu store and opens the grid screen for menu 100. It waits until the adapter
 * holds its child menus, then clicks the one whose route is the contacts page. Finally it checks
 * the launched screen and the menu name passed to it.
 */
package com.jallatro.base.module.home.ui;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.jallatro.base.FmsTest;
import com.jallatro.base.R;
import com.jallatro.base.module.home.model.MenuInfo;
import com.jallatro.base.module.owner.ui.ContactsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A server menu's sub-grid shows its child menus from the local store; a child opens its route. */
@RunWith(RobolectricTestRunner.class)
public class GridModuleActivityTest extends FmsTest {

    @Test
    public void showsChildMenusAndOpensTheRouteOfOne() throws Exception {
        // loadMenus fills the local store that the grid reads. Without it, the grid has nothing
        // for the wait below to find.
        loadMenus();
        Intent intent = new Intent().putExtra("extra_menu_id", 100).putExtra("extra_menu_name", "设施设备");
        GridModuleActivity activity = Robolectric.buildActivity(GridModuleActivity.class, intent).setup().get();
        RecyclerView rv = activity.findViewById(R.id.module_rv);
        BaseQuickAdapter<?, ?> grid = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        waitFor(() -> grid.getData().size() > 0);
        assertEquals("设施设备", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // Stays -1 if no child has the contacts route. If several do, the loop keeps the last
        // match.
        int contacts = -1;
        for (int i = 0; i < grid.getData().size(); i++) {
            if ("/base/owner/activity/contacts".equals(((MenuInfo) grid.getItem(i)).url)) contacts = i;
        }
        // The click listener is called directly with the found position, as a tap on that cell
        // would call it.
        grid.getOnItemClickListener().onItemClick(grid, rv, contacts);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactsActivity.class.getName(), next.getComponent().getClassName());
        // The child's own name, not the parent's 设施设备, goes into extra_menu_name.
        assertEquals("通讯录", next.getStringExtra("extra_menu_name"));
    }
}
