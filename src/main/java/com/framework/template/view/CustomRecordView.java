/*
 * Provides a form field that records a voice clip of at most 60 seconds as an MP3 and plays it
 * back. Playback uses a local file, or a server path that is downloaded and cached first. In
 * writable mode a long press on the button asks for microphone permission and starts recording;
 * lifting the finger or the 60-second timer stops it and switches the button to play, while the
 * re-record button clears the value. The audio path or server id is kept in the view data as an
 * AttrValueA, which the save, upload and network-response methods read and replace. Playback is
 * prepared on an IO thread and reports back through a main-thread handler, and the label text acts
 * as the state that decides what a tap or long press does.
 */
package com.framework.template.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.czt.mp3recorder.MP3Recorder;
import com.framework.download.DownloadManager;
import com.framework.download.listener.DownloadListener;
import com.framework.lib.consts.FilePathConst;
import com.framework.lib.log.Logger;
import com.framework.lib.permission.PermissionUtils;
import com.framework.lib.util.FileUtils;
import com.framework.lib.util.StringUtils;
import com.framework.lib.util.T;
import com.framework.template.R;
import com.framework.template.base.ChildLinearLayout;
import com.framework.template.listener.oper.ActOperViewListenerManager;
import com.framework.template.listener.oper.BaseActOperViewListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueA;
import com.framework.template.model.value.AttrValueD;
import com.framework.template.theme.TemplateTheme;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 录音
 */
public class CustomRecordView extends ChildLinearLayout implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener, BaseActOperViewListener {

    /**
     * Label inside the record button; its text is compared in onClick and onLongClick, so changing
     * these strings changes behaviour.
     */
    private TextView mContentTxt;
    private TextView mAgain;
    /**
     * Set to true when permission is granted in onLongClick, and cleared when the finger is lifted
     * or the 60-second timer fires; while true, taps do not start playback and the release that
     * ends recording is consumed.
     */
    private boolean isLongClick = false;

    /**
     * Message codes for mStatusHandler; PLAYING and PLAY_COMPLETE are also the values emitted by
     * the playback Observable and forwarded unchanged as message codes.
     */
    private static final int TIME_OUT = 0;
    private static final int PLAY_FAIL = 1;
    private static final int PLAY_COMPLETE = 2;
    private static final int PLAYING = 3;

    private AnimationDrawable mPlayDrawable;
    private MediaPlayer mPlayer;
    private Disposable mPlayDisposable;
    private MP3Recorder mMP3Recorder;

    /**
     * Bound to the main looper, so UI changes requested from the playback worker, the download
     * listener and the delayed timeout all run on the UI thread.
     */
    Handler mStatusHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_OUT:
                    // Mirrors the release path in onTouch: stops the recorder, clears the pressed
                    // look, flips isLongClick back to false and shows the play state with the
                    // re-record button.
                    T.show(getContext(), "最大支持60秒录音");
                    stopRecord();
                    mContentTxt.setPressed(false);
                    isLongClick = !isLongClick;
                    mContentTxt.setText("播放");
                    mAgain.setVisibility(View.VISIBLE);
                    mContentTxt.setCompoundDrawables(mPlayDrawable, null, null, null);
                    break;

                case PLAY_FAIL:
                    // A download or prepare failure restores the play label so the user can tap
                    // again.
                    stopPlay();
                    mContentTxt.setText("播放");
                    break;

                case PLAY_COMPLETE:
                    stopPlay();
                    mContentTxt.setText("播放");
                    break;

                case PLAYING:
                    // The speaker animation starts only after the player has actually started.
                    mPlayDrawable.start();
                    break;

