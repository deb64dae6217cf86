/*
 * Checks that the score screen adds up scored items for an order's handler and hands the result
 * back to its caller. The test seeds the order id, builds an InitDataR holding one UserScoreItem
 * for user 10001, and opens SelectScoreActivity for a result through JallatroPageInterface. It
 * then checks the server query, that the custom entry comes last in the first list, and that
 * plus/minus taps move the total. Finally it reads the scored item back from the result intent.
 */
package com.jallatro.order.module.order.ui.score;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.template.model.init.InitDataR;
import com.framework.template.model.score.UserScoreItem;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.order.FmsSession;
import com.jallatro.order.R;
import com.jallatro.order.base.JallatroPageInterface;
import com.vallevel.oa.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Scoring an order's work for its handler from the server's score items. */
@RunWith(RobolectricTestRunner.class)
public class SelectScoreActivityTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own stub server and request
     * log.
     */
    @Rule
    public final ServerRule server = new ServerRule(FmsSession::open);

    @Test
    public void scoreItemsAddUpForTheHandler() throws Exception {
        CommonPreferences.getInstance().setOrderId("SO2002");
        // This handler's item is the one that comes back scored in the result.
        UserScoreItem handler = new UserScoreItem();
        handler.userId = "10001";
        handler.userName = "张三";
        InitDataR field = new InitDataR();
        field.userScoreItems = new ArrayList<>();
        field.userScoreItems.add(handler);
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the score screen for a result with the handler list; the started intent is read
        // from the caller's shadow.
        new JallatroPageInterface().goIntoSelectScoreActivity(form, true, field, 9);

        SelectScoreActivity score = Robolectric.buildActivity(SelectScoreActivity.class,
                shadowOf(form).getNextStartedActivityForResult().intent).setup().visible().get();
        ListView first = score.findViewById(R.id.first_level_lv);
        ListView second = score.findViewById(R.id.second_level_lv);
        ListView third = score.findViewById(R.id.third_level_lv);
        // A set adapter on the second list is the sign that the score catalogs have loaded.
        waitFor(() -> second.getAdapter() != null);
        // The catalog request must be made for the seeded order.
        assertEquals("SO2002", server.last("queryScoreServcieItems").param("serviceOrderId"));
        // the server's catalogs, then the custom entry
        assertEquals(score.getString(R.string.order_custom_service),
                ((TextView) first.getAdapter().getView(first.getAdapter().getCount() - 1, null, first).findViewById(R.id.name_tv)).getText().toString());
        // Picking the first catalog row fills the third-level list with its items.
        second.performItemClick(second.getAdapter().getView(0, null, second), 0, 0);
        // Two plus taps and one minus tap leave the first item picked, so the count in the total
        // reads 1.
        third.getAdapter().getView(0, null, third).findViewById(R.id.plus_iv).performClick();
        third.getAdapter().getView(0, null, third).findViewById(R.id.plus_iv).performClick();
        third.getAdapter().getView(0, null, third).findViewById(R.id.minus_iv).performClick();
        // The label states the item count and the point sum together.
        assertEquals("共1项，合计2.0分", ((TextView) score.findViewById(R.id.total_tv)).getText().toString());

        score.findViewById(R.id.submit_tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(score).getResultCode());
        // extra_data2 carries the handler items with their totals filled in.
        ArrayList<UserScoreItem> scored = shadowOf(score).getResultIntent().getParcelableArrayListExtra("extra_data2");
        // Doubles are compared within 0.001.
        assertEquals(2.0, scored.get(0).totalScore, 0.001);
        assertEquals(1, scored.get(0).totalItem);
    }
}
