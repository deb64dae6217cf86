package com.jallatro.order.module.order.model;

/**
 * Scores and counts are doubles, so fractional values survive. type and dealClass are numeric
 * codes.
 */
public class ScoreListInfo {
    public String scoreNameDetail; //评分型项目
    public String userName;
    public String scoreType;
    public String unit;
    public double totalScore; //标准分
    public double applyScore; //申报分
    public double applyNumber; //申报数量
    public double allScore;//申报总分
    public int status;
    public int dealPersonNum;
    public double reviewScore; //审核分
    public double reviewNumber; //审核数量
    public int type; //数据类型 1 组织  2 本人
    public int dealClass; //审核类型 1 个人评分 2团队评分 3 我已审核 4 抽检评分
    public String catalogName;
}
