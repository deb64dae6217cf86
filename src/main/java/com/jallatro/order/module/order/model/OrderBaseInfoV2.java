/*
 * Parcelable snapshot of an order's base details that can be written to and rebuilt from an
 * Android Parcel. Data comes in through public fields, through the partial copy from OrderInfoV2,
 * or through the Parcel constructor. It goes out through writeToParcel. The Parcel constructor and
 * writeToParcel share one fixed field sequence that must stay in step. getChanelStr and
 * getOtherSystem turn the transportTypeId and otherSystem codes into display labels.
 */
package com.jallatro.order.module.order.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderBaseInfoV2 implements Parcelable {

    public String serviceOrderId; //工单编号
    public String serviceOrderCode; //工单编号
    public String trackId; //跟踪ID
    public String templateType; //模板类型
    public String templateInstName; //模板类型名称(投诉工单，报修工单)
    public String busiTypeId; // 业务类型
    public String busiTypeCode; // 业务类型编码
    public String busiTypeName; //业务类型名称
    public String resultCode; //结果编码
    public String resultCodeName; //结果编码名称
    public String houseId;    //房屋ID
    public String houseInfo;     //房屋名称
    public int transportTypeId; //工单类型编号
    public String transportTypeName; //工单类型
    public String noteName; //发送者姓名
    public String contactName; // 用户联系人
    public String contactTel; // 用户联系电话
    public String organId; // 责任机构Id
    public String organName; //责任机构名称
    public String createDate; //创建时间
    public String beginDate; //工单开始时间
    public String endDate; // 办结时间
    public String remark; //备注
    public int status; //工单状态
    public int supflag; //督办方式
    public String suptype; //督办类型
    public int urgentLevel; //紧急程度
    public int categoryId;
    public int isBespeak; //预约
    public String bespeakBegintime; //预约开始时间
    public String bespeakEndtime; //预约结束时间
    public String companyName; //分公司名称
    public int hangStatus; //3：待审核，0：成功，
    public int dealClass; //0未开始，1运行中，2暂停  3、挂起
    public String overTimeConf;
    public long trackBeginTime;
    public int hangConsumeTime;
    public int scoreFlag; //评价标识     允许服务评价标识 0不需要 1指派用户需要 2所有用户需要
    public int hangTrackFlag;
    public int otherSystem;//物业-0，地产-1

    public OrderBaseInfoV2() {
    }

    /**
     * Copies only serviceOrderId and organId, and every other field keeps its default. So
     * transportTypeId 0 makes getChanelStr return "客户", and otherSystem 0 makes getOtherSystem
     * return "物业". orderInfo must be non-null, because its fields are read directly.
     */
    public OrderBaseInfoV2(OrderInfoV2 orderInfo) {
        serviceOrderId = orderInfo.serviceOrderId;
        organId = orderInfo.organId;
    }

    /**
     * 获取订单渠道
     */
    public String getChanelStr() {
        // Same grouping as OrderInfoV2.getChanelStr but with shorter labels: 0 to 2 give "客户", and
        // 3 and 5 to 7 give "系统". Example: transportTypeId 4 matches no case and falls through to
        // the empty string, as does any value outside these groups.
        switch (transportTypeId) {
            case 0:
            case 1:
            case 2:
                return "客户";
            case 3:
            case 5:
            case 6:
            case 7:
                return "系统";
        }
        return "";
    }

    /**
     * 0, which is also the default, gives "物业", and 1 gives "地产". Any other value returns null, so
     * a caller that displays the result needs a null check.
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
     * Reads fields in exactly the order and type (string, int or long) that writeToParcel writes
     * them. A Parcel carries no field names, so one mismatch shifts every later value.
     */
    protected OrderBaseInfoV2(Parcel in) {
        serviceOrderId = in.readString();
        serviceOrderCode = in.readString();
        trackId = in.readString();
        templateType = in.readString();
        templateInstName = in.readString();
        busiTypeId = in.readString();
        busiTypeCode = in.readString();
        busiTypeName = in.readString();
        resultCode = in.readString();
        resultCodeName = in.readString();
        houseId = in.readString();
        houseInfo = in.readString();
        transportTypeId = in.readInt();
        transportTypeName = in.readString();
        noteName = in.readString();
        contactName = in.readString();
        contactTel = in.readString();
        organId = in.readString();
        organName = in.readString();
        createDate = in.readString();
        beginDate = in.readString();
        endDate = in.readString();
        remark = in.readString();
        status = in.readInt();
        supflag = in.readInt();
        suptype = in.readString();
        urgentLevel = in.readInt();
        categoryId = in.readInt();
        isBespeak = in.readInt();
        bespeakBegintime = in.readString();
        bespeakEndtime = in.readString();
        companyName = in.readString();
        hangStatus = in.readInt();
        dealClass = in.readInt();
        overTimeConf = in.readString();
        trackBeginTime = in.readLong();
        hangConsumeTime = in.readInt();
        scoreFlag = in.readInt();
        hangTrackFlag = in.readInt();
        otherSystem = in.readInt();
    }

    /**
     * Lets Android rebuild single objects and arrays from a Parcel through the protected
     * constructor.
     */
    public static final Creator<OrderBaseInfoV2> CREATOR = new Creator<OrderBaseInfoV2>() {
        @Override
        public OrderBaseInfoV2 createFromParcel(Parcel in) {
            return new OrderBaseInfoV2(in);
        }

        @Override
        public OrderBaseInfoV2[] newArray(int size) {
            return new OrderBaseInfoV2[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serviceOrderId);
        dest.writeString(serviceOrderCode);
        dest.writeString(trackId);
        dest.writeString(templateType);
        dest.writeString(templateInstName);
        dest.writeString(busiTypeId);
        dest.writeString(busiTypeCode);
        dest.writeString(busiTypeName);
        dest.writeString(resultCode);
        dest.writeString(resultCodeName);
        dest.writeString(houseId);
        dest.writeString(houseInfo);
        dest.writeInt(transportTypeId);
        dest.writeString(transportTypeName);
        dest.writeString(noteName);
        dest.writeString(contactName);
        dest.writeString(contactTel);
        dest.writeString(organId);
        dest.writeString(organName);
        dest.writeString(createDate);
        dest.writeString(beginDate);
        dest.writeString(endDate);
        dest.writeString(remark);
        dest.writeInt(status);
        dest.writeInt(supflag);
        dest.writeString(suptype);
        dest.writeInt(urgentLevel);
        dest.writeInt(categoryId);
        dest.writeInt(isBespeak);
        dest.writeString(bespeakBegintime);
        dest.writeString(bespeakEndtime);
        dest.writeString(companyName);
        dest.writeInt(hangStatus);
        dest.writeInt(dealClass);
        dest.writeString(overTimeConf);
        // trackBeginTime is the only long in the sequence and must stay paired with readLong on
        // the reading side.
        dest.writeLong(trackBeginTime);
        dest.writeInt(hangConsumeTime);
        dest.writeInt(scoreFlag);
        dest.writeInt(hangTrackFlag);
        dest.writeInt(otherSystem);
    }
}
