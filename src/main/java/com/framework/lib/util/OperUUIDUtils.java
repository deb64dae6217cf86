/*
 * Creates a random device identifier and keeps it in a hidden file under the framework root path.
 * createUUIDStr only makes a value. readUUIDFromFile and writeUUIDToFile are how callers load and
 * persist it, so reading returns null until something has been written.
 */
package com.framework.lib.util;

import com.framework.lib.consts.FilePathConst;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 设备标识: 生成 UUID 并保存在根目录的文件中.
 */
public class OperUUIDUtils {
    private static final String FILE_NAME = ".uuid";

    public static String createUUIDStr() {
        // Removing the dashes leaves 32 lowercase hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static File file() {
        return new File(FilePathConst.getRootPath(), FILE_NAME);
    }

    public static String readUUIDFromFile() {
        File file = file();
        // A missing file, or a directory with the same name, gives null.
        if (!file.isFile()) return null;
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = in.read(bytes);
            // The file is read in one call sized to its length; trimming drops any surrounding
            // whitespace or newline.
            return read <= 0 ? null : new String(bytes, 0, read, "UTF-8").trim();
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeUUIDToFile(String uuid) {
        File file = file();
        // If the file or its parent directory cannot be created, the write is skipped silently.
        if (!FileUtils.createOrExistsFile(file)) return;
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(uuid.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
