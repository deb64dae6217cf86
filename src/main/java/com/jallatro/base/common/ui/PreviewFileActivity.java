/*
 * Shows a file's name and type icon, then either downloads a remote file into the app's
 * other-files directory or passes a local copy to another app through ACTION_VIEW. initViews fills
 * in missing FileInfo fields from the path, picks the icon and calls showDownloadOrOpen, which
 * stores the current mode as a Boolean tag on the button. onClick reads that tag to choose between
 * downloading and opening. downloadMethod starts a DownloadManager transfer whose listener updates
 * the progress views and, on completion, sets mNewFileLocalPath and switches the button to open
 * mode.
 */
package com.jallatro.base.common.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.download.DownloadManager;
import com.framework.download.Progress;
import com.framework.download.listener.DownloadListener;
import com.framework.lib.consts.FilePathConst;
import com.framework.lib.net.cookie.PersistentCookieStore;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.FileUtils;
import com.framework.lib.util.NetworkUtils;
import com.framework.lib.util.StringUtils;
import com.framework.lib.util.UriUtils;
import com.framework.router.launcher.ARouter;
import com.framework.view.dialog.listener.OnDailogListener;
import com.jallatro.base.R;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.common.model.FileInfo;
import com.jallatro.base.config.FusionConfig;
import com.jallatro.base.view.dialog.JallatroAlertDialog;

import java.io.File;

/**
 * 描述：预览文件信息<br>
 */

public class PreviewFileActivity extends BaseActivity implements View.OnClickListener {

    /**下载或打开按钮*/
    private Button mDownloadOrOpen;
    /**下载进度条*/
    private RelativeLayout mProgressLayout;
    /**
     * Used as a percentage bar: onStartOrResume sets the max to 100 and onProgress feeds it
     * Progress.getPercent().
     */
    private ProgressBar mProgressBar;
    /**
     * Shows "(current/total)" sizes, written only while mFileInfo.size is positive.
     */
    private TextView mProgressTv;

    /**文件信息*/
    private FileInfo mFileInfo;
    /**已下载文件的本地地址*/
    private String mNewFileLocalPath;

    /**
     * The FileInfo is put under "extra_data1", the same key initViews reads back. The route string
     * must match the one this activity is registered under.
     */
    public static void navigation(Context context, FileInfo fileInfo) {
        ARouter.getInstance()
                .build("/base/common/activity/perview_file")
                .withParcelable("extra_data1", fileInfo)
                .navigation(context);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.view_preview_file;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ImageView fileType = (ImageView) findViewById(R.id.fileType);
        mDownloadOrOpen = (Button) findViewById(R.id.downloadOrOpen);
        mProgressLayout = (RelativeLayout) findViewById(R.id.progressLayout);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mProgressTv = (TextView) findViewById(R.id.progressTv);
        TextView title = (TextView) findViewById(R.id.title);
        title.setMaxEms(15);
        // If the extras, the FileInfo or its path is missing, nothing below runs, so the views
        // keep their layout defaults and the button tag is never set.
        if(getIntent().getExtras() != null
                && (mFileInfo = (FileInfo) getIntent().getExtras().getParcelable("extra_data1")) != null
                && mFileInfo.path != null) {
            // Missing fields are derived in order: name and showType from the path, then logicType
            // from showType. That is why showType must be filled before logicType.
            if(TextUtils.isEmpty(mFileInfo.name)) {
                mFileInfo.name = FileUtils.getFileName(mFileInfo.path);
            }
            if(TextUtils.isEmpty(mFileInfo.showType)) {
                mFileInfo.showType =  FileUtils.getFileTypeString(mFileInfo.path);
            }
            if(TextUtils.isEmpty(mFileInfo.logicType)) {
                mFileInfo.logicType = FileUtils.getAttachTypeImmediate(mFileInfo.showType);
            }
            title.setText(mFileInfo.name);
            ((TextView) findViewById(R.id.fileName)).setText(mFileInfo.name);
            // Any logicType other than these six values, including null, gets the generic "other"
            // icon.
            if("doc".equals(mFileInfo.logicType)) {
                fileType.setImageResource(R.drawable.img_file_word_180);
            } else if("xls".equals(mFileInfo.logicType)) {
                fileType.setImageResource(R.drawable.img_file_excel_180);
            } else if("ppt".equals(mFileInfo.logicType)) {
                fileType.setImageResource(R.drawable.img_file_ppt_180);
            } else if("pdf".equals(mFileInfo.logicType)) {
                fileType.setImageResource(R.drawable.img_file_pdf_180);
            } else if("txt".equals(mFileInfo.logicType)) {
                fileType.setImageResource(R.drawable.img_file_txt_180);
            } else if("picture".equals(mFileInfo.logicType)) {
                fileType.setImageResource(R.drawable.img_file_image_180);
            } else {
                fileType.setImageResource(R.drawable.img_file_other_180);
            }
            // For a remote path, the expected local copy is the other-files directory plus the
            // file name from the path. This is the same place downloadMethod saves to, so a file
            // downloaded earlier opens directly instead of downloading again.
            if(!FileUtils.isLocalFile(mFileInfo.path)) {
                String filePath = FilePathConst.getOtherFilePath() + File.separator + FileUtils.getFileName(mFileInfo.path);
                File newFile = new File(filePath);
                if(newFile.exists()) {
                    mNewFileLocalPath = filePath;
                }
                showDownloadOrOpen(!newFile.exists());
            } else {
                // A local path is opened in place.
                mNewFileLocalPath = mFileInfo.path;
                showDownloadOrOpen(false);
            }
        }
    }

