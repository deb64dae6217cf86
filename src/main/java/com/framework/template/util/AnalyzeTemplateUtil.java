/*
 * Turns a server template, a JSON array of widget descriptions, into TemplateViewInfo objects, and
 * turns filled-in CommonInputDataInfo items back into JSON for submission. For each item
 * parsedViewJson reads flags and labels, assigns a fresh request code, parses initData by widget
 * type, then parses the value, preferring a saved value with the same attrInstId over the
 * template's own, and finally falls back to default options. Values are accepted as JSON or as
 * JSON text; toJson, toArray and toObject normalize both, and a single object also counts as a
 * one-element array.
 */
package com.framework.template.util;

import android.text.TextUtils;

import com.framework.template.model.CommonInputDataInfo;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.TemplateViewType;
import com.framework.template.model.init.InitDataA;
import com.framework.template.model.init.InitDataB;
import com.framework.template.model.init.InitDataD;
import com.framework.template.model.init.InitDataE;
import com.framework.template.model.init.InitDataF;
import com.framework.template.model.init.InitDataG;
import com.framework.template.model.init.InitDataH;
import com.framework.template.model.init.InitDataI;
import com.framework.template.model.init.InitDataJ;
import com.framework.template.model.init.InitDataK;
import com.framework.template.model.init.InitDataM;
import com.framework.template.model.init.InitDataN;
import com.framework.template.model.init.InitDataP;
import com.framework.template.model.init.InitDataQ;
import com.framework.template.model.init.InitDataR;
import com.framework.template.model.init.InitDataT;
import com.framework.template.model.init.InitDataU;
import com.framework.template.model.init.InitDataV;
import com.framework.template.model.other.FileInfo;
import com.framework.template.model.other.MaterielItemV2;
import com.framework.template.model.other.PartsItem;
import com.framework.template.model.other.ServiceItem;
import com.framework.template.model.other.ServiceItemV2;
import com.framework.template.model.param.DefaultViewParamNames;
import com.framework.template.model.score.ReviewUserScoreItem;
import com.framework.template.model.score.ScoreItem;
import com.framework.template.model.score.UserScoreItem;
import com.framework.template.model.value.AttrValueA;
import com.framework.template.model.value.AttrValueB;
import com.framework.template.model.value.AttrValueC;
import com.framework.template.model.value.AttrValueD;
import com.framework.template.model.value.AttrValueE;
import com.framework.template.model.value.AttrValueF;
import com.framework.template.model.value.AttrValueG;
import com.framework.template.model.value.AttrValueH;
import com.framework.template.model.value.AttrValueI;
import com.framework.template.model.value.AttrValueJ;
import com.framework.template.model.value.AttrValueK;
import com.framework.template.model.value.AttrValueL;
import com.framework.template.model.value.AttrValueM;
import com.framework.template.model.value.AttrValueN;
import com.framework.template.model.value.AttrValueO;
import com.framework.template.model.value.AttrValueP;
import com.framework.template.model.value.AttrValueT;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析服务端的模板JSON，以及把用户填写的数据转换为提交的JSON
 * 模板的每一项：attrInstId, attrCode, title, widgetType, attrValueType, readable, writable, required(1/0),
 * markedWords, expressCode, contentLengthLimit, disGroupId, initData 与 attrValue(JSON或JSON字符串)
 */
public class AnalyzeTemplateUtil {
    // 控件的requestCode依次编号(一个页面可能有多个模板)，避开页面自用的requestCode，不超过16位
    private static final int REQUEST_CODE_BASE = 1000;
    /**
     * 65535, the largest value that fits in 16 bits.
     */
    private static final int REQUEST_CODE_MAX = 0xFFFF;
    /**
     * Shared by every parse in the process, so codes stay distinct across several templates on one
     * page until the counter wraps.
     */
    private static int sNextRequestCode = REQUEST_CODE_BASE;

    /**
     * Synchronized because the counter is static and shared. Returns the current value and then
     * increments; after 65535 is handed out the counter holds 65536, so the next call resets it
     * and returns 1000.
     */
    private static synchronized int nextRequestCode() {
        if (sNextRequestCode > REQUEST_CODE_MAX) {
            sNextRequestCode = REQUEST_CODE_BASE;
        }
        return sNextRequestCode++;
    }

    /**
     * One shared key-name provider for reading template items.
     */
    private static final DefaultViewParamNames NAMES = new DefaultViewParamNames();

    /**
     * Parses with no saved values, writable flags honored and default options applied.
     */
    public static ArrayList<TemplateViewInfo> parsedViewJson(JSONArray templateArray) {
        return parsedViewJson(templateArray, null, false, true);
    }

