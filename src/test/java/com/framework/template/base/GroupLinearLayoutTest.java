/*
 * Runs GroupLinearLayout end to end. setUp installs Init, puts the form in an activity, parses
 * TEMPLATE with AnalyzeTemplateUtil and builds the views with Theme. The tests then edit the built
 * child views, open the date and radio pickers, read values back with or without validation and
 * turn them into submit JSON. Other tests rebuild the same form from other templates: an item
 * without attrInstId, every widget type from a resource file, and patrol check lists. After each
 * test Init.release clears the static initializer slot.
 */
package com.framework.template.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.framework.lib.application.FrameworkInitializer;
import com.framework.template.R;
import com.framework.template.model.CommonInputDataInfo;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.theme.TemplateTheme;
import com.framework.template.util.AnalyzeTemplateUtil;
import com.framework.template.view.CustomDateView;
import com.framework.template.view.CustomLabelView;
import com.framework.template.view.CustomPhotoView;
import com.framework.template.view.CustomRadioView;
import com.framework.template.view.CustomTextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * 模板表单：服务端模板 -> 控件 -> 用户输入 -> 校验 -> 提交的JSON
 */
@RunWith(RobolectricTestRunner.class)
public class GroupLinearLayoutTest {

    @After
    public void releaseInitializer() throws Exception {
        Init.release();
    }

    /**
     * Seven items: A1 is required text with hint words, A2 optional text with an 11-digit pattern,
     * A3 a required radio whose first option is the default, A4 a date, A5 and A6 read-only text
     * and photo with values, A7 not readable. Flags are written as strings, numbers and booleans.
     */
    private static final String TEMPLATE = "["
            + "{\"attrInstId\":\"A1\",\"attrCode\":\"remark\",\"title\":\"处理说明\",\"widgetType\":\"text\",\"readable\":\"1\",\"writable\":\"1\",\"required\":\"1\",\"markedWords\":\"请填写处理说明\",\"disGroupId\":1},"
            + "{\"attrInstId\":\"A2\",\"title\":\"联系电话\",\"widgetType\":\"text\",\"readable\":1,\"writable\":1,\"expressCode\":\"\\\\d{11}\",\"disGroupId\":1},"
            + "{\"attrInstId\":\"A3\",\"title\":\"是否解决\",\"widgetType\":\"radio\",\"readable\":true,\"writable\":true,\"required\":true,\"disGroupId\":2,"
            + "\"initData\":\"[{\\\"id\\\":\\\"1\\\",\\\"value\\\":\\\"已解决\\\",\\\"isDefault\\\":\\\"1\\\"},{\\\"id\\\":\\\"2\\\",\\\"value\\\":\\\"未解决\\\"}]\"},"
            + "{\"attrInstId\":\"A4\",\"title\":\"完成日期\",\"widgetType\":\"date\",\"readable\":\"1\",\"writable\":\"1\",\"disGroupId\":2},"
            + "{\"attrInstId\":\"A5\",\"title\":\"报修人\",\"widgetType\":\"text\",\"readable\":\"1\",\"writable\":\"0\",\"attrValue\":\"张三\",\"disGroupId\":3},"
            + "{\"attrInstId\":\"A6\",\"title\":\"现场照片\",\"widgetType\":\"photo\",\"readable\":\"1\",\"writable\":\"0\",\"attrValue\":\"[\\\"a.jpg\\\"]\",\"disGroupId\":3},"
            + "{\"attrInstId\":\"A7\",\"title\":\"隐藏项\",\"widgetType\":\"text\",\"readable\":\"0\",\"writable\":\"1\"}"
            + "]";

    private Activity mActivity;
    private GroupLinearLayout mForm;

    @Before
    public void setUp() throws Exception {
        new Init().init(RuntimeEnvironment.getApplication());
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mForm = new GroupLinearLayout(mActivity);
        mActivity.setContentView(mForm);
        ArrayList<TemplateViewInfo> views = AnalyzeTemplateUtil.parsedViewJson(new JSONArray(TEMPLATE));
        mForm.initAllView(mActivity, views, new Theme(mActivity), null);
    }