    /**
     * The Boolean tag set here is what onClick unboxes: true means download and false means open.
     * Download mode shows the size in the label only when it is known (size > 0). Both modes hide
     * the progress layout.
     */
    private void showDownloadOrOpen(boolean isDownload) {
        if(mFileInfo != null) {
            mDownloadOrOpen.setVisibility(View.VISIBLE);
            mProgressLayout.setVisibility(View.GONE);
            mDownloadOrOpen.setTag(isDownload);
            if(isDownload) {
                if(mFileInfo.size > 0) {
                    mDownloadOrOpen.setText("下载(" + FileInfo.showSize(mFileInfo.size) + ")");
                } else {
                    mDownloadOrOpen.setText("下载");
                }

            } else {
                mDownloadOrOpen.setText("其他应用打开");
            }
        }
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.LButton).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        mDownloadOrOpen.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.LButton) {
            finish();
        } else if(v.getId() == R.id.downloadOrOpen) {
            if((boolean) mDownloadOrOpen.getTag()) {
                // Without Wi-Fi the download waits for the user to confirm mobile-data use.
                // Cancelling the dialog leaves the button in download mode.
                if(!NetworkUtils.isWifiAvailable(this)) {
                    new JallatroAlertDialog.Builder(this)
                            .content("当前未连接wifi，是否使用流量下载文件？")
                            .lbtn(R.string.cancel)
                            .rbtn("继续下载")
                            .listener(new OnDailogListener() {
                                @Override
                                public void onPositiveButton() {
                                    downloadMethod();
                                }

                                @Override
                                public void onNegativeButton() {

                                }
                            })
                            .build()
                            .show();
                } else {
                    downloadMethod();
                }
            } else {
                try {
                    // The MIME type comes from showType, and the file is shared through a Uri from
                    // UriUtils. From Android N on, the read-permission flag lets the receiving app
                    // open that Uri. Any exception, such as no app handling the type, ends in a
                    // "failed to open" toast.
                    String fileType = FileUtils.getMIMEType(mFileInfo.showType);
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = UriUtils.getUriForFile(new File(mNewFileLocalPath));
                    intent.setDataAndType(uri, fileType);
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    show("打开文件失败");
                }
            }
        } else if(v.getId() == R.id.close) {
            // Closing the progress panel resets the bar, restores download mode and cancels the
            // transfer under the same hashCode key used to start it.
            mProgressBar.setProgress(0);
            showDownloadOrOpen(true);
            DownloadManager.cancel(String.valueOf(hashCode()));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        DownloadManager.cancel(String.valueOf(hashCode()));
    }

    private void downloadMethod() {
        mDownloadOrOpen.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.VISIBLE);
        // The "(0KB/total)" label is written only when the size is already known. Otherwise
        // onProgress fills it in once the total arrives.
        if(mFileInfo.size > 0) {
            mProgressTv.setText("(0KB/" + FileInfo.showSize(mFileInfo.size) + ")");
        }
        // A relative path is resolved against FusionConfig.IMAGE_URL. For example, "files/a.pdf"
        // becomes IMAGE_URL + "files/a.pdf", while a full http URL is used as is.
        String downloadUrl = StringUtils.isHttpUrl(mFileInfo.path) ? mFileInfo.path : FusionConfig.IMAGE_URL + mFileInfo.path;
        // The download is keyed by this activity's hashCode. The close button and onStop cancel
        // with that same key, so leaving the screen stops the transfer. Stored cookies go along
        // as a "Cookie" header only for URLs under FusionConfig.IMAGE_URL.
        String cookies = downloadUrl.startsWith(FusionConfig.IMAGE_URL) ? PersistentCookieStore.getInstance().getAllCookiesStr() : "";
        // The file is saved under the path's file name in the other-files directory, which matches
        // the existence check in initViews.
        DownloadManager.getInstance().start(String.valueOf(hashCode()), FileUtils.getFileName(mFileInfo.path), downloadUrl, FilePathConst.getOtherFilePath(), "Cookie", cookies, new DownloadListener() {
            @Override
            public void onStartOrResume() {
                mProgressBar.setMax(100);
            }

            @Override
            public void onDownloadComplete(String filePath) {
                // The path reported by the download manager becomes the file that the open branch
                // of onClick hands to another app.
                mNewFileLocalPath = filePath;
                showDownloadOrOpen(false);
                show("下载成功");
            }

            @Override
            public void onError(com.framework.download.Error error) {
                // On failure the button returns to download mode, so the user can retry.
                showDownloadOrOpen(true);
                show("下载文件失败");
            }

            @Override
            public void onProgress(Progress progress) {
                // An unknown size (0) is taken from the first progress report's totalBytes. If
                // that is also 0, the text label stays unchanged and only the bar moves.
                if(0 == mFileInfo.size) {
                    mFileInfo.size = progress.totalBytes;
                }
                if(mFileInfo.size > 0) {
                    mProgressTv.setText(String.format("(%s/%s)", FileInfo.showSize(progress.currentBytes), FileInfo.showSize(progress.totalBytes)));
                }
                mProgressBar.setProgress(progress.getPercent());
            }
        });
    }
}
