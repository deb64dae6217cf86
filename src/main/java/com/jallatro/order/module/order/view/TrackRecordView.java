/*
 * A row with a title and a round play button for one recorded audio clip, whose location is the
 * first entry of a JSON array in a Variable's attrValue. A tap resolves the path to a full URL and
 * plays a cached copy from the audio directory, or downloads the clip first. The clip is then
 * played by a MediaPlayer created and prepared on an RxJava io thread. The button text doubles as
 * the state: taps act only while it reads "播放". UI changes are posted to a main-looper Handler.
 * mStopCount works as a generation counter shared with the io thread under the view's monitor, so
 * a stop during preparation discards the late player. initView must be called before any tap,
 * since the audio path is read from the stored Variable.
 */
package com.jallatro.order.module.order.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.download.DownloadManager;
import com.framework.download.listener.DownloadListener;
import com.framework.lib.consts.FilePathConst;
import com.framework.lib.log.Logger;
import com.framework.lib.util.StringUtils;
import com.framework.lib.util.T;
import com.jallatro.base.config.FusionConfig;
import com.jallatro.order.R;
import com.jallatro.order.module.order.model.OrderTrackInfoNew;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 回访记录view/服务评价
 */
public class TrackRecordView extends LinearLayout implements View.OnClickListener {