    @Test
    public void buildsTheFormAndSubmitsWhatTheUserEntered() throws Exception {
        // 只读的文本显示为标签，只读的图片显示为图片控件，不可见的项不显示
        List<ChildLinearLayout> children = children();
        // Seven items but six children, because A7 is not readable.
        assertEquals(6, children.size());
        assertTrue(children.get(0) instanceof CustomTextView);
        assertTrue(children.get(2) instanceof CustomRadioView);
        assertTrue(children.get(3) instanceof CustomDateView);
        // Read-only text A5 becomes a label and read-only photo A6 a photo view.
        assertTrue(children.get(4) instanceof CustomLabelView);
        assertTrue(children.get(5) instanceof CustomPhotoView);
        // 单选显示默认选项
        assertEquals("已解决", contentText(children.get(2)));

        // The spaces around the text are trimmed in the submitted value, as checked below.
        input(children.get(0)).setText(" 更换了水龙头 ");
        input(children.get(1)).setText("13800000001");

        // 日期：弹出数字选择器，确定后显示所选日期
        contentTextView(children.get(3)).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirming without turning the picker keeps its starting date, so only the date's format
        // is checked.
        findButton(picker.getWindow().getDecorView(), "确定").performClick();
        assertTrue(contentText(children.get(3)).matches("\\d{4}-\\d{2}-\\d{2}"));

        // 单选：弹出选项列表，选择后显示在控件上
        contentTextView(children.get(2)).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView options = (ListView) popup.getContentView().findViewById(R.id.list);
        // Position 1 is the second option, id 2.
        options.performItemClick(null, 1, 1);
        assertEquals("未解决", contentText(children.get(2)));

        List<CommonInputDataInfo> inputs = mForm.getUserInputDatasByCheck();
        assertNotNull(inputs);
        JSONArray submit = AnalyzeTemplateUtil.handleUserInputDataForJson(inputs);
        // Four entries, for A1 to A4; read-only A5 and A6 are not submitted.
        assertEquals(4, submit.length());
        JSONObject remark = submit.getJSONObject(0);
        assertEquals("A1", remark.getString("attrInstId"));
        assertEquals("remark", remark.getString("attrCode"));
        assertEquals("更换了水龙头", remark.getString("attrValue"));
        // A text item is submitted with dataType 0.
        assertEquals(0, remark.getInt("dataType"));
        assertEquals("2", submit.getJSONObject(2).getString("attrValue"));
        assertEquals(contentText(children.get(3)), submit.getJSONObject(3).getString("attrValue"));
    }

    @Test
    public void requiredAndPatternRulesStopTheSubmission() {
        List<ChildLinearLayout> children = children();
        // 必填项为空：提示markedWords，不提交
        assertNull(mForm.getUserInputDatasByCheck());
        assertEquals("请填写处理说明", ShadowToast.getTextOfLatestToast());

        // 不符合正则：提示格式不正确
        input(children.get(0)).setText("已处理");
        input(children.get(1)).setText("12345");
        // A1 now passes but 12345 does not match the 11-digit pattern; the toast is the title plus
        // a fixed suffix.
        assertNull(mForm.getUserInputDatasByCheck());
        assertEquals("联系电话输入格式不正确", ShadowToast.getTextOfLatestToast());

        // 非必填项为空时可以提交，值为空
        input(children.get(1)).setText("");
        List<CommonInputDataInfo> inputs = mForm.getUserInputDatasByCheck();
        assertEquals("", inputs.get(1).attrValue);
        // 不校验时原样取值
        assertEquals("已处理", mForm.getUserInputDatasNotCheck().get(0).attrValue);
    }

