/*
 * Shows the posts and users the caller has selected in a bottom popup, grouped with a title row
 * above each group. initDatas rebuilds the selection into a new list, posts first then users; from
 * then on removals and clears act on that new list, not the caller's. Tapping a row's delete icon
 * removes it, reports it through AdjustPostUserListener, drops any title left without items and
 * resizes the window. The clear button empties the list, reports clear() and closes. The listener
 * is optional and comes from setAdjustPostUserListener.
 */
package com.jallatro.order.module.order.view.window;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.divider.HorizontalDividerItemDecoration;
import com.framework.template.model.value.AttrValueC;
import com.jallatro.base.base.BasePopupWindowV2;
import com.jallatro.order.R;
import com.jallatro.order.module.order.adapter.AdjustPostUserAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AdjustPostAndUserWindow extends BasePopupWindowV2 implements View.OnClickListener {

    private AttrValueC mUserTitle;
    private AttrValueC mPostTitle;
    private AdjustPostUserAdapter mSelectedAdapter;
    private List<AttrValueC> mSelectedData;
    private RecyclerView mSelectedRv;
    private boolean mIsNeedPost;
    /**
     * Delete handler: position is the row index in mSelectedData, which is the list handed to the
     * adapter in initDatas.
     */
    BaseQuickAdapter.OnItemChildClickListener mListener =new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
            if(R.id.delete_iv == view.getId()){

                    // Example: with [post title, P1, user title, U1, U2], deleting P1 at position
                    // 1 leaves [post title, user title, U1, U2]; adjustPostUserData then removes
                    // the post title.
                    AttrValueC item = mSelectedData.remove(position);
                    if(mAdjustPostUserListener != null) mAdjustPostUserListener.deleteItem(item);
                    adjustPostUserData();
                    mSelectedAdapter.notifyDataSetChanged();
                    // Refresh the window size once the list has changed
                    Observable.timer(200, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) {
                                    update();
                                }
                            });
            }
        }
    };
    public interface AdjustPostUserListener{
        public void deleteItem(AttrValueC item);
        public void clear();
    }

    private AdjustPostUserListener mAdjustPostUserListener;

    public AdjustPostAndUserWindow(Context context, List<AttrValueC> selectedData, boolean isNeedPost) {
        super(context);
        mSelectedData = selectedData;
        // mIsNeedPost only affects the header text in initViews; grouping below ignores it.
        mIsNeedPost = isNeedPost;
        init();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.order_adjust_posts_users_ppw;
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        outSideTouchable(true);
        gravity(Gravity.BOTTOM);
        backgroundAlignEnable(true);
        backgroundAlignGravity(Gravity.BOTTOM);
        // Same bottom placement as the other adjust windows, with height capped at 70% of the
        // screen.
        setMaxHeight((int)(getScreenHeight()* 0.7));
    }

    @Override
    protected void initViews() {
        mSelectedRv = (RecyclerView) findViewById(R.id.rv);
        TextView title_tv  = (TextView) findViewById(R.id.title_tv);
        // Without posts the header reads as the selected-users title; otherwise the layout's own
        // text stays.
        if(!mIsNeedPost){
            title_tv.setText(R.string.order_selected_user_title);
        }
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.title_tv).setOnClickListener(this);
        findViewById(R.id.clear_tv).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        // A null or empty selection is passed to the adapter as is, with no title rows.
        if(null != mSelectedData && !mSelectedData.isEmpty()){
            // Group the selection: posts first, then users, each under its own title row
            List<AttrValueC> result = new ArrayList<>();
            List<AttrValueC> posts = new ArrayList<>();
            List<AttrValueC> users = new ArrayList<>();
            // Example: [U1(type "1"), P1(type "3"), U2(type "1")] becomes [post title, P1, user
            // title, U1, U2]. Items of any other type are left out of the result.
            for (final AttrValueC selectedDatum : mSelectedData) {
                if("1".equals(selectedDatum.type)){
                    // Each title row is made once and kept in a field so adjustPostUserData can
                    // find and remove it later. A title has only value set, so its null type keeps
                    // it out of both counts.
                    if(null == mUserTitle){
                        mUserTitle = new AttrValueC();
                        mUserTitle.value = findString(R.string.order_selected_user_title);
                        users.add(mUserTitle);
                    }
                    users.add(selectedDatum);
                }else if("3".equals(selectedDatum.type)){
                    if(null == mPostTitle){
                        mPostTitle = new AttrValueC();
                        mPostTitle.value = findString(R.string.order_selected_post_title);
                        posts.add(mPostTitle);
                    }
                    posts.add(selectedDatum);
                }
            }
            result.addAll(posts);
            result.addAll(users);
            // From here the window works on its own list, so later deletes and clears no longer
            // reach the caller's list object.
            mSelectedData = result;
        }
        mSelectedRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mSelectedAdapter = new AdjustPostUserAdapter(getContext(), mSelectedData);
        mSelectedAdapter.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .sizeResId(R.dimen.x1)
                .visibilityProvider(mSelectedAdapter)
                .marginProvider(mSelectedAdapter)
                .build());

        mSelectedAdapter.bindToRecyclerView(mSelectedRv);
        mSelectedAdapter.setOnItemChildClickListener(mListener);
        // Runs once here as well, so a title already without members is removed before the first
        // draw.
        adjustPostUserData();

    }

    /**
     * Counts remaining posts ("3") and users ("1"); title rows match neither type. Any group at
     * zero loses its title, so the list never shows a header without entries. Does nothing for a
     * null or empty list.
     */
    private void adjustPostUserData() {
        if(null == mSelectedData || mSelectedData.isEmpty()) return;
        int postSize = 0;
        int userSize = 0;
        for (AttrValueC selectedDatum : mSelectedData) {
            if("3".equals(selectedDatum.type)){
                postSize++;
            }else if("1".equals(selectedDatum.type)){
                userSize++;
            }
        }
        // Drop title rows whose group has become empty
        if(postSize == 0){
            if(null != mPostTitle) mSelectedData.remove(mPostTitle);
        }
        if(userSize == 0){
            if(null != mUserTitle) mSelectedData.remove(mUserTitle);
        }
    }

    @Override
    public void onClick(View v) {
        // No confirmation here, unlike the pay and score windows; the window is dismissed even
        // when the list is null, but clear() is reported only when it is not.
        if(R.id.clear_tv == v.getId()){
            if(mSelectedData != null){
                mSelectedData.clear();
                if(mAdjustPostUserListener != null)mAdjustPostUserListener.clear();
            }
            dismiss();
        }
    }

    public void setAdjustPostUserListener(AdjustPostUserListener adjustPostUserListener){
       this.mAdjustPostUserListener = adjustPostUserListener;
    }
}