                default:
                    break;
            }
        }
    };


    public CustomRecordView(Context context, TemplateTheme appearancePageParam, TemplateViewInfo viewParam) {
        super(context, appearancePageParam, viewParam);
    }

    /**
     * Ignores the requested values: horizontal padding is always the theme's large margin and
     * vertical padding is zero.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding((int) getTheme().getLargeMarginSize(), 0,
                (int) getTheme().getLargeMarginSize(), 0);
    }

    @Override
    public void initView(Context context, TemplateTheme appearancePageParam, final TemplateViewInfo viewParam) {

        int upDownMargin = (int) getTheme().getSmallMarginSize();
        setGravity(Gravity.CENTER_VERTICAL);

        createTitleTvDefault();
        LinearLayout layout = createNewLinearLayout(this, 0, appearancePageParam.getGravity(), 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);

        LinearLayout.LayoutParams params;
        Drawable drawable;
        LinearLayout btnRecord = new LinearLayout(getContext());
        btnRecord.setFocusable(true);
        btnRecord.setClickable(true);
        btnRecord.setId(R.id.template_record_play);
        btnRecord.setOnClickListener(this);
        btnRecord.setOnLongClickListener(this);
        btnRecord.setOnTouchListener(this);

        // The record button is a fixed-size container (x200 by x60 dimension resources) that takes
        // the click, long-click and touch listeners; the label is its child.
        params = new LinearLayout.LayoutParams(findDimension(R.dimen.x200), findDimension(R.dimen.x60));
        btnRecord.setLayoutParams(params);
        drawable = ContextCompat.getDrawable(context, R.drawable.template_btn_record_selector);
        drawable.setBounds(0, 0, params.width, params.height);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            btnRecord.setBackground(drawable);
        } else {
            btnRecord.setBackgroundDrawable(drawable);
        }
        btnRecord.setGravity(Gravity.CENTER);
        layout.addView(btnRecord);

        mContentTxt = createContentTv(btnRecord, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, "", "", 0, 0);
        params = (LinearLayout.LayoutParams) mContentTxt.getLayoutParams();
        mContentTxt.setLayoutParams(params);
        mContentTxt.setGravity(Gravity.CENTER);
        mContentTxt.setCompoundDrawablePadding(upDownMargin);
        mContentTxt.setTextColor(getTheme().getRecordTvColor());
        // Text is 7/8 of the theme content size, e.g. 32px becomes 28px.
        mContentTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (appearancePageParam.getContentSize() * 7.0F / 8.0F));

        mAgain = createContentTv(layout, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, "", "重录", 0, getTheme().getRecordTvColor());
        params = new LinearLayout.LayoutParams(findDimension(R.dimen.x120), findDimension(R.dimen.x60));
        params.leftMargin = upDownMargin;
        mAgain.setLayoutParams(params);
        mAgain.setTextSize(TypedValue.COMPLEX_UNIT_PX, (appearancePageParam.getContentSize() * 7.0F / 8.0F));
        drawable = ContextCompat.getDrawable(context, R.drawable.b5_stroke_c30_oval);
        drawable.setBounds(0, 0, params.width, params.height);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            mAgain.setBackground(drawable);
        } else {
            mAgain.setBackgroundDrawable(drawable);
        }
        mAgain.setGravity(Gravity.CENTER);
        mAgain.setId(R.id.template_record_again);
        mAgain.setOnClickListener(this);

        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to its
        // minimum size; otherwise the icon would have empty bounds.
        mPlayDrawable = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.template_record_play);
        mPlayDrawable.setBounds(0, 0, mPlayDrawable.getMinimumWidth(), mPlayDrawable.getMinimumHeight());

        // Writable mode registers with the listener manager and picks the first label from whether
        // a value already exists; read-only mode only offers playback, through a click on the
        // label itself.
        if (isWritable()) {
            layout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            ActOperViewListenerManager.addListener(this);
            if (!TextUtils.isEmpty(getAudioPath())) {
                mContentTxt.setText("播放");
                mContentTxt.setCompoundDrawables(mPlayDrawable, null, null, null);
                mAgain.setVisibility(View.VISIBLE);
            } else {
                mContentTxt.setText("按住 说话");
                mAgain.setVisibility(View.GONE);
            }
        } else {
            mContentTxt.setCompoundDrawables(mPlayDrawable, null, null, null);
            layout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            mAgain.setVisibility(View.GONE);
            mContentTxt.setText("播放");
            // This is the only place the label gets its own listener, which feeds the v ==
            // mContentTxt branch of onClick.
            mContentTxt.setOnClickListener(this);
        }
    }

    /**
     * Returns the id of an AttrValueA value, either a local file path or a server path, or an
     * empty string for a missing or other value type.
     */
    private String getAudioPath() {
        if ((getViewData().attrValue != null) && (getViewData().attrValue instanceof AttrValueA)) {
            return ((AttrValueA) getViewData().attrValue).id;
        }
        return "";
    }

    /**
     * Returns null after a toast to mark the field invalid when it is required and empty;
     * otherwise the input is passed back unchanged.
     */
    @Override
    protected String checkUserInputData(String inputContent) {
        if (TextUtils.isEmpty(inputContent)) {
            if (isRequired()) {
                T.show(getContext(), getMarkedWords());
                return null;
            }
        }

        return inputContent;
    }

    @Override
    public String getInputDataForSave() {
        return getAudioPath();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        // Label taps arrive only in read-only mode; in writable mode taps land on the button
        // container and go to the next branch.
        if (v == mContentTxt && "播放".equals(mContentTxt.getText().toString())) {
            if (!isLongClick) {
                startPlay();
            }
        } else if (id == R.id.template_record_play) {
            // Ignores the tap during a recording gesture and any tap while the label is not in the
            // play state, e.g. during "下载中..." or "播放中...".
            if (!isLongClick) {
                if ("播放".equals(mContentTxt.getText().toString())) {
                    isLongClick = false;
                    Logger.d("onClick", "播放");
                    startPlay();
                }
            }
        } else if (id == R.id.template_record_again) {
            // Clearing the value first makes the next recording get a fresh timestamped file in
            // startRecord.
            getViewData().attrValue = null;
            stopRecord();
            stopPlay();
            mContentTxt.setText("按住 说话");
            mContentTxt.setCompoundDrawables(null, null, null, null);
            v.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Lifting the finger always stops any recorder; only a gesture that started recording
        // switches to the play state.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            stopRecord();
            if (isLongClick) {
                // Returning true consumes the release, so the container's own touch handling does
                // not run: it neither unsets the pressed state nor fires onClick, hence the
                // explicit setPressed(false).
                v.setPressed(false);
                isLongClick = !isLongClick;
                mContentTxt.setText("播放");
                mAgain.setVisibility(View.VISIBLE);
                mContentTxt.setCompoundDrawables(mPlayDrawable, null, null, null);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        // Recording starts only from the empty state; once a clip exists the long press does
        // nothing and re-recording goes through the "重录" button.
        if ("按住 说话".equals(mContentTxt.getText().toString())) {
            // The permission result arrives later; isLongClick is set only on grant, and a denial
            // leaves the field unchanged.
            PermissionUtils.permission("android.permission.RECORD_AUDIO").callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    isLongClick = true;
                    startRecord();
                }

                @Override
                public void onDenied() {

                }
            }).request();
        }
        return false;
    }

    /**
     * 播放录音
     */
    private void startPlay() {
        String path = getAudioPath();
        // Nothing to play when no value has been recorded or loaded.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Local paths play directly; other values are treated as server paths and cached in the
        // audio directory under their last path segment.
        if (FileUtils.isLocalFile(path)) {
            playRecordFile(path);
        } else {
            if (!path.contains("/")) {
                return;
            }
            // The substring keeps the leading slash, e.g. "upload/a/123.mp3" gives "/123.mp3" and
            // a cache path of the audio directory plus "/123.mp3".
            String recordName = path.substring(path.lastIndexOf("/"), path.length());
            if (TextUtils.isEmpty(recordName)) {
                return;
            }

            String localPath = FilePathConst.getAudioPath() + recordName;

            File file = new File(localPath);
            // A zero-length file counts as missing, so an empty file in the cache is downloaded
            // again.
            if (file.exists() && (file.length() > 0)) {
                // 音频文件已存在，则直接播放
                playRecordFile(localPath);
            } else {
                // 音频文件不存在，先下载，下载之后再播放
                mContentTxt.setText("下载中...");

                final String url;
                if (StringUtils.isHttpUrl(path)) {
                    // 是以http://或者https://开头的网络资源
                    url = path;
                } else {
                    // Relative server paths are prefixed with the theme's image domain.
                    url = getTheme().getImageDomain() + path;
                }

                // The download is tagged with this view's hashCode so onDetachedFromWindow can
                // cancel it with the same tag; the file is saved into the audio directory and
                // played once complete.
                DownloadManager.getInstance().start(String.valueOf(hashCode()), url, FilePathConst.getAudioPath(), new DownloadListener() {
                    @Override
                    public void onDownloadComplete(String path) {
                        playRecordFile(path);
                    }

                    @Override
                    public void onError(com.framework.download.Error e) {
                        T.show(getContext(), "下载音频失败");
                        // PLAY_FAIL resets the label from "下载中..." back to "播放".
                        mStatusHandler.sendEmptyMessage(PLAY_FAIL);
                    }
                });
            }
        }

        Logger.d("startPlay", path);
    }

    /**
     * Plays one file at a time: any previous player is stopped and released before the new one is
     * stored in mPlayer, so stopPlay can reach the current one.
     */
    private void playRecordFile(final String fileName) {
        stopPlay();

        mContentTxt.setText("播放中...");

        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        // Preparing and starting run on an IO thread; emitted codes are observed on the main
        // thread and passed to mStatusHandler.
        mPlayDisposable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                try {
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setDataSource(fileName);
                    player.prepare();
                    player.start();
                } catch (Exception e) {
                    // If stopPlay already disposed the stream, the failure is dropped; otherwise
                    // rethrowing routes it to the error consumer, which posts PLAY_FAIL.
                    if (!emitter.isDisposed()) {
                        throw e;
                    }
                    return;
                }
                emitter.onNext(PLAYING);      //播放中

                // Completion emits PLAY_COMPLETE and ends the stream; once stopPlay has disposed
                // the stream, these emissions are ignored.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        emitter.onNext(PLAY_COMPLETE);  //播放完毕
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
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

    /**
     * 开始录制录音
     */
    private void startRecord() {
        // A new clip gets a path made of the audio directory, a separator, the current time in
        // milliseconds and ".mp3", and it is stored as the field value at once so save and upload
        // see it.
        String path = getAudioPath();
        if (TextUtils.isEmpty(path)) {
            path = FilePathConst.getAudioPath() + File.separator + System.currentTimeMillis() + ".mp3";
            getViewData().attrValue = new AttrValueA(path);
        }

        File file = new File(path);
        if (!file.exists()) {
            try {
                // A failure to create the file is only logged; the recorder is still started on
                // the same path.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Stops any previous recorder and removes its pending timeout before replacing it.
        stopRecord();

        mContentTxt.setText("录音中...");

        mMP3Recorder = new MP3Recorder(new File(path));
        try {
            mMP3Recorder.start();
            // Schedules the 60-second limit; stopRecord removes this message when recording ends
            // earlier.
            mStatusHandler.sendEmptyMessageDelayed(TIME_OUT, 60000);
        } catch (IOException e) {
            // On start failure the gesture flag is cleared, so lifting the finger does not switch
            // to the play state, and the label returns to the recording prompt.
            isLongClick = false;
            mContentTxt.setText("按住 说话");
            e.printStackTrace();
            T.show(getContext(), "您的手机暂不支持录音");
        }
    }

    /**
     * 停止播放
     */
    private void stopPlay() {
        try {
            if (null != mPlayer) {
                mStatusHandler.removeMessages(TIME_OUT);
                if (mPlayDisposable != null) {
                    // Disposing first keeps a late completion or error from the worker from
                    // posting messages for this player.
                    mPlayDisposable.dispose();
                }
                // Resets the animation to its first frame so the idle icon is shown.
                mPlayDrawable.selectDrawable(0);
                mPlayDrawable.stop();
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
                // The player is released and cleared whether or not it was playing; errors here
                // are only logged.
                mPlayer.release();
                mPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止录制
     */
    private void stopRecord() {
        try {
            // The recorder reference is kept after stopping; exceptions from stop are only logged.
            if (mMP3Recorder != null) {
                mStatusHandler.removeMessages(TIME_OUT);
                mMP3Recorder.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callBackFromActivityResult(int requestCode, AttrValue attrValue) {

    }

    @Override
    public void callBackFromNetResponse(int requestCode, AttrValue attrValue) {
        // Acts only on an AttrValueD response for this view's request code that holds at least one
        // id.
        if ((getRequestCode() != requestCode) || (attrValue == null) || !(attrValue instanceof AttrValueD)) {
            return;
        }

        ArrayList<String> result = ((AttrValueD) attrValue).ids;
        if ((result == null) || (result.size() <= 0)) {
            return;
        }

        // The first returned id replaces the local path as the field value, and
        // getInputDataForSave then returns it.
        getViewData().attrValue = new AttrValueA(result.get(0));
    }

    @Override
    public String getRequestType() {
        return "record";
    }

    @Override
    public Object getRequestData() {
        // The request payload is the current audio path, which is the local file whenever
        // shouldUploadFile is true.
        return getAudioPath();
    }

    @Override
    public boolean shouldUploadFile() {
        // Upload is wanted only for a non-empty value that is a local file; an empty value or a
        // server path needs none.
        String path = getAudioPath();
        if (!TextUtils.isEmpty(path)) {
            return FileUtils.isLocalFile(path);
        }
        return false;
    }

    @Override
    public TemplateViewInfo getTemplateData() {
        return getViewData();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops playback and recording and cancels the download tagged with this view's hashCode,
        // so a detached view does not keep the player, recorder or download running.
        super.onDetachedFromWindow();
        stopPlay();
        stopRecord();
        DownloadManager.cancel(String.valueOf(hashCode()));
    }
}
