/*
 * A labelled text box with a live character counter and optional voice input that appends
 * recognised speech to the text. Tapping the voice icon inflates a blurred cover into the
 * FrameLayout given to setRoot, so setRoot must be called before the icon is tapped. Pressing the
 * cover's action area starts VoiceUtil recognition. Recognised text builds up in the cover's
 * content view and is appended to the field when recognition ends, unless it was cancelled. A
 * sixty-second countdown runs on the cover while recording. Releasing, sliding up, tapping the
 * background, pressing back or the countdown reaching zero each stop recognition and remove the
 * cover.
 */
package com.vallevel.oa.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallevel.oa.R;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.VoiceUtil;

import jp.wasabeef.blurry.Blurry;

import pub.devrel.easypermissions.EasyPermissions;

public class DescriptionItem extends LinearLayout {
    private EditText mDescription;
    private TextView mInputNum;
    private TextView mLabel;
    private ImageView mVoice;
    private FrameLayout mFrameLayout;

    /**
     * Set by an upward slide or the back key, so the final recognition result is discarded instead
     * of appended; it is reset each time a cover is shown.
     */
    private boolean mIsCancel;
    private Context mContext;
    private View cover;
    private ImageView ivMicro;
    private LinearLayout llRecording;
    private LinearLayout llAction;
    private TextView tvScrollCancel;
    private TextView tvTip;
    private TextView tvSecond;
    /**
     * Seconds left in the recording countdown, reset to 60 in updateStatus and decremented once
     * per second by mRecording.
     */
    private int mDuration = 60;
    private TextView tvContent;
    private ImageView ivImgCover;
    /**
     * Maximum character count, used both for the input length filter and as the denominator of the
     * counter text.
     */
    private int mMax = 100;

    /**
     * This constructor runs init with no attributes, so the defaults apply.
     */
    public DescriptionItem(Context context) {
        this(context, null);
    }

    public DescriptionItem(Context context,AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attrs){
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_description_item,this,true);

        // The container must be able to hold focus, because key events such as back reach
        // onKeyDown only through the focused view.
        setFocusable(true);
        setFocusableInTouchMode(true);

