/*
 * Hosts a two-tab screen for one repair order: a detail fragment and a progress fragment, both
 * built from an order taken from the intent. When the intent carries no order object, an id-only
 * order is built from a push id extra or from a JSON notification payload. onNewIntent keeps the
 * existing fragments, replaces their arguments and calls initData, and may switch tab from an
 * index extra. Back navigation and the finish event close the screen, first opening the main tab
 * activity when it is not running.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.vallevel.oa.AppContext;
import com.vallevel.oa.AppManager;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.LoginActivity;
import com.vallevel.oa.activity.MainTabActivity;
import com.vallevel.oa.activity.base.GradientTabActivity;
import com.vallevel.oa.jpush.JpushReceived;
import com.vallevel.oa.module.repair.NRepairConstant;
import com.vallevel.oa.module.repair.data.RepairOrder;
import com.vallevel.oa.module.repair.data.bus.EventOrderFinish;
import com.vallevel.oa.module.repair.ui.fragment.FragmentOrderDetail;
import com.vallevel.oa.module.repair.ui.fragment.FragmentOrderProgress;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.widget.CommonDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends GradientTabActivity {

    /**
     * Set in getFragments and replaced in onNewIntent; may hold only an id when the screen was
     * opened from a notification.
     */
    private RepairOrder mRepairOrder;
    private boolean isHideActions; //控制详情页面订单的操作
    private boolean mRefreshToken;
    /**
     * Kept so onNewIntent can refresh the same two fragment instances; null until getFragments
     * runs.
     */
    private ArrayList<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When AppManager has no main tab activity registered, the app-wide setup is run here
        // instead.
        if (AppManager.getAppManager().getActivity(MainTabActivity.class.getSimpleName()) == null) {
            AppContext.getAppContext().initAfterPermission();
        }
    }

    @Override
    public List<String> getTabTitles() {
        return Arrays.asList(getResources().getStringArray(R.array.tab_repair_detail));
    }

    @Override
    public ArrayList<Fragment> getFragments() {
        // The order and the hide flag are first read here, not in onCreate, because this method
        // builds the fragments that need them.
        mRepairOrder = (RepairOrder) getIntent().getSerializableExtra("data");
        isHideActions = getIntent().getBooleanExtra("hide_actions", false);

        if (mRepairOrder == null) {
            checkLogin();
            /**
             * 从消息反馈过来的repairOrder的对象是没有数据的
             */
            if (getIntent().getBooleanExtra("push", false)) {
                // A push intent supplies the order id directly as the id extra.
                generateRepairOrder(getIntent().getStringExtra("id"));
                AppManager.getAppManager().isMainActivityExist();
            } else {
                // Otherwise the id is looked for in the intent's data or its JMessageExtra extra;
                // if none is found, mRepairOrder stays null and both fragments receive null.
                handleOpenClick();
            }
        }
        // The order of the adds fixes the tab positions: 0 is detail and 1 is progress, which
        // matches the index extra and the casts in doRefreshFragment.
        fragments = new ArrayList<>(2);
        fragments.add(FragmentOrderDetail.newInstance(mRepairOrder, getIntent().getIntExtra("State", 0), isHideActions)); //唯一的创建入口
        fragments.add(FragmentOrderProgress.newInstance(mRepairOrder));

        return fragments;
    }

    private void checkLogin() {
        if (!AppUtils.isLogin()) { //防止退出情况
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    private void handleOpenClick() {
        handleOpenClick(getIntent());
    }

    private void handleOpenClick(Intent intent) {
        if (intent == null) {
            return;
        }
        String message = null;
        if (intent.getData() != null) { //explicit intent calls.
            message = intent.getData().toString();
        }
        // The data URI takes priority; the JMessageExtra extra is read only when there was no data
        // string.
        if (TextUtils.isEmpty(message) && intent.getExtras() != null) {
            message = intent.getExtras().getString("JMessageExtra");
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            // message is a json string.
            JSONObject jsonOjb = new JSONObject(message).optJSONObject("n_extras");
            // The id lives at n_extras.extra.bId; if either level is missing, the order is left
            // untouched but feedback is still sent.
            JSONObject map = jsonOjb == null ? null : jsonOjb.optJSONObject("extra");
            if (map != null) {
                generateRepairOrder(map.optString("bId"));
            }
            // Feedback is sent only when the message parses as JSON; a plain alert string throws
            // before this line and is ignored.
            JpushReceived.feedBack(this, message);
        } catch (JSONException e) {
            // message is an alert string.
        }
    }

    /**
     * 如果是从消息或推送过来需要重新生成repairOrder
     *
     * @param id
     */
    private void generateRepairOrder(String id) {
        // Only the id is set, so the fragments get an order whose other fields are empty.
        mRepairOrder = new RepairOrder();
        mRepairOrder.setId(id);
    }

    @Override
    public void initView() {
        super.initView();
        // Opens on the tab named by the index extra, or tab 0 when the extra is absent.
        mViewPager.setCurrentItem(getSelectIndex(getIntent()));
    }

    private void showMsgDialog() {
        String tip = getIntent().getStringExtra("tip");
        int operation = getIntent().getIntExtra("operation", 0);
        if (!TextUtils.isEmpty(tip)) {
            if (operation == NRepairConstant.OPERATION_ASSIGN) {
                CommonDialog.iconBuilder builder = new CommonDialog.iconBuilder(this)
                        .setTitle("成功")
                        .setMode(0)
                        .setMessage(Html.fromHtml(tip))
                        .setSingleButtonText("我知道了")
                        .setButtonClickListener(clickedDialog -> clickedDialog.cancel());
                CommonDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
            } else if (operation == NRepairConstant.OPERATION_DO) {
                CommonDialog.iconBuilder builder = new CommonDialog.iconBuilder(this)
                        .setIcon(R.drawable.ic_do)
                        .setTitle("执行工单")
                        .setMode(0)
                        .setMessage(Html.fromHtml(tip))
                        .setSingleButtonText("我知道了")
                        .setButtonClickListener(clickedDialog -> clickedDialog.cancel());
                CommonDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
            }
        }
    }

    /**
     * Reads the same index extra that initView uses.
     */
    protected int getSelectTabIndex() {
        return getSelectIndex(getIntent());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An index of 0, including a missing extra, leaves the current tab as it is; only a
        // nonzero index switches tabs.
        if (getSelectIndex(intent) != 0) {
            mViewPager.setCurrentItem(getSelectIndex(intent));
        }
        // hide_actions falls back to false when the new intent lacks it, whereas mRepairOrder
        // keeps its old value if the new intent yields no id.
        isHideActions = intent.getBooleanExtra("hide_actions", false);
        if (intent.getBooleanExtra("push", false)) { //接收消息推送界面
            generateRepairOrder(intent.getStringExtra("id"));
        } else {
            handleOpenClick(intent);
        }

        // Pushes the new order and flag into the existing fragments instead of recreating them.
        doRefreshFragment();
    }


    private void doRefreshFragment() {

        // Skips the refresh when getFragments has not yet built both tabs.
        if (fragments == null || fragments.size() <= 1) {
            return;
        }
        if (fragments.get(0) instanceof FragmentOrderDetail) { //订单详情界面

            Bundle args = new Bundle();
            args.putSerializable("data", mRepairOrder);
            // State is reset to 0 here, whatever value the first launch passed.
            args.putInt("State", 0);
            args.putBoolean("hide_actions", isHideActions);

            // The new bundle replaces the old arguments, then initData reloads the fragment from
            // them.
            fragments.get(0).setArguments(args);
            ((FragmentOrderDetail) fragments.get(0)).initData();
        }
        if (fragments.get(1) instanceof FragmentOrderProgress) { //订单进度

            Bundle args = new Bundle();
            args.putSerializable("data", mRepairOrder);
            fragments.get(1).setArguments(args);
            ((FragmentOrderProgress) fragments.get(1)).initData();
        }

    }

    /**
     * 从intent中读取要选中的标签页下标
     *
     * @param intent
     * @return
     */
    private int getSelectIndex(Intent intent) {
        if (intent != null) {
            return intent.getIntExtra("index", 0);
        }
        return 0;
    }



    @Override
    protected int getCurrentTitle() {
        return R.string.title_repair_detail;
    }

    @Override
    protected void backClick() {
        // After the base back handling, the main activity is started only when AppManager reports
        // none, so leaving a detail screen opened from a push lands on the main tabs.
        super.backClick();
        if (!AppManager.getAppManager().isMainActivityExist()) { //从消息推送过来的订单详情,没有任何操作,直接退出订单详情,需要创建一个MainActivity
            startActivity(new Intent(this, MainTabActivity.class));
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up and consumed: the main tabs are opened if they are missing,
        // then this screen closes; backClick is not called on this path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AppManager.getAppManager().getActivity(MainTabActivity.class.getSimpleName()) == null) {
                startActivity(new Intent(this, MainTabActivity.class));
            }
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Any posted EventOrderFinish closes this screen on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventOrderFinish event) {
        finish();
    }



    @Override
    protected int indicatorWidth() {
        return 40;
    }
}
