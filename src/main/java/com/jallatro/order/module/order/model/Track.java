/*
 * Holds one entry of an order's track timeline, with its type, time strings and hasLine flag. It
 * also holds a link to the whole OrderTrackInfoNew and slots for the OrderTrackInfoNew.Task detail
 * types Supinfo, NotifyMsgInfo, Urgentinfo, Rotateinfo, Closeinfo, Hanginfo and Comment.
 */
package com.jallatro.order.module.order.model;

public class Track {
	public static final String TRACK_GROUP_TYPE_TASK = "task";
	public static final String TRACK_GROUP_TYPE_TRACK = "track";
	
	public String trackType;
	public String trackTypeName;
	public String trackTime;
	public String trackGroupType;
	public String trackTimeDays;
	public String trackTimeMinutes;
	public int hasLine;
	
	public OrderTrackInfoNew trackInfoNew;
	
	public OrderTrackInfoNew.Task.Supinfo supinfo;
	public OrderTrackInfoNew.Task.NotifyMsgInfo notifyMsgInfo;
	public OrderTrackInfoNew.Task.Urgentinfo urgentinfo;
	public OrderTrackInfoNew.Task.Rotateinfo rotateinfo;
	public OrderTrackInfoNew.Task.Closeinfo closeinfo;
	public OrderTrackInfoNew.Task.Hanginfo hanginfo;
	public OrderTrackInfoNew.Task.Comment comment;
	
}
