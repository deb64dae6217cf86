/*
 * Order list item that is parsed from a JSON object, shown in a multi-type list and passed through
 * an Android Parcel. The JSON constructor fills the server fields. It also derives the formatted
 * createTime, a line-broken remark and a PENDING sourceType. It does not read hasCache,
 * hasRedPoint or isChecked from JSON. Display helpers turn chanel, supflag with suptype,
 * overTimeConf and otherSystem into labels or timeout data, and getItemType picks the list view
 * type from categoryId. The Parcel constructor and writeToParcel keep one field order that must
 * stay aligned.
 */
package com.jallatro.order.module.order.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.framework.lib.adapter.recycler.entity.MultiItemEntity;
import com.jallatro.base.utils.TimeUtil;

import org.json.JSONObject;

public class OrderInfoV2 implements Parcelable, MultiItemEntity {
    
    /**
     * Marker that the JSON constructor replaces with a newline inside remark.
     */
    public static final String LINE_PART = "<br>";

    public static final int STATUS_DJD = 1;
    public static final int STATUS_DCL = 2;
    public static final int STATUS_ALL = 3;
    public static final String NODE_DS_TAKE = "NODE_DS_TAKE";

    public String serviceOrderId; //工单编号
    public String trackId; //订单track_id
    public String organId; // 责任机构Id
    public String organName; //责任机构名称
    public String userId; // 用户Id
    public String contactName; // 用户联系人
    public String contactTel; // 用户联系电话
    public String createTime;
    /**
     * Raw createTime value from JSON, kept in milliseconds; createTime holds the formatted text of
     * the same value.
     */
    public long createTimeMillis; // 单据创建时间 毫秒级
    public String templateId;   // 模板编号
    public String templateName;// 模板名称
    public String templateDifId;   // 模板区别标识
    public String templateInstName; //模板类型名称(投诉工单，报修工单)
    public String busiTypeName; //业务类型名称
    public String houseInfo;     //房屋名称
    public int chanel; //订单渠道
    public int categoryId;  // 工单类型 0：普通单据，1：投诉抱怨单 默认取0
    public String remark;      //备注
    public String evalue;      //评价结果
    public String evalueInfo;  //评价内容
    public String resultCode; //工单当前结果编码Id
    public String resultCodeName; //工单当前结果编码名称Id
    public int supflag; //督办级别
    public String suptype; //督办标识串
    public String superviseUserIds; //督办工单人员Id
    public String superviseUserNames;//督办工单人员名称
    public int urgentLevel; //紧急程度
    public String checkType; //是否需要预检预修，0为否，1为是

    /**
     * These three flags are not read from JSON, so they start false. Each one travels through the
     * Parcel as a single byte.
     */
    public boolean hasCache;    //有缓存
    public boolean hasRedPoint; //是否需要显示小红点
    public boolean isChecked;
    public int hangStatus;  // 挂起状态状态  3：待审核，0：成功，   2;转单中
    public int dealClass;  // 0未开始，1运行中，2暂停  3、挂起
    public String overTimeConf;
    public long trackBeginTime;
    public int scoreFlag; //评价标识     允许服务评价标识 0不需要 1指派用户需要 2所有用户需要
    public String canCancel; //是否可取消 true | false

    public String sourceType; // 订单来源，枚举类 OrderSourceType
    public int hangTrackFlag; //悬挂操作标识     1接受订单 2完成订单 4提交失败
    public int hangConsumeTime;
    public int otherSystem;//物业-0，地产-1

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added or moved on one
     * side must be matched on the other, or every later value is misread.
     */
    protected OrderInfoV2(Parcel in) {
        serviceOrderId = in.readString();
        trackId = in.readString();
        organId = in.readString();
        organName = in.readString();
        userId = in.readString();
        contactName = in.readString();
        contactTel = in.readString();
        createTime = in.readString();
        createTimeMillis = in.readLong();
        templateId = in.readString();
        templateName = in.readString();
        templateDifId = in.readString();
        templateInstName = in.readString();
        busiTypeName = in.readString();
        houseInfo = in.readString();
        chanel = in.readInt();
        categoryId = in.readInt();
        remark = in.readString();
        evalue = in.readString();
        evalueInfo = in.readString();
        resultCode = in.readString();
        resultCodeName = in.readString();
        supflag = in.readInt();
        suptype = in.readString();
        superviseUserIds = in.readString();
        superviseUserNames = in.readString();
        urgentLevel = in.readInt();
        checkType = in.readString();
        hasCache = in.readByte() != 0;
        hasRedPoint = in.readByte() != 0;
        isChecked = in.readByte() != 0;
        hangStatus = in.readInt();
        dealClass = in.readInt();
        overTimeConf = in.readString();
        trackBeginTime = in.readLong();
        scoreFlag = in.readInt();
        canCancel = in.readString();
        sourceType = in.readString();
        hangTrackFlag = in.readInt();
        hangConsumeTime = in.readInt();
        otherSystem = in.readInt();
    }

