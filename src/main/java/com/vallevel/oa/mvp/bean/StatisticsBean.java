/*
 * Holds house and customer totals, each split into overall, single, dealt and deleted counts, plus
 * a num and title pair. All are public fields set from incoming data.
 */
package com.vallevel.oa.mvp.bean;

public class StatisticsBean {



    public int houseTotal;
    public int singleHouseTotal;
    public int dealHouseTotal;
    public int deleteHouseTotal;
    public int customerTotal;
    public int singleCustomerTotal;
    public int dealCustomerTotal;
    public int deleteCustomerTotal;
    public int num;
    public String title;



    /**
     * Lists all ten fields in declaration order, quoting only title.
     */
    @Override
    public String toString() {
        return "StatisticsBean{" +
                "houseTotal=" + houseTotal +
                ", singleHouseTotal=" + singleHouseTotal +
                ", dealHouseTotal=" + dealHouseTotal +
                ", deleteHouseTotal=" + deleteHouseTotal +
                ", customerTotal=" + customerTotal +
                ", singleCustomerTotal=" + singleCustomerTotal +
                ", dealCustomerTotal=" + dealCustomerTotal +
                ", deleteCustomerTotal=" + deleteCustomerTotal +
                ", num=" + num +
                ", title='" + title + '\'' +
                '}';
    }
}
