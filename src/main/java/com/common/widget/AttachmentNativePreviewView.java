/*
 * Shows a labelled list of attachments fetched from the server; tapping an entry downloads that
 * file into the common cache directory. Construction inflates the shared attachment-list layout
 * and keeps its label and container views. initData must be called afterwards: it posts the
 * session token with mi and mt, and the silent POST's callback appends one underlined TextView per
 * entry of the "al" array. Each click builds the download target from the entry's "fn" name and
 * checks it with isInsideDir before passing the cleaned "u" URL to NetworkUtils.downloadFile.
 */
package com.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.utils.BrcLog;
import com.common.utils.NetworkUtils;
import com.common.utils.StringUtils;
import com.vallevel.oa.AppConfig;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.net.SimpleCallback;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentNativePreviewView extends FrameLayout {

    /**
     * Receives one row per attachment; rows are only ever added here, so calling initData twice
     * lists every attachment twice.
     */
    private LinearLayout mContainerLayout;
    private TextView mKeyView;

    public AttachmentNativePreviewView(Context context) {
        this(context, null);
    }

    /**
     * The resource label is applied after initView, so it replaces any label the layout shows.
     */
    public AttachmentNativePreviewView(Context context, int labelResid) {
        this(context, null);
        setLabel(labelResid);
    }

    public AttachmentNativePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Reads the label from the first attribute of the AttachmentPreviewView styleable, which
        // is shared with AttachmentPreviewView; the array is recycled at once because it must not
        // be used afterwards.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AttachmentPreviewView);
        String label = typedArray.getString(0);
        typedArray.recycle();

        // Inflated without a parent, so layout params on the XML root are dropped and the
        // FrameLayout defaults apply.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_attachment_list, null);
        addView(view);

        mKeyView = view.findViewById(R.id.name);
        mContainerLayout = view.findViewById(R.id.value);

        if (!StringUtils.isEmpty(label)) {
            mKeyView.setText(label);
        }
    }

    public void setLabel(int labelResid) {
        mKeyView.setText(labelResid);
    }

    /**
     * The request is asynchronous, so rows appear only after the response arrives; activity is
     * used both to send it and to inflate the rows.
     */
    public void initData(Activity activity, int mi, String mt) {
        JSONObject param = new JSONObject();
        try {
            param.put("T", Session.getInstance().getToken());
            param.put("mi", mi);
            param.put("mt", mt);

            NetworkUtils.httpPostBySilent(activity,
                    "https://oa-server.example/app/attachmentList.app",
                    param,
                    new SimpleCallback() {
                        @Override
                        public void doExtra(JSONObject result) {
                            // Only a response whose "r" field is the string "0" is rendered; any
                            // other result adds no rows.
                            if ("0".equals(result.optString("r"))) {
                                JSONArray array = result.optJSONArray("al");
                                int length = array.length();
                                LayoutInflater inflater = LayoutInflater.from(activity);
                                for (int i = 0; i < length; ++i) {
                                    JSONObject item = array.optJSONObject(i);

                                    TextView valueTextView = (TextView) inflater.inflate(R.layout.common_attachment_item, null);
                                    mContainerLayout.addView(valueTextView);

                                    // ORs in the underline flag so existing paint flags are kept.
                                    valueTextView.getPaint().setFlags(valueTextView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                    // optString gives an empty string when "fn" is absent.
                                    final String fileName = item.optString("fn");
                                    valueTextView.setText(fileName);
                                    final String url = item.optString("u");
                                    valueTextView.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Removes every backslash, so an escaped value like
                                            // a\/b.pdf becomes a/b.pdf.
                                            String url1 = url.replace("\\", "");
                                            File file = new File(AppConfig.COMMON_CACHE_DIR, fileName);
                                            // A name such as ../x resolves outside the cache
                                            // directory, so the click returns without downloading.
                                            if (!isInsideDir(new File(AppConfig.COMMON_CACHE_DIR, ""), file)) {
                                                return;
                                            }
                                            NetworkUtils.downloadFile(activity, url1, file);
                                        }
                                    });
                                }
                            }
                        }
                    });
        } catch (JSONException e) {
            // Only a failure while building the parameters lands here; no request is sent and the
            // list stays empty.
            BrcLog.exception(e);
        }
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links. A separator is
     * appended to base so that /data/cache/ is not a prefix of /data/cache2/f. The directory
     * itself does not count: an empty file name resolves to base, which lacks the trailing
     * separator, so the result is false. Any IOException also yields false.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