    /**
     * Android uses this to rebuild instances and arrays when reading OrderInfoV2 from a Parcel.
     */
    public static final Creator<OrderInfoV2> CREATOR = new Creator<OrderInfoV2>() {
        @Override
        public OrderInfoV2 createFromParcel(Parcel in) {
            return new OrderInfoV2(in);
        }

        @Override
        public OrderInfoV2[] newArray(int size) {
            return new OrderInfoV2[size];
        }
    };

    /**
     * Counts supflag characters in from the right end of suptype, and that character decides the
     * label. Example: with supflag 2 and suptype "0110", it checks chars[4-2], which is '1', and
     * returns "2级督办". With supflag 1 it checks chars[3], which is '0', and returns "1级超时".
     */
    public static String getSupFlagStr(int supflag, String suptype){
        // A zero or negative supflag gives an empty label without looking at suptype.
        if(supflag > 0){
            if(!TextUtils.isEmpty(suptype)){
                char[] chars = suptype.toCharArray();
                // If supflag is larger than the suptype length, or suptype is empty, the code
                // falls through to the timeout label instead of indexing out of range.
                if(supflag <= chars.length){
                    if(chars[chars.length - supflag] == '1'){
                        return supflag + "级督办";
                    }
                }
            }
            return supflag + "级超时";
        }
        return "";
    }

