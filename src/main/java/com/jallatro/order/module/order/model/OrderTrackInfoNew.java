/*
 * Turns one processing step of a work order, given as an org.json object, into public fields,
 * nested lists and nested records. fromJson is the entry point. It fills the scalar fields with
 * optString, then builds currentUser, nextUser, variables and teamworks through the nested
 * fromJson factories of ProcessPerson, Variable and Teamwork. It builds tasks through
 * Task.fromJson, which hands each task section to its own factory. materiels, payServices and
 * scoreServices are kept as raw JSON, not converted. Every nested factory returns null for a null
 * input, so an absent section becomes a null field rather than an exception.
 */
package com.jallatro.order.module.order.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Numeric codes such as trackStatus, overType and charge are kept as strings exactly as optString
 * returns them, so compare them as strings, for example "1".equals(charge).
 */
public class OrderTrackInfoNew {

    // 处理环节ID
    public String trackId;
    // 处理环节编码
    public String trackCode;
    // 处理动作编码
    public String actionCode;
    // 环节名称
    public String trackName;
    // 到单时间
    public String createDate;
    // 操作结束时间
    public String handleDate;
    // 环节状态: 0(未处理) 1(已处理) 2(处理中) 3(已结束)
    public String trackStatus;
    // 是否超时（作废订单除外） 0：否，1：是， 9：设备报修流转中
    public String overType;
    // 下一个环节编码
    public String nextTrackCode;
    // 下一个环节名称
    public String nextTrackName;
    // 处理意见
    public String dealAdvise;
    // 当前评价分
    public String evalue;
    // 评价中的指派动作是否同意 1:同意 0:不同意
    public String isAgree;
    // 操作人类型0：外部用户 1：内部用户
    public String opUserType;
    // 超时标记 0：正常 1：超时
    public String overTimeflag;
    // 是否收费 0：否 1：是
    public String charge;

    // 当前办理人
    public ArrayList<ProcessPerson> currentUser;
    // 下一环节办理人
    public ArrayList<ProcessPerson> nextUser;
    // 环节变量
    public ArrayList<Variable> variables;
    // 协办
    public ArrayList<Teamwork> teamworks;
    // 材料
    public JSONArray materiels;
    // 收费服务
    public JSONArray payServices;
    // 评分项
    public JSONObject scoreServices;
    // 工单任务
    public ArrayList<Task> tasks;

    /**
     * The lists start empty so that fromJson can append without null checks, and a caller gets an
     * empty list rather than null when the JSON has no such key. The three raw JSON fields start
     * null and stay null unless fromJson finds a value of the right JSON type.
     */
    public OrderTrackInfoNew() {
        this.currentUser = new ArrayList<>();
        this.nextUser = new ArrayList<>();
        this.variables = new ArrayList<>();
        this.teamworks = new ArrayList<>();
        this.materiels = null;
        this.payServices = null;
        this.scoreServices = null;
        this.tasks = new ArrayList<>();
    }

