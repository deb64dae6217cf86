package com.vallevel.oa.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtils {
    /**
     * 手机号码验证
     *
     * @return 验证通过返回true
     */
    public static boolean isTel(String str) {
        if (TextUtils.isEmpty(str.trim())) {
            return false;
        }
        // Exactly 11 digits starting with 1, for example "13800000000".
        Pattern p1 = Pattern.compile("^[1]\\d{10}$"); // 验证手机号
        Matcher m = p1.matcher(str);
        boolean b = m.matches();

        return b;
    }

    /**
     * 验证座机号码(带区号或不带区号)
     */
    public static boolean isPhone(String phone){
        if(TextUtils.isEmpty(phone.trim())){
            return false;
        }
        boolean b = false;
        // A leading 0, a digit from 1-9, 1–2 more digits, a hyphen, and 5–10 digits. For example,
        // "0755-1234567" matches.
        Pattern p1 = Pattern.compile("^[0][1-9][0-9]{1,2}-[0-9]{5,10}$");  //带区号的验证
        // 6–9 digits in all, with a first digit that is not 0.
        Pattern p2 = Pattern.compile("^[1-9]{1}[0-9]{5,8}$");        //不带区号的验证
        b = p1.matcher(phone).matches();
        if(!b){
            b = p2.matcher(phone).matches();
        }
        return b;
    }
}
