/*
 * Formats numbers to a fixed count of decimals and tests lists for shared or matching entries.
 */
package com.vallevel.oa.module.repair;

import com.vallevel.oa.module.repair.data.Executor400;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ReckonUtil {
    /**
     * The result is ratio percent of totalPrice. For example, ratio 30 with 250.0 gives 0.3 × 250,
     * printed as 75.00. Note that ratio / 100f is computed in float before the double multiply.
     */
    public static String repairAllocateTime(int ratio, double totalPrice){
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(ratio / 100f * totalPrice);
    }
    public static String numberKeepTwo(double number){
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(number);
    }

    public static String numberKeepOne(double number){
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(number);
    }

    /**
     * Returns true when the lists share at least one string. A copy is intersected so that list is
     * left unchanged, and the cast requires list to be an ArrayList.
     */
    public static boolean isRetained(List<String> list, List<String> orders){
        if(list == null || orders == null || orders.size() <= 0)return false;
        List<String> retainList = (ArrayList<String>) ((ArrayList<String>) list).clone();
        retainList.retainAll(orders);
        if(retainList.size() > 0) return true;
        return false;
    }

    /**
     * Matches on personLiableId, so every executor needs a non-null id; a null id argument simply
     * never matches.
     */
    public static boolean isContainExecutor(List<Executor400> executors,String id){
        if(executors == null || executors.size() <= 0) return false;
        for (Executor400 executor:executors) {
            if(executor.personLiableId.equals(id)) {
                return true;
            }
        }
        return false;
    }
}