    /**
     * Returns null only for a null input. Any other object yields a track even when every key is
     * missing: the string fields become the empty string that optString returns, except evalue,
     * opUserType and charge, which get their own fallbacks.
     */
    public static OrderTrackInfoNew fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }

        OrderTrackInfoNew track = new OrderTrackInfoNew();

        track.trackId = json.optString("trackId");
        track.trackCode = json.optString("trackCode");
        track.actionCode = json.optString("actionCode");
        track.trackName = json.optString("trackName");
        track.createDate = json.optString("createDate");
        track.handleDate = json.optString("handleDate");
        track.trackStatus = json.optString("trackStatus");
        track.overType = json.optString("overType");
        track.nextTrackCode = json.optString("nextTrackCode");
        track.nextTrackName = json.optString("nextTrackName");
        track.dealAdvise = json.optString("dealAdvise");
        // Fallbacks apply only when the key is missing. A track with no evalue, opUserType or
        // charge reads as "0", "1" and "0", so it counts as score 0, internal operator and not
        // charged.
        track.evalue = json.optString("evalue", "0");
        track.isAgree = json.optString("isAgree");
        track.opUserType = json.optString("opUserType", "1");
        track.overTimeflag = json.optString("overTimeflag");
        track.charge = json.optString("charge", "0");

        // optJSONObject returns null for an element that is not an object, and
        // ProcessPerson.fromJson passes that null through, so the null is added to the list. Code
        // reading currentUser must allow null entries. For example, [{"userId":"a"}, 5] gives a
        // list of size 2 whose second entry is null.
        JSONArray currentUserArray = json.optJSONArray("currentUser");
        if (currentUserArray != null && currentUserArray.length() > 0) {
            for (int i = 0; i < currentUserArray.length(); i++) {
                track.currentUser.add(ProcessPerson.fromJson(currentUserArray.optJSONObject(i)));
            }
        }

        // Same per-element rule as currentUser: a non-object element becomes a null entry.
        JSONArray nextUserArray = json.optJSONArray("nextUser");
        if (nextUserArray != null && nextUserArray.length() > 0) {
            for (int i = 0; i < nextUserArray.length(); i++) {
                track.nextUser.add(ProcessPerson.fromJson(nextUserArray.optJSONObject(i)));
            }
        }

        // Same per-element rule: a non-object element in variables becomes a null Variable in the
        // list.
        JSONArray variablesArray = json.optJSONArray("variables");
        if (variablesArray != null && variablesArray.length() > 0) {
            for (int i = 0; i < variablesArray.length(); i++) {
                track.variables.add(Variable.fromJson(variablesArray.optJSONObject(i)));
            }
        }

        // Same per-element rule: a non-object element in teamworks becomes a null Teamwork in the
        // list.
        JSONArray teamworksArray = json.optJSONArray("teamworks");
        if (teamworksArray != null && teamworksArray.length() > 0) {
            for (int i = 0; i < teamworksArray.length(); i++) {
                track.teamworks.add(Teamwork.fromJson(teamworksArray.optJSONObject(i)));
            }
        }

        // optJSONArray and optJSONObject return null both when the key is missing and when the
        // value has another type, so these three fields are either the parsed JSON or null,
        // matching the constructor's starting value.
        track.materiels = json.optJSONArray("materiels");
        track.payServices = json.optJSONArray("payServices");
        track.scoreServices = json.optJSONObject("scoreServices");

        // Unlike the four lists above, tasks drops elements for which Task.fromJson returns null,
        // so every entry in tasks is non-null.
        JSONArray taskArray = json.optJSONArray("tasks");
        if (taskArray != null && taskArray.length() > 0) {
            for (int i = 0; i < taskArray.length(); i++) {
                Task taskItem = Task.fromJson(taskArray.optJSONObject(i));
                if (taskItem != null) {
                    track.tasks.add(taskItem);
                }
            }
        }

        return track;
    }

    /**
     * 评分项
     */
    public static class ScoreService implements Serializable {
        /**
         * “scoreServices”: {
         * "totalScore": "5.0",
         * "serviceScores": []
         * }
         */

        public double score;

        /**
         * Only totalScore is read, and serviceScores is ignored. optDouble turns "5.0" into 5.0
         * and returns NaN when the key is missing or the value is not numeric, so check score with
         * Double.isNaN before showing it.
         */
        public static ScoreService fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }

            ScoreService scoreService = new ScoreService();

            scoreService.score = json.optDouble("totalScore");

            return scoreService;
        }
    }

    /**
     * 收费服务
     */
    public static class PayService implements Serializable {
        public String serviceName;
        /**
         * Stored as a long, so a fractional price in the JSON is cut off rather than rounded by
         * optLong.
         */
        public long price;

        /**
         * Returns null only for a null input. serviceName becomes the empty string when missing,
         * and price falls back to 0.
         */
        public static PayService fromJson(JSONObject js) {
            if (js == null) {
                return null;
            }
            PayService ps = new PayService();

            ps.price = js.optLong("pirce", 0);
            ps.serviceName = js.optString("serviceName");

            return ps;
        }
    }

    /**
     * 材料
     */
    public static class Materiel implements Serializable {
        public String goodsName;
        public String goodsBrand;
        public String goodsModel;
        public long price; // 单价
        /**
         * Kept as the raw string from JSON, so it is not checked to be a number.
         */
        public String useCount;

        public static Materiel fromJson(JSONObject js) {
            if (js == null) {
                return null;
            }

            Materiel m = new Materiel();

            m.goodsName = js.optString("goodsName");
            m.goodsBrand = js.optString("goodsBrand");
            m.goodsModel = js.optString("goodsModel");
            // optLong truncates fractional prices, so "price": 12.9 gives 12. A missing or
            // unparsable value gives the fallback 0.
            m.price = js.optLong("price", 0);
            m.useCount = js.optString("useCount");

            return m;
        }
    }

    /**
     * 协办
     */
    public static class Teamwork {
        public String teamworkName;
        public String teamworkRemark;
        /**
         * Starts empty so that fromJson can append, and it stays empty when the JSON has no
         * teamworkVariables.
         */
        public ArrayList<Variable> teamworkVariables;

        public Teamwork() {
            this.teamworkVariables = new ArrayList<>();
        }

        public static Teamwork fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }

            Teamwork tk = new Teamwork();

            tk.teamworkName = json.optString("teamworkName");
            tk.teamworkRemark = json.optString("teamworkRemark");

            JSONArray variableArray = json.optJSONArray("teamworkVariables");
            if (variableArray != null && variableArray.length() > 0) {
                for (int i = 0; i < variableArray.length(); i++) {
                    // As in the outer track's lists, a non-object element becomes a null Variable
                    // in teamworkVariables.
                    tk.teamworkVariables.add(Variable.fromJson(variableArray.optJSONObject(i)));
                }
            }

            return tk;
        }

    }

    /**
     * 处理环节
     */
    public static class ProcessPerson {
        // 用户Id
        public String userId;
        // 用户姓名
        public String userName;
        // 用户类型（1：内部人员 0：外部人员）
        public String userType;
        // 岗位Id
        public String postId;
        // 岗位名称
        public String postName;

        /**
         * No field has a fallback. Each missing key becomes the empty string, so an empty userId
         * means the key was absent.
         */
        public static ProcessPerson fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }

            ProcessPerson person = new ProcessPerson();

            person.userId = json.optString("userId");
            person.userName = json.optString("userName");
            person.userType = json.optString("userType");
            person.postId = json.optString("postId");
            person.postName = json.optString("postName");

            return person;
        }
    }

    /**
     * 工单任务
     */
    public static class Task {
        /**
         * 到单时间
         */
        public String handleDate;
        /**
         * 任务编号
         */
        public String taskCode;
        /**
         * 任务名称
         */
        public String taskName;
        /**
         * 关闭环节
         */
        public Closeinfo closeinfo;
        /**
         * 督办
         */
        public Supinfo supinfo;
        /**
         * 转移
         */
        public Rotateinfo rotateinfo;
        /**
         * 挂起
         */
        public Hanginfo hanginfo;
        /**
         * 追记
         */
        public Comment comment;
        /**
         * 紧急事件
         */
        public Urgentinfo urgentinfo;

        /**
         * 拆单的通知信息
         */
        public NotifyMsgInfo notifyMsgInfo;

        /**
         * Each section field ends up null when its key is missing or is not a JSON object, because
         * every section factory returns null for null input. NotifyMsgInfo can also be null when
         * its user list is empty or unreadable, so test each section before using it.
         */
        public static Task fromJson(JSONObject js) {
            if (js == null) {
                return null;
            }

            Task task = new Task();
            task.handleDate = js.optString("handleDate");
            task.taskCode = js.optString("taskCode");
            task.taskName = js.optString("taskName");
            task.closeinfo = Closeinfo.fromJson(js.optJSONObject("closeinfo"));
            task.supinfo = Supinfo.fromJson(js.optJSONObject("supinfo"));
            task.rotateinfo = Rotateinfo.fromJson(js.optJSONObject("rotateinfo"));
            task.hanginfo = Hanginfo.fromJson(js.optJSONObject("hanginfo"));
            task.comment = Comment.fromJson(js.optJSONObject("comment"));
            task.urgentinfo = Urgentinfo.fromJson(js.optJSONObject("urgentinfo"));
            // The JSON key is notifyMsg while the field is notifyMsgInfo, so renaming either side
            // needs the other kept in step.
            task.notifyMsgInfo = NotifyMsgInfo.fromJson(js.optJSONObject("notifyMsg"));
            return task;
        }

        /**
         * 关闭环节
         */
        public static class Closeinfo {
            /**
             * 关闭审核状态
             * 待关闭审核：<0>
             * 关闭未通过：<-1>
             */
            public String closeStatus;
            /**
             * 关闭任务人编号
             */
            public String userId;
            /**
             * 关闭任务人名称
             */
            public String userName;
            /**
             * 关闭时间
             */
            public String closeTime;
            /**
             * 关闭备注
             */
            public String closeRemark;
            /**
             * 关闭审核人编号
             */
            public String checkUserId;
            /**
             * 关闭审核人名称
             */
            public String checkUserName;
            /**
             * 关闭审核时间
             */
            public String checkTime;
            /**
             * 关闭审核备注
             */
            public String checkRemark;

            /**
             * closeStatus has no fallback, so a missing key gives the empty string, which matches
             * neither documented status.
             */
            public static Closeinfo fromJson(JSONObject js) {
                if (js == null) {
                    return null;
                }

                Closeinfo closeinfo = new Closeinfo();
                closeinfo.userId = js.optString("userId");
                closeinfo.userName = js.optString("userName");
                closeinfo.closeTime = js.optString("closeTime");
                closeinfo.closeRemark = js.optString("closeRemark");
                closeinfo.checkUserId = js.optString("checkUserId");
                closeinfo.checkUserName = js.optString("checkUserName");
                closeinfo.checkTime = js.optString("checkTime");
                closeinfo.checkRemark = js.optString("checkRemark");
                closeinfo.closeStatus = js.optString("closeStatus");

                return closeinfo;
            }
        }

        /**
         * 督办
         */
        public static class Supinfo {
            /**
             * 督办人员编号
             */
            public String supuserId;
            /**
             * 督办人员名称
             */
            public String supuserName;
            /**
             * 督办时间
             */
            public String suptime;
            /**
             * 督办备注
             */
            public String supremark;
            /**
             * 督办状态
             */
            public String supflag;
            /**
             * 督办类型
             */
            public String supretype;
            /**
             * 被督办人员编号
             */
            public String taruserId;
            /**
             * 被督办人员名称
             */
            public String taruserName;

            public static Supinfo fromJson(JSONObject js) {
                if (js == null) {
                    return null;
                }

                Supinfo supinfo = new Supinfo();
                supinfo.supuserId = js.optString("supuserId");
                supinfo.supuserName = js.optString("supuserName");
                supinfo.suptime = js.optString("suptime");
                supinfo.supremark = js.optString("supremark");
                // supflag and supretype fall back to "0" when absent. The other Supinfo fields
                // fall back to the empty string.
                supinfo.supflag = js.optString("supflag", "0");
                supinfo.supretype = js.optString("supretype", "0");
                supinfo.taruserId = js.optString("taruserId");
                supinfo.taruserName = js.optString("taruserName");

                return supinfo;
            }
        }

        /**
         * 转移
         */
        public static class Rotateinfo {
            /**
             * 申请人编号
             */
            public String requserId;
            /**
             * 申请人名称
             */
            public String requserName;
            /**
             * 申请时间
             */
            public String createDate;
            /**
             * 申请原因
             */
            public String remark;
            /**
             * 被转移用户编号
             */
            public String taruserId;

            /**
             * All fields are read with optString and no fallbacks, so missing keys give empty
             * strings.
             */
            public static Rotateinfo fromJson(JSONObject js) {
                if (js == null) {
                    return null;
                }

                Rotateinfo rotateinfo = new Rotateinfo();
                rotateinfo.requserId = js.optString("requserId");
                rotateinfo.requserName = js.optString("requserName");
                rotateinfo.createDate = js.optString("createDate");
                rotateinfo.remark = js.optString("remark");
                rotateinfo.taruserId = js.optString("taruserId");

                return rotateinfo;
            }
        }

        /**
         * 挂起
         */
        public static class Hanginfo {
            /**
             * 申请人编号
             */
            public String userId;
            /**
             * 申请人名称
             */
            public String userName;
            /**
             * 申请时间
             */
            public String hangtime;
            /**
             * 计划解挂时间
             */
            public String planrelievetime;
            /**
             * 挂起原因
             */
            public String hangremark;
            /**
             * 挂起状态: 待审核<0>
             * 解挂申请<1>
             */
            public String hangStatus;
            /**
             * 实际解挂时间
             */
            public String factRelieveHang;
            /**
             * 审核意见
             */
            public String reviewAdvise;
            /**
             * 审核人编号
             */
            public String checkUserId;
            /**
             * 审核人名称
             */
            public String checkUserName;
            /**
             * 审核时间
             */
            public String hangCheckDate;

            /**
             * hangStatus has no fallback. An absent key gives the empty string, which differs from
             * both documented states.
             */
            public static Hanginfo fromJson(JSONObject js) {
                if (js == null) {
                    return null;
                }

                Hanginfo hanginfo = new Hanginfo();
                hanginfo.userId = js.optString("userId");
                hanginfo.userName = js.optString("userName");
                hanginfo.hangtime = js.optString("hangtime");
                hanginfo.planrelievetime = js.optString("planrelievetime");
                hanginfo.hangremark = js.optString("hangremark");
                hanginfo.hangStatus = js.optString("hangStatus");
                hanginfo.factRelieveHang = js.optString("factRelieveHang");
                hanginfo.reviewAdvise = js.optString("reviewAdvise");
                hanginfo.checkUserId = js.optString("checkUserId");
                hanginfo.checkUserName = js.optString("checkUserName");
                hanginfo.hangCheckDate = js.optString("hangCheckDate");

                return hanginfo;
            }
        }

        /**
         * 追记
         */
        public static class Comment {
            /**
             * 追记编号
             */
            public String commentId;
            /**
             * 创建人编号
             */
            public String userId;
            /**
             * 创建人名称
             */
            public String userName;
            /**
             * 创建时间
             */
            public String createTime;
            /**
             * 追记内容
             */
            public String discussion;
            /**
             * 父评论编号
             */
            public String parId;

            /**
             * 追记图片
             */
            public Variable uploadPhoto;

            public static Comment fromJson(JSONObject js) {
                if (js == null) {
                    return null;
                }

                Comment comment = new Comment();
                comment.commentId = js.optString("commentId");
                comment.userId = js.optString("userId");
                comment.userName = js.optString("userName");
                comment.createTime = js.optString("createTime");
                comment.discussion = js.optString("discussion");
                comment.parId = js.optString("parId");
                // The photo arrives as a plain string and is wrapped in a Variable whose
                // widgetType is "photo", so it can be shown through the same path as step
                // variables. A missing or empty value leaves uploadPhoto null.
                String photo = js.optString("uploadPhoto");
                if (!TextUtils.isEmpty(photo)) {
                    comment.uploadPhoto = new Variable();
                    comment.uploadPhoto.title = "追记图片";
                    comment.uploadPhoto.widgetType = "photo";
                    comment.uploadPhoto.attrValue = photo;
                }

                return comment;
            }
        }

        /**
         * 紧急事件
         */
        public static class Urgentinfo {
            // 用户ID
            public String userId;
            // 用户名称
            public String userName;
            // 用户类型 0：内部员工 1：非内部员工
            public String userType;
            // 创建时间
            public String createTime;
            // 批注内容
            public String discussion;

            /**
             * Returns null only for null input. Missing keys become empty strings.
             */
            public static Urgentinfo fromJson(JSONObject js) {
                if (js == null) {
                    return null;
                }

                Urgentinfo u = new Urgentinfo();
                u.userId = js.optString("userId");
                u.userName = js.optString("userName");
                u.userType = js.optString("userType");
                u.createTime = js.optString("createTime");
                u.discussion = js.optString("discussion");

                return u;
            }
        }

        /**
         * 拆单的通知人信息
         */
        public static class NotifyMsgInfo {
            public String userNames;    // 用户名称
            public String notifyRemark; // 通知内容

            /**
             * Returns null in four cases: null input; users missing or not parsable as an array,
             * which throws inside the try; an empty array; and an array with no object elements,
             * which leaves userNames empty. Otherwise userNames holds the joined values and
             * notifyRemark is read.
             */
            public static NotifyMsgInfo fromJson(JSONObject js) {
                if (null == js) {
                    return null;
                }
                try {
                    // users is read as text and parsed again, so it may be a real JSON array or a
                    // string holding array JSON. A missing key gives "", which makes the JSONArray
                    // constructor throw, and the catch then returns null.
                    JSONArray jsA = new JSONArray(js.optString("users"));
                    if (jsA.length() <= 0) {
                        return null;
                    }
                    NotifyMsgInfo notifyMsgInfo = new NotifyMsgInfo();
                    int length = jsA.length();
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < length; i++) {
                        JSONObject jsObj = jsA.optJSONObject(i);
                        if (null == jsObj) {
                            continue;
                        }
                        // Joins with a full-width comma and puts it only between items. For
                        // example, [{"value":"A"},7,{"value":"B"}] skips the non-object 7 and
                        // gives "A，B".
                        if (sb.length() > 0) {
                            sb.append("，");
                        }
                        sb.append(jsObj.optString("value"));
                    }
                    notifyMsgInfo.userNames = sb.toString();
                    if (TextUtils.isEmpty(notifyMsgInfo.userNames)) {
                        return null;
                    }
                    notifyMsgInfo.notifyRemark = js.optString("notifyRemark");
                    return notifyMsgInfo;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }
    }

    /**
     * 环节变量
     */
    public static class Variable {
        /**
         * “variables”: [
         * {
         * “title”: “输入项名称内容”,
         * “widgetType”:”输入项类型”(text/radio/calendar/checkbox/number/select/image/photo/span/textArea),
         * “attrValueType”: “输入项值类型”(text/double/float),
         * “initData”:”输入项值”(适用于单选或下拉框),
         * “attrValue”: “这里是用户输入的值”
         * },
         */

        public String title;
        public String widgetType;
        public String attrValueType;
        public String initData;
        public String attrValue;

        /**
         * Returns null only for null input. All five fields become empty strings when missing,
         * never null.
         */
        public static Variable fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }

            Variable variable = new Variable();

            variable.title = json.optString("title");
            variable.widgetType = json.optString("widgetType");
            variable.attrValueType = json.optString("attrValueType");
            variable.initData = json.optString("initData");
            variable.attrValue = json.optString("attrValue");

            return variable;
        }

        /**
         * Builds the outgoing form of a variable. The put calls run in a single try, so a
         * JSONException from one put leaves the later keys unwritten, yet the partly filled object
         * is still returned.
         */
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                // JSONObject.put with a null value removes the key rather than storing null. For
                // example, the photo Variable built by Comment.fromJson has a null attrValueType
                // and initData, so those two keys are left out of its JSON.
                json.put("title", this.title);
                json.put("widgetType", this.widgetType);
                json.put("attrValueType", this.attrValueType);
                json.put("initData", this.initData);
                json.put("attrValue", this.attrValue);
                // readable is always written as 1. It has no matching field and is not read back
                // by fromJson.
                json.put("readable", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }
}
