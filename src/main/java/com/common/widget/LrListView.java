/*
 * Extends a list view with a clickable refresh header and a load-more footer. Their text, progress
 * indicator and clickability follow one of three states. Both views are inflated in the
 * constructor, and the header is dropped on attach unless the showHeader attribute is set. When
 * showFooter is set, the scroll listener adds or removes the footer depending on whether the rows
 * overflow the screen. Taps, or reaching the end of the list, call refresh or loadMore, which
 * switch the state and call the registered listener. The adapter's next data change resets the
 * state, and setMoreData decides whether the footer offers more data or reports that there is
 * none.
 */
package com.common.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.common.utils.BrcLog;
import com.vallevel.oa.R;

/**
 * A {@link ListView} that supports refresh and load more.
 */
public class LrListView extends ListView {

	private static final String LOG_TAG = "LrListView";

	/**
	 * The three values of mState; updateState maps each one to header and footer text, progress
	 * visibility and clickability.
	 */
	private static final int RESET_STATE = 0;
	private static final int REFRESH_LIST = 1;
	private static final int LOAD_MORE = 2;

	private boolean mShowHeader, mShowFooter;

	private boolean isFooterDisplayed = false; // 当前的布局中是否包含FooterView
	private boolean isMoreData = true; // 是否还有更多数据
	/**
	 * Set by any scroll state change, so automatic loading at the end waits until the list has
	 * been scrolled at least once; it is never cleared again.
	 */
	private boolean isUserAction = false; // 是否由用户操作引起的滑动事件

	private OnRefreshListener mOnRefreshListener;
	private OnLoadMoreListener mOnLoadMoreListener;

	private View mHeaderView, mFooterView;
	private View mHeaderProgress, mFooterProgress;
	private TextView mHeaderTextView, mFooterTextView;

	/**
	 * Starts as LOAD_MORE, but the constructor resets it through updateState(RESET_STATE) right
	 * away.
	 */
	private int mState = LOAD_MORE;

	/**
	 * Remembered so a later setAdapter can unregister the observer from the previous adapter
	 * before registering the new one.
	 */
	private ListAdapter mObservedAdapter;
	private DataSetObserver mDataSetObserver;

	public LrListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Read with a null namespace, so the attributes must appear unprefixed in the layout; both
		// default to false.
		mShowHeader = attrs.getAttributeBooleanValue(null, "showHeader", false);
		mShowFooter = attrs.getAttributeBooleanValue(null, "showFooter", false);

		// Setup headerView
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflated without a parent so the views can be handed to addHeaderView and addFooterView,
		// which attach them.
		mHeaderView = inflater.inflate(R.layout.lrlistview_header, null);

