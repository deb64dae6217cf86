/*
 * Uploads a list of image paths in one multipart POST. It reports back a list of the same length
 * and order, with each local path replaced by the URL the server returned. Entries starting with
 * http, and null entries, are kept as they are. If nothing is local, the listener hears of success
 * at once and no request is made.
 */
package com.vallevel.oa.utils;

import com.vallevel.oa.AppContext;
import com.lzy.okhttputils.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图片上传：本地图片一次提交，返回各图片的网络地址（顺序与提交一致）
 */
public class ImageUploadUtil {

    public static final String UPLOAD_URL = "https://m.staff-oa.example/ucsmanager/api/v1/file/upload";

    public interface UploadListener {
        void uploadSucceed(List<String> urls);

        void uploadFailed();
    }

    /**
     * 已是网络地址（http 开头）的不再上传，原样返回
     */
    public static void uploadImages(List<String> paths, final UploadListener listener) {
        // Starts as a copy of the input so untouched entries keep their slots; uploaded ones are
        // overwritten in place.
        final List<String> result = new ArrayList<>(paths);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        final List<Integer> localIndexes = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            if (path == null || path.startsWith("http")) continue;
            File file = new File(path);
            builder.addFormDataPart("files", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
            // Records each file's original index in the order its part was added, which is also
            // the order the returned URLs are read.
            localIndexes.add(i);
        }
        if (localIndexes.isEmpty()) {
            listener.uploadSucceed(result);
            return;
        }
        OkHttpUtils.post(UPLOAD_URL).tag(AppContext.getAppContext()).requestBody(builder.build())
                .execute(new OkHttpJsonCallback() {
                    @Override
                    public void onJsonResponse(boolean b, JSONObject json, Request request, Response response) {
                        JSONArray urls = json.optJSONArray("data");
                        // The response counts as failure if the state code differs from the
                        // expected literal, the data array is missing, or it holds fewer URLs than
                        // files were sent.
                        if (!"jb_000000".equals(json.optString("stateCode")) || urls == null || urls.length() < localIndexes.size()) {
                            listener.uploadFailed();
                            return;
                        }
                        for (int i = 0; i < localIndexes.size(); i++) {
                            result.set(localIndexes.get(i), urls.optString(i));
                        }
                        listener.uploadSucceed(result);
                    }

                    @Override
                    public void onJsonError(boolean b, Call call, Response response, Exception e) {
                        listener.uploadFailed();
                    }
                });
    }
}
