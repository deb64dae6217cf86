/*
 * Connects a TransferOrder400Activity's views to its fields and click handlers. The constructor
 * looks up each required view by id under the source view and casts four of them into SelectItem
 * fields and one into a DescriptionItem field. It attaches debounced click listeners that forward
 * to the matching activity method. It keeps its own reference to every view that has a listener,
 * so unbind can detach those listeners after nulling the activity's fields. unbind works once; a
 * second call throws IllegalStateException.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.vallevel.oa.widget.DescriptionItem;
import com.vallevel.oa.widget.SelectItem;

public class TransferOrder400Activity_ViewBinding implements Unbinder {
  private TransferOrder400Activity target;

  private View siReasonView;

  private View siClassView;

  private View siLiablePersonView;

  private View siExecutorView;

  private View submitView;

  public TransferOrder400Activity_ViewBinding(TransferOrder400Activity target) {
    // Uses the window's decor view as the search root, so any id inside the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  public TransferOrder400Activity_ViewBinding(final TransferOrder400Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent, and this description names the field and method
    // in that error; the same pattern repeats for each view below.
    view = Utils.findRequiredView(source, R.id.si_reason, "field 'siReason' and method 'reasonClick'");
    target.siReason = Utils.castView(view, R.id.si_reason, "field 'siReason'", SelectItem.class);
    siReasonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.reasonClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_class, "field 'siClass' and method 'classClick'");
    target.siClass = Utils.castView(view, R.id.si_class, "field 'siClass'", SelectItem.class);
    siClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.classClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_liable_person, "field 'siLiablePerson' and method 'liablePersonClick'");
    target.siLiablePerson = Utils.castView(view, R.id.si_liable_person, "field 'siLiablePerson'", SelectItem.class);
    siLiablePersonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.liablePersonClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_executor, "field 'siExecutor' and method 'executorClick'");
    target.siExecutor = Utils.castView(view, R.id.si_executor, "field 'siExecutor'", SelectItem.class);
    siExecutorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.executorClick(clickedView);
      }
    });
    // diDescription has no click handler, so no view reference is kept for it and unbind only
    // nulls the field.
    target.diDescription = Utils.findRequiredViewAsType(source, R.id.di_description, "field 'diDescription'", DescriptionItem.class);
    // The submit view is bound only for its click, so no field on target is set.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'submitClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.submitClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    TransferOrder400Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the other fields is what makes a repeated unbind hit the
    // check above.
    this.target = null;

    target.siReason = null;
    target.siClass = null;
    target.siLiablePerson = null;
    target.siExecutor = null;
    target.diDescription = null;

    // Removing each listener drops the anonymous listener that captured target, so the views no
    // longer reach the activity.
    siReasonView.setOnClickListener(null);
    siReasonView = null;
    siClassView.setOnClickListener(null);
    siClassView = null;
    siLiablePersonView.setOnClickListener(null);
    siLiablePersonView = null;
    siExecutorView.setOnClickListener(null);
    siExecutorView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
