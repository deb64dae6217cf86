/*
 * Form field that records a voice clip while its content box is held down and plays the clip back
 * when the box is tapped. The audio path lives as the tag of mContentTv, and isEmpty,
 * getUserInputData, startPlay and startRecord all read it. The shown label doubles as the state: a
 * tap plays only when the label equals the play text, and a long press records only when it equals
 * the start text. A remote path is downloaded into the audio directory before it plays, and
 * playback is prepared on an io thread; both report back as status codes to mStatusHandler on the
 * main looper. mNetPath and mOldNetPath track the uploaded address of the clip and the first
 * address seen.
 */
package com.framework.form.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.czt.mp3recorder.MP3Recorder;
import com.framework.download.DownloadManager;
import com.framework.download.Error;
import com.framework.download.listener.DownloadListener;
import com.framework.form.R;
import com.framework.form.base.BaseTitleFormView;
import com.framework.lib.consts.FilePathConst;
import com.framework.lib.log.Logger;
import com.framework.lib.permission.PermissionUtils;
import com.framework.lib.util.FileUtils;
import com.framework.lib.util.T;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

public class AudioFormView extends BaseTitleFormView implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {

    /**
     * Labels for the play state, the idle record state and the re-record button; the code compares
     * mContentTv's text against them to tell which state the field is in.
     */
    private String mPlayRecordContent, mStartRecordContent, mAgainContent;
    private int mContentTxtColor, mAgainTxtColor, mAgainTxtSize, mContentTxtSize, mContentBgId;
    private int mContentBgHeight, mContentBgWidth, mAgainTxtBgWidth;
    private TextView mContentTv, mAgainTv;
    /**
     * mPlayAnimResId must name an animation list, because initContentTv casts its drawable to
     * AnimationDrawable.
     */
    private int mPlayAnimResId,mDrawablePadding;

    /**
     * Assigned on an io thread inside playRecordFile and cleared by stopPlay, both while holding
     * this view's monitor.
     */
    private MediaPlayer mPlayer;
    private MP3Recorder mMP3Recorder;

    /**
     * Set when a granted long press starts recording; onTouch uses it to consume the lift, and
     * onClick uses it to skip playback in the meantime.
     */
    private boolean isLongClick = false;
    /**
     * These codes serve as the what of mStatusHandler messages and as the values emitted by the
     * playback observable, which forwards them unchanged.
     */
    private static final int TIME_OUT = 0;
    private static final int PLAY_FAIL = 1;
    private static final int PLAY_COMPLETE = 2;
    private static final int PLAYING = 3;
    /**
     * Playback subscription; once it is disposed, the io task releases a freshly prepared player
     * instead of starting it.
     */
    private Disposable mDisposable;

    private AnimationDrawable mPlayDrawable;
    /**
     * mNetPath is the uploaded address of the current clip and is cleared when a new recording
     * starts; mOldNetPath keeps the first address given to updateNetPath.
     */
    private String mNetPath,mOldNetPath;

    public AudioFormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initParams(Context context, AttributeSet attrs) {
        super.initParams(context, attrs);
        // When an attribute is missing, the defaults are 10px drawable padding, 32px text sizes,
        // black text, and 0 for the box sizes and resource ids.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AudioFormView);
        mDrawablePadding = typedArray.getDimensionPixelSize(R.styleable.AudioFormView_formDrawablePadding, 10);
        mStartRecordContent = typedArray.getString(R.styleable.AudioFormView_formStartRecordTxt);
        mPlayRecordContent = typedArray.getString(R.styleable.AudioFormView_formPlayRecordTxt);
        mAgainContent = typedArray.getString(R.styleable.AudioFormView_formAgainTxt);
        mContentTxtColor = typedArray.getColor(R.styleable.AudioFormView_formContentTxtColor, Color.BLACK);
        mContentTxtSize = typedArray.getDimensionPixelSize(R.styleable.AudioFormView_formContentTxtSize, 32);
        mContentBgId = typedArray.getResourceId(R.styleable.AudioFormView_formContextTxtBg, 0);
        mAgainTxtColor = typedArray.getColor(R.styleable.AudioFormView_formAgainTxtColor, Color.BLACK);
        mAgainTxtSize = typedArray.getDimensionPixelSize(R.styleable.AudioFormView_formAgainTxtSize, 32);
        // These sizes are used directly as layout params, so the content box and the re-record
        // button are exactly this big; at 0 they get no width or height.
        mContentBgHeight = typedArray.getDimensionPixelSize(R.styleable.AudioFormView_formContextTxtBgHeight, 0);
        mContentBgWidth = typedArray.getDimensionPixelSize(R.styleable.AudioFormView_formContextTxtBgWidth, 0);
        mAgainTxtBgWidth = typedArray.getDimensionPixelSize(R.styleable.AudioFormView_formAgainTxtBgWidth, 0);
        mPlayAnimResId = typedArray.getResourceId(R.styleable.AudioFormView_formRecordPlayAnim, 0);
        typedArray.recycle();
    }

