/*
 * Lists commission bills grouped by month in one flat list. In that list a month row (item type 0,
 * carrying the month and its total) comes before that month's bill rows. queryAll builds the list
 * from a single request and hands it to loadSucceed, which jumps to the current month. A scroll
 * listener keeps the floating header mHeader showing the month of the rows on screen, pushing it
 * up as the next month row arrives. The month dialog and adapter clicks reuse
 * scrollToSpecificMonth and open CommissionDetailActivity.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.PrtRefreshActivity;
import com.vallevel.oa.base.ConfirmDialog;
import com.vallevel.oa.module.repair.adapter.CommissionTypeAdapter;
import com.vallevel.oa.module.repair.data.Commission;
import com.vallevel.oa.module.repair.ui.dialog.MonthListDialog;
import com.vallevel.oa.utils.DateUtils;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.widget.mainptr.PtrFrameLayout;
import com.vallevel.oa.widget.mainptr.PtrHandler;
import com.vallevel.oa.widget.recyclerview.LineItemDecoration;
import com.lzy.okhttputils.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommissionListActivity extends PrtRefreshActivity<Commission> {

  private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM");
  private String mFilterYearMonth = "";
  private String mEarliestMonth = "";
  /**
   * Months are kept in server order, so an index chosen in MonthListDialog maps straight back to a
   * month string.
   */
  private ArrayList<String> mMonths = new ArrayList<>();


  @Override protected void loadSucceed(List<Commission> moreAppeals) {
    super.loadSucceed(moreAppeals);
    String currentMonth = DateUtils.DATE_yyyy_MM.format(new Date());
    // position is -1 when the current month (formatted as yyyy-MM) has no month row. In that case
    // no scroll happens and the header falls back to item 0.
    int position = findItemPosition(currentMonth);
    scrollToSpecificMonth(findItemPosition(currentMonth));

    if (moreAppeals.size() > 0) //防止数据为空
      updateHeader(moreAppeals.get(position <= 0 ? 0 : position));
  }

  /**
   * Scans only month rows (item type 0) and returns the first whose trade time equals DstMonth, or
   * -1 if none matches.
   */
  private int findItemPosition(String DstMonth) {
    int position = -1;
    for (int i = 0; i < dataList.size(); i++) {
      if (dataList.get(i).getItemType() != 0) {
        continue;
      }
      if (DstMonth.equals(dataList.get(i).getTradeTime())) {
        position = i;
        break;
      }
    }
    return position;
  }

  private void scrollToSpecificMonth(int position) {
    if (position < 0) {
      return;
    }
    LinearLayoutManager manager = (LinearLayoutManager)getRecyclerView().getLayoutManager();
    manager.scrollToPositionWithOffset(position, 0);
    Commission current = dataList.get(position);
    updateHeader(current);
    // The target month row is now at the top, so the header is reset to y 0 in case an earlier
    // scroll left it pushed up.
    mHeader.setY(0);
  }

  @Override
  protected PtrHandler getPtrHandler() {
    return new PrtRefreshActivity.PtrHandlerImpl() {
      @Override
      public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Always returning false turns off pull-to-refresh, so data loads only through queryData.
        return false;
      }
    };
  }

  private void updateHeader(Commission appeal) {
    // Bill rows are ignored, so the header only ever shows a month row's month and total. The
    // click listener is replaced on each call.
    if (appeal.getItemType() == 0) {
      ((TextView)mHeader.findViewById(R.id.tv_month)).setText(appeal.getTradeTime());//2017-01
      ((TextView)mHeader.findViewById(R.id.tv_month_commission_total)).setText("收入 ￥" + appeal.getAmount());
      mHeader.findViewById(R.id.tv_month).setOnClickListener(view -> {
        monthClick();
      });
    }
  }

  private LinearLayout mHeader;

  @Override
  protected void initListView() {
    super.initListView();

    mHeader = (LinearLayout)findViewById(R.id.ll_header);
    final RecyclerView rvList = getRecyclerView();
    rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {

      final LinearLayoutManager linearLayoutManager = (LinearLayoutManager)rvList.getLayoutManager();
      int mOffsetY = 0;
      int mCurrentPosition = 0;
      int mSuspensionHeight;

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // mOffsetY is accumulated here but nothing in this class reads it.
        mOffsetY += dy;
        try {
          int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
          if (firstPosition == -1) {
            return;
          }
          mSuspensionHeight = mHeader.getHeight();
          Commission currentAppeal = dataList.get(firstPosition); //当前位置条目
          // On the last row this get throws, and a null nextView throws later. The catch below
          // swallows both, so the header simply stays where it was.
          Commission nextAppeal = dataList.get(firstPosition + 1);//下一个条目
          View nextView = linearLayoutManager.findViewByPosition(firstPosition + 1);//下一个条目的view
          if (dy > 0) {//手指上滑

            if (nextAppeal.getItemType() == 0) {//日期
              // This pushes the header up as the next month row slides under it. For example, with
              // a header height of 80 and nextView top at 30, y becomes -50.
              if (nextView.getTop() <= mSuspensionHeight) {//nextview 顶部距离  < mSuspensionHeight
                mHeader.setY(-(mSuspensionHeight - nextView.getTop()));
              } else {
                mHeader.setY(0);
              }
            }
            // mCurrentPosition remembers which row the header was last set from, so the header
            // text changes only when a new month row reaches the top.
            if (mCurrentPosition != firstPosition && currentAppeal.getItemType() == 0) {//已经滑到下一个处
              mCurrentPosition = firstPosition;
              updateHeader(currentAppeal);
              mHeader.setY(0);
            }
          } else { //手指下滑
            if (nextAppeal.getItemType() == 0) {
              // Scrolling down, a bill row's parentIndex is the index of its month row, so the
              // header goes back to the month that owns the top row.
              mCurrentPosition = currentAppeal.getItemType() != 0 ? currentAppeal.getParentIndex() : firstPosition;
              if (nextView.getTop() <= mSuspensionHeight) {
                mHeader.setY(-(mSuspensionHeight - nextView.getTop()));
              } else {
                mHeader.setY(0);
              }
              updateHeader(dataList.get(mCurrentPosition));
            }
          }
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  protected void initAdapter() {
    // The adapter is built once and shares dataList with this activity, so positions in clicks
    // index the same list.
    if (mAdapter == null) {
      mAdapter = new CommissionTypeAdapter(dataList);
      ((CommissionTypeAdapter)mAdapter). setOnItemChildClickListener((adapter, view, position) -> {
        Commission url = dataList.get(position);
        switch (view.getId()) {
          case R.id.tv_month:
            monthClick();
            break;
          case R.id.ll_root:                       //酬金详情
            // Only bill rows (type 1) open details. The Commission travels as the "data" extra
            // that CommissionDetailActivity reads.
            if (url.getItemType() == 1) {
              Intent intent = new Intent(this, CommissionDetailActivity.class);
              intent.putExtra("data", url);
              startActivity(intent);
            }
            break;
        }
      });
    }
  }

  @Override
  protected RecyclerView.ItemDecoration getItemDecoration() {
    return new LineItemDecoration();
  }


  @Override
  protected void queryData() {
    queryAll();
  }

  private void queryAll() {
    OkHttpUtils.get("https://m.example/ucsmanager/api/v1/bill/all/list")//
      .tag(this)//
      .execute(new OkHttpJsonCallback() {
        @Override
        public void onJsonResponse(boolean isFromCache, JSONObject response, Request request, Response cacheResponse) {
          if (response.optString("stateCode").equals("jb_000000")) {
            List<Commission> list = new ArrayList<>();
            JSONArray data = response.optJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
              try {
                JSONObject o = (JSONObject)data.get(i);
                Commission month = new Commission();
                month.setAmount(o.optString("totalAmount"));
                month.setTradeTime(o.optString("yearMonth"));
                // Each month row's parentIndex is its own index, and its bills get the same value.
                // For example, a first month with 3 bills puts the month row at 0 and bills at 1
                // to 3, all with parentIndex 0, and the next month row at 4.
                int size = list.size();
                month.setParentIndex(size);
                list.add(month);
                mMonths.add(month.getTradeTime());
                List<Commission> monthly = new Gson().fromJson(o.optString("list"), new TypeToken<List<Commission>>() {
                }.getType());
                // When Gson yields null, the month keeps only its own row.
                if (monthly == null) {
                  continue;
                }
                for (Commission son : monthly) {
                  son.setParentIndex(size);
                }
                list.addAll(monthly);
              } catch (JSONException | JsonParseException e) {
                e.printStackTrace();
              }
            }
            loadSucceed(list);
          } else {
            loadErr();
          }
        }
      });
  }

  public void monthClick() {
    MonthListDialog dialog = new MonthListDialog();
    Bundle b = new Bundle();
    // Passes the month strings in list order. The dialog reports the chosen index back through
    // confirm.
    b.putSerializable("data", mMonths);
    dialog.setArguments(b);
    dialog.show(getSupportFragmentManager(), "tag");
    dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener<Integer>() {

      @Override
      public void confirm(Integer param) {
        // The chosen index picks a month from mMonths, and findItemPosition then finds that
        // month's row in dataList to scroll to.
        scrollToSpecificMonth(findItemPosition(mMonths.get(param)));
      }
    });
  }

  @Override
  protected int getCurrentTitle() {
    return R.string.title_commission_list;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_commission_list;
  }
}