		mHeaderProgress = mHeaderView.findViewById(R.id.header_progress);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.header_textview);

		// The header is always added here; onAttachedToWindow removes it again when showHeader is
		// false. The footer is not added until the scroll listener shows it.
		addHeaderView(mHeaderView);

		// Setup footerView
		mFooterView = inflater.inflate(R.layout.lrlistview_footer, null);

		mFooterProgress = mFooterView.findViewById(R.id.footer_progress);
		mFooterTextView = (TextView) mFooterView.findViewById(R.id.footer_textview);

		// Puts the header and footer into their idle text and clickability before any adapter
		// exists.
		updateState(RESET_STATE);

		setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				isUserAction = true;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Without showFooter, neither footer toggling nor automatic loading happens.
				if (!mShowFooter) {
					BrcLog.d(LOG_TAG, "Don't show footer");
					return;
				}

				BrcLog.i(LOG_TAG, "show: " + firstVisibleItem + " - " + visibleItemCount + " - " + totalItemCount);

				// The footer is shown only when the rows overflow the screen: 12 items with 8
				// visible adds it, while 5 items that are all visible removes it.
				if (isFooterDisplayed && visibleItemCount == totalItemCount) {
					hideFooter();
				} else if (!isFooterDisplayed && visibleItemCount < totalItemCount) {
					showFooter();
				}

				// True when the last row is on screen, e.g. first 10 plus 5 visible equals 15
				// total. Loading starts only in the idle state, so repeated onScroll calls during
				// a load do not start another.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					if (isFooterDisplayed && mOnLoadMoreListener != null && mState == RESET_STATE && isUserAction && isMoreData) {
						loadMore();
					}
				}
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (!mShowHeader) {
			// Undoes the unconditional addHeaderView from the constructor when showHeader is
			// false.
			removeHeaderView(mHeaderView);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter is ignored, so the previous adapter, click listeners and observer stay in
		// place.
		if (null == adapter) {
			return;
		}

		super.setAdapter(adapter);

		// Click listeners are attached only here, so before the first non-null adapter a tap on
		// the header or footer neither refreshes nor loads.
		mHeaderView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				refresh();
			}
		});

		mFooterView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loadMore();
			}
		});

		// Reset the state: set the state to RESET_STATE when the adapter's data is changed
		DataSetObserver dataSetObserver = new DataSetObserver() {

			@Override
			public void onChanged() {
				// A data change is what ends the refreshing or loading display; each setAdapter
				// call replaces the previously registered observer.
				updateState(RESET_STATE);
			}
		};

		// Unregistering the old observer stops a previously set adapter from resetting this list's
		// state.
		if (mObservedAdapter != null) {
			mObservedAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mObservedAdapter = adapter;
		mDataSetObserver = dataSetObserver;
		adapter.registerDataSetObserver(dataSetObserver);
	}

	/**
	 * Show or hide the footer view.
	 */
	public void isAllowFooterDisplayed(boolean isAllow) {
		// Shows or hides the footer directly, ignoring mShowFooter; when showFooter is set, the
		// scroll listener may toggle it again on the next scroll.
		if (isAllow) {
			showFooter();
		} else {
			hideFooter();
		}
	}

	/**
	 * Control the footer's display. If we continually load more data from the server, and we loaded all data, then we
	 * should set this parameter as false, and let the footer view displays "No More Data" instead.
	 */
	public void setMoreData(boolean isMoreData) {
		this.isMoreData = isMoreData;
		// Resetting right away updates the footer text to match the new flag and ends any loading
		// display.
		this.updateState(RESET_STATE);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.mOnRefreshListener = listener;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.mOnLoadMoreListener = listener;
	}

	private void updateState(int state) {
		this.mState = state;

		// Each state touches only its own part: REFRESH_LIST leaves the footer text and progress
		// as they were, and LOAD_MORE leaves the header's.
		switch (mState) {
			case RESET_STATE: {
				mHeaderProgress.setVisibility(View.GONE);
				mHeaderTextView.setText(R.string.string_refresh_data);
				mHeaderView.setClickable(true);

				mFooterProgress.setVisibility(View.GONE);
				// With no more data, the footer shows a final message and cannot be tapped.
				if (isMoreData) {
					mFooterTextView.setText(R.string.string_load_more_data);
					mFooterView.setClickable(true);
				} else {
					mFooterTextView.setText(R.string.string_no_more_data);
					mFooterView.setClickable(false);
				}

				break;
			}
			case REFRESH_LIST: {
				mHeaderProgress.setVisibility(View.VISIBLE);
				mHeaderTextView.setText(R.string.string_refreshing_data);
				mHeaderView.setClickable(false);
				mFooterView.setClickable(false);
				break;
			}
			case LOAD_MORE: {
				mFooterProgress.setVisibility(View.VISIBLE);
				mFooterTextView.setText(R.string.string_loading_more_data);
				mHeaderView.setClickable(false);
				mFooterView.setClickable(false);
				break;
			}
		}
	}

	private void hideFooter() {
		// The isFooterDisplayed flag makes this a no-op when nothing needs changing, so repeated
		// onScroll calls never add or remove the footer twice.
		if (isFooterDisplayed) {
			BrcLog.d(LOG_TAG, "hide footer");
			this.isFooterDisplayed = false;
			removeFooterView(mFooterView);
		}
	}

	private void showFooter() {
		if (!isFooterDisplayed) {
			BrcLog.d(LOG_TAG, "show footer");
			this.isFooterDisplayed = true;
			addFooterView(mFooterView);
		}
	}

	// Refresh list data
	private void refresh() {
		if (null != mOnRefreshListener) {
			// The state switches before the callback, so a listener that changes the adapter data
			// synchronously has the observer reset it afterwards rather than being overwritten.
			updateState(REFRESH_LIST);
			mOnRefreshListener.onRefreshList();
		}
	}

	// Load more list data
	private void loadMore() {
		if (null != mOnLoadMoreListener) {
			updateState(LOAD_MORE);
			mOnLoadMoreListener.onLoadMore();
		}
	}

	public interface OnRefreshListener {
		void onRefreshList();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}
}
