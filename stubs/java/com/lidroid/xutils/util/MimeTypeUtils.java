package com.lidroid.xutils.util;

import android.webkit.MimeTypeMap;

import java.net.URLConnection;

/** Stand-in for xUtils' MimeTypeUtils (com.lidroid.xutils, not served): a file name's MIME type. */
public class MimeTypeUtils {

    public static String getMimeType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase());
        if (type == null) type = URLConnection.guessContentTypeFromName(fileName);
        return type != null ? type : "application/octet-stream";
    }
}
