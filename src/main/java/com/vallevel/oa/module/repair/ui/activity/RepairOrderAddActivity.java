/*
 * Hosts two tabbed repair-order forms, type 1 and type 2, and a full-screen voice-input overlay
 * that the forms can open. A pending order passed in the "data" extra is given to the form
 * matching its type, and that tab is selected. showVoiceCover builds the overlay on first use,
 * blurs the screen behind it and arms a press-and-hold button: press starts recognition, dragging
 * up cancels, release stops. Recognized chunks pile up in tvContent and reach the requesting form
 * when the recognizer reports the end, unless cancelled. A 60-second countdown posted on the
 * overlay ends recording on its own.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vallevel.oa.R;
import com.vallevel.oa.activity.base.GradientTabActivity;
import com.vallevel.oa.module.repair.data.RepairOrderPending;
import com.vallevel.oa.module.repair.ui.fragment.FragmentRepairOrderAdd;
import com.vallevel.oa.utils.StatusBarUtil;
import com.vallevel.oa.utils.VoiceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

public class RepairOrderAddActivity extends GradientTabActivity {

    /**
     * Defaults to 1 so that, with no pending order, the first tab stays selected.
     */
    private int mType = 1;

    @Override
    public List<String> getTabTitles() {
        return Arrays.asList(getResources().getStringArray(R.array.tab_repair_n));
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
    }

    @Override
    public ArrayList<Fragment> getFragments() {
        FragmentRepairOrderAdd fragmentFragmentOrderAdd = null;
        FragmentRepairOrderAdd fragmentFragmentOrderAdd2 = null;
        // Null when the activity is opened without a pending order, which yields two empty forms.
        RepairOrderPending orderPending = (RepairOrderPending) getIntent().getSerializableExtra("data");

        if (orderPending != null) {
            mType = orderPending.getType();
            // Type 1 prefills the first form; any other type value prefills the second.
            if (mType == 1) {
                fragmentFragmentOrderAdd = FragmentRepairOrderAdd.newInstance(1, orderPending);
                fragmentFragmentOrderAdd2 = FragmentRepairOrderAdd.newInstance(2);
            } else {
                fragmentFragmentOrderAdd = FragmentRepairOrderAdd.newInstance(1);
                fragmentFragmentOrderAdd2 = FragmentRepairOrderAdd.newInstance(2, orderPending);
            }
        } else {
            fragmentFragmentOrderAdd = FragmentRepairOrderAdd.newInstance(1);
            fragmentFragmentOrderAdd2 = FragmentRepairOrderAdd.newInstance(2);
        }
        ArrayList<Fragment> fragments = new ArrayList<>(2);
        fragments.add(fragmentFragmentOrderAdd);
        fragments.add(fragmentFragmentOrderAdd2);
        return fragments;
    }

    @Override
    protected int getCurrentTitle() {
        return R.string.title_repair;
    }

    @Override
    public void initView() {
        super.initView();
        // Type 1 opens tab 0 and every other type opens tab 1; mType only changes in getFragments.
        mViewPager.setCurrentItem(mType == 1 ? 0 : 1);
    }

    @Override
    protected boolean isRightActionVisible() {
        return true;
    }

    @Override
    protected int getRightTitle() {
        return R.string.history_record;
    }

    @Override
    protected int indicatorWidth() {
        return 40;
    }

    @Override
    protected void rightActionClick() {
        startActivity(new Intent(this, MyCreatedRepairOrderActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_add;
    }

    private View cover;
    private ImageView ivImgCover;
    private ImageView ivMicro;
    private TextView tvTip;
    private LinearLayout llRecording;
    private TextView tvSecond;
    private LinearLayout llAction;
    private TextView tvScrollCancel;
    private TextView tvContent;
    private FragmentRepairOrderAdd mFrom;

    /**
     * The fragment passed here is remembered in mFrom and receives the recognized text; each call
     * replaces the previous one.
     */
    public void showVoiceCover(FragmentRepairOrderAdd from) {
        mFrom = from;
        // The ViewStub can be inflated only once, so the overlay and its child views are looked up
        // on the first call and reused afterwards.
        if (cover == null) {
            ViewStub viewStub = findViewById(R.id.vs_voice);
            cover = viewStub.inflate();

            tvContent = cover.findViewById(R.id.tv_content);
            ivImgCover = cover.findViewById(R.id.iv_cover);
            ivMicro = cover.findViewById(R.id.iv_micro);
            llRecording = cover.findViewById(R.id.ll_recording);
            tvSecond = cover.findViewById(R.id.tv_second);
            tvTip = cover.findViewById(R.id.tv_tip);
            llAction = cover.findViewById(R.id.ll_action);
            tvScrollCancel = cover.findViewById(R.id.tv_scroll_cancel);
        }
        cover.setVisibility(View.VISIBLE);
        // Clears text from any earlier session and the cancel flag, so a new recording starts
        // clean.
        tvContent.setText("");
        mIsCancel = false;
        // Captures the overlay's parent, blurs it with radius 25 and a semi-transparent black
        // tint, and draws it into iv_cover; restoreStatus clears that image when the overlay
        // hides.
        Blurry.with(this)
                .radius(25)
                .sampling(1)
                .color(Color.parseColor("#99000000"))
                .capture((View) cover.getParent())
                .into((ImageView) cover.findViewById(R.id.iv_cover));

        // Returning true keeps the move and up events coming to this listener; on a press without
        // audio permission it requests permission and starts nothing.
        llAction.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!allPermissionsRequired(PERMISSION_AUDIO)) {
                        requestPermissionsAudio();
                        return false;
                    }
                    startRecord();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Y is relative to the button, so this fires once the finger is more than 50
                    // px above its top edge; mIsCancel makes the stop run only once and blocks the
                    // final text from being delivered.
                    if (event.getY() < -50) {
                        if (mIsCancel == false) {
                            mIsCancel = true;
                            stopRecord();
                        }
                    }
                    break;
                // Release stops recording even after a drag-cancel, so stopRecord may run twice in
                // one gesture.
                case MotionEvent.ACTION_UP:
                    stopRecord();
                    break;
            }
            return true;
        });

        // Tapping the blurred background stops and hides the overlay without setting the cancel
        // flag, so a final result can still reach the form.
        ivImgCover.setOnClickListener(view -> {
            stopRecord();
        });
    }

    private boolean mIsCancel;

    private void startRecord() {
        VoiceUtil.startVoice(new VoiceUtil.VoiceListener() {
            @Override
            public void voiceErr(int err) {
                // Only code 0 switches the overlay into its recording look; other codes change
                // nothing here.
                if (err == 0) {//开始说话
                    updateStatus();
                }
            }

            @Override
            public void voiceBuffer(String result, boolean isEnd) {
                // Chunks are appended, so the delivered string is the whole text gathered since
                // the overlay was shown.
                String searchStr = tvContent.getText() + result;
                tvContent.setText(tvContent.getText() + result);
                if (isEnd == true && mIsCancel == false) {
                    mFrom.update(searchStr);
                }
            }
        });
    }

    /**
     * Stops the recognizer, then returns the overlay to idle and hides it.
     */
    private void stopRecord() {
        VoiceUtil.stopVoice();
        restoreStatus();
    }

    /**
     * Seconds left in the current recording; reset to 60 whenever recording begins.
     */
    private int mDuration = 60;
    /**
     * Ticks once a second: starting at 60 the first tick shows 59, and after the sixtieth tick it
     * reaches 0 and stops recording instead of rescheduling.
     */
    private Runnable mRecording = new Runnable() {
        @Override
        public void run() {
            mDuration--;
            tvSecond.setText("" + mDuration);
            if (mDuration == 0) {
                cover.removeCallbacks(this);
                stopRecord();
            } else {
                cover.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Any pending tick is removed before posting, so only one countdown chain runs at a time.
     */
    private void updateStatus() {
        ivMicro.setVisibility(View.INVISIBLE);
        llRecording.setVisibility(View.VISIBLE);
        llAction.setBackgroundResource(R.drawable.ic_audio_press);
        tvScrollCancel.setVisibility(View.VISIBLE);
        tvTip.setText("松开发送");
        mDuration = 60;
        tvSecond.setText("" + mDuration);
        cover.removeCallbacks(mRecording);
        cover.postDelayed(mRecording, 1000);
    }

    private void restoreStatus() {
        // Removing the tick first keeps the countdown from firing after the overlay hides.
        cover.removeCallbacks(mRecording);
        cover.setVisibility(View.GONE);
        ivImgCover.setImageDrawable(null);
        ivMicro.setVisibility(View.VISIBLE);
        llRecording.setVisibility(View.INVISIBLE);
        llAction.setBackgroundResource(R.drawable.ic_audio_normal);
        tvScrollCancel.setVisibility(View.INVISIBLE);
        tvTip.setText("长按录入");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back while the overlay is showing cancels the recording, hides the overlay and
            // consumes the key, so the activity stays open.
            if (cover != null && cover.getVisibility() == View.VISIBLE) {
                mIsCancel = true;
                stopRecord();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the voice recognizer after the activity is torn down.
        VoiceUtil.release();
    }

    @Override
    public String getPageCode() {
        return "01081";
    }
}
