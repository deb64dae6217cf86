/*
 * Attaches click handlers for the five settings rows to SettingsActivity's methods; no fields are
 * bound, only listeners. Each row is found by id under the source view, and a missing id fails
 * with the method name in the message. Clicks pass through DebouncingOnClickListener to openAbout,
 * openProtocol, openPrivacy, openHelp or exitClick. The found views are kept in fields so unbind
 * can remove each listener once the target is cleared.
 */
package com.vallevel.oa.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  private View aboutView;

  private View protocolView;

  private View privacyView;

  private View helpView;

  private View exitView;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Takes the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    aboutView = Utils.findRequiredView(source, R.id.ll_about, "method 'openAbout'");
    aboutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openAbout();
      }
    });
    protocolView = Utils.findRequiredView(source, R.id.ll_protocol, "method 'openProtocol'");
    protocolView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openProtocol();
      }
    });
    privacyView = Utils.findRequiredView(source, R.id.ll_privacy, "method 'openPrivacy'");
    privacyView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openPrivacy();
      }
    });
    helpView = Utils.findRequiredView(source, R.id.ll_help, "method 'openHelp'");
    helpView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openHelp();
      }
    });
    exitView = Utils.findRequiredView(source, R.id.tv_exit, "method 'exitClick'");
    exitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners drops their references to the activity, which each anonymous listener
    // holds through target.
    aboutView.setOnClickListener(null);
    aboutView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