    @Test
    public void anItemWithoutAttrInstIdIsRejected() throws Exception {
        ArrayList<TemplateViewInfo> views = AnalyzeTemplateUtil.parsedViewJson(new JSONArray(
                "[{\"title\":\"备注\",\"widgetType\":\"textarea\",\"readable\":\"1\",\"writable\":\"1\"}]"));
        mForm.initAllView(mActivity, views, new Theme(mActivity), null);
        // The check stops at an item with no attrInstId, returns null and toasts.
        assertNull(mForm.getUserInputDatasByCheck());
        assertEquals("不存在attrInstId", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyWidgetTypeOfTheServerTemplateBuildsAndGivesItsValue() throws Exception {
        // The delimiter \A makes the scanner return the whole resource as one token.
        String json = new java.util.Scanner(getClass().getResourceAsStream("all_widgets.json"), "UTF-8").useDelimiter("\\A").next();
        JSONArray template = new JSONArray(json);
        mForm.initAllView(mActivity, AnalyzeTemplateUtil.parsedViewJson(template), new Theme(mActivity), null);
        List<ChildLinearLayout> children = children();
        // Child count equals item count, so each item in the file builds one child, in file order.
        assertEquals(template.length(), children.size());
        for (int i = 0; i < children.size(); i++) {
            assertEquals(template.getJSONObject(i).getString("widgetType"), children.get(i).getWidgetType());
        }
        JSONArray values = AnalyzeTemplateUtil.handleUserInputDataForJson(mForm.getUserInputDatasNotCheck());
        assertEquals(template.length(), values.length());
        // 已有的值原样提交
        assertEquals("P1", values.getJSONObject(8).getString("attrValue"));
        // 评价显示的默认星级也作为值提交
        assertEquals("e2", values.getJSONObject(2).getString("attrValue"));
    }

    @Test
    public void anAbnormalPatrolCheckItemNeedsARecord() throws Exception {
        // One check item, d1, shared by P1 and P2.
        String items = "\"initData\":[{\"spotDetailId\":\"d1\",\"spotDetailName\":\"消防栓\",\"inspectCriteria\":\"压力正常\"}]";
        ArrayList<TemplateViewInfo> views = AnalyzeTemplateUtil.parsedViewJson(new JSONArray("["
                + "{\"attrInstId\":\"P1\",\"title\":\"检查项\",\"widgetType\":\"patrolInstList\",\"readable\":1,\"writable\":1,\"required\":1," + items + "},"
                + "{\"attrInstId\":\"P2\",\"title\":\"上次检查\",\"widgetType\":\"patrolInstList\",\"readable\":1,\"writable\":0," + items
                + ",\"attrValue\":\"[{\\\"spotDetailId\\\":\\\"d1\\\",\\\"status\\\":\\\"1\\\",\\\"message\\\":\\\"漏水\\\"}]\"},"
                // 没有检查项的必填项不拦截提交
                + "{\"attrInstId\":\"P3\",\"title\":\"其他检查\",\"widgetType\":\"patrolInstList\",\"readable\":1,\"writable\":1,\"required\":1}]"));
        mForm.initAllView(mActivity, views, new Theme(mActivity), null);
        // Measure and layout make the ListView create its rows; before layout getChildAt(0) would
        // give no row.
        mForm.measure(0, 0);
        mForm.layout(0, 0, 720, 2000);
        List<ChildLinearLayout> children = children();
        // 只读的检查项显示上次的结果与问题记录
        assertEquals("异常", find(children.get(1), TextView.class, 2).getText().toString());

        View row = find(children.get(0), ListView.class, 0).getChildAt(0);
        // Toggling the switch marks the item abnormal, so an empty record blocks submission and
        // the toast names the item.
        row.findViewById(R.id.switch_btn).performClick();
        assertNull(mForm.getUserInputDatasByCheck());
        assertEquals("请输入问题记录消防栓", ShadowToast.getTextOfLatestToast());

        // Laid out again and the row fetched anew, so the edit goes to the row the list now holds.
        mForm.layout(0, 0, 720, 2000);
        row = find(children.get(0), ListView.class, 0).getChildAt(0);
        ((EditText) row.findViewById(R.id.record)).setText("压力不足");
        // P1's value is a JSON array string with each item's status and message.
        JSONArray value = new JSONArray(mForm.getUserInputDatasByCheck().get(0).attrValue);
        assertEquals("1", value.getJSONObject(0).getString("status"));
        assertEquals("压力不足", value.getJSONObject(0).getString("message"));
    }

    /**
     * Direct children of the form only, skipping any that are not ChildLinearLayout.
     */
    private List<ChildLinearLayout> children() {
        List<ChildLinearLayout> list = new ArrayList<>();
        for (int i = 0; i < mForm.getChildCount(); i++) {
            if (mForm.getChildAt(i) instanceof ChildLinearLayout) {
                list.add((ChildLinearLayout) mForm.getChildAt(i));
            }
        }
        return list;
    }

    /**
     * Returns the match at the given index in depth-first order, or null when there are fewer
     * matches.
     */
    private static <V extends View> V find(View root, Class<V> cls, int index) {
        List<V> found = new ArrayList<>();
        collect(root, cls, found);
        return found.size() > index ? found.get(index) : null;
    }

    /**
     * A parent is added before its children, so an outer view comes before an inner one.
     */
    private static <V extends View> void collect(View v, Class<V> cls, List<V> out) {
        if (cls.isInstance(v)) {
            out.add(cls.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), cls, out);
            }
        }
    }

