/*
 * Checks how AnalyzeTemplateUtil turns a JSON array of widget templates into TemplateViewInfo
 * objects, including flags, option lists, default values, request codes and the writable count. A
 * second path builds CommonInputDataInfo inputs and converts them with handleUserInputDataForJson.
 * It then passes the result to parsedViewJson so that saved values take the place of defaults.
 * handleUserInputDataForJson2 is expected to turn JSON-string values into real JSON for
 * submission. The four-argument parse is checked for forcing read-only views and skipping
 * defaults, and all three tests share the TEMPLATE fixture.
 */
package com.framework.template.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.framework.template.model.CommonInputDataInfo;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataA;
import com.framework.template.model.value.AttrValueA;
import com.framework.template.model.value.AttrValueC;
import com.framework.template.model.value.AttrValueD;
import com.framework.template.model.value.AttrValueE;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 模板的解析规则：标志位、选项、已保存的值、只读模式
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyzeTemplateUtilTest {

    /**
     * Four items cover the cases: C1 is a checkbox with a default option "w", and C2 is a handler
     * checkbox whose options carry type and count. C3 is a radio with writable "0" and a saved
     * attrValue "1", and C4 is a text item with readable "0". The flags are the strings "1" and
     * "0", not JSON booleans.
     */
    private static final String TEMPLATE = "["
            + "{\"attrInstId\":\"C1\",\"title\":\"故障类型\",\"widgetType\":\"checkbox\",\"readable\":\"1\",\"writable\":\"1\","
            + "\"initData\":[{\"id\":\"w\",\"value\":\"漏水\",\"isDefault\":\"1\"},{\"id\":\"e\",\"value\":\"漏电\"}]},"
            + "{\"attrInstId\":\"C2\",\"title\":\"转派给\",\"widgetType\":\"handler_checkbox\",\"readable\":\"1\",\"writable\":\"1\","
            + "\"initData\":[{\"id\":\"u1\",\"value\":\"张三\",\"type\":\"1\",\"count\":2},{\"id\":\"p1\",\"value\":\"工程岗\",\"type\":\"3\"}]},"
            + "{\"attrInstId\":\"C3\",\"title\":\"处理结果\",\"widgetType\":\"radio\",\"readable\":\"1\",\"writable\":\"0\","
            + "\"initData\":[{\"id\":\"1\",\"value\":\"已解决\"}],\"attrValue\":\"1\"},"
            + "{\"attrInstId\":\"C4\",\"title\":\"内部\",\"widgetType\":\"text\",\"readable\":\"0\",\"writable\":\"1\"}"
            + "]";

    @Test
    public void parsesFlagsOptionsDefaultsAndRequestCodes() throws Exception {
        // The single-argument form parses without any saved values.
        ArrayList<TemplateViewInfo> views = AnalyzeTemplateUtil.parsedViewJson(new JSONArray(TEMPLATE));
        assertEquals(4, views.size());
        TemplateViewInfo checkbox = views.get(0);
        // C1 has no required key, so required is expected to come out false.
        assertTrue(checkbox.readable && checkbox.writable && !checkbox.required);
        // initData is loosely typed; for a checkbox it holds InitDataA items in JSON order, so
        // index 1 is the second option.
        List<?> options = (List<?>) checkbox.initData;
        assertEquals("漏电", ((InitDataA) options.get(1)).value);
        // 没有值时默认选项作为值
        AttrValueD defaults = (AttrValueD) checkbox.attrValue;
        // Only option "w" has isDefault "1", so the default value holds just that id and shows
        // that option's text.
        assertEquals(Arrays.asList("w"), defaults.ids);
        assertEquals("漏水", defaults.showContent());
        // 单选的值是选项Id，显示选项的名称
        assertEquals("已解决", ((AttrValueA) views.get(2).attrValue).showContent());
        assertFalse(views.get(3).readable);
        // 每个控件的requestCode不同，且不与页面保留的2冲突
        assertTrue(views.get(0).getRequestCode() != views.get(1).getRequestCode());
        assertTrue(views.get(0).getRequestCode() > 2);
        // Three items have writable "1" but only two are counted, so C4, which is not readable, is
        // expected to be left out.
        assertEquals(2, AnalyzeTemplateUtil.parsedWritableNum(new JSONArray(TEMPLATE)));
    }

    @Test
    public void savedInputComesBackIntoTheTemplate() throws Exception {
        // This handler value holds one user whose id and type match C2's first option.
        AttrValueE handlers = new AttrValueE();
        handlers.values = new ArrayList<>();
        AttrValueC user = new AttrValueC();
        user.id = "u1";
        user.value = "张三";
        user.type = "1";
        handlers.values.add(user);
        List<CommonInputDataInfo> saved = new ArrayList<>();
        // The saved value for C1 picks "e" rather than the default "w", which shows that saved
        // input overrides isDefault.
        saved.add(input("C1", "checkbox", new AttrValueD(new ArrayList<>(Arrays.asList("e"))).toJsonStr()));
        saved.add(input("C2", "handler_checkbox", handlers.toJsonStr()));

        // Saved inputs are converted into a JSONArray, which the two-argument parse matches back
        // to the template items.
        JSONArray values = AnalyzeTemplateUtil.handleUserInputDataForJson(saved);
        ArrayList<TemplateViewInfo> views = AnalyzeTemplateUtil.parsedViewJson(new JSONArray(TEMPLATE), values);
        assertEquals("漏电", ((AttrValueD) views.get(0).attrValue).showContent());
        AttrValueE restored = (AttrValueE) views.get(1).attrValue;
        assertEquals("u1", restored.values.get(0).id);
        // The saved type "1" is expected to become item type 1.
        assertEquals(1, restored.values.get(0).getItemType());
        // 提交时JSON值展开为JSON
        JSONArray submit = AnalyzeTemplateUtil.handleUserInputDataForJson2(saved);
        // C1's attrValue, stored as a JSON string, comes out as a real JSON array whose first
        // element is "e".
        assertEquals("e", submit.getJSONObject(0).getJSONArray("attrValue").getString(0));
    }

    @Test
    public void onlyReadMakesEveryItemReadOnlyAndNoDefaultsWhenAsked() throws Exception {
        // A null second argument means no saved values, true forces every item read-only, and
        // false suppresses defaults.
        ArrayList<TemplateViewInfo> views = AnalyzeTemplateUtil.parsedViewJson(new JSONArray(TEMPLATE), null, true, false);
        for (TemplateViewInfo view : views) {
            assertFalse(view.writable);
        }
        // With defaults suppressed and nothing saved, C1 has no value at all.
        assertNull(views.get(0).attrValue);
        // A null template gives null rather than an empty list.
        assertNull(AnalyzeTemplateUtil.parsedViewJson(null));
    }

    private static CommonInputDataInfo input(String id, String type, String value) {
        CommonInputDataInfo info = new CommonInputDataInfo();
        info.attrInstId = id;
        info.widgetType = type;
        info.attrValue = value;
        return info;
    }
}
