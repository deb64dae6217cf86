/*
 * Submits feedback twice on one screen. Empty text must be stopped with a toast before any request
 * is made. Typed text then goes to leaveMessage.json with the employee id 10001 set by the server
 * rule, and the screen closes.
 */
package com.vallevel.oa.activity;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import com.vallevel.oa.ServerRule;
import com.vallevel.oa.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback is required, then left as the signed-in employee's message. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void emptyFeedbackIsRefusedThenSent() throws Exception {
        Activity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.findViewById(R.id.btn_feedback).performClick();
        assertEquals("反馈内容为空哦！", ShadowToast.getTextOfLatestToast());
        // No request is recorded for the empty submission.
        assertNull(server.last("/leaveMessage.json"));

        ((EditText) activity.findViewById(R.id.my_feedback)).setText("希望增加夜间模式");
        activity.findViewById(R.id.btn_feedback).performClick();
        // Sending finishes later; waiting until the screen finishes makes the request and toast
        // checks safe to read.
        waitFor(activity::isFinishing);
        assertEquals("希望增加夜间模式", server.last("/leaveMessage.json").param("messageInfo"));
        assertEquals("10001", server.last("/leaveMessage.json").param("employeeId"));
        assertEquals("提交建议成功！", ShadowToast.getTextOfLatestToast());
    }
}
