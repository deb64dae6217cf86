/*
 * Creates, deletes, copies and moves files, and maps a path's extension to a MIME type or to one
 * of the fixed logical attachment types. The create helpers build on one another: file creation
 * first makes the parent directory through createOrExistsDir. moveFile is copyFile followed by
 * deleteFile. The type lookups first reduce a path or URL to a lowercase extension with
 * getFileTypeString.
 */
package com.framework.lib.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * 文件操作与文件类型: 逻辑类型为 doc / xls / ppt / pdf / txt / picture / audio / video / other.
 */
public class FileUtils {

    public static boolean createOrExistsDir(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) return false;
        File file = new File(dirPath);
        // An existing path counts as success only if it is a directory, so a plain file of that
        // name makes this return false.
        return file.exists() ? file.isDirectory() : file.mkdirs();
    }

    public static boolean createOrExistsFile(String filePath) {
        return !TextUtils.isEmpty(filePath) && createOrExistsFile(new File(filePath));
    }

    public static boolean createOrExistsFile(File file) {
        if (file == null) return false;
        if (file.exists()) return file.isFile();
        // A relative name with no parent skips directory creation and is created in the working
        // directory.
        if (file.getParentFile() != null && !createOrExistsDir(file.getParentFile().getPath())) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean createFileByDeleteOldFile(File file) {
        if (file == null) return false;
        // The old file must be deleted first; if that fails, nothing is created and the result is
        // false.
        if (file.exists() && !file.delete()) return false;
        return createOrExistsFile(file);
    }

    public static boolean deleteFile(File file) {
        // A missing file counts as already deleted (true), while an existing directory returns
        // false because only files are deleted.
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }

    public static boolean copyFile(File srcFile, File destFile) {
        if (srcFile == null || destFile == null || !srcFile.isFile()) return false;
        // Copying a file onto itself is refused, because the next step would delete the source
        // before reading it.
        if (srcFile.equals(destFile)) return false;
        // Any existing destination is deleted first, so a failed copy can leave no destination at
        // all.
        if (destFile.exists() && !destFile.delete()) return false;
        if (destFile.getParentFile() != null && !createOrExistsDir(destFile.getParentFile().getPath())) return false;
        // Both streams close on every exit path, and the 8 KB buffer is written only up to the
        // count actually read.
        try (InputStream in = new FileInputStream(srcFile); OutputStream out = new FileOutputStream(destFile)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean moveFile(File srcFile, File destFile) {
        // The source is deleted only after the copy fully succeeds. A false result can still mean
        // the copy exists and the delete failed.
        return copyFile(srcFile, destFile) && deleteFile(srcFile);
    }

    /**
     * 文件字节数, 不存在时为 -1.
     */
    public static long getFileLength(String filePath) {
        File file = new File(filePath);
        // Directories also give -1, since only regular files are measured.
        return file.isFile() ? file.length() : -1;
    }

    public static String getFileName(String filePath) {
        if (TextUtils.isEmpty(filePath)) return filePath;
        // Only '/' is treated as a separator. A null or empty path is returned unchanged.
        int index = filePath.lastIndexOf('/');
        return index == -1 ? filePath : filePath.substring(index + 1);
    }

    /**
     * 扩展名(小写, 不含点), 没有时为空串.
     */
    public static String getFileTypeString(String filePath) {
        String name = getFileName(filePath);
        if (TextUtils.isEmpty(name)) return "";
        int query = name.indexOf('?');
        if (query != -1) name = name.substring(0, query);
        int dot = name.lastIndexOf('.');
        return dot == -1 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static String getMIMEType(String fileType) {
        String type = TextUtils.isEmpty(fileType) ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileType.toLowerCase(Locale.US));
        return type == null ? "*/*" : type;
    }

    public static String getAttachType(String filePath) {
        return getAttachTypeImmediate(getFileTypeString(filePath));
    }

    /**
     * 由扩展名得到逻辑类型.
     */
    public static String getAttachTypeImmediate(String fileType) {
        // Null becomes an empty string, so the switch cannot throw, and case does not matter;
        // "JPEG" yields "picture".
        String type = fileType == null ? "" : fileType.toLowerCase(Locale.US);
        switch (type) {
            case "doc":
            case "docx":
                return "doc";
            case "xls":
            case "xlsx":
                return "xls";
            case "ppt":
            case "pptx":
                return "ppt";
            case "pdf":
                return "pdf";
            case "txt":
                return "txt";
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return "picture";
            case "mp3":
            case "amr":
            case "wav":
            case "aac":
            case "m4a":
                return "audio";
            case "mp4":
            case "3gp":
            case "avi":
            case "mov":
                return "video";
            default:
                return "other";
        }
    }

    /**
     * 本机上存在的文件(不是网络地址).
     */
    public static boolean isLocalFile(String path) {
        // HTTP(S) URLs are rejected by their prefix before any file-system check is made.
        return !TextUtils.isEmpty(path) && !StringUtils.isHttpUrl(path) && new File(path).exists();
    }
}
