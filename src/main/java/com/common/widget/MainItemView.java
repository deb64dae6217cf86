/*
 * Builds a home-list row with a title, an icon and a count badge, taking the title and icon from
 * styled attributes. Updating the badge takes two steps. checkTodoAndUpdateIcon hands this view to
 * the obtain callback so it can later pass a JSON response into notifyUpdate. There the parse
 * callback turns the response into the count that decides the badge.
 */
package com.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.utils.BrcLog;
import com.common.utils.StringUtils;
import com.vallevel.oa.R;

import org.json.JSONObject;

/**
 * 首页listview item条目
 */
public class MainItemView extends FrameLayout {

    private static final String LOG_TAG = "MainItemView";
    private TextView mTextView;
    private Button mButton;
    private ImageView mImageView;
    private DataObtainInterface mDataObtainInterface;
    private DataParseInterface mDataParseInterface;

    public MainItemView(Context context) {
        this(context, null);
    }

    public MainItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this view as root attaches the layout's children directly under the
        // frame, so the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_main_item, this);

        mTextView = (TextView) findViewById(R.id.text);
        mButton = (Button) findViewById(R.id.note);
        mImageView = (ImageView) findViewById(R.id.image);

        // Styleable index 1: title, index 0: icon
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MainItemView);
        // Either value may be absent; the checks below then keep whatever text or image the layout
        // itself defines.
        String mTitle = typedArray.getString(1);
        Drawable mDrawable = typedArray.getDrawable(0);
        typedArray.recycle();

        if (!StringUtils.isEmpty(mTitle)) {
            mTextView.setText(mTitle);
        }

        if (null != mDrawable) {
            mImageView.setImageDrawable(mDrawable);
        }
    }

    public void setText(CharSequence charSequence) {
        mTextView.setText(charSequence);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public void setDataObtainInterface(DataObtainInterface dataObtainInterface) {
        this.mDataObtainInterface = dataObtainInterface;
    }

    public void setDataParseInterface(DataParseInterface dataParseInterface) {
        this.mDataParseInterface = dataParseInterface;
    }

    public void checkTodoAndUpdateIcon() {
        // Both callbacks are required; if either is missing the call only logs, and the badge
        // keeps its current state.
        if (null == mDataObtainInterface || null == mDataParseInterface) {
            BrcLog.d(LOG_TAG, "if want to update icon note, please set dataObtainTool and dataParseInterface");
            return;
        }

        // 获取待办信息
        mDataObtainInterface.obtainData(MainItemView.this);
    }

    /**
     * 解析待办结果，设置icon note
     *
     * @param response 接口返回结果
     */
    public void notifyUpdate(JSONObject response) {
        int count = mDataParseInterface.parseData(response);
        // A positive count shows as badge text, e.g. 3 becomes "3"; zero or a negative count hides
        // the badge entirely.
        if (count > 0) {
            mButton.setText(count + "");
            mButton.setVisibility(View.VISIBLE);
        } else {
            mButton.setVisibility(View.GONE);
        }
    }

    /**
     * 获取待办数据接口参数类
     */
    public interface DataObtainInterface {
        public void obtainData(MainItemView view);
    }

    /**
     * 解析待办数据接口
     */
    public interface DataParseInterface {
        public int parseData(JSONObject response);
    }
}
