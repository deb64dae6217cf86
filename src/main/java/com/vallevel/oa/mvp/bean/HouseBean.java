/*
 * Holds one property listing as mapped from JSON, with public fields only and a toString that
 * prints them. It covers seller and listing text, prices, region ids and names, project, house
 * details, status and times, agent assignment and cancellation. A second group covers parking and
 * shop fields, plus a list of images. It is Serializable, so its field types and the nested Imgs
 * must be serializable too.
 */
package com.vallevel.oa.mvp.bean;

import java.io.Serializable;
import java.util.List;

public class HouseBean implements Serializable {
    public String id;
    public int houseSign;
    public int category;
    public int sign;
    public String name;
    public String phone;
    public String title;
    public String sellName;
    public String sellPhone;
    public String sellTitle;
    /**
     * price and sellPrice are boxed Long, so they stay null when absent; the primitive int and
     * long fields instead fall back to 0, which can't be told apart from a real zero.
     */
    public Long price;
    public Long sellPrice;
    public int province;
    public int city;
    public int area;
    public String provinceName;
    public String cityName;
    public String areaName;
    public String projectId;
    public String projectName;
    public int sellPay;
    public int houseRenovation;
    public String houseArea;
    public int houseFloor;
    public int houseTotalFloor;
    public String houseYears;
    public int houseDoor;
    public int houseOrientation;
    public int houseType;
    public int houseStatus;
    public int status;
    public int houseSource;
    public String creationUser;
    /**
     * The time fields are mixed: creationTime, modifyTime, agentRobTime, releaseTime and
     * deleteTime are longs, while dealTime and cancelTime are held as Strings.
     */
    public long creationTime;
    public long modifyTime;
    public String agentUserId;
    public String agentName;
    public String agentPhone;
    public int agentHouseStatus;
    public long agentRobTime;
    public long releaseTime;
    public String dealTime;
    public long deleteTime;
    public String cancelTime;
    public int isRob;
    public String houseExplain;
    public int customersStatus;
    public int priceRange;
    public String cancelId;
    public String scrapContent;

    public int parkingType;
    public int parkingFloor;
    public int parkingStatus;
    public String explain;
    public String years;
    public int renovationType;
    public String acreage;
    public int shopsFloor;
    public int source;
    public int shopsStatus;
    /**
     * Stays null when the incoming data has no imgs key, so check it before iterating.
     */
    public List<Imgs> imgs;

    /**
     * Imgs is an inner, non-static class, so each instance carries a hidden reference to a
     * HouseBean, and Java serialization writes that enclosing object too.
     */
    public class Imgs implements Serializable {
        public int houseResourceId;
        public String originImage;
        public String miniImage;
    }

    /**
     * Strings are printed in single quotes and numbers bare; imgs relies on List's toString, which
     * calls Imgs' inherited Object toString because Imgs doesn't override it.
     */
    @Override
    public String toString() {
        return "HouseBean{" +
                "id='" + id + '\'' +
                ", houseSign=" + houseSign +
                ", category=" + category +
                ", sign=" + sign +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", title='" + title + '\'' +
                ", sellName='" + sellName + '\'' +
                ", sellPhone='" + sellPhone + '\'' +
                ", sellTitle='" + sellTitle + '\'' +
                ", price=" + price +
                ", sellPrice=" + sellPrice +
                ", province=" + province +
                ", city=" + city +
                ", area=" + area +
                ", provinceName='" + provinceName + '\'' +
                ", cityName='" + cityName + '\'' +
                ", areaName='" + areaName + '\'' +
                ", projectId='" + projectId + '\'' +
                ", projectName='" + projectName + '\'' +
                ", sellPay=" + sellPay +
                ", houseRenovation=" + houseRenovation +
                ", houseArea='" + houseArea + '\'' +
                ", houseFloor=" + houseFloor +
                ", houseTotalFloor=" + houseTotalFloor +
                ", houseYears='" + houseYears + '\'' +
                ", houseDoor=" + houseDoor +
                ", houseOrientation=" + houseOrientation +
                ", houseType=" + houseType +
                ", houseStatus=" + houseStatus +
                ", status=" + status +
                ", houseSource=" + houseSource +
                ", creationUser='" + creationUser + '\'' +
                ", creationTime=" + creationTime +
                ", modifyTime=" + modifyTime +
                ", agentUserId='" + agentUserId + '\'' +
                ", agentName='" + agentName + '\'' +
                ", agentPhone='" + agentPhone + '\'' +
                ", agentHouseStatus=" + agentHouseStatus +
                ", agentRobTime=" + agentRobTime +
                ", releaseTime=" + releaseTime +
                ", dealTime='" + dealTime + '\'' +
                ", deleteTime=" + deleteTime +
                ", cancelTime='" + cancelTime + '\'' +
                ", isRob=" + isRob +
                ", houseExplain='" + houseExplain + '\'' +
                ", cancelId='" + cancelId + '\'' +
                ", scrapContent='" + scrapContent + '\'' +
                ", parkingType=" + parkingType +
                ", parkingFloor=" + parkingFloor +
                ", parkingStatus=" + parkingStatus +
                ", explain='" + explain + '\'' +
                ", years='" + years + '\'' +
                ", renovationType=" + renovationType +
                ", acreage='" + acreage + '\'' +
                ", shopsFloor=" + shopsFloor +
                ", source='" + source + '\'' +
                ", shopsStatus=" + shopsStatus +
                ", imgs=" + imgs +
                '}';
    }
}
