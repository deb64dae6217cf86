/*
 * Shows an image carousel that wraps an inflated ViewPager, fakes endless scrolling and moves
 * forward on a timer. setAdapter builds the adapter, which reports 10000 pages for two or more
 * items and maps each page to an item by position modulo size. resetStatus then starts the timer,
 * rebuilds the dot indicators and jumps to a middle page that shows the first item. A LoopHandler
 * message moves one page forward every 4000 ms and reposts itself. Touches pause the loop and
 * restart it on release, onPageScrolled keeps the dots in step, and an optional parent view is
 * disabled during sideways swipes.
 */
package com.vallevel.oa.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.vallevel.oa.R;
import com.vallevel.oa.bean.PagerItem;
import com.vallevel.oa.utils.UiUtils;

import java.util.ArrayList;

/**
 * 自动轮播viewPager
 */
public class AutoLoopViewPager<T extends PagerItem> extends FrameLayout implements ViewPager.OnPageChangeListener {

    // 自动轮播action
    private static final int LOOPER_ACTION = 0;
    // 默认间隔时间ms
    private static final int INTERVAL = 4000;

    //mIndicatorImages 指示器，mViewPager 轮播视图,mBottomLiner 指示器容器
    private ImageView[] mIndicatorImages;
    private ViewPager mViewPager;
    private LinearLayout mBottomLiner;

    // viewPager Adapter
    private AutoLoopPagerAdapter mPagerAdapter;
    // Loop Handler
    private LoopHandler mLoopHandler;
    // 是否开启自动轮播
    private boolean mIsAutoPlay = true;
    // 是否在触摸的状态
    private boolean mIsTouched;

    /**
     * Position of the last ACTION_DOWN, used to measure how far a move has travelled on each axis.
     */
    private float mLastX;
    private float mLastY;
    /**
     * Container that is disabled while the pager is swiped sideways; it stays null, and is left
     * alone, until setParent is called.
     */
    private ViewGroup mParent;
    /**
     * Device touch slop in pixels; horizontal moves shorter than this never disable the parent.
     */
    private int mPagingTouchSlop;

    private Context mContext;

    public AutoLoopViewPager(Context context) {
        super(context);
        init(context);
    }

    public AutoLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoLoopViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // The layout is inflated with no root, so the explicit size set below is the one used when
        // it is added to this FrameLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_autoloop_viewpager, null);
        // Width is the screen width minus 2 dp on each side, and height is 4/15 of it; a 1500 px
        // width gives 1500 * 4 / 15 = 400 px.
        int width = UiUtils.getScreenWith() - UiUtils.dip2px(2) * 2;
        int height = width * 4 / 15;
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        mViewPager = view.findViewById(R.id.vp_content);
        mBottomLiner = view.findViewById(R.id.ll_indicator);
        addView(view);
        setBackground(new ColorDrawable());
        mPagingTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setParent(ViewGroup viewGroup) {
        this.mParent = viewGroup;
    }

