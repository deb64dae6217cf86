/*
 * Shows a labelled list of attachments fetched from the server; tapping an entry opens its "uc"
 * address through PopWindow.showDialogActivity instead of downloading it. Construction inflates
 * the shared attachment-list layout and reads the label from the AttachmentPreviewView styleable.
 * initData must then be called to post the session token with mi and mt. When the silent POST
 * answers with "r" equal to "0", the callback appends one underlined TextView per entry of the
 * "al" array, labelled with its "fn" value.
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
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.net.SimpleCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentPreviewView extends FrameLayout {

    /**
     * Rows are only appended, never removed, so a second initData call duplicates the list.
     */
    private LinearLayout mContainerLayout;
    private TextView mKeyView;

    public AttachmentPreviewView(Context context) {
        this(context, null);
    }

    /**
     * Runs after initView, so this label overrides any text the layout shows.
     */
    public AttachmentPreviewView(Context context, int labelResid) {
        this(context, null);
        setLabel(labelResid);
    }

    public AttachmentPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Takes the label from the first attribute of the styleable and recycles the array right
        // after reading.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AttachmentPreviewView);
        String label = typedArray.getString(0);
        typedArray.recycle();

        // No parent is passed, so layout params on the XML root are ignored and the FrameLayout
        // defaults apply.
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
     * Rows are added asynchronously, once the server responds.
     */
    public void initData(Activity activity, int mi, String mt) {
        JSONObject param = new JSONObject();
        try {
            param.put("T", Session.getInstance().getToken());
            param.put("mi", mi);
            param.put("mt", mt);

            NetworkUtils.httpPostBySilent(activity, "https://oa-server.example/app/attachmentList.app",
                    param, new SimpleCallback() {
                        @Override
                        public void doExtra(JSONObject result) {
                            // Any "r" value other than the string "0" leaves the list empty.
                            if ("0".equals(result.optString("r"))) {
                                JSONArray array = result.optJSONArray("al");
                                int length = array.length();
                                LayoutInflater inflater = LayoutInflater.from(activity);
                                for (int i = 0; i < length; ++i) {
                                    JSONObject item = array.optJSONObject(i);

                                    TextView valueTextView = (TextView) inflater.inflate(R.layout.common_attachment_item, null);
                                    mContainerLayout.addView(valueTextView);

                                    // ORs in the underline flag so the other paint flags survive.
                                    valueTextView.getPaint().setFlags(valueTextView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                    valueTextView.setText(item.optString("fn"));
                                    // Reads "uc" rather than the "u" key that
                                    // AttachmentNativePreviewView uses; optString gives an empty
                                    // string when it is absent.
                                    final String url = item.optString("uc");
                                    valueTextView.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Strips every backslash, so a\/b becomes a/b before
                                            // the address is logged and shown.
                                            String url1 = url.replace("\\", "");
                                            BrcLog.d("AQuery-SimpleCallback", "scan attachment: " + url1);

                                            PopWindow.showDialogActivity(activity, url1);
                                        }
                                    });
                                }
                            }
                        }
                    });
        } catch (JSONException e) {
            // Reached only if building the parameters fails; no request is made.
            BrcLog.exception(e);
        }
    }
}
