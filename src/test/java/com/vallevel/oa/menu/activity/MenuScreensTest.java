/*
 * Exercises two menu screens without a stub server. The bug guide copies an account to the
 * clipboard, and its second button starts CreateBugActivity, whose WebView loads a fixed bug form.
 * The About screen must hold rows labelled with the version, target-user and function-description
 * strings.
 */
package com.vallevel.oa.menu.activity;

import static com.vallevel.oa.ServerRule.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.View;

import com.vallevel.oa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host app's menu screens: the bug report (guide then the web form) and About.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    @Test
    public void bugGuideCopiesTheAccountAndOpensTheWebForm() {
        Activity guide = Robolectric.buildActivity(CreateBugGuideActivity.class).setup().get();
        guide.findViewById(R.id.copy_account).performClick();
        // This is the older android.text.ClipboardManager, whose getText returns the copied text
        // directly; the platform's content ClipboardManager extends it.
        ClipboardManager clipboard = (ClipboardManager) guide.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("qa_account@example.com", clipboard.getText().toString());

        guide.findViewById(R.id.goto_create_page).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(CreateBugActivity.class.getName(), next.getComponent().getClassName());
        // The form is built from the intent the guide started, so any extras the guide set reach
        // it.
        Activity form = Robolectric.buildActivity(CreateBugActivity.class, next).setup().get();
        // The WebView shadow records the last URL passed to loadUrl.
        assertEquals("http://easybug.org/Bug/AddBug/16094/0", shadowOf((android.webkit.WebView) form.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aboutListsVersionUsersAndFunctions() {
        Activity about = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
        View rows = about.findViewById(R.id.infos_contain);
        // Each label is looked up by find inside infos_contain; a null result fails the test.
        assertNotNull(find(rows, about.getString(R.string.string_version)));
        assertNotNull(find(rows, about.getString(R.string.string_target_user)));
        assertNotNull(find(rows, about.getString(R.string.string_function_des)));
    }
}
