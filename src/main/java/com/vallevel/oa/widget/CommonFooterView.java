/*
 * A load-more footer that inflates a layout holding a spinner icon and a hint text, and starts
 * hidden. It tracks one of four states in loadingState. A click, or a call to autoLoading, moves
 * it from the click-to-load or error state into LOADING, starts the rotation and calls the
 * registered LoadMoreListener. The owner must then call loadingComplete, loadingError or
 * noMoreData to leave LOADING; until then further clicks are ignored.
 */
package com.vallevel.oa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevel.oa.R;

public class CommonFooterView extends FrameLayout{

    private Context context;
    private View footerView;

    public static final int CLICK_LOADMORE = 0;
    public static final int LOADING = 1;
    public static final int NOMOERDATA = 2;
    public static final int LOAD_ERROE_CLICK = 3;
    private TextView loading_hit;
    private ImageView loading_im;
    private RotateAnimation mAnim;
    /**
     * Starts at CLICK_LOADMORE (0), so once a listener is set the first click or autoLoading call
     * can start a load.
     */
    private int loadingState = 0;
    private LoadMoreListener listener;

    public CommonFooterView(Context context) {
        super(context);
        init(context);
    }

    public CommonFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated with no parent and then attached by the addView call below, so this FrameLayout
        // is the footer's only container.
        footerView = LayoutInflater.from(context).inflate(R.layout.common_footer_view_layout , null);
        loading_im = (ImageView) footerView.findViewById(R.id.loading_im);
        loading_im.setVisibility(GONE);
        loading_hit = (TextView) footerView.findViewById(R.id.loading_hit);
        initAnim();
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The error state passes here even without a listener, but loading() checks again
                // and requires one, so a click with no listener does nothing.
                if((listener != null && loadingState == CLICK_LOADMORE) ||
                        loadingState == LOAD_ERROE_CLICK){
                    loading();
                }
            }
        });
        addView(footerView);
        // The whole footer starts hidden and nothing in this class shows it again, so the owner
        // must make it visible.
        setVisibility(GONE);
    }

    private void loading(){
        // This guard stops a second trigger during LOADING, or after NOMOERDATA, from calling the
        // listener again.
        if(listener != null && (loadingState == CLICK_LOADMORE ||
                loadingState == LOAD_ERROE_CLICK)){
            // The state is set before the listener runs, so a listener that at once calls
            // loadingComplete or loadingError ends in that state and not in LOADING.
            loadingState = LOADING;
            loading_im.setVisibility(VISIBLE);
            loading_im.startAnimation(mAnim);
            loading_hit.setVisibility(VISIBLE);
            loading_hit.setText("正在加载中...");
            listener.loading();
        }
    }

    private void initAnim() {
        mAnim = new RotateAnimation(0,360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF,0.5f);
        // One full turn every 1000 ms at constant speed, repeated until cancelled.
        mAnim.setDuration(1000);
        mAnim.setRepeatCount(Animation.INFINITE);
        mAnim.setRepeatMode(Animation.RESTART);
        LinearInterpolator lin=new LinearInterpolator();
        mAnim.setInterpolator(lin);//设置插值器
        // A start time of -1 makes the rotation begin on the first frame it is drawn.
        mAnim.setStartTime(-1);
    }

    /**
     * Returns to the click-to-load state. The icon becomes INVISIBLE rather than GONE, so it keeps
     * its space and the text does not shift.
     */
    public void loadingComplete(){
        loadingState = CLICK_LOADMORE;
        mAnim.cancel();
        loading_im.clearAnimation();
        loading_im.setVisibility(INVISIBLE);
        loading_hit.setVisibility(VISIBLE);
        loading_hit.setText("点击加载更多");
    }

    /**
     * The next click retries through loading(), which accepts this state as it does
     * CLICK_LOADMORE.
     */
    public void loadingError(){
        loadingState = LOAD_ERROE_CLICK;
        mAnim.cancel();
        loading_im.clearAnimation();
        loading_im.setVisibility(INVISIBLE);
        loading_hit.setVisibility(VISIBLE);
        loading_hit.setText("加载失败！点击重新加载");
    }

    /**
     * loading() refuses this state, so only reset() or loadingComplete() makes loading possible
     * again.
     */
    public void noMoreData(){
        loadingState = NOMOERDATA;
        loading_im.clearAnimation();
        loading_im.setVisibility(INVISIBLE);
        loading_hit.setVisibility(VISIBLE);
        loading_hit.setText("无更多数据");
    }

    public void reset(){
        loadingComplete();
    }

    public void setOnLoadMoreListener(LoadMoreListener listener){
        this.listener = listener;
    }

    public interface LoadMoreListener{
        void loading();
    }

    /**
     * Takes the same path as a click, so it also has no effect while LOADING or after noMoreData.
     */
    public void autoLoading(){
        if(listener != null){
            loading();
        }
    }

    public int getLoadingState(){
        return loadingState;
    }
}