    /**
     * @param templateArray 模板
     * @param valueArray    用户已填写的数据(handleUserInputDataForJson的结果)，可以为null
     */
    public static ArrayList<TemplateViewInfo> parsedViewJson(JSONArray templateArray, JSONArray valueArray) {
        // Same as the full form, with writable flags honored and defaults applied.
        return parsedViewJson(templateArray, valueArray, false, true);
    }

    /**
     * @param onlyRead   true时所有控件只读
     * @param useDefault 没有值时是否以默认选项作为值
     */
    public static ArrayList<TemplateViewInfo> parsedViewJson(JSONArray templateArray, JSONArray valueArray,
                                                             boolean onlyRead, boolean useDefault) {
        // A null template gives null, while an empty array gives an empty list.
        if (templateArray == null) {
            return null;
        }
        ArrayList<TemplateViewInfo> list = new ArrayList<>();
        for (int i = 0; i < templateArray.length(); i++) {
            JSONObject o = templateArray.optJSONObject(i);
            // Entries that are not objects are skipped, so the result can be shorter than the
            // template and indexes need not line up.
            if (o == null) {
                continue;
            }
            TemplateViewInfo info = new TemplateViewInfo();
            // Text fields read with optString become empty strings when missing.
            info.attrInstId = o.optString(NAMES.getAttrInstIdParamName());
            info.attrCode = o.optString(NAMES.getAttrCodeParamName());
            info.title = o.optString(NAMES.getTitleParamName());
            info.widgetType = o.optString(NAMES.getWidgetTypeParamName());
            info.attrValueType = o.optString(NAMES.getAttrValueTypeParamName());
            // Readable defaults to true when the flag is missing; writable and required default to
            // false.
            info.readable = optFlag(o, NAMES.getReadableParamName(), true);
            // onlyRead forces every item read-only regardless of the template.
            info.writable = !onlyRead && optFlag(o, NAMES.getWritableParamName(), false);
            info.required = optFlag(o, NAMES.getRequiredParamName(), false);
            info.markedWords = o.optString(NAMES.getMarkedWordsParamName());
            info.expressCode = o.optString(NAMES.getExpressCodeParamName());
            // Length limit and group id become 0 when missing or not numeric.
            info.contentLengthLimit = o.optInt(NAMES.getContentLengthLimitParamName());
            info.disGroupId = o.optInt(NAMES.getDisGroupIdParamName());
            // Every item takes a code, read-only or not, so each template consumes as many codes
            // as it has object entries.
            info.requestCode = nextRequestCode();
            // initData must be parsed before the value: parseAttrValue looks up display names in
            // it and, for the patrol list, writes results into it, and defaultValue reads its
            // options.
            info.initData = parseInitData(info.widgetType, o.opt(NAMES.getInitDataParamName()));

            Object value = o.opt(NAMES.getAttrValueParamName());
            // A saved value found by attrInstId replaces the template's own value; it arrives as
            // text and is parsed again below.
            String saved = findValue(valueArray, info.attrInstId);
            if (saved != null) {
                value = saved;
            }
            info.attrValue = parseAttrValue(info, value);
            // Defaults apply only when no value could be parsed, for example when the value is
            // missing or an empty string.
            if (info.attrValue == null && useDefault) {
                info.attrValue = defaultValue(info);
            }
            list.add(info);
        }
        return list;
    }

    /**
     * 模板中用户可填写的项数
     */
    public static int parsedWritableNum(JSONArray templateArray) {
        // Counts entries that are both readable (default true) and writable (default false);
        // unlike parsedViewJson it has no onlyRead override.
        int num = 0;
        if (templateArray != null) {
            for (int i = 0; i < templateArray.length(); i++) {
                JSONObject o = templateArray.optJSONObject(i);
                if (o != null && optFlag(o, NAMES.getReadableParamName(), true)
                        && optFlag(o, NAMES.getWritableParamName(), false)) {
                    num++;
                }
            }
        }
        return num;
    }

    /**
     * 用户填写的数据(CommonInputDataInfo)转换为JSON，值为字符串
     */
    public static JSONArray handleUserInputDataForJson(List<?> list) {
        JSONArray array = new JSONArray();
        if (list == null) {
            return array;
        }
        try {
            for (Object item : list) {
                // Every element must be a CommonInputDataInfo; any other type throws
                // ClassCastException, which is not caught here.
                CommonInputDataInfo info = (CommonInputDataInfo) item;
                // Each output object has attrInstId, attrCode, widgetType, dataType and attrValue,
                // the shape findValue reads back by attrInstId.
                JSONObject o = new JSONObject();
                o.put("attrInstId", info.attrInstId);
                o.put("attrCode", info.attrCode);
                o.put("widgetType", info.widgetType);
                o.put("dataType", info.dataType);
                // A null value becomes an empty string so the attrValue key is kept, since put
                // drops keys set to null.
                o.put("attrValue", info.attrValue == null ? "" : info.attrValue);
                array.put(o);
            }
        } catch (JSONException e) {
            // A JSONException ends the loop; items already added stay in the result.
            e.printStackTrace();
        }
        return array;
    }

