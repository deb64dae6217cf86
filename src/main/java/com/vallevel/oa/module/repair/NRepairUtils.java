/*
 * Stores and reads strings by key through MMKVManager, and trims a list of paths down to image
 * files.
 */
package com.vallevel.oa.module.repair;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.vallevel.base.MMKVManager;

import java.util.ArrayList;
import java.util.List;

public class NRepairUtils {
    public static void saveUserLimits(String key,String value) {
        MMKVManager.getMMKVManager().saveString(key,value);
    }

    public static String readUserLimits(String key) {
        return MMKVManager.getMMKVManager().readString(key);
    }

    /**
     * Keeps entries that end in .jpg, .jpeg or .png, matched case-sensitively, so a.JPG is
     * dropped. A null list gives null, and a null entry would throw.
     */
    public static ArrayList<String> filterNonePic(List<String> pics){
        return pics != null ?(ArrayList<String>) Stream.of(pics)
                .filter(item -> item.endsWith(".jpg") || item.endsWith(".jpeg") || item.endsWith(".png"))
                .collect(Collectors.toList()) : null;
    }
}