    /**
     * Runs before any child sees the event, so the timer pause and the parent lock apply even when
     * the inner ViewPager consumes the touch; every path still passes the event on through super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //如果只有1个图片及以下的时候，不触发轮播事件
        if (mPagerAdapter == null || mPagerAdapter.getCount() < 2) {
            // With fewer than two pages, the loop and parent handling are skipped and the event
            // goes straight to the children.
            return super.dispatchTouchEvent(ev);
        }

        // 针对AutoLooper
        if (mPagerAdapter != null && mPagerAdapter.getData().size() > 1) {
            // 轮播图触摸状态，touch开启，即自动轮播机制同时开启
            if (mLoopHandler != null && mIsAutoPlay) {
                // Pressing down drops pending advances and sets mIsTouched so that a message
                // already being handled is ignored; lifting or cancelling clears the flag and
                // schedules the next advance a full interval later.
                int action = ev.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mIsTouched = true;
                        mLoopHandler.removeMessages(LOOPER_ACTION);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mIsTouched = false;
                        mLoopHandler.sendEmptyMessageDelayed(LOOPER_ACTION, INTERVAL);
                        break;
                    default:
                        break;
                }
            }
        }

        // 针对AutoLooper和RecycleView的滑动事件拦截判断
        if (mPagerAdapter != null && mPagerAdapter.getData().size() > 1) {
            // The parent is locked only once the finger has moved past the slop and at least as
            // far horizontally as vertically, measured from the DOWN point; with a slop below 40,
            // dx 40 and dy 10 lock it, while dx 10 and dy 40 do not.
            if (mParent != null) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastX = ev.getX();
                        mLastY = ev.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float curX = ev.getX();
                        float curY = ev.getY();
                        float dltX = curX - mLastX;
                        float dltY = curY - mLastY;
                        if (Math.abs(dltX) > mPagingTouchSlop && Math.abs(dltX) >= Math.abs(dltY)) {
                            //viewpage左右滑动,禁止recycleView上下滑动
                            mParent.setEnabled(false);
                        }
                        break;
                    // Releasing or cancelling re-enables the parent whether or not this gesture
                    // locked it.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        //还原滑动状态
                        mParent.setEnabled(true);
                        break;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Drives the automatic advance: each LOOPER_ACTION message moves one page forward with
     * animation and queues the next one INTERVAL ms later, so a single pending message keeps the
     * loop alive.
     */
    private static class LoopHandler extends Handler {
        private AutoLoopViewPager mViewPager;

        public LoopHandler(AutoLoopViewPager viewPager) {
            this.mViewPager = viewPager;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // While a finger is down the message is dropped without reposting; the loop then
            // restarts from the ACTION_UP branch of dispatchTouchEvent.
            if (msg.what != LOOPER_ACTION || mViewPager.mIsTouched) {
                return;
            }

            ViewPager viewPager = mViewPager.getViewPager();
            if (viewPager != null) {
                // Stepping forward relies on the adapter's large page count rather than wrapping
                // back to page 0.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
            sendEmptyMessageDelayed(LOOPER_ACTION, INTERVAL);
        }
    }

    private ViewPager getViewPager() {
        return mViewPager;
    }

    public void setAdapter(Context context, ArrayList<PagerItem> data, OnClickListener onClickListener) {
        mPagerAdapter = new AutoLoopPagerAdapter(mContext, data, onClickListener);
        // Removing the listener before adding it keeps repeated setAdapter calls from registering
        // this view twice.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setAdapter(mPagerAdapter);
        resetStatus(data.size());
    }

    /**
     * Must run after mPagerAdapter is set, because addIndicators reads its data; with one item or
     * none, an existing handler is left idle and the pager shows page 0.
     */
    public void resetStatus(int size) {

        if (mIsAutoPlay && size > 1 && mLoopHandler == null) {
            // The handler is created lazily, only when autoplay is on and there are at least two
            // items; the no-argument Handler constructor binds it to the looper of the calling
            // thread.
            mLoopHandler = new LoopHandler(this);
        }

        if (mLoopHandler != null) {
            // Clearing first means a second call restarts the delay instead of running two loops
            // at once.
            mLoopHandler.removeMessages(LOOPER_ACTION);
            if (size > 1) {
                mLoopHandler.sendEmptyMessageDelayed(LOOPER_ACTION, INTERVAL);
            }
        }

        addIndicators();

        int firstItem;
        if (size > 1) {
            // 获取起始条目，使第一张图为第一张
            firstItem = AutoLoopPagerAdapter.MAX_SCROLL_VALUE / 2;
            // Rounds the middle page down to a multiple of size so that position % size is 0; with
            // 3 items, 5000 - 5000 % 3 = 4998, and 4998 % 3 = 0 shows item 0.
            firstItem -= firstItem % size;
        } else {
            firstItem = 0;
        }
        mViewPager.setCurrentItem(firstItem);

    }

