package com.vallevel.oa.module.customer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.model.HttpHeaders;
import com.vallevel.oa.R;
import com.vallevel.oa.module.customer.data.Project;
import com.vallevel.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Job 66: the customer list opens on the first permitted project with its customers, and a search
 * keyword narrows it.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerManagementActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        String token = server.token("zhangsan");
        HttpHeaders headers = new HttpHeaders();
        headers.put("token", token);
        headers.put("Authorization", "bearer " + token);
        OkHttpUtils.getInstance().addCommonHeaders(headers);
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    public static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Whether a row of the list, bound as the list binds it, shows the text (rows off screen too). */
    @SuppressWarnings("unchecked")
    public static boolean lists(View list, String text) {
        RecyclerView.Adapter a = ((RecyclerView) list).getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder((RecyclerView) list, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            if (has(h.itemView, text)) return true;
        }
        return false;
    }

    private static boolean has(View v, String text) {
        if (v instanceof TextView) return ((TextView) v).getText().toString().contains(text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void listsTheProjectsCustomersAndSearches() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerManagementActivity.class)
                .putExtra("project", new Project("PRJ01", "阳光花园", "Y", 1))
                .putExtra("data", "[{\"projects\":[{\"projectId\":\"PRJ01\",\"name\":\"阳光花园\"},{\"projectId\":\"PRJ02\",\"name\":\"翠湖苑\"}]}]");
        CustomerManagementActivity activity = Robolectric.buildActivity(CustomerManagementActivity.class, intent).setup().visible().get();
        View list = activity.findViewById(R.id.rvList);
        await(() -> lists(list, "赵女士") && lists(list, "钱先生"));
        assertFalse(lists(list, "周先生")); // another project's customer
        assertTrue(server.last("/cmanager/api/v1/staff/customer/find/app/list").bodyText().contains("\"projectId\":\"PRJ01\""));

        EditText key = activity.findViewById(R.id.et_key_word);
        key.setText("钱");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> !lists(list, "赵女士"));
        assertTrue(lists(list, "钱先生"));
        assertEquals(2, server.requests().stream().filter(r -> r.path.endsWith("/find/app/list")).count());
    }
}