    @Override
    protected void initContentTv(final Context context) {
        // The outer row sits to the right of the title and below the top line; it holds the
        // content box and, in record mode, the re-record button.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.form_title);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.form_top_line);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        LinearLayout contentRootLl = new LinearLayout(context);
        contentRootLl.setOrientation(LinearLayout.HORIZONTAL);
        contentRootLl.setLayoutParams(layoutParams);
        contentRootLl.setPadding(0, 0, mPaddingLR, 0);
        addView(contentRootLl);

        LinearLayout contentLl = new LinearLayout(getContext());
        contentLl.setId(R.id.form_content);
        contentLl.setFocusable(true);
        contentLl.setClickable(true);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(mContentBgWidth, mContentBgHeight);
        contentLl.setLayoutParams(contentLayoutParams);
        contentLl.setGravity(Gravity.CENTER);

        mContentTv = new TextView(context);


        // The background is applied only when a resource id is given, and its bounds are set to
        // the box size.
        if (0 != mContentBgId) {
            Drawable bg = ContextCompat.getDrawable(context, mContentBgId);
            bg.setBounds(0, 0, mContentBgWidth, mContentBgHeight);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                contentLl.setBackground(bg);
            } else {
                contentLl.setBackgroundDrawable(bg);
            }
        }
        mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContentTxtSize);
        mContentTv.setTextColor(mContentTxtColor);
        contentLl.addView(mContentTv);
        contentRootLl.addView(contentLl);
        // setCompoundDrawables draws with a drawable's existing bounds, so the bounds are set here
        // to the animation's minimum size.
        mPlayDrawable = (AnimationDrawable) ContextCompat.getDrawable(getContext(), mPlayAnimResId);
        mPlayDrawable.setBounds(0, 0, mPlayDrawable.getMinimumWidth(), mPlayDrawable.getMinimumHeight());
        mContentTv.setCompoundDrawablePadding(mDrawablePadding);
        // mViewModel 1 is view-only: the box starts in the play state and gets only the click
        // listener, so nothing can be recorded.
        if (1 == mViewModel) {
            contentRootLl.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            mContentTv.setText(mPlayRecordContent);
            mContentTv.setCompoundDrawables(mPlayDrawable,null,null,null);
        } else {
            // Any other mode records: the box starts with the start label and is followed by a
            // hidden re-record button, which is shown once there is audio.
            contentRootLl.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
            mContentTv.setText(mStartRecordContent);
            LinearLayout.LayoutParams againParams = new LinearLayout.LayoutParams(mAgainTxtBgWidth, mContentBgHeight);
            againParams.leftMargin = mDrawablePadding;
            mAgainTv = new TextView(context);
            mAgainTv.setId(R.id.form_record_again);
            mAgainTv.setLayoutParams(againParams);
            mAgainTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mAgainTxtSize);
            mAgainTv.setGravity(Gravity.CENTER);
            mAgainTv.setTextColor(mAgainTxtColor);
            mAgainTv.setText(mAgainContent);
            // A separate drawable is loaded so its bounds can match the button width instead of
            // the box width.
            if (0 != mContentBgId) {
                Drawable bg = ContextCompat.getDrawable(context, mContentBgId);
                bg.setBounds(0, 0, mAgainTxtBgWidth, mContentBgHeight);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mAgainTv.setBackground(bg);
                } else {
                    mAgainTv.setBackgroundDrawable(bg);
                }
            }
            mAgainTv.setVisibility(View.GONE);
            mAgainTv.setOnClickListener(this);
            contentRootLl.addView(mAgainTv);
            // A long press starts recording and the touch listener ends it on lift; both listeners
            // are wired only in record mode.
            contentLl.setOnLongClickListener(this);
            contentLl.setOnTouchListener(this);
        }
        // A tap plays audio in every mode.
        contentLl.setOnClickListener(this);
    }

    /**
     * Stores the value as the tag, which holds the audio path read by playback, recording and
     * getUserInputData, and switches the box to the play state; extraData is not used. In mode 0
     * the re-record button appears as well.
     */
    @Override
    public void updateContentTvTxtValue(CharSequence txtValue, Object extraData) {
        if (null != mContentTv) {
            mContentTv.setTag(txtValue);
        }
        mContentTv.setText(mPlayRecordContent);
        mContentTv.setCompoundDrawables(mPlayDrawable,null,null,null);
        if (0==this.mViewModel){
            mAgainTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes the value as the extra data too, which the two-argument form ignores.
     */
    @Override
    public void updateContentTvTxtValue(CharSequence txtValue) {
        updateContentTvTxtValue(txtValue, txtValue);
    }

    public void setContentVisibility(int visibility) {
        if (null != mContentTv) {
            mContentTv.setVisibility(visibility);
        }
    }

    /**
     * 获取需要上传的音频文件路径
     */
    public String getNeedUploadAudioPath() {
        // Returns the tag only when it is a non-empty local path and no upload address is known.
        // For example, right after a recording the tag is a local file and mNetPath is null, so
        // the path is returned; after updateNetPath the result is null.
        String value = (String) mContentTv.getTag();
        if (!TextUtils.isEmpty(value) && FileUtils.isLocalFile(value)) {//本地路径
            if (TextUtils.isEmpty(mNetPath)) {
                return value;
            }
        }
        return null;
    }

    public void updateNetPath(String netPath) {
        // mOldNetPath is filled only while it is empty. Trace: a first updateNetPath("a") with
        // mNetPath null sets both fields to "a"; a later updateNetPath("b") keeps mOldNetPath at
        // "a" and sets mNetPath to "b", so getHasBeDelNetPath reports "a".
        if(TextUtils.isEmpty(mOldNetPath)){
            mOldNetPath=TextUtils.isEmpty(mNetPath)?netPath:mNetPath;
        }
        this.mNetPath = netPath;
    }

    /**
     * 获取音频网络地址
     */
    public String getNetPath() {
        return mNetPath;
    }

    /**
     * 获取被删除的网络路径
     */
    public String getHasBeDelNetPath() {
        return mOldNetPath;
    }


    @Override
    public boolean isEmpty() {
        // Without the text view the field reports not empty. Otherwise a null tag, meaning no path
        // was ever recorded or set, counts as empty.
        if (null == mContentTv) {
            return false;
        }
        return null == mContentTv.getTag();
    }

    @Override
    public Object getUserInputData() {
        if (null == mContentTv) {
            return null;
        }
        return mContentTv.getTag();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.form_content == id) {
            // Plays only in the play state and never during a long press. While the label shows
            // downloading, playing or recording, taps are ignored because the text differs.
            if (!isLongClick && mContentTv.getText().toString().equals(mPlayRecordContent)) {
                Logger.d2(mPlayRecordContent);
                startPlay();
            }
        } else if (R.id.form_record_again == id) {//重新录制
            // Re-record stops playback and recording and drops the upload address, but it keeps
            // the tag. If the tag is a local path, the next recording reuses that file, and
            // isEmpty stays false.
            stopPlay();
            stopRecord();
            mNetPath = null;
            mContentTv.setText(mStartRecordContent);
            mContentTv.setCompoundDrawables(null, null, null, null);
            v.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any lift or cancel ends recording, including one not started by this gesture.
        if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
            stopRecord();
            // Only a gesture that started recording is consumed. Returning true keeps the lift
            // away from the view's own handling, so no click follows, and the box switches to the
            // play state with the re-record button.
            if (isLongClick) {
                v.setPressed(false);
                isLongClick = !isLongClick;
                mContentTv.setText(mPlayRecordContent);
                mAgainTv.setVisibility(View.VISIBLE);
                mContentTv.setCompoundDrawables(mPlayDrawable,null,null,null);
                return true;
            }
        }
        // Returning false leaves click and long-press detection to the view.
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        // Recording starts only from the start state. The permission result arrives later through
        // the callback, and a denial changes nothing.
        if (mContentTv.getText().toString().equals(mStartRecordContent)) {
            PermissionUtils.permission("android.permission.RECORD_AUDIO").callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    isLongClick = true;
                    // A new recording makes any earlier upload address stale.
                    mNetPath = null;
                    startRecord();
                }

                @Override
                public void onDenied() {

                }
            }).request();
        }
        // The long press is not consumed; onTouch handles the lift instead.
        return false;
    }

    private void startPlay() {
        final String filePath = (String) mContentTv.getTag();
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        // A local path plays directly; any other path is treated as remote, and its last segment
        // names a cached copy in the audio directory.
        if (FileUtils.isLocalFile(filePath)) {//本地文件
            playRecordFile(filePath);
        } else {//需判断本地是否存在和是否完成下载
            // The name keeps its leading slash: a remote path ending in /dir/b.mp3 gives /b.mp3,
            // which is appended straight to the audio directory.
            String fileName = filePath.substring(filePath.lastIndexOf("/"), filePath.length());
            if (TextUtils.isEmpty(fileName)) {
                return;
            }
            final String localFilePath = FilePathConst.getAudioPath() + fileName;
            File localF = new File(localFilePath);
            // A zero-length file counts as missing, so it is downloaded again.
            if (localF.exists() && localF.length() > 0) {
                //本地有
                playRecordFile(localFilePath);
            } else {
                // The download id is this view's hash code, the same key onDetachedFromWindow
                // cancels. On completion the saved file plays; on failure PLAY_FAIL restores the
                // label.
                mContentTv.setText("下载中...");
                //开始下载
                DownloadManager.getInstance().start(String.valueOf(hashCode()), filePath, FilePathConst.getAudioPath(), new DownloadListener() {
                    @Override
                    public void onDownloadComplete(String fileSavePath) {
                        playRecordFile(fileSavePath);
                    }

                    @Override
                    public void onError(Error e) {
                        T.show(getContext(), "下载音频失败");
                        mStatusHandler.sendEmptyMessage(PLAY_FAIL);
                    }
                });
            }
        }

        Logger.d("startPlay", filePath);

    }

    private void playRecordFile(final String filePath) {
        // Any earlier player and subscription are torn down first, so only one clip plays at a
        // time.
        stopPlay();
        mContentTv.setText("播放中...");
        if (null != mDisposable) {
            mDisposable.dispose();
        }
        mDisposable = Observable
                .create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                        // This runs on an io thread because prepare blocks while the source is
                        // read.
                        final MediaPlayer player = new MediaPlayer();
                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        try {
                            player.setDataSource(filePath);
                            player.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                            player.release();
                            throw e;
                        }
                        // stopPlay takes the same lock. If it runs first, the disposed emitter
                        // makes this block release the player unstarted; if this block runs first,
                        // mPlayer is stored and stopPlay later stops and releases it.
                        synchronized (AudioFormView.this) {
                            if (emitter.isDisposed()) {
                                player.release();
                                return;
                            }
                            mPlayer = player;
                            player.start();
                        }
                        // PLAYING starts the frame animation on the main thread.
                        emitter.onNext(PLAYING);
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Completion posts PLAY_COMPLETE, which restores the label and
                                // releases the player.
                                emitter.onNext(PLAY_COMPLETE);
                                emitter.onComplete();
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // Each emitted value is posted unchanged as a message code.
                        mStatusHandler.sendEmptyMessage(integer);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mStatusHandler.sendEmptyMessage(PLAY_FAIL);
                        throwable.printStackTrace();
                    }
                });
    }

    private void startRecord() {
        String filePath = (String) mContentTv.getTag();
        // A local tag path is recorded over in place; otherwise a new file named after the current
        // time in milliseconds is made in the audio directory.
        if (TextUtils.isEmpty(filePath) || !FileUtils.isLocalFile(filePath)) {//非本地文件则新建录音路径
            filePath = FilePathConst.getAudioPath() + "/" + System.currentTimeMillis() + ".mp3";
        }
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                // The tag is set only when the file is created here; a creation failure is only
                // logged, and recording still goes ahead.
                file.createNewFile();
                mContentTv.setTag(filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Any recorder still running is stopped before a new one writes to the file.
        stopRecord();
        mContentTv.setText("录音中...");
        mMP3Recorder = new MP3Recorder(new File(filePath));
        try {
            mMP3Recorder.start();
            // After 60 000 ms the TIME_OUT message ends a recording that is still held; stopRecord
            // removes the message on a normal lift.
            mStatusHandler.sendEmptyMessageDelayed(TIME_OUT, 60 * 1000);
        } catch (IOException e) {
            // A failed start returns the field to the start state so another long press can retry.
            isLongClick = false;
            mContentTv.setText(mStartRecordContent);
            e.printStackTrace();
            T.show(getContext(), "您的手机暂不支持录音");
        }
    }

    private void stopPlay() {
        // Holds the same monitor as the player hand-off in playRecordFile.
        synchronized (this) {
            if (null != mDisposable) {
                mDisposable.dispose();
            }
            try {
                if (null != mPlayer) {
                    // Resets the animation to its first frame so the icon looks idle.
                    mPlayDrawable.selectDrawable(0);
                    mPlayDrawable.stop();
                    mStatusHandler.removeMessages(TIME_OUT);
                    try {
                        mPlayer.stop();
                    } finally {
                        mPlayer.release();
                        mPlayer = null;
                    }
                }
            } catch (Exception e) {
            }
        }

    }

    private void stopRecord() {
        try {
            if (null != mMP3Recorder) {
                mStatusHandler.removeMessages(TIME_OUT);
                mMP3Recorder.stop();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Bound to the main looper, so every status code updates views on the UI thread, whether it
     * comes from the download callback, the playback observable or the timeout.
     */
    Handler mStatusHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A timeout ends recording the way a lift would and shows the play state.
                case TIME_OUT:
                    T.show(getContext(), "最大支持60秒录音");
                    stopRecord();
                    mContentTv.setPressed(false);
                    // Keeping the flag set means a later ACTION_UP in onTouch still consumes the
                    // gesture, so no click follows.
                    isLongClick = true;
                    mContentTv.setText(mPlayRecordContent);
                    mAgainTv.setVisibility(View.VISIBLE);
                    mContentTv.setCompoundDrawables(mPlayDrawable,null,null,null);
                    break;
                // Failure and completion both restore the play label and release the player.
                case PLAY_FAIL:
                    mContentTv.setText(mPlayRecordContent);
                    stopPlay();
                    break;
                case PLAY_COMPLETE:
                    mContentTv.setText(mPlayRecordContent);
                    stopPlay();
                    break;
                case PLAYING:
                    mPlayDrawable.start();
                    break;
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Stops playback and recording, cancels this view's download by the same hash-code key,
        // and disposes the playback subscription.
        super.onDetachedFromWindow();
        stopPlay();
        stopRecord();
        DownloadManager.cancel(String.valueOf(hashCode()));
        if (null != mDisposable) {
            mDisposable.dispose();
        }
    }
}
