/*
 * Holds a list of selected files and submits them as a JSON array of objects with fileName,
 * filePath, fileSize and fileType. Unlike most value classes here it implements neither ShowValue
 * nor Serializable.
 */
package com.framework.template.model.value;

import com.framework.template.model.other.FileInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 选择的文件
 */
public class AttrValueJ implements AttrValue {
    public ArrayList<FileInfo> files;

    public AttrValueJ() {
    }

    public AttrValueJ(ArrayList<FileInfo> files) {
        this.files = files;
    }

    @Override
    public String toJsonStr() {
        // No files submits as an empty string rather than "[]".
        if (files == null || files.isEmpty()) {
            return "";
        }
        JSONArray array = new JSONArray();
        try {
            for (FileInfo fileInfo : files) {
                JSONObject fileBody = new JSONObject();
                fileBody.put("fileName", fileInfo.name);
                fileBody.put("filePath", fileInfo.path);
                fileBody.put("fileSize", fileInfo.size);
                fileBody.put("fileType", fileInfo.showType);
                array.put(fileBody);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
    }
}
