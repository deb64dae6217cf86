/*
 * Connects MainTabActivity to its layout. The constructor finds each required view under the
 * source root and stores it in the activity's fields. It also attaches debounced click listeners
 * that forward to the activity's handler methods. Views that carry a listener are kept in this
 * object's own fields so that unbind can detach them later. The single-argument constructor roots
 * the lookup at the activity window's decor view, so it must run after the content view is set.
 * unbind reverses everything once, and a second call throws.
 */
package com.vallevel.oa.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.widget.MsgView;
import com.vallevel.oa.R;

public class MainTabActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is what lets unbind succeed only once.
   */
  private MainTabActivity target;

  /**
   * Clickable views kept only so unbind can remove their listeners. The last four are not stored
   * in the activity by this binding, so these are the only references to them held here.
   */
  private View homeTabView;
  private View workTabView;
  private View msgTabView;
  private View formTabView;
  private View walletView;
  private View offLineDataView;
  private View clearCacheView;
  private View settingsView;

  public MainTabActivity_ViewBinding(MainTabActivity target) {
    // The decor view spans the whole window, so every id looked up below must already be in the
    // activity's content view.
    this(target, target.getWindow().getDecorView());
  }

  public MainTabActivity_ViewBinding(final MainTabActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the quoted field when the id is
    // missing or the view has another type. A layout change that drops or retypes any of these
    // views therefore fails here at bind time, not later in the activity.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.dl_root, "field 'drawerLayout'", DrawerLayout.class);
    target.llDrawerContent = Utils.findRequiredViewAsType(source, R.id.ll_drawer_content, "field 'llDrawerContent'", LinearLayout.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    target.ivHomeIcon = Utils.findRequiredViewAsType(source, R.id.iv_home_icon, "field 'ivHomeIcon'", ImageView.class);
    target.tvHomeLabel = Utils.findRequiredViewAsType(source, R.id.tv_home_label, "field 'tvHomeLabel'", TextView.class);
    // A view with both a field and a click handler is found once as a plain View and then cast for
    // the field. The same View object receives the listener and is saved for unbind.
    view = Utils.findRequiredView(source, R.id.ll_home, "field 'llHome' and method 'tabWorkClick'");
    target.llHome = Utils.castView(view, R.id.ll_home, "field 'llHome'", LinearLayout.class);
    homeTabView = view;
    // DebouncingOnClickListener suppresses a rapid repeat click, so a quick double tap reaches the
    // handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabWorkClick(p0);
      }
    });
    target.ivWorkIcon = Utils.findRequiredViewAsType(source, R.id.iv_work_icon, "field 'ivWorkIcon'", ImageView.class);
    target.tvWorkLabel = Utils.findRequiredViewAsType(source, R.id.tv_work_label, "field 'tvWorkLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_work, "field 'llWork' and method 'tabAddressClick'");
    target.llWork = Utils.castView(view, R.id.ll_work, "field 'llWork'", LinearLayout.class);
    workTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabAddressClick(p0);
      }
    });
    target.ivMsgIcon = Utils.findRequiredViewAsType(source, R.id.iv_msg_icon, "field 'ivMsgIcon'", ImageView.class);
    target.tvMsgLabel = Utils.findRequiredViewAsType(source, R.id.tv_msg_label, "field 'tvMsgLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_msg, "field 'llMsg' and method 'tabMineClick'");
    target.llMsg = Utils.castView(view, R.id.ll_msg, "field 'llMsg'", LinearLayout.class);
    msgTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabMineClick(p0);
      }
    });
    target.ivFormIcon = Utils.findRequiredViewAsType(source, R.id.iv_form_icon, "field 'ivFormIcon'", ImageView.class);
    target.tvFormLabel = Utils.findRequiredViewAsType(source, R.id.tv_form_label, "field 'tvFormLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_form, "field 'llForm' and method 'tabFormClick'");
    target.llForm = Utils.castView(view, R.id.ll_form, "field 'llForm'", LinearLayout.class);
    formTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabFormClick(p0);
      }
    });
    // Drawer header and counter views are only looked up, with no click handling attached.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
    target.mvNum = Utils.findRequiredViewAsType(source, R.id.mv_num, "field 'mvNum'", MsgView.class);
    target.tvCommission = Utils.findRequiredViewAsType(source, R.id.tv_commission, "field 'tvCommission'", TextView.class);
    // These four views call handlers that take no arguments, so the clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.ll_wallet, "method 'openWallet'");
    walletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openWallet();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_offline_data, "method 'openOffLineData'");
    offLineDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openOffLineData();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear_cache, "method 'clearCache'");
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearCache();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_settings, "method 'openSettings'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSettings();
      }
    });
  }

  @Override
  public void unbind() {
    MainTabActivity target = this.target;
    // Guards against a second unbind: the target reference is cleared right after, so a repeated
    // call throws instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity fields drops its references to the bound view hierarchy.
    target.drawerLayout = null;
    target.llDrawerContent = null;
    target.flContent = null;
    target.ivHomeIcon = null;
    target.tvHomeLabel = null;
    target.llHome = null;
    target.ivWorkIcon = null;
    target.tvWorkLabel = null;
    target.llWork = null;
    target.ivMsgIcon = null;
    target.tvMsgLabel = null;
    target.llMsg = null;
    target.ivFormIcon = null;
    target.tvFormLabel = null;
    target.llForm = null;
    target.ivHeader = null;
    target.tvName = null;
    target.tvCache = null;
    target.mvNum = null;
    target.tvCommission = null;

    // Listeners are removed before the references are dropped. Each anonymous listener captures
    // the activity, so leaving one set would keep the activity reachable from its view.
    homeTabView.setOnClickListener(null);
    homeTabView = null;
    workTabView.setOnClickListener(null);
    workTabView = null;
    msgTabView.setOnClickListener(null);
    msgTabView = null;
    formTabView.setOnClickListener(null);
    formTabView = null;
    walletView.setOnClickListener(null);
    walletView = null;
    offLineDataView.setOnClickListener(null);
    offLineDataView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
  }
}
