/*
 * Deletes single and double quotes, semicolons and "--" from a string before it is put into SQL;
 * null is returned as null.
 */
package com.framework.lib.util;

/**
 * 拼接进 SQL 的字符串去掉引号和注释符, 防注入.
 */
public class SqlFilter {
    public static String tranSQLInject(String sql) {
        if (sql == null) return null;
        return sql.replace("'", "").replace("\"", "").replace(";", "").replace("--", "");
    }
}