    /**
     * Example: overTimeConf "30,60", a trackBeginTime in the past and hangStatus 0 give
     * ["30","60"]. "0,60" gives null because its first part is "0", and a config without a comma
     * also gives null.
     */
    public String[] isShowTimeOut() {
        //需要显示超时时返回拆分后的超时配置，否则返回null
        if (!TextUtils.isEmpty(overTimeConf) && overTimeConf.contains(",")) {
            String[] conf = overTimeConf.split(",");
            // Tracking must have started, meaning trackBeginTime is positive and not in the
            // future. hangStatus must be 0, and all-zero configs are rejected. If any one of these
            // fails, the method returns null.
            if (trackBeginTime > 0 && System.currentTimeMillis() >= trackBeginTime && hangStatus == 0 && (!TextUtils.isEmpty(overTimeConf)) && !"0".equals(conf[0]) && !"0".equals(overTimeConf) && !"0,0".equals(overTimeConf) && !"0,0,0".equals(overTimeConf)) {
                return conf;
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * 获取督办标识字符串
     */
    public String getSupFlagStr(){
        return getSupFlagStr(supflag, suptype);
    }

    /**
     * 获取订单渠道
     */
    public String getChanelStr() {
        // chanel 0 to 2 map to the customer-report label, and 3 and 5 to 7 map to the task-plan
        // label. 4 and any other value give an empty string.
        switch (chanel) {
            case 0:
            case 1:
            case 2:
                return "客户报单";
            case 3:
            case 5:
            case 6:
            case 7:
                return "任务计划";
        }
        return "";
    }


    /**
     * 0 is also the default, so an order whose otherSystem was never set reads as "物业". Values
     * other than 0 and 1 give null.
     */
    public String getOtherSystem() {
        if (otherSystem == 0) {
            return "物业";
        } else if (1 == otherSystem) {
            return "地产";
        }
        return null;
    }

    /**
     * 是否是自动生成的工单，包含任务计划。巡检等
     */
    public boolean isAutoOrder() {
        // Only chanel 3, 5 and 6 return true. 7, which getChanelStr also labels as a task plan,
        // returns false.
        switch (chanel) {
            case 3:
            case 5:
            case 6:
                return true;
            default:
                return false;
        }
    }

    public OrderInfoV2() {
    }

    /**
     * A null object returns early and leaves every field at its default, including a null
     * sourceType.
     */
    public OrderInfoV2(JSONObject object) {
        if (null == object) {
            return;
        }

        // optString and optInt give an empty string or 0 for absent keys, so missing data does not
        // throw here.
        serviceOrderId = object.optString("serviceOrderId");
        trackId = object.optString("trackId");
        organId = object.optString("organId");
        organName = object.optString("organName");
        userId = object.optString("userId");
        contactName = object.optString("contactName");
        contactTel = object.optString("contactTel");
        templateId = object.optString("templateId");
        templateName = object.optString("templateName");
        templateDifId = object.optString("templateDifId");
        templateInstName = object.optString("templateInstName");
        busiTypeName = object.optString("busiTypeName");
        houseInfo = object.optString("houseInfo");
        chanel = object.optInt("chanel");
        categoryId = object.optInt("categoryId");
        remark = object.optString("remark");
        evalue = object.optString("evalue");
        evalueInfo = object.optString("evalueInfo");
        resultCode = object.optString("resultCode");
        resultCodeName = object.optString("resultCodeName");
        supflag = object.optInt("supflag");
        suptype = object.optString("suptype");
        superviseUserIds = object.optString("superviseUserIds");
        superviseUserNames = object.optString("superviseUserNames");
        urgentLevel = object.optInt("urgentLevel");
        checkType = object.optString("checkType");
        scoreFlag = object.optInt("scoreFlag");
        canCancel = object.optString("canCancel");
        // The createTime key is read twice: here it is formatted by TimeUtil for display, and
        // below it is stored as raw milliseconds in createTimeMillis.
        createTime = TimeUtil.formatTimeForOrder(object.optLong("createTime"));
        // Example: the remark "a<br>b" becomes "a", a newline, then "b". The contains check skips
        // the replace when no marker is present.
        if (!TextUtils.isEmpty(remark) && remark.contains(LINE_PART)) {
            remark = remark.replace(LINE_PART, "\n");
        }

        hangStatus = object.optInt("hangStatus");
        dealClass = object.optInt("dealClass");
        createTimeMillis = object.optLong("createTime");
        overTimeConf = object.optString("overTimeConf");
        trackBeginTime = object.optLong("trackBeginTime");
        hangTrackFlag = object.optInt("hangTrackFlag");
        hangConsumeTime = object.optInt("hangConsumeTime");
        otherSystem = object.optInt("otherSystem");
        // Every order built from JSON is tagged PENDING, so another source type needs a later
        // assignment.
        sourceType = OrderSourceType.PENDING;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serviceOrderId);
        dest.writeString(trackId);
        dest.writeString(organId);
        dest.writeString(organName);
        dest.writeString(userId);
        dest.writeString(contactName);
        dest.writeString(contactTel);
        dest.writeString(createTime);
        dest.writeLong(createTimeMillis);
        dest.writeString(templateId);
        dest.writeString(templateName);
        dest.writeString(templateDifId);
        dest.writeString(templateInstName);
        dest.writeString(busiTypeName);
        dest.writeString(houseInfo);
        dest.writeInt(chanel);
        dest.writeInt(categoryId);
        dest.writeString(remark);
        dest.writeString(evalue);
        dest.writeString(evalueInfo);
        dest.writeString(resultCode);
        dest.writeString(resultCodeName);
        dest.writeInt(supflag);
        dest.writeString(suptype);
        dest.writeString(superviseUserIds);
        dest.writeString(superviseUserNames);
        dest.writeInt(urgentLevel);
        dest.writeString(checkType);
        // Booleans are stored as byte 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte((byte) (hasCache ? 1 : 0));
        dest.writeByte((byte) (hasRedPoint ? 1 : 0));
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeInt(hangStatus);
        dest.writeInt(dealClass);
        dest.writeString(overTimeConf);
        dest.writeLong(trackBeginTime);
        dest.writeInt(scoreFlag);
        dest.writeString(canCancel);
        dest.writeString(sourceType);
        dest.writeInt(hangTrackFlag);
        dest.writeInt(hangConsumeTime);
        dest.writeInt(otherSystem);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getItemType() {
        // categoryId 4 and 6 are their own view types, and every other value, including the
        // default 0, maps to type 1. These are the same numbers as OrderStatusTypeInfo.FromType
        // DEVICE, PATROL and ORDER.
        return categoryId == 6 || categoryId == 4 ? categoryId : 1;
    }
}
