/*
 * Publishes listings through the publish form and checks what the server stores. In the first test
 * the hall's radio tabs lead to the residential rent form. Text fields are filled, and region and
 * project are chosen from popup lists. Pay type, layout and orientation take the first entry of
 * list dialogs, and a temp file comes back as the album photo. The form is then submitted and
 * confirmed. The test checks the save request's parameters and that the new listing appears under
 * my listings. The second test checks how a sale price is validated and scaled.
 */
package com.vallevel.oa.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.oa.ServerRule;
import com.vallevel.oa.R;
import com.vallevel.stub.server.StubServer;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A residential rent listing published from the hall's publish tab is stored by the server. */
@RunWith(RobolectricTestRunner.class)
public class PublishHouseResourceActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Sets the text directly rather than typing keys; TextView.setText still notifies any
     * TextWatchers.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Picks the first item of the list dialog the tap opens. */
    private static void pickFirst(Activity a, int id) {
        // Assumes the tap opens an AlertDialog; the main looper is idled so the item handler has
        // run before the next field is touched.
        ServerRule.click(a.findViewById(id));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the first row of a popup's list once the server's rows are in. */
    private static void popupRow(int listId) throws Exception {
        // The popup rows come from the server, so this waits until the newest popup holds the list
        // and it has at least one row.
        ServerRule.waitFor(() -> {
            android.widget.PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            RecyclerView rv = w == null ? null : w.getContentView().findViewById(listId);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0;
        });
        RecyclerView rv = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(listId);
        // RecyclerView binds no view holders until it is laid out, so without this measure and
        // layout findViewHolderForAdapterPosition(0) would be null.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        ServerRule.click(rv.findViewHolderForAdapterPosition(0).itemView);
    }

    @Test
    public void publishResidentialRentListing() throws Exception {
        HouseBrokerActivity hall = Robolectric.buildActivity(HouseBrokerActivity.class).setup().visible().get();
        ((RadioButton) hall.findViewById(R.id.rb_customer)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        ((RadioButton) hall.findViewById(R.id.rb_rent)).setChecked(true);
        ServerRule.click(hall.findViewById(R.id.rl_residential));
        // The form is built from the intent the hall started, so it gets whatever extras the
        // checked tabs put there.
        Intent form = shadowOf(hall).getNextStartedActivity();
        PublishHouseResourceActivity a = Robolectric.buildActivity(PublishHouseResourceActivity.class, form).setup().visible().get();

        type(a, R.id.et_broker_name, "张三");
        type(a, R.id.et_broker_tel, "13800000001");
        type(a, R.id.et_house_title, "阳光花园三居室");
        type(a, R.id.et_house_price, "4200");
        type(a, R.id.et_build_time, "2016");
        type(a, R.id.et_house_area, "96.5");
        type(a, R.id.et_floor, "5");
        type(a, R.id.et_floor_sum, "18");
        ServerRule.click(a.findViewById(R.id.tv_province));
        // Each tap opens the next level, so three calls pick the first province, city and county,
        // which the field then joins with spaces.
        popupRow(R.id.rv_province);
        popupRow(R.id.rv_city);
        popupRow(R.id.rv_county);
        assertEquals("北京市 北京市辖区 朝阳区", ((TextView) a.findViewById(R.id.tv_province)).getText().toString());
        ServerRule.click(a.findViewById(R.id.tv_project));
        popupRow(R.id.rv_list);
        pickFirst(a, R.id.tv_pay_type);
        pickFirst(a, R.id.tv_house_layout);
        pickFirst(a, R.id.tv_house_orientation);
        File photo = File.createTempFile("house", ".jpg");
        pickFirst(a, R.id.rl_img1); // from the album
        // The photo request's own intent is answered with RESULT_OK and the temp file's Uri, as an
        // album pick would return.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        ServerRule.click(a.findViewById(R.id.tv_action));
        ServerRule.tapInDialog(R.id.right_button);
        // The form finishes only after saving, so waiting for isFinishing makes sure the save
        // request has been recorded.
        ServerRule.waitFor(a::isFinishing);
        StubServer.Req saved = server.last("/api/house/save");
        assertEquals("PRJ01", saved.param("projectId"));
        assertEquals("1", saved.param("category"));
        assertEquals("1", saved.param("houseSign")); // rent
        // The image entry is a server address, not the local temp file's path.
        assertTrue(saved.param("imgs").contains("https://attachments.example/files/"));

        ((RadioButton) hall.findViewById(R.id.rb_house)).setChecked(true); // my listings
        View list = hall.findViewById(R.id.fl_content);
        ServerRule.waitFor(() -> {
            // The layout is measured and laid out on every poll with exact sizes, so rows that
            // arrive later get bound and their text can be found.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
            return ServerRule.shows(list, "阳光花园三居室");
        });
        assertTrue(ServerRule.shows(list, "北京市辖区·朝阳区")); // the new listing names the city and area picked
    }

    @Test
    public void aSalePriceIsReadInTenThousands() throws Exception { // "." is asked for again, "10.04" is 100400
        Intent form = new Intent(RuntimeEnvironment.getApplication(), PublishHouseResourceActivity.class) // as the publish tab's 出售 住宅 sends it
                .putExtra("house_resource", 1).putExtra("house_deal_type", 0).putExtra("house_rent_sall_type", 1);
        // These extras are built by hand, so the form opens without going through the hall.
        PublishHouseResourceActivity a = Robolectric.buildActivity(PublishHouseResourceActivity.class, form).setup().visible().get();
        type(a, R.id.et_broker_name, "张三");
        type(a, R.id.et_broker_tel, "13800000001");
        type(a, R.id.et_house_title, "阳光花园三居室");
        // A lone "." has no digits, so submitting must stop with the price prompt rather than
        // save.
        type(a, R.id.et_house_price, ".");
        ServerRule.click(a.findViewById(R.id.tv_action));
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_house_price, "10.04");
        // The price is read straight from the field without submitting: 10.04 ten-thousands gives
        // 100400, with no decimal part in the string.
        assertEquals("100400", a.getHousePrice());
    }
}
