/*
 * Builds an InputFormView from a set of layout attributes and checks that the title, hint and
 * required error tip come from them. It also checks that the user's text is returned and that the
 * required check shows its tip only while the field is empty.
 */
package com.framework.form.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.framework.form.R;
import com.framework.template.base.GroupLinearLayoutTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 表单输入项：布局属性给出标题、提示与必填，取用户输入，必填为空时提示
 */
@RunWith(RobolectricTestRunner.class)
public class InputFormViewTest {

    /**
     * Runs after each test even if an assertion fails, releasing what the test's
     * GroupLinearLayoutTest.Init().init call set up.
     */
    @After
    public void releaseInitializer() throws Exception {
        GroupLinearLayoutTest.Init.release();
    }

    @Test
    public void takesTheLayoutAttributesAndTheUserInput() {
        new GroupLinearLayoutTest.Init().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.formTitleTxt, "审批意见")
                .addAttribute(R.attr.formContentHint, "请输入审批意见")
                .addAttribute(R.attr.formIsRequired, "true")
                .addAttribute(R.attr.formErrorTip, "审批意见不能为空")
                .build();
        InputFormView view = new InputFormView(activity, attrs);
        activity.setContentView(view);

        assertEquals("审批意见", ((TextView) view.findViewById(R.id.form_title)).getText().toString());
        EditText content = view.findViewById(R.id.form_content);
        assertEquals("请输入审批意见", content.getHint().toString());
        // With nothing typed the required check reports empty and shows the formErrorTip text as a
        // toast, checked on the next line.
        assertTrue(view.isEmptyForTip());
        assertEquals("审批意见不能为空", ShadowToast.getTextOfLatestToast());

        content.setText("同意");
        assertFalse(view.isEmptyForTip());
        assertEquals("同意", view.getUserInputData());
        // Only the hint changes. The text typed earlier stays in the field.
        view.updateContentTvHint("驳回时必填");
        assertEquals("驳回时必填", content.getHint().toString());
    }
}
