/*
 * One row of the bill list: a charge item by default, or a month summary when type is TYPE_MONTH,
 * with its checked flag inherited from DataCheck.
 */
package com.vallevel.oa.module.fee.data;

import com.vallevel.oa.bean.base.DataCheck;

public class BillMonth extends DataCheck {
    private static final long serialVersionUID = 514011374195539968L;

    public static final int TYPE_MONTH = 1;
    public static final int TYPE_ITEM = 0;
    public int type = TYPE_ITEM;

    public String arrearId;
    public String accountName;
    public String fee;
    public String year;
    public String month;
    public String shareDate;
    public String accountId;

}
