/*
 * Plain record of a scanned patrol spot: its community, identity, location, standard picture and
 * inspection-criteria rows.
 */
package com.jallatro.order.module.patrol.model;

import java.util.ArrayList;

public class ScanPatrolSpotDetail {

    public String organId;
    public String organName;
    public String spotId;
    public String spotName;
    public String positionName;
    public String spotCode;
    public String standardPic;
    public ArrayList<PatrolInspectCriteriaInfo> inspectCriteriasArr;

}
