/*
 * Carries a full set of listing fields as public members, with a static nested Imgs class for its
 * pictures. Unlike HouseBean, many numeric-looking fields such as houseFloor, houseStatus, price
 * and sign are Strings here, so unset ones stay null. The int fields such as houseSource, province
 * and category default to 0 instead.
 */
package com.vallevel.oa.mvp.bean;

import java.io.Serializable;
import java.util.List;

public class PublishHouseParamBean implements Serializable {


    /**
     * The agent, house and sell fields share HouseBean's names but not always its types;
     * sellProject, sellProvince, sellCity and sellArea are ints.
     */
    public String agentName;
    public String agentPhone;
    public String agentUserId;
    public String houseArea;
    public String houseDoor;
    public String houseExplain;
    public String houseFloor;
    public String houseOrientation;
    public String houseRenovation;
    public String houseSign;
    public int houseSource;
    public String houseStatus;
    public String houseTotalFloor;
    public String houseType;
    public String houseYears;
    public String isRob;
    public int sellArea;
    public int sellCity;
    public String sellName;
    public String sellPay;
    public String sellPhone;
    public String sellPrice;
    public int sellProject;
    public int sellProvince;
    public String sellTitle;
    public String staffId;
    public String id;
    public int province;
    public int city;
    public int area;
    public String projectId;
    public String projectName;
    public int parkingFloor;
    public int category;
    public int parkingStatus;
    public int parkingType;
    public String explain;
    public String sign;
    public String years;
    public String name;
    public String phone;
    public String price;
    public String title;
    public int shopsFloor;
    public String renovationType;
    public String acreage;
    /**
     * resourcesType and isClosingLine have no field in HouseBean; as ints they read 0 when never
     * set.
     */
    public int resourcesType;
    public int isClosingLine;
    /**
     * Typed with the nested Imgs below, not HouseBean.Imgs, so the two image types can't be
     * swapped directly.
     */
    public List<Imgs> imgs;


    /**
     * Prints id first and imgs after houseYears rather than in declaration order; String fields
     * appear quoted, and null ones as 'null'.
     */
    @Override
    public String toString() {
        return "PublishHouseParamBean{" +
                "id='" + id + '\'' +
                ", agentName='" + agentName + '\'' +
                ", agentPhone='" + agentPhone + '\'' +
                ", agentUserId='" + agentUserId + '\'' +
                ", houseArea='" + houseArea + '\'' +
                ", houseDoor='" + houseDoor + '\'' +
                ", houseExplain='" + houseExplain + '\'' +
                ", houseFloor='" + houseFloor + '\'' +
                ", houseOrientation='" + houseOrientation + '\'' +
                ", houseRenovation='" + houseRenovation + '\'' +
                ", houseSign='" + houseSign + '\'' +
                ", houseSource=" + houseSource +
                ", houseStatus='" + houseStatus + '\'' +
                ", houseTotalFloor='" + houseTotalFloor + '\'' +
                ", houseType='" + houseType + '\'' +
                ", houseYears='" + houseYears + '\'' +
                ", imgs=" + imgs +
                ", isRob='" + isRob + '\'' +
                ", sellArea=" + sellArea +
                ", sellCity=" + sellCity +
                ", sellName='" + sellName + '\'' +
                ", sellPay='" + sellPay + '\'' +
                ", sellPhone='" + sellPhone + '\'' +
                ", sellPrice='" + sellPrice + '\'' +
                ", sellProject=" + sellProject +
                ", sellProvince=" + sellProvince +
                ", sellTitle='" + sellTitle + '\'' +
                ", staffId='" + staffId + '\'' +
                ", province=" + province +
                ", city=" + city +
                ", area=" + area +
                ", projectId='" + projectId + '\'' +
                ", projectName='" + projectName + '\'' +
                ", parkingFloor=" + parkingFloor +
                ", category=" + category +
                ", parkingStatus=" + parkingStatus +
                ", parkingType=" + parkingType +
                ", explain='" + explain + '\'' +
                ", sign='" + sign + '\'' +
                ", years='" + years + '\'' +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", price='" + price + '\'' +
                ", title='" + title + '\'' +
                ", shopsFloor=" + shopsFloor +
                ", renovationType='" + renovationType + '\'' +
                ", acreage='" + acreage + '\'' +
                ", resourcesType=" + resourcesType +
                ", isClosingLine=" + isClosingLine +
                '}';
    }

    /**
     * Static nested, so unlike HouseBean.Imgs it needs no enclosing instance, and houseResourceId
     * is a String here rather than an int.
     */
    public static class Imgs implements Serializable {

        public String houseResourceId;
        public String miniImage;
        public String originImage;

        @Override
        public String toString() {
            return "Imgs{" +
                    "houseResourceId='" + houseResourceId + '\'' +
                    ", originImage='" + originImage + '\'' +
                    ", miniImage='" + miniImage + '\'' +
                    '}';
        }
    }

}