    /**
     * 同handleUserInputDataForJson，值是JSON的放入JSON本身
     */
    public static JSONArray handleUserInputDataForJson2(List<CommonInputDataInfo> list) {
        // Values that look like JSON text are replaced by the parsed object or array; others stay
        // strings. Example: the text ["1","3"] becomes a JSON array, while the text 12 stays a
        // string.
        JSONArray array = handleUserInputDataForJson(list);
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            // Each entry exists because handleUserInputDataForJson built it just above; optString
            // reads its attrValue as text.
            Object json = toJson(o.optString("attrValue"));
            if (json != null) {
                try {
                    o.put("attrValue", json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return array;
    }

    // 1/0、"1"/"0"、true/false都可以
    private static boolean optFlag(JSONObject o, String name, boolean fallback) {
        // Accepts booleans, numbers and strings. Missing, JSON null and empty string use the
        // fallback. Example: 1, "1", true and "TRUE" give true; 0, "0", "yes" and 1.0 (text "1.0")
        // give false.
        Object v = o.opt(name);
        if (v == null || JSONObject.NULL.equals(v) || "".equals(v)) {
            return fallback;
        }
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        String s = v.toString();
        return "1".equals(s) || "true".equalsIgnoreCase(s);
    }

    private static String findValue(JSONArray valueArray, String attrInstId) {
        // No saved array, or an item without attrInstId, means nothing saved.
        if (valueArray == null || TextUtils.isEmpty(attrInstId)) {
            return null;
        }
        for (int i = 0; i < valueArray.length(); i++) {
            JSONObject o = valueArray.optJSONObject(i);
            // The first entry whose attrInstId matches wins.
            if (o != null && attrInstId.equals(o.optString("attrInstId"))) {
                Object v = o.opt("attrValue");
                // An object or array value is turned back into text so parseAttrValue treats saved
                // and template values alike.
                return v == null || JSONObject.NULL.equals(v) ? null : v.toString();
            }
        }
        // No match means the template's own value is used.
        return null;
    }

    // 字符串形式的JSON转换为JSONObject或JSONArray，不是JSON时返回null
    private static Object toJson(Object value) {
        // Already-parsed JSON passes through unchanged; any other non-string type gives null.
        if (value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        if (!(value instanceof String)) {
            return null;
        }
        String s = ((String) value).trim();
        // Only text starting with { or [ after trimming is parsed, so plain values such as 12 or
        // true stay as they are.
        if (!s.startsWith("{") && !s.startsWith("[")) {
            return null;
        }
        try {
            // Malformed JSON gives null instead of an exception.
            return new JSONTokener(s).nextValue();
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONArray toArray(Object value) {
        Object json = toJson(value);
        if (json instanceof JSONArray) {
            return (JSONArray) json;
        }
        // A single object is wrapped as a one-element array, so for object input both toArray and
        // toObject are non-null.
        if (json instanceof JSONObject) {
            JSONArray array = new JSONArray();
            array.put(json);
            return array;
        }
        // Text that is not JSON gives null.
        return null;
    }

    private static JSONObject toObject(Object value) {
        Object json = toJson(value);
        return json instanceof JSONObject ? (JSONObject) json : null;
    }

    private static ArrayList<String> toStrings(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                Object o = array.opt(i);
                // Object elements contribute their value key; others their text form.
                list.add(o instanceof JSONObject ? ((JSONObject) o).optString("value") : array.optString(i));
            }
        }
        return list;
    }

    private static ArrayList<InitDataA> toInitDataA(JSONArray array) {
        ArrayList<InitDataA> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                // Non-object elements are skipped.
                if (o != null) {
                    InitDataA a = new InitDataA();
                    a.id = o.optString("id");
                    a.value = o.optString("value");
                    a.isDefault = optFlag(o, "isDefault", false);
                    list.add(a);
                }
            }
        }
        return list;
    }

    private static InitDataB toInitDataB(JSONObject o) {
        // Reads a handler option: id, name, type, work state, count and default flag.
        InitDataB b = new InitDataB();
        b.id = o.optString("id");
        b.value = o.optString("value");
        b.type = o.optString("type");
        b.workState = o.optInt("workState");
        b.count = o.optInt("count");
        b.isDefault = optFlag(o, "isDefault", false);
        return b;
    }

    private static Object parseInitData(String type, Object raw) {
        // Absent or JSON-null init data leaves initData null.
        if (raw == null || JSONObject.NULL.equals(raw)) {
            return null;
        }
        if (TemplateViewType.RESOURCE_RADIO.equals(type)) {
            // The resource widget keeps its init data as raw text.
            return raw.toString();
        }
        JSONArray array = toArray(raw);
        JSONObject object = toObject(raw);
        // Because toArray wraps a single object, array is non-null whenever object is, so this
        // check rejects only input that is neither a JSON object nor array nor their text.
        if (array == null) {
            return null;
        }
        // Widget types not listed here get null init data.
        switch (type) {
            case TemplateViewType.RADIO:
            case TemplateViewType.ENUM:
            case TemplateViewType.CHECKBOX:
            case TemplateViewType.EVALUATE:
                return toInitDataA(array);
            case TemplateViewType.HANDLER_RADIO:
            case TemplateViewType.HANDLER_CHECKBOX:
            case TemplateViewType.NOTIFY: {
                ArrayList<InitDataB> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    if (o != null) {
                        // Non-object elements are skipped.
                        list.add(toInitDataB(o));
                    }
                }
                return list;
            }
            case TemplateViewType.PROTOCOL: {
                // Only the first element is used; a single object works because it was wrapped.
                JSONObject o = array.optJSONObject(0);
                if (o == null) {
                    return null;
                }
                InitDataD d = new InitDataD();
                d.name = o.optString("name");
                d.value = o.optString("value");
                d.url = o.optString("url");
                return d;
            }
            case TemplateViewType.COMMUNITY_AREA: {
                ArrayList<InitDataE> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    InitDataE e = new InitDataE();
                    e.areaId = o.optString("areaId");
                    e.areaName = o.optString("areaName");
                    e.isDefault = optFlag(o, "isDefault", false);
                    list.add(e);
                }
                return list;
            }
            case TemplateViewType.COMMUNITY_LOCATION: {
                ArrayList<InitDataF> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    InitDataF f = new InitDataF();
                    f.positionId = o.optString("positionId");
                    f.positionName = o.optString("positionName");
                    f.upPositionID = o.optString("upPositionID");
                    list.add(f);
                }
                return list;
            }
            case TemplateViewType.PROBLEM_CLASS: {
                ArrayList<InitDataG> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    InitDataG g = new InitDataG();
                    g.issueCategoryId = o.optString("issueCategoryId");
                    g.issueCategoryValue = o.optString("issueCategoryValue");
                    // A missing parent id becomes "-1".
                    g.parIssueCategoryId = o.optString("parIssueCategoryId", "-1");
                    list.add(g);
                }
                return list;
            }
            case TemplateViewType.HOME_SERVICES: {
                // Takes serviceItems from an object that has that key; otherwise the array itself,
                // which for a single object without that key holds just that object.
                JSONArray items = object != null && object.has("serviceItems") ? object.optJSONArray("serviceItems") : array;
                InitDataH h = new InitDataH();
                h.serviceItems = toServiceItems(items);
                return h;
            }
            case TemplateViewType.QUICK_REPLY:
            case TemplateViewType.BAD_REPLY: {
                InitDataI initDataI = new InitDataI();
                // Messages come from the object's messages key, or from the bare array through
                // toStrings.
                initDataI.messages = toStrings(object != null ? object.optJSONArray("messages") : array);
                return initDataI;
            }
            case TemplateViewType.EVALUATE_REPLY: {
                InitDataJ j = new InitDataJ();
                // The object form gives both evaluation options and reply texts; the array form
                // gives options only and leaves messages unset.
                if (object != null) {
                    j.evaluates = toInitDataA(object.optJSONArray("evaluates"));
                    j.messages = toStrings(object.optJSONArray("messages"));
                } else {
                    j.evaluates = toInitDataA(array);
                }
                return j;
            }
            case TemplateViewType.LEAVE_APPLICATION: {
                ArrayList<InitDataK> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    InitDataK k = new InitDataK();
                    k.leave_id = o.optString("leave_id");
                    k.leave_type_name = o.optString("leave_type_name");
                    k.leave_start_time = o.optString("leave_start_time");
                    k.leave_end_time = o.optString("leave_end_time");
                    k.leave_reason = o.optString("leave_reason");
                    list.add(k);
                }
                return list;
            }
            case TemplateViewType.FILE: {
                InitDataM m = new InitDataM();
                if (object != null) {
                    m.types = toStrings(object.optJSONArray("types"));
                    // Camera and album both default to allowed when the flags are missing.
                    m.needCamera = optFlag(object, "needCamera", true);
                    m.needAlbum = optFlag(object, "needAlbum", true);
                } else {
                    // A bare array is taken as the list of types, leaving the flags unset here.
                    m.types = toStrings(array);
                }
                return m;
            }
            case TemplateViewType.RADIO_CHECKBOX: {
                ArrayList<InitDataN> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    InitDataN n = new InitDataN();
                    n.id = o.optString("id");
                    n.value = o.optString("value");
                    n.isDefault = optFlag(o, "isDefault", false);
                    JSONArray options = o.optJSONArray("options");
                    // Options stay null when absent, which later lets parseAttrValue set
                    // mustChooseChild to false for that choice.
                    n.options = options == null ? null : toInitDataA(options);
                    list.add(n);
                }
                return list;
            }
            case TemplateViewType.DETAIL_HREF: {
                InitDataT t = new InitDataT();
                // This case reads object directly, so the init data must be an object, not a bare
                // array.
                t.href = object.optString("href");
                Object params = object.opt("params");
                // params is stored as text, "{}" when missing.
                t.params = params == null ? "{}" : params.toString();
                return t;
            }
            case TemplateViewType.TITLE_TEXT: {
                InitDataU u = new InitDataU();
                u.isBold = optFlag(object, "isBold", false);
                return u;
            }
            case TemplateViewType.PATROL_INST_LIST: {
                ArrayList<InitDataV> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    InitDataV v = new InitDataV();
                    v.spotDetailId = o.optString("spotDetailId");
                    v.spotDetailName = o.optString("spotDetailName");
                    v.inspectCriteria = o.optString("inspectCriteria");
                    list.add(v);
                }
                return list;
            }
            case TemplateViewType.SWITCH_BUSI_TYPE: {
                ArrayList<InitDataP> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    InitDataP p = new InitDataP();
                    p.busiTypeId = o.optString("busiTypeId");
                    p.busiTypeName = o.optString("busiTypeName");
                    p.isDefault = optFlag(o, "isDefault", false);
                    list.add(p);
                }
                return list;
            }
            case TemplateViewType.SCORE_SERVICE: {
                InitDataR r = new InitDataR();
                // Users come from the object's userScores key, or from the bare array.
                r.userScoreItems = toUserScoreItems(object != null ? object.optJSONArray("userScores") : array);
                return r;
            }
            case TemplateViewType.REVIEW_SCORE_SERVICE: {
                InitDataQ q = new InitDataQ();
                JSONArray users = object != null ? object.optJSONArray("userScores") : array;
                // Overall totals exist only in the object form; with a bare array they keep their
                // defaults.
                if (object != null) {
                    q.totalItem = object.optInt("totalItem");
                    q.totalScore = object.optDouble("totalScore", 0);
                }
                ArrayList<ReviewUserScoreItem> items = new ArrayList<>();
                // users is null when the object lacks userScores, giving an empty list.
                for (int i = 0; users != null && i < users.length(); i++) {
                    items.add(new ReviewUserScoreItem(users.optJSONObject(i)));
                }
                q.reviewUserScoreItems = items;
                return q;
            }
            default:
                return null;
        }
    }

    private static ArrayList<ServiceItem> toServiceItems(JSONArray items) {
        ArrayList<ServiceItem> list = new ArrayList<>();
        // A null array gives an empty list.
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject o = items.optJSONObject(i);
            ServiceItem s = new ServiceItem();
            s.servicePayId = o.optString("servicePayId");
            s.serviceName = o.optString("serviceName");
            s.parentId = o.optString("parentId");
            // Price is read as a whole number, in fen as AttrValueG expects.
            s.price = o.optLong("price");
            s.isDefault = optFlag(o, "isDefault", false);
            list.add(s);
        }
        return list;
    }

    private static ArrayList<UserScoreItem> toUserScoreItems(JSONArray users) {
        ArrayList<UserScoreItem> list = new ArrayList<>();
        for (int i = 0; users != null && i < users.length(); i++) {
            JSONObject o = users.optJSONObject(i);
            UserScoreItem u = new UserScoreItem();
            u.userId = o.optString("userId");
            u.userName = o.optString("userName");
            u.dealClass = o.optInt("dealClass");
            u.dealFlag = o.optInt("dealFlag");
            u.totalScore = o.optDouble("totalScore", 0);
            u.totalItem = o.optInt("totalItem");
            // scoreItems is always a list here, empty when scoreItem is missing, whereas
            // ReviewUserScoreItem leaves it null in that case.
            u.scoreItems = new ArrayList<>();
            JSONArray scores = o.optJSONArray("scoreItem");
            for (int j = 0; scores != null && j < scores.length(); j++) {
                u.scoreItems.add(new ScoreItem(scores.optJSONObject(j)));
            }
            list.add(u);
        }
        return list;
    }

    private static AttrValueC toAttrValueC(JSONObject o) {
        AttrValueC c = new AttrValueC();
        c.id = o.optString("id");
        c.value = o.optString("value");
        // optString yields an empty string, not null, for a missing type, so
        // AttrValueC.getItemType reports a person or post row.
        c.type = o.optString("type");
        return c;
    }

    private static ArrayList<AttrValueC> toAttrValueCs(JSONArray array) {
        ArrayList<AttrValueC> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) {
                list.add(toAttrValueC(o));
            }
        }
        return list;
    }

    // 在选项中找到id对应的名称
    private static String findInitValue(Object initData, String id) {
        // Searches only lists, and only four option types; the first match returns its name.
        // Returns null for anything else, and callers then show the id itself.
        if (initData instanceof ArrayList && id != null) {
            for (Object item : (ArrayList<?>) initData) {
                if (item instanceof InitDataA && id.equals(((InitDataA) item).id)) {
                    return ((InitDataA) item).value;
                } else if (item instanceof InitDataE && id.equals(((InitDataE) item).areaId)) {
                    return ((InitDataE) item).areaName;
                } else if (item instanceof InitDataK && id.equals(((InitDataK) item).leave_id)) {
                    return ((InitDataK) item).leave_type_name;
                } else if (item instanceof InitDataP && id.equals(((InitDataP) item).busiTypeId)) {
                    return ((InitDataP) item).busiTypeName;
                }
            }
        }
        return null;
    }

    private static Object parseAttrValue(TemplateViewInfo info, Object raw) {
        // Missing, JSON-null or empty values give null so parsedViewJson can try a default.
        if (raw == null || JSONObject.NULL.equals(raw) || "".equals(raw)) {
            return null;
        }
        String type = info.widgetType;
        // text, object and array are derived once; for an object input both object and array are
        // set.
        String text = raw.toString();
        JSONObject object = toObject(raw);
        JSONArray array = toArray(raw);
        switch (type) {
            case TemplateViewType.CHECKBOX:
            case TemplateViewType.PHOTO:
            case TemplateViewType.CAMERA:
            case TemplateViewType.ALBUM: {
                // JSON input gives ids from the array, taking id from object elements; plain text
                // is split on commas. Example: the text 1,3 gives ids 1 and 3.
                AttrValueD d = new AttrValueD(array != null ? toIds(array) : new ArrayList<>(java.util.Arrays.asList(text.split(","))));
                // Only the checkbox resolves names from its options; an id with no matching option
                // shows as itself.
                if (TemplateViewType.CHECKBOX.equals(type)) {
                    d.names = new ArrayList<>();
                    for (String id : d.ids) {
                        String name = findInitValue(info.initData, id);
                        d.names.add(name == null ? id : name);
                    }
                }
                return d;
            }
            case TemplateViewType.COMMUNITY_LOCATION:
            case TemplateViewType.PROBLEM_CLASS:
            case TemplateViewType.RADIO_HOUSE: {
                AttrValueB b = new AttrValueB();
                // Plain text serves as both id and display value.
                b.id = object != null ? object.optString("id") : text;
                b.value = object != null ? object.optString("value") : text;
                return b;
            }
            case TemplateViewType.HANDLER_RADIO:
                // A single handler needs an object; text gives no value.
                return object == null ? null : toAttrValueC(object);
            case TemplateViewType.HANDLER_CHECKBOX: {
                AttrValueE e = new AttrValueE();
                // Text input gives no array, so the list is empty and the value later submits as
                // an empty string.
                e.values = toAttrValueCs(array);
                return e;
            }
            case TemplateViewType.NOTIFY: {
                AttrValueP p = new AttrValueP();
                // The object form carries users and inputAdvice; the array form is just the users,
                // and advice stays null.
                p.values = toAttrValueCs(object != null ? object.optJSONArray("users") : array);
                p.inputAdvice = object != null ? object.optString("inputAdvice") : null;
                return p;
            }
            case TemplateViewType.EVALUATE_REPLY: {
                if (object == null) {
                    return null;
                }
                AttrValueF f = new AttrValueF();
                f.evaluate = object.optString("evaluate");
                f.message = object.optString("message");
                // A saved evaluateName is used as is; otherwise it is looked up in the evaluation
                // options, since AttrValueF does not submit it.
                f.evaluateName = object.has("evaluateName") ? object.optString("evaluateName")
                        : info.initData instanceof InitDataJ ? findInitValue(((InitDataJ) info.initData).evaluates, f.evaluate) : null;
                return f;
            }
            case TemplateViewType.HOME_SERVICES: {
                if (object == null) {
                    return null;
                }
                AttrValueG g = new AttrValueG();
                // Reads the serviceItem and partsItem keys that AttrValueG.toJsonStr writes, so a
                // saved value is read back in the same shape.
                g.serviceItems = toServiceItems(object.optJSONArray("serviceItem"));
                g.partsItems = toPartsItems(object.optJSONArray("partsItem"));
                // Computes the total now so showTotalPrice is right before any edit.
                g.amountTotalPrice();
                return g;
            }
            case TemplateViewType.FITTING: {
                AttrValueL l = new AttrValueL();
                l.partsItems = toPartsItems(array);
                return l;
            }
            case TemplateViewType.PATROL_INSTID:
            case TemplateViewType.DEVICE_CONTROL: {
                AttrValueH h = new AttrValueH();
                if (object != null) {
                    h.id = object.optString("id");
                    // The title falls back to the item's title and the code to -1 when missing.
                    h.title = object.optString("title", info.title);
                    h.code = object.optInt("code", -1);
                    h.message = object.optString("message");
                } else {
                    // Plain text is taken as the id, with code left at -1.
                    h.id = text;
                    h.title = info.title;
                }
                return h;
            }
            case TemplateViewType.RESOURCE_RADIO: {
                if (object == null) {
                    return null;
                }
                AttrValueI i = new AttrValueI();
                // The resource's id and name come from the flat resourceId and resourceName keys,
                // the shape AttrValueI submits.
                i.resource = new AttrValueB();
                i.resource.id = object.optString("resourceId");
                i.resource.value = object.optString("resourceName");
                i.startTime = object.optString("startTime");
                i.endTime = object.optString("endTime");
                return i;
            }
            case TemplateViewType.FILE: {
                ArrayList<FileInfo> files = new ArrayList<>();
                // Each element is read as a file object with fileName, filePath, fileSize and
                // fileType, the shape AttrValueJ submits.
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    FileInfo fileInfo = new FileInfo();
                    fileInfo.name = o.optString("fileName");
                    fileInfo.path = o.optString("filePath");
                    fileInfo.size = o.optLong("fileSize");
                    fileInfo.showType = o.optString("fileType");
                    files.add(fileInfo);
                }
                return new AttrValueJ(files);
            }
            case TemplateViewType.RADIO_CHECKBOX: {
                if (object == null) {
                    return null;
                }
                AttrValueK k = new AttrValueK();
                k.id = object.optString("id");
                // optString gives an empty string for a missing id, so k.id is never null here.
                k.optionIds = toIds(object.optJSONArray("optionIds"));
                k.optionNames = new ArrayList<>();
                if (info.initData instanceof ArrayList) {
                    // Every element is cast to InitDataN, which holds for lists that parseInitData
                    // builds for this widget type.
                    for (Object item : (ArrayList<?>) info.initData) {
                        InitDataN n = (InitDataN) item;
                        // Rewrites isDefault on the shared init options: true for the saved
                        // choice, false for every other.
                        n.isDefault = k.id.equals(n.id);
                        if (n.isDefault) {
                            k.name = n.value;
                            // Children must be chosen only when the saved choice has at least one
                            // child option.
                            k.mustChooseChild = n.options != null && !n.options.isEmpty();
                            for (String id : k.optionIds) {
                                // Child names are resolved from the saved choice's options;
                                // unknown ids show as themselves.
                                String name = findInitValue(n.options, id);
                                k.optionNames.add(name == null ? id : name);
                            }
                        }
                    }
                }
                return k;
            }
            case TemplateViewType.PAID_SERVICE: {
                if (object == null) {
                    return null;
                }
                AttrValueM m = new AttrValueM();
                m.isPaidService = object.optInt("isPaidService");
                m.serviceItemV2s = new ArrayList<>();
                // Service entries go to ServiceItemV2's JSON constructor and parts to
                // MaterielItemV2's, with non-object elements passed as null.
                JSONArray services = object.optJSONArray("serviceItem");
                for (int i = 0; services != null && i < services.length(); i++) {
                    m.serviceItemV2s.add(new ServiceItemV2(services.optJSONObject(i)));
                }
                m.partsItemV2s = new ArrayList<>();
                JSONArray parts = object.optJSONArray("partsItem");
                for (int i = 0; parts != null && i < parts.length(); i++) {
                    m.partsItemV2s.add(new MaterielItemV2(parts.optJSONObject(i)));
                }
                // Called after both lists are filled so the total reflects them.
                m.amountTotalPrice();
                return m;
            }
            case TemplateViewType.SCORE_SERVICE: {
                if (object == null) {
                    return null;
                }
                AttrValueN n = new AttrValueN();
                // A value without userScores gives an empty list.
                n.userScoreItems = toUserScoreItems(object.optJSONArray("userScores"));
                return n;
            }
            case TemplateViewType.REVIEW_SCORE_SERVICE: {
                if (object == null) {
                    return null;
                }
                AttrValueO o = new AttrValueO();
                o.reviewUserScoreItems = new ArrayList<>();
                JSONArray users = object.optJSONArray("userScores");
                for (int i = 0; users != null && i < users.length(); i++) {
                    o.reviewUserScoreItems.add(new ReviewUserScoreItem(users.optJSONObject(i)));
                }
                return o;
            }
            case TemplateViewType.EQUIPMENT_SCAN: {
                if (object == null) {
                    return null;
                }
                AttrValueT t = new AttrValueT();
                // Reads the code, name and type keys that AttrValueT submits.
                t.code = object.optString("code");
                t.name = object.optString("name");
                t.type = object.optString("type");
                return t;
            }
            // Returns null after writing results into the init entries; defaultValue also gives
            // null for this type, so such an item ends with no attrValue.
            case TemplateViewType.PATROL_INST_LIST: {
                // 保存过的检查结果写回检查项
                if (array != null && info.initData instanceof ArrayList) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.optJSONObject(i);
                        for (Object item : (ArrayList<?>) info.initData) {
                            // Elements are cast to InitDataV, as parseInitData builds them for
                            // this widget.
                            InitDataV v = (InitDataV) item;
                            if (o != null && v.spotDetailId.equals(o.optString("spotDetailId"))) {
                                // A status of "1" marks the entry not normal; any other status,
                                // missing included, counts as normal.
                                v.statusNormal = !"1".equals(o.optString("status"));
                                v.message = o.optString("message");
                            }
                        }
                    }
                }
                return null;
            }
            default: {
                // 单个值：文本、单选、扫描、签名、录音等
                String id = object != null ? object.optString("id") : text;
                // An object supplies id and value, with value falling back to id; plain text is
                // the id and its name is looked up in the options. Example: text 2 with an option
                // id 2 named Yes shows Yes, and with no match shows 2.
                String value = object != null ? object.optString("value", id) : findInitValue(info.initData, id);
                AttrValueA a = new AttrValueA(id, value == null ? id : value);
                // A rating is kept only when the object has that key.
                if (object != null && object.has("rating")) {
                    a.rating = (float) object.optDouble("rating", 0);
                }
                return a;
            }
        }
    }

    private static ArrayList<String> toIds(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            Object o = array.opt(i);
            // Object elements give their id; others their text form.
            list.add(o instanceof JSONObject ? ((JSONObject) o).optString("id") : array.optString(i));
        }
        return list;
    }

    private static ArrayList<PartsItem> toPartsItems(JSONArray array) {
        ArrayList<PartsItem> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            // Each element is passed to PartsItem's JSON constructor as is, null included for
            // non-object elements.
            list.add(new PartsItem(array.optJSONObject(i)));
        }
        return list;
    }

    // 默认选项作为值
    private static Object defaultValue(TemplateViewInfo info) {
        // Defaults come only from list-shaped init data.
        if (!(info.initData instanceof ArrayList)) {
            return null;
        }
        ArrayList<?> list = (ArrayList<?>) info.initData;
        switch (info.widgetType) {
            // Radio and enum take the first option marked default.
            case TemplateViewType.RADIO:
            case TemplateViewType.ENUM:
                for (Object item : list) {
                    InitDataA a = (InitDataA) item;
                    if (a.isDefault) {
                        return new AttrValueA(a.id, a.value);
                    }
                }
                return null;
            case TemplateViewType.CHECKBOX: {
                // The checkbox collects every default option and gives null when none is marked,
                // so no empty selection is created.
                AttrValueD d = null;
                for (Object item : list) {
                    InitDataA a = (InitDataA) item;
                    if (a.isDefault) {
                        if (d == null) {
                            // A fresh mutable list is passed in so ids can take the adds below.
                            d = new AttrValueD(new ArrayList<String>());
                            d.names = new ArrayList<>();
                        }
                        d.ids.add(a.id);
                        d.names.add(a.value);
                    }
                }
                return d;
            }
            case TemplateViewType.HANDLER_RADIO:
                // A single handler takes the first default option.
                for (Object item : list) {
                    InitDataB b = (InitDataB) item;
                    if (b.isDefault) {
                        return new AttrValueC(b);
                    }
                }
                return null;
            // Other widget types get no default here, even when their options carry isDefault.
            default:
                return null;
        }
    }
}
