/*
 * Opens the contacts screen in single-choice mode with a given entrance type. It waits for the
 * grouped list to load from the mail list endpoint, then taps the first contact of the first
 * group. With entrance NONE the tap ends the screen with that contact as its result. With
 * FROM_ORDER the tap first asks for the person's pending orders and shows a warning dialog instead
 * of returning.
 */
package com.jallatro.base.module.owner.ui;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jallatro.base.FmsTest;
import com.jallatro.base.R;
import com.jallatro.base.module.owner.fragment.ContactsFragment;
import com.jallatro.base.module.owner.model.ContactInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The address book groups the staff by initial; a single pick returns the contact, and a pick
 * for an order first checks the person's pending orders. */
@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest extends FmsTest {

    /**
     * Builds and sets up the activity, then holds until the expandable list has an adapter, which
     * shows the server list has arrived.
     */
    private ContactsActivity open(int entrance) throws Exception {
        Intent intent = new Intent().putExtra(ContactsFragment.MODEL_EXTRA, ContactsFragment.SINGLE_CHOOSE)
                .putExtra(ContactsFragment.ENTRANCE_TYPE_EXTRA, entrance);
        ActivityController<ContactsActivity> controller = Robolectric.buildActivity(ContactsActivity.class, intent).setup();
        ContactsActivity activity = controller.get();
        ExpandableListView list = activity.findViewById(R.id.expandableListView);
        waitFor(() -> list.getExpandableListAdapter() != null);
        assertNotNull(server.last("/uhomecp-app/rest-api/v1/admin/get-maill-list.json"));
        return activity;
    }

    /**
     * Clicks child 0 of group 0 and returns the contact behind it, so the caller can compare it
     * with the result.
     */
    private ContactInfo tapFirstContact(ContactsActivity activity) {
        ExpandableListView list = activity.findViewById(R.id.expandableListView);
        ContactInfo first = (ContactInfo) list.getExpandableListAdapter().getChild(0, 0);
        // performItemClick takes a flat position, which counts group rows and visible child rows
        // together. The packed group and child pair is therefore converted first.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        // A plain new View is enough as the clicked view for the list to pass to its listener.
        list.performItemClick(new View(activity), flat, 0);
        return first;
    }

    @Test
    public void singlePickReturnsTheContact() throws Exception {
        ContactsActivity activity = open(ContactsFragment.NONE);
        assertEquals("通讯录", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        ContactInfo first = tapFirstContact(activity);
        assertTrue(activity.isFinishing());
        Intent result = org.robolectric.Shadows.shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        // The contact comes back as a Serializable extra under select_contacts_extra, so contactID
        // is compared instead of the object.
        assertEquals(first.contactID, ((ContactInfo) result.getSerializableExtra("select_contacts_extra")).contactID);
    }

    @Test
    public void pickForAnOrderWarnsWhenThePersonHasPendingOrders() throws Exception {
        ContactsActivity activity = open(ContactsFragment.FROM_ORDER);
        tapFirstContact(activity);
        // The dialog appears after the pending-order request returns. Both the dialog and its
        // content view must exist before the text is read.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.alert_content_tv) != null);
        assertNotNull(server.last("/queryPendingOrderTotal.json"));
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.alert_content_tv);
        assertTrue(content.getText().toString().startsWith("该员工"));
        // No result is set, because the warning holds the pick back instead of returning the
        // contact.
        assertNull(org.robolectric.Shadows.shadowOf(activity).getResultIntent());
    }
}