    /**
     * The first EditText in the child, the one the user types into.
     */
    private static EditText input(ChildLinearLayout child) {
        return find(child, EditText.class, 0);
    }

    // 第一个是标题，第二个是内容
    private static TextView contentTextView(ChildLinearLayout child) {
        return find(child, TextView.class, 1);
    }

    private static String contentText(ChildLinearLayout child) {
        return contentTextView(child).getText().toString();
    }

    private static Button findButton(View root, String text) {
        List<Button> buttons = new ArrayList<>();
        collect(root, Button.class, buttons);
        for (Button b : buttons) {
            // contentEquals compares the text as characters, whatever CharSequence type the button
            // holds.
            if (text.contentEquals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** 应用启动时的框架初始化；测试结束时放开单例，不占用应用自己的初始化类 */
    public static class Init extends FrameworkInitializer {
        /**
         * Clears the static slot by reflection so the next setUp's init can register again.
         */
        public static void release() throws Exception {
            java.lang.reflect.Field field = FrameworkInitializer.class.getDeclaredField("mInitializer");
            field.setAccessible(true);
            field.set(null, null);
        }

        @Override protected void terminateApp() { }
        /**
         * A plain client with no cookie manager.
         */
        @Override public OkHttpClient.Builder initOkHttpClientBuilder() { return new OkHttpClient.Builder(); }
        @Override protected String getBaseDomain() { return null; }
        @Override public String getSessionStr() { return ""; }
        @Override public void initDownloadConfig() { }
    }

    /** 表单的样式 */
    public static class Theme extends TemplateTheme {
        public Theme(Activity activity) {
            super(activity);
        }

        @Override public int getTitleColor() { return 0xFF333333; }
        @Override public float getTitleSize() { return 28; }
        @Override public int getContentColor() { return 0xFF666666; }
        @Override public float getContentSize() { return 28; }
        @Override public int getHintContentColor() { return 0xFF999999; }
        @Override public float getSplitLineHeightS() { return 1; }
        @Override public int getSplitLineColorS() { return R.color.common_line; }
        @Override public float getSplitLineHeightL() { return 20; }
        @Override public int getSplitLineColorL() { return R.color.common_bg; }
        @Override public float getSmallMarginSize() { return 10; }
        @Override public float getLargeMarginSize() { return 30; }
        @Override public float getUpDownMarginSize() { return 20; }
        @Override public int getMinimumHeight() { return 88; }
        @Override public int getGravity() { return Gravity.CENTER_VERTICAL; }
        @Override public int shouldShowViewCountDefault() { return 0; }
        @Override public String getInitDataEmpty() { return "没有可选的数据"; }
        @Override public String getImageDomain() { return ""; }
        @Override public String getThumbImageDomain() { return ""; }
        @Override public String getEmptyContentTip() { return "暂无"; }
        @Override public int getShowModel() { return 2; }
        @Override public int getPhotoNumTvSize() { return 24; }
        @Override public int getParentBgColor() { return R.color.common_bg; }
        @Override public int getChildBgColor() { return R.color.white; }
        @Override public int getProtocolTvColor() { return 0xFF2F7BF5; }
        @Override public int getRecordTvColor() { return 0xFF2F7BF5; }
        @Override public int getStatusContentColor() { return 0xFF2F7BF5; }
        @Override public int getFeeSwitchBtnColor() { return 0xFF2F7BF5; }
        @Override public int getLeftWidth() { return 200; }
        @Override public int getRightWidth() { return 400; }
    }
}
