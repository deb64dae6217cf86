/*
 * Generic RecyclerView adapter that shows an optional header row, the data rows and an optional
 * footer row, or a single empty-view row when the data list is empty and an empty view is set.
 * getItemCount and getItemViewType derive this layout from the containers and mData;
 * onCreateViewHolder hands out the containers or a holder made by reflection, and onBindViewHolder
 * calls convert for data rows after possibly triggering load more. Data methods add the header
 * offset before notifying, and the context comes from the RecyclerView, so binding or attaching
 * must come before setEmptyView(int), findColor or findString.
 */
package com.framework.lib.adapter.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.util.MultiTypeDelegate;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 通用列表适配器: 子类在 convert 中绑定一行. 支持头部/尾部视图, 空视图, 行点击和子视图点击, 滑到底部加载更多.
 * 点击回调中的 position 是数据下标(已减去头部).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    /**
     * Reserved view types for the fixed rows; item types from getDefItemViewType must avoid these
     * values.
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private RecyclerView mRecyclerView;
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private boolean mIsUseEmpty = true;
    /**
     * Kept so bindToRecyclerView can add them to whichever RecyclerView it binds.
     */
    private final List<RecyclerView.ItemDecoration> mItemDecorations = new ArrayList<>();
    private MultiTypeDelegate<T> mMultiTypeDelegate;

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mLoadMoreEnable;
    private boolean mLoading;
    private boolean mLoadMoreEnd;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId, List<T> data) {
        // A null list becomes a new empty ArrayList; a given list is used directly, so outside
        // changes to it need a notify call.
        this.mData = data == null ? new ArrayList<T>() : data;
        // With 0, mLayoutResId stays 0, for subclasses that choose layouts per view type.
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    ///**************绑定---开始*********************
    public void bindToRecyclerView(RecyclerView recyclerView) {
        bindToRecyclerView(recyclerView, new RecyclerView.ItemDecoration[0]);
    }

    public void bindToRecyclerView(RecyclerView recyclerView, RecyclerView.ItemDecoration... decorations) {
        // Returns early when already bound, so decorations are not added twice to the same view.
        if (mRecyclerView == recyclerView && recyclerView.getAdapter() == this) {
            return;
        }
        mRecyclerView = recyclerView;
        for (RecyclerView.ItemDecoration decoration : mItemDecorations) {
            recyclerView.addItemDecoration(decoration);
        }
        if (decorations != null) {
            for (RecyclerView.ItemDecoration decoration : decorations) {
                recyclerView.addItemDecoration(decoration);
            }
        }
        recyclerView.setAdapter(this);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mItemDecorations.add(decoration);
        if (mRecyclerView != null) {
            mRecyclerView.addItemDecoration(decoration);
        }
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public Context getContext() {
        return mContext;
    }

    protected int findColor(int colorRes) {
        // Throws IllegalStateException while the adapter knows neither a context nor a
        // RecyclerView.
        return ContextCompat.getColor(requireContext(), colorRes);
    }

    protected String findString(int stringRes) {
        return requireContext().getString(stringRes);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
        if (mContext == null) {
            mContext = recyclerView.getContext();
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup lookup = gridManager.getSpanSizeLookup();
            // Fixed rows span the whole grid; every other position defers to the lookup that was
            // installed before.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFixedViewType(getItemViewType(position)) ? gridManager.getSpanCount()
                            : lookup.getSpanSize(position);
                }
            });
        }
    }
    ///**************绑定---结束*********************

    ///**************数据---开始*********************
    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        mLoading = false;
        mLoadMoreEnd = false;
        notifyDataSetChanged();
    }

    /**
     * 替换数据内容(保留同一个列表对象).
     */
    public void replaceData(Collection<? extends T> data) {
        // Passing mData itself skips clearing, which would otherwise empty the source before
        // addAll copies it.
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(T data) {
        // With the empty row showing, the row count jumps from 1 to headers plus data plus footer,
        // which a single insert notice cannot describe.
        boolean emptyViewShown = getEmptyViewCount() == 1;
        mData.add(data);
        if (emptyViewShown) {
            notifyDataSetChanged();// 空视图换成了数据行
        } else {
            notifyItemInserted(mData.size() - 1 + getHeaderLayoutCount());
        }
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        // Example: with 3 items and a header, adding 2 makes the size 5, so the new rows start at
        // 5 - 2 + 1 = 4.
        notifyItemRangeInserted(mData.size() - newData.size() + getHeaderLayoutCount(), newData.size());
    }

    public void setData(int index, T data) {
        mData.set(index, data);
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    public void remove(int position) {
        mData.remove(position);
        int internalPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(internalPosition);
        // Rebinds the rows that moved up, from the removed position to the end of the data, so
        // they see their new positions.
        notifyItemRangeChanged(internalPosition, mData.size() - position);
    }
    ///**************数据---结束*********************

    ///**************头尾和空视图---开始*********************
    public int addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newContainer(header.getContext());
        }
        mHeaderLayout.addView(header);
        // All headers share one LinearLayout row, so only the first one inserts a row; later ones
        // grow the existing row.
        if (mHeaderLayout.getChildCount() == 1) {
            notifyItemInserted(0);
        }
        // Returns the index of the new view inside the header container.
        return mHeaderLayout.getChildCount() - 1;
    }

    public int addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newContainer(footer.getContext());
        }
        mFooterLayout.addView(footer);
        if (mFooterLayout.getChildCount() == 1) {
            // After adding, the footer row is the last row, at getItemCount() - 1.
            notifyItemInserted(getItemCount() - 1);
        }
        return mFooterLayout.getChildCount() - 1;
    }

    /** On the added view's context, as a header or footer may come before the adapter meets its RecyclerView. */
    private LinearLayout newContainer(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void setEmptyView(int layoutResId) {
        // Inflated with the RecyclerView as parent only to get its layout params; the view is not
        // attached to it.
        setEmptyView(LayoutInflater.from(requireContext()).inflate(layoutResId, mRecyclerView, false));
    }

    public void setEmptyView(View emptyView) {
        boolean insert = false;
        if (mEmptyLayout == null) {
            // The wrapper is built once and reused; its size copies the first empty view's width
            // and height, or fills the parent when that view has no params.
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            if (lp != null) {
                layoutParams.width = lp.width;
                layoutParams.height = lp.height;
            }
            mEmptyLayout.setLayoutParams(layoutParams);
            insert = true;
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        mIsUseEmpty = true;
        // Only the first call refreshes, and only when the empty row is now visible; later calls
        // swap the content inside the same container.
        if (insert && getEmptyViewCount() == 1) {
            notifyDataSetChanged();
        }
    }

    public View getEmptyView() {
        return mEmptyLayout;
    }

    public int getEmptyViewCount() {
        // The empty row appears only when a view is set, it is in use and the data list is empty;
        // headers and footers are then hidden.
        if (mEmptyLayout == null || mEmptyLayout.getChildCount() == 0 || !mIsUseEmpty || mData.size() != 0) {
            return 0;
        }
        return 1;
    }

    private Context requireContext() {
        // Falls back to the RecyclerView known from bindToRecyclerView or setOnLoadMoreListener
        // when onAttachedToRecyclerView has not yet supplied a context.
        if (mContext == null && mRecyclerView != null) {
            mContext = mRecyclerView.getContext();
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        if (mContext == null) {
            throw new IllegalStateException("bindToRecyclerView first");
        }
        return mContext;
    }
    ///**************头尾和空视图---结束*********************

    ///**************加载更多---开始*********************
    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        mRequestLoadMoreListener = listener;
        mLoadMoreEnable = true;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        setOnLoadMoreListener(listener);
        if (getRecyclerView() == null) {
            // The given RecyclerView is kept only when none is known yet, so that autoLoadMore can
            // post through it.
            mRecyclerView = recyclerView;
        }
    }

    public void setEnableLoadMore(boolean enable) {
        mLoadMoreEnable = enable;
        if (enable) {
            // Re-enabling clears the end state so requests can start again.
            mLoadMoreEnd = false;
        }
    }

    public void loadMoreComplete() {
        // Clears the in-progress flag so the next bind at the end of the list can request another
        // page.
        mLoading = false;
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /**
     * 没有更多数据, 不再请求加载.
     */
    public void loadMoreEnd(boolean gone) {
        // Sets the end state checked by autoLoadMore until setNewData, setEnableLoadMore(true) or
        // notifyLoadMoreToLoading clears it.
        mLoading = false;
        mLoadMoreEnd = true;
    }

    /**
     * 加载更多回到可加载状态(有加载更多监听时).
     */
    public void notifyLoadMoreToLoading() {
        if (mRequestLoadMoreListener == null) return;
        mLoading = false;
        mLoadMoreEnd = false;
    }

    private void autoLoadMore(int position) {
        // Load more needs to be enabled, idle, not ended and listened to, and the list must be
        // non-empty.
        if (!mLoadMoreEnable || mLoading || mLoadMoreEnd || mRequestLoadMoreListener == null || mData.isEmpty()) {
            return;
        }
        // Fires once binding reaches the last data row or the footer: with a header and 10 items,
        // positions 10 and 11 qualify.
        if (position < getHeaderLayoutCount() + mData.size() - 1) {
            return;
        }
        // Set before the request so later binds of the end rows do not repeat it until the loading
        // flag is cleared.
        mLoading = true;
        if (mRecyclerView != null) {
            // Posting moves the listener call out of onBindViewHolder, so it can change data
            // outside the RecyclerView's layout pass.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
            });
        } else {
            mRequestLoadMoreListener.onLoadMoreRequested();
        }
    }
    ///**************加载更多---结束*********************

    ///**************多类型---开始*********************
    public void setMultiTypeDelegate(MultiTypeDelegate<T> multiTypeDelegate) {
        mMultiTypeDelegate = multiTypeDelegate;
    }

    public MultiTypeDelegate<T> getMultiTypeDelegate() {
        return mMultiTypeDelegate;
    }

    protected int getDefItemViewType(int position) {
        if (mMultiTypeDelegate != null) {
            return mMultiTypeDelegate.getDefItemViewType(mData, position);
        }
        // Without a delegate every data row has type 0, the RecyclerView.Adapter default.
        return super.getItemViewType(position);
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layoutId = mLayoutResId;
        if (mMultiTypeDelegate != null) {
            layoutId = mMultiTypeDelegate.getLayoutId(viewType);
        }
        return createBaseViewHolder(parent, layoutId);
    }
    ///**************多类型---结束*********************

    @Override
    public int getItemCount() {
        if (getEmptyViewCount() == 1) {
            return 1;
        }
        // Example: a header container with two views, 5 items and a footer give 1 + 5 + 1 = 7
        // rows.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (getEmptyViewCount() == 1) {
            return EMPTY_VIEW;
        }
        int numHeaders = getHeaderLayoutCount();
        if (position < numHeaders) {
            return HEADER_VIEW;
        }
        // Position 0 is the header row when one exists, so the data index is position minus the
        // header count; anything past the data is the footer.
        int adjPosition = position - numHeaders;
        if (adjPosition < mData.size()) {
            return getDefItemViewType(adjPosition);
        }
        return FOOTER_VIEW;
    }

    protected boolean isFixedViewType(int type) {
        return type == EMPTY_VIEW || type == HEADER_VIEW || type == FOOTER_VIEW || type == LOADING_VIEW;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context and inflater are refreshed from each parent, which getItemView relies on.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        switch (viewType) {
            case HEADER_VIEW:
                // The single container view is reused as the row; detach first removes it from any
                // earlier parent, since a view can have only one parent.
                holder = createBaseViewHolder(detach(mHeaderLayout));
                break;
            case FOOTER_VIEW:
                holder = createBaseViewHolder(detach(mFooterLayout));
                break;
            case EMPTY_VIEW:
                holder = createBaseViewHolder(detach(mEmptyLayout));
                break;
            default:
                holder = onCreateDefViewHolder(parent, viewType);
                // Click listeners are wired only on data rows, and only if they were set before
                // the holder is created.
                bindViewClickListener(holder);
        }
        holder.setAdapter(this);
        return holder;
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private void bindViewClickListener(final BaseViewHolder holder) {
        final View view = holder.itemView;
        if (mOnItemClickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    // NO_POSITION covers a tap on a row that is being removed or has pending
                    // updates; the listener is read again because it may have been set to null
                    // since.
                    if (position == RecyclerView.NO_POSITION || mOnItemClickListener == null) return;
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || mOnItemLongClickListener == null) return false;
                    return mOnItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        // Runs for every row, including fixed ones, so binding the footer can also trigger load
        // more.
        autoLoadMore(position);
        int viewType = holder.getItemViewType();
        if (isFixedViewType(viewType)) {
            return;
        }
        convert(holder, getItem(position - getHeaderLayoutCount()));
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(getItemView(layoutResId, parent));
    }

    protected View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    /**
     * 按子类声明的 ViewHolder 类型创建, 找不到时用 BaseViewHolder.
     */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // Finds the holder class from the subclass's generic declaration, e.g. MyAdapter extends
        // BaseQuickAdapter<Item, MyHolder> yields MyHolder.
        Class<?> z = getInstancedGenericKClass(getClass());
        K k = null;
        if (z != null) {
            try {
                Constructor<?> constructor;
                // A non-static inner holder needs its enclosing instance as the first constructor
                // argument; looking it up with getClass() matches when the holder is declared in
                // the adapter's runtime class.
                if (z.isMemberClass() && !java.lang.reflect.Modifier.isStatic(z.getModifiers())) {
                    constructor = z.getDeclaredConstructor(getClass(), View.class);
                    constructor.setAccessible(true);
                    k = (K) constructor.newInstance(this, view);
                } else {
                    constructor = z.getDeclaredConstructor(View.class);
                    constructor.setAccessible(true);
                    k = (K) constructor.newInstance(view);
                }
            } catch (Exception e) {
                // Any reflection failure, such as a missing (View) constructor, becomes an
                // IllegalStateException with the cause attached.
                throw new IllegalStateException("cannot create " + z.getName(), e);
            }
        }
        // When no holder type argument is found, a plain BaseViewHolder is used, and the cast to K
        // is unchecked.
        return k != null ? k : (K) new BaseViewHolder(view);
    }

    private static Class<?> getInstancedGenericKClass(Class<?> z) {
        // Walks up the superclass chain so that an intermediate generic adapter passing K on as a
        // type variable is skipped until a concrete class argument appears.
        while (z != null && z != Object.class) {
            Type type = z.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type temp : ((ParameterizedType) type).getActualTypeArguments()) {
                    // Only Class arguments count; type variables and parameterized types are
                    // passed over, and the first BaseViewHolder subtype wins.
                    if (temp instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) temp)) {
                        return (Class<?>) temp;
                    }
                }
            }
            z = z.getSuperclass();
        }
        return null;
    }

    ///**************监听---开始*********************
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Only holders created after this call get the click listener; holders made while it was
        // null have none.
        mOnItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public final OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }
    ///**************监听---结束*********************
}