	/**
	 * view 标题view
	 */
	private TextView mTitleTxt;
	/**
	 * view 内容view
	 */
	private TextView mContentTxt;
	/**
	 * view 播放动画图
	 */
	private AnimationDrawable mPlayDrawable;
	/**
	 * view 播放
	 */
	private MediaPlayer mPlayer;
	/**
	 * stopPlay 的次数，播放线程据此得知准备期间是否已停止
	 */
	private int mStopCount;
	/**
	 * 播放失败
	 */
	private static final int PLAY_FAIL = 1;
	/**
	 * 播放完毕
	 */
	private static final int PLAY_COMPLETE = 2;
	/**
	 * 播放中
	 */
	private static final int PLAYING = 3;
	/**
	 * 超时
	 */
	private static final int TIME_OUT = 0;
	/**
	 * StatusHandler
	 */
	Handler mStatusHandler = new Handler(Looper.getMainLooper()) {
		// Runs on the main thread. Failure and completion both release the player and restore the
		// idle label so the button can be tapped again; PLAYING only starts the frame animation.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PLAY_FAIL:
				stopPlay();
				// The label must match the string onClick compares against exactly, or the button
				// stays unresponsive.
				mContentTxt.setText("播放");
				break;
			case PLAY_COMPLETE:
				stopPlay();
				mContentTxt.setText("播放");
				break;
			case PLAYING:
				mPlayDrawable.start();
				break;
			}
		}
	};

	public TrackRecordView(Context context) {
		this(context, null);
	}

	public TrackRecordView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TrackRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// The constructor builds both children itself and reads nothing from attrs.
		mTitleTxt = new TextView(context);
		mTitleTxt.setTextColor(context.getResources().getColor(R.color.gray1));
		mTitleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPixelSize(R.dimen.x28));
		addView(mTitleTxt);

		mContentTxt = new TextView(context);
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(getDimensionPixelSize(R.dimen.x200), getDimensionPixelSize(R.dimen.x60));
		contentParams.setMargins(getDimensionPixelSize(R.dimen.x20), 0, 0, 0);
		mContentTxt.setPadding(getDimensionPixelSize(R.dimen.x25), 0, getDimensionPixelSize(R.dimen.x25), 0);
		mContentTxt.setLayoutParams(contentParams);
		mContentTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPixelSize(R.dimen.x28));
		mContentTxt.setText("播放");
		mContentTxt.setTextColor(context.getResources().getColor(R.color.blue));
		mContentTxt.setGravity(Gravity.CENTER);
		addView(mContentTxt);
		mContentTxt.setBackgroundResource(R.drawable.b5_stroke_c30_oval);
		mContentTxt.setOnClickListener(this);

		// The resource must be an animation-list or the cast fails. Bounds are set because
		// setCompoundDrawables draws only drawables that already have bounds.
		mPlayDrawable = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.template_record_play);
		mPlayDrawable.setBounds(0, 0, mPlayDrawable.getMinimumWidth(), mPlayDrawable.getMinimumHeight());
	}

	/**
	 * 当前变量
	 */
	OrderTrackInfoNew.Variable variable;

	/**
	 * view 初始化view
	 */
	public void initView(OrderTrackInfoNew.Variable variable) {
		this.variable = variable;
		mTitleTxt.setText(variable.title + "：");
	}

	/**
	 * view 获取声音地址
	 */
	private String getAudioPath() {
		try {
			// attrValue must be a JSON array. optString(0) yields "" for an empty array, and a
			// parse failure also returns "", which startPlay treats as nothing to play.
			JSONArray array = new JSONArray(variable.attrValue);
			return array.optString(0);
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	public void onClick(View v) {
		Logger.d("onClick", "播放");
		// Taps while the label shows downloading or playing are ignored, so downloads or players
		// never overlap from repeated taps.
		if ("播放".equals(mContentTxt.getText().toString())) {
			startPlay();
		}
	}

	/**
	 * view 下载播放音频
	 */
	private void startPlay() {
		String filePath = getAudioPath();
		// The path must be non-empty and contain a slash. Paths that are not http URLs are
		// prefixed with FusionConfig.IMAGE_URL.
		if (!TextUtils.isEmpty(filePath) && -1 != filePath.lastIndexOf("/")) {
			if (!StringUtils.isHttpUrl(filePath)) filePath = FusionConfig.IMAGE_URL + filePath;
			// The name keeps its leading slash. For ".../rec/a.mp3" it is "/a.mp3", so the cache
			// path is the audio directory plus "/a.mp3".
			String fileName = filePath.substring(filePath.lastIndexOf("/"), filePath.length());
			if (TextUtils.isEmpty(fileName)) return;

			String local = FilePathConst.getAudioPath() + fileName;

			File file = new File(local);
			// A file already present under the audio directory is played directly without
			// downloading.
			if (file.exists()) {
				playRecordFile(local);
				filePath = local;
			} else {
				mContentTxt.setText("下载中...");
				// The download is keyed by this view's hashCode, the same key onDetachedFromWindow
				// cancels. On completion, the path reported by the download manager is played.
				DownloadManager.getInstance().start(String.valueOf(hashCode()), filePath, FilePathConst.getAudioPath(), new DownloadListener() {
					@Override
					public void onDownloadComplete(String filePath) {
						playRecordFile(filePath);
					}

					@Override
					public void onError(com.framework.download.Error error) {
						T.show(getContext(), "下载音频失败");
						// A failed download resets the button through the handler, like a playback
						// failure.
						mStatusHandler.sendEmptyMessage(PLAY_FAIL);
					}
				});
			}
			Logger.d("startPlay", filePath);
		}
	}

	/**
	 * view 播放录音
	 */
	private void playRecordFile(String filePath) {
		// stopPlay releases any earlier player and bumps the counter. The snapshot is taken
		// afterwards, so this request counts as current until the next stop.
		stopPlay();
		final int stopCount = mStopCount;
		mContentTxt.setText("播放中...");
		// The animation drawable sits left of the label but is started only by the PLAYING
		// message.
		mContentTxt.setCompoundDrawables(mPlayDrawable, null, null, null);
		// prepare() blocks, so creating and starting the player runs on the io scheduler. The player
		// becomes mPlayer only if no stopPlay ran meanwhile; otherwise it is released unplayed.
		Observable.just(filePath).subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.subscribe(new Consumer<String>() {
					@Override
					public void accept(String path) throws Exception {
						try {
							MediaPlayer player = new MediaPlayer();
							player.setAudioStreamType(AudioManager.STREAM_MUSIC);
							player.setDataSource(path);
							player.prepare();
							// This lock is the same monitor as the synchronized stopPlay, so the
							// check-and-assign cannot interleave with a stop. For example, with a
							// snapshot of 5, a detach during prepare() raises mStopCount to 6, and
							// the prepared player is released unplayed.
							synchronized (TrackRecordView.this) {
								if (stopCount != mStopCount) {
									player.release();
									return;
								}
								mPlayer = player;
								mPlayer.start();
							}
							// Player creation runs off the main thread, so the animation start is
							// posted to the handler.
							mStatusHandler.sendEmptyMessage(PLAYING);
							player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mediaPlayer) {
									mStatusHandler.sendEmptyMessage(PLAY_COMPLETE);
								}
							});
						} catch (Exception e) {
							// Any exception while creating, preparing or starting the player posts
							// PLAY_FAIL, which restores the idle label.
							mStatusHandler.sendEmptyMessage(PLAY_FAIL);
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * view 停止播放
	 */
	private synchronized void stopPlay() {
		// The counter is raised even when no player exists yet, so a preparation still in flight
		// is cancelled.
		mStopCount++;
		try {
			if (mPlayer != null) {
				mStatusHandler.removeMessages(TIME_OUT);
				// Resetting to frame 0 before stopping leaves the icon in its resting frame.
				mPlayDrawable.selectDrawable(0);
				mPlayDrawable.stop();
				mPlayer.stop();
				mPlayer.release();
				mPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stopping playback and cancelling the keyed download keep no player or download callback
		// running for a view that is off screen.
		stopPlay();
		DownloadManager.cancel(String.valueOf(hashCode()));
	}

	/**
	 * view dimen
	 */
	private int getDimensionPixelSize(int dimenID) {
		return getContext().getResources().getDimensionPixelSize(dimenID);
	}

}