    /**
     * 添加指示器
     */
    private void addIndicators() {
        // Old dots are cleared first so reloading data does not stack them; with one item or none
        // the row stays empty and mIndicatorImages keeps its old value.
        mBottomLiner.removeAllViews();
        int count = mPagerAdapter.getData().size();
        if (count <= 1) {
            return;
        }
        mIndicatorImages = new ImageView[count];

        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(mContext);
            // Dots are 20 by 20 pixels with 5 px side margins; dot 0 starts selected to match the
            // first page chosen in resetStatus.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            params.setMargins(5, 0, 5, 0);
            imageView.setLayoutParams(params);

            if (i == 0) {
                imageView.setImageResource(R.drawable.icon_indicator_sel);
            } else {
                imageView.setImageResource(R.drawable.icon_indicator_unsel);
            }

            mIndicatorImages[i] = imageView;
            mBottomLiner.addView(imageView);
        }
    }

    /**
     * 轮播适配器
     */
    public static class AutoLoopPagerAdapter<T extends PagerItem> extends PagerAdapter {

        /**
         * Page count reported for two or more items; with 3 items, page 10 shows item 10 % 3 = 1.
         */
        public static final int MAX_SCROLL_VALUE = 10000;
        //轮播图数据
        private ArrayList<T> mData;
        private OnClickListener mOnClickListener;
        private Context mContext;

        public AutoLoopPagerAdapter(Context context, ArrayList<T> data, OnClickListener onClickListener) {
            this.mContext = context;
            this.mData = data;
            this.mOnClickListener = onClickListener;
        }


        @Override
        public int getCount() {
            // Null or empty data gives no pages and a single item gives exactly one, so only lists
            // of two or more items loop.
            if (mData == null || mData.size() <= 0) {
                return 0;
            }
            return mData.size() == 1 ? 1 : MAX_SCROLL_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new image view is built for every page and removed again in destroyItem, so no
            // views are reused.
            RoundImageAD roundImageAD = new RoundImageAD(mContext);
            roundImageAD.setScaleType(ImageView.ScaleType.FIT_XY);
            // 使第一张图片一直能在viewPager的第一张
            int positionIndex = position % mData.size();
            Glide.with(mContext).load(mData.get(positionIndex).getUrl())
                    .placeholder(R.drawable.img_loading_pre).error(R.drawable.img_loading_failed).into(roundImageAD);
            // The click handler captures the item index, so the listener receives a value from 0
            // to size - 1 rather than the pager's page number.
            roundImageAD.setOnClickListener(view -> {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(roundImageAD, mData.get(positionIndex), positionIndex);
                }
            });
            container.addView(roundImageAD);
            return roundImageAD;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view returned by instantiateItem, which is also what
            // isViewFromObject compares against.
            container.removeView((View) object);
        }

        public ArrayList<T> getData() {
            return mData;
        }
    }

    /**
     * 当轮播条目被点击
     */
    public interface OnClickListener<T extends PagerItem> {
        void onClick(View view, T data, int position);
    }

    /**
     * Called repeatedly during drags and animations; position is the page at the left edge,
     * reduced modulo size to pick the dot, so page 4999 with 3 items selects dot 1. It does
     * nothing when the dots were not built or their count no longer matches the data.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int itemSize = mPagerAdapter.getData().size();
        if (itemSize == 0) {
            return;
        }

        int mode = position % itemSize;
        if (itemSize <= 1 || mIndicatorImages == null || itemSize != mIndicatorImages.length) {
            return;
        }

        for (int i = 0; i < itemSize; i++) {
            if (i == mode) {
                mIndicatorImages[i].setImageResource(R.drawable.icon_indicator_sel);
            } else {
                mIndicatorImages[i].setImageResource(R.drawable.icon_indicator_unsel);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // 离开窗口时停止自动轮播
    @Override
    protected void onDetachedFromWindow() {
        // Pending advances are dropped; the loop resumes on the next resetStatus call or touch
        // release.
        if (mLoopHandler != null) {
            mLoopHandler.removeMessages(LOOPER_ACTION);
        }
        super.onDetachedFromWindow();
    }
}