        mLabel = findViewById(R.id.tv_label);
        mDescription = findViewById(R.id.et_description);
        mInputNum = findViewById(R.id.tv_input_num);
        mVoice = findViewById(R.id.iv_voice);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DescriptionItem);
        String label = typedArray.getString(R.styleable.DescriptionItem_label);
        String hint = typedArray.getString(R.styleable.DescriptionItem_hint);
        // The LengthFilter rejects input past this limit, so with the default of 100 the 101st
        // character is never inserted.
        mMax = typedArray.getInt(R.styleable.DescriptionItem_maxlength,100);
        InputFilter[] inputFilters = {new InputFilter.LengthFilter(mMax)};
        mDescription.setFilters(inputFilters);
        boolean showVoice = typedArray.getBoolean(R.styleable.DescriptionItem_voice,false);
        typedArray.recycle();

        if(!TextUtils.isEmpty(label)){
            mLabel.setText(label);
        }

        if(!TextUtils.isEmpty(hint)){
            mDescription.setHint(hint);
        }

        // The voice icon is hidden unless the voice attribute is true, and the label is hidden
        // when no label text is given.
        mVoice.setVisibility(showVoice ? VISIBLE : GONE);
        mLabel.setVisibility(TextUtils.isEmpty(label) ? GONE :VISIBLE);

        mDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Reads the full field length rather than the callback's counts, so 12
                    // characters with a limit of 100 show as "12/100".
                    mInputNum.setText(mDescription.getText().length() + "/" + mMax) ;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The voice icon has no other handler; a tap goes straight to showing the recording cover.
        mVoice.setOnClickListener(v -> addVoiceRecordView());
    }

    private void addVoiceRecordView() {
        showVoiceCover();
    }

    public void setRoot(FrameLayout childView){
        mFrameLayout = childView;
    }

    public void showVoiceCover(){
        // The soft keyboard is hidden first so it does not cover the recording overlay.
        AppUtils.hideSoftInputMethod(mContext,mDescription);
        // A new cover is inflated on every call and later removed in stopRecord, so its child
        // views are looked up again each time.
        cover = LayoutInflater.from(mContext).inflate(R.layout.layout_voice, mFrameLayout, false);
        mFrameLayout.addView(cover);

        tvContent = cover.findViewById(R.id.tv_content);
        ivImgCover = cover.findViewById(R.id.iv_cover);
        ivMicro = cover.findViewById(R.id.iv_micro);
        llRecording = cover.findViewById(R.id.ll_recording);
        tvSecond = cover.findViewById(R.id.tv_second);
        tvTip = cover.findViewById(R.id.tv_tip);
        llAction = cover.findViewById(R.id.ll_action);
        tvScrollCancel = cover.findViewById(R.id.tv_scroll_cancel);

        cover.setVisibility(VISIBLE);
        tvContent.setText("");
        // Clears the text and the cancel flag left over from any earlier recording.
        mIsCancel = false;

        // Captures the cover's parent, the root frame, as a blurred image into the cover's
        // background view, with radius 25 and no downsampling.
        Blurry.with(mContext).radius(25).sampling(1).color(Color.parseColor("#99000000"))
                .capture((View) cover.getParent()).into(ivImgCover);

        llAction.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Without the audio permission it asks for it, casting the context to
                    // Activity, and returns false. Returning false from ACTION_DOWN means this
                    // gesture's later move and up events are not delivered here.
                    if (!EasyPermissions.hasPermissions(mContext, Manifest.permission.RECORD_AUDIO)) {
                        EasyPermissions.requestPermissions((Activity) mContext, "",
                                0, Manifest.permission.RECORD_AUDIO);
                        return false;
                    }
                    // Recognition starts here, but the recording UI and the countdown begin only
                    // when the listener reports status 0.
                    startRecord();
                    break;

                case MotionEvent.ACTION_UP:
                    // Lifting the finger stops recognition and closes the cover; any final result
                    // still arriving is appended only if the cancel flag is unset.
                    stopRecord();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // The Y coordinate is relative to the action area, so a finger more than 50 px
                    // above its top edge (for example y = -60) cancels once. The flag keeps later
                    // move events from stopping it again.
                    if (event.getY() < -50 && !mIsCancel) {
                        mIsCancel = true;
                        stopRecord();
                    }
                    break;
                default:
                    break;
            }
            return true;
        });

        // Tapping the blurred background outside the action area stops recording without setting
        // the cancel flag.
        ivImgCover.setOnClickListener(v -> stopRecord());
    }


    protected void startRecord(){
        VoiceUtil.startVoice(new VoiceUtil.VoiceListener() {
            @Override
            public void voiceErr(int status) {
                // Only status 0 changes the UI; other statuses are ignored here.
                if(status==0){
                    updateStatus();
                }
            }

            @Override
            public void voiceBuffer(String text, boolean end) {
                // The partial text keeps accumulating in the cover's content view. Only the
                // combined text is appended to the field, and only once the chunk marked as the
                // end arrives.
                String result = tvContent.getText() + text;
                tvContent.setText(tvContent.getText() + text);
                if(end && !mIsCancel){
                    appendText(result);
                }
            }
        });
    }

    protected void stopRecord(){
        VoiceUtil.stopVoice();
        restoreStatus();
        // Removing the cover detaches it from the frame; the next showVoiceCover inflates a fresh
        // one.
        mFrameLayout.removeView(cover);
    }

    private void updateStatus() {
        ivMicro.setVisibility(INVISIBLE);
        llRecording.setVisibility(VISIBLE);
        llAction.setBackgroundResource(R.drawable.ic_audio_press);
        tvScrollCancel.setVisibility(VISIBLE);
        tvTip.setText("松开发送");

        mDuration = 60;
        tvSecond.setText(mDuration + "");
        // Any pending tick is removed before posting, so calling this again never runs two
        // countdowns at once.
        cover.removeCallbacks(mRecording);
        cover.postDelayed(mRecording, 1000);
    }

    private void restoreStatus() {
        cover.removeCallbacks(mRecording);
        cover.setVisibility(GONE);
        // Drops the blurred snapshot so its bitmap is no longer held by the image view.
        ivImgCover.setImageDrawable(null);

        ivMicro.setVisibility(VISIBLE);
        llRecording.setVisibility(INVISIBLE);
        llAction.setBackgroundResource(R.drawable.ic_audio_normal);
        tvScrollCancel.setVisibility(INVISIBLE);
        tvTip.setText("长按录入");
    }

    /**
     * Ticks once per second on the cover's handler. Starting from 60 it shows 59, 58 and so on,
     * and after the sixtieth tick it reaches 0 and stops recording instead of posting again.
     */
    private Runnable mRecording = new Runnable() {
        @Override
        public void run() {
            mDuration--;
            tvSecond.setText(mDuration + "");

            if (mDuration == 0) {
                cover.removeCallbacks(this);
                stopRecord();
            } else {
                cover.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back cancels the recording and removes the cover while the cover is showing, and it
            // consumes the key.
            if (cover!=null && cover.getVisibility() == VISIBLE) {
                mIsCancel = true;
                stopRecord();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the shared VoiceUtil when this view leaves the window.
        VoiceUtil.release();
    }

    public String getText(){
        return mDescription.getText().toString();
    }

    public void setText(String text){
        mDescription.setText(text);
        // Places the cursor after the last character of the new text.
        mDescription.setSelection(mDescription.getText().length());
    }

    public void appendText(String text){
        // Rebuilds the whole text as old text plus the addition, then moves the cursor to the end,
        // so voice results land after what was already typed.
        mDescription.setText(mDescription .getText() + text);
        mDescription.setSelection(mDescription.getText().length());
    }
}
