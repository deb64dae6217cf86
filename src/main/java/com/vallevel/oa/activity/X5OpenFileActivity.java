/*
 * Displays a local file named by the "file" intent extra. Files with the extension jpg, jpeg, png,
 * bmp, tiff or webp, in any letter case, are loaded by Glide into a zoomable PhotoView. Any other
 * file goes to an X5 TbsReaderView added full-size to the tbsView container. The reader gets a
 * TbsReaderTemp directory under the cache directory and is stopped when the activity is destroyed.
 */
package com.vallevel.oa.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.common.utils.BrcLog;
import com.vallevel.oa.R;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

public class X5OpenFileActivity extends BaseActivity {
    private static final String TAG = "X5OpenFileActivity";

    private TbsReaderView mTbsReaderView;
    private RelativeLayout mRelativeLayout;
    private String mFilePath;
    private String mTbsReaderTemp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5_open_file);

        mFilePath = getIntent().getStringExtra("file");
        // A missing path, or one without a dot, gives an empty type and therefore goes to the
        // reader.
        String fileType = getFileType(mFilePath);
        if (fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("jpeg")
                || fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("bmp")
                || fileType.equalsIgnoreCase("tiff") || fileType.equalsIgnoreCase("webp")) {
            PhotoView photoView = findViewById(R.id.pv_image);
            Glide.with(this).load(mFilePath)
                    .placeholder(R.drawable.img_loading_pre)
                    .error(R.drawable.img_loading_failed).into(photoView);
            photoView.setVisibility(View.VISIBLE);
        } else {
            // Reader callback actions are ignored.
            mTbsReaderView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
                @Override
                public void onCallBackAction(Integer actionType, Object args1, Object args2) {

                }
            });
            mRelativeLayout = findViewById(R.id.tbsView);
            mRelativeLayout.addView(mTbsReaderView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            displayFile(mFilePath);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the reader branch creates mTbsReaderView, so the image branch skips this step.
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
    }

    private void displayFile(String path) {
        mTbsReaderTemp = getCacheDir().getAbsolutePath() + "/TbsReaderTemp";
        File mTbsReaderTempFile = new File(mTbsReaderTemp);
        // Creates the reader's temp directory if it is absent; a failure is only logged, and
        // opening continues.
        if (!mTbsReaderTempFile.exists() && !mTbsReaderTempFile.mkdir()) {
            BrcLog.d(TAG, "创建目录失败： " + mTbsReaderTemp);
        }

        Bundle bundle = new Bundle();
        bundle.putString("filePath", path);
        bundle.putString("tempPath", mTbsReaderTemp);
        // preOpen is given the extension. The file is opened even when preOpen reports the type as
        // unsupported; that case is only logged.
        boolean result = mTbsReaderView.preOpen(getFileType(path), false);
        mTbsReaderView.openFile(bundle);
        if (!result) {
            BrcLog.e(TAG, "不支持文件类型： " + path);
        }
    }

    /**
     * Returns the text after the last dot, so "/cache/a.tar.gz" gives "gz"; null, empty or dotless
     * paths give "".
     */
    private String getFileType(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int i = path.lastIndexOf('.');
        if (i <= -1) {
            return "";
        }
        return path.substring(i + 1);
    }

}
