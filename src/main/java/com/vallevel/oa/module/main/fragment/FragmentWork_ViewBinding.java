/*
 * Connects FragmentWork to its inflated layout. The constructor looks up seven status views into
 * the fragment's fields and hooks clicks on three rows to pendingClick, submittedClick and
 * doneClick. The three clicked views are kept in fields so that unbind can detach their listeners
 * later. unbind may run at most once after construction, because it clears the target and a second
 * call throws.
 */
package com.vallevel.oa.module.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class FragmentWork_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run, and that null is how a repeated unbind is detected.
   */
  private FragmentWork target;

  private View view7f0a0492;

  private View view7f0a04ba;

  private View view7f0a0447;

  public FragmentWork_ViewBinding(final FragmentWork target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at once if the id is missing from the layout or the view has
    // another type; the quoted text names the field in that error.
    target.llWorkStatus = Utils.findRequiredViewAsType(source, R.id.ll_work_status, "field 'llWorkStatus'", LinearLayout.class);
    target.tvPending = Utils.findRequiredViewAsType(source, R.id.tv_pending, "field 'tvPending'", TextView.class);
    target.ivPending = Utils.findRequiredViewAsType(source, R.id.iv_pending, "field 'ivPending'", ImageView.class);
    target.tvSubmitted = Utils.findRequiredViewAsType(source, R.id.tv_submitted, "field 'tvSubmitted'", TextView.class);
    target.ivSubmitted = Utils.findRequiredViewAsType(source, R.id.iv_submitted, "field 'ivSubmitted'", ImageView.class);
    target.tvDone = Utils.findRequiredViewAsType(source, R.id.tv_done, "field 'tvDone'", TextView.class);
    target.ivDone = Utils.findRequiredViewAsType(source, R.id.iv_done, "field 'ivDone'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_pending, "method 'pendingClick'");
    view7f0a0492 = view;
    // The debouncing listener drops a quick repeat tap, so a double tap does not run the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pendingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_submitted, "method 'submittedClick'");
    view7f0a04ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submittedClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_done, "method 'doneClick'");
    view7f0a0447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doneClick();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentWork target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are reset makes any later unbind call hit the exception
    // above.
    this.target = null;

    target.llWorkStatus = null;
    target.tvPending = null;
    target.ivPending = null;
    target.tvSubmitted = null;
    target.ivSubmitted = null;
    target.tvDone = null;
    target.ivDone = null;

    // The listeners are removed so these views stop holding the fragment through the anonymous
    // listener objects.
    view7f0a0492.setOnClickListener(null);
    view7f0a0492 = null;
    view7f0a04ba.setOnClickListener(null);
    view7f0a04ba = null;
    view7f0a0447.setOnClickListener(null);
    view7f0a0447 = null;
  }
}
