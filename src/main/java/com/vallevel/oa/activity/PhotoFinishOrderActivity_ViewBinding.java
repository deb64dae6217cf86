/*
 * Looks up views under source (the window's decor view by default), assigns them to the activity's
 * fields and attaches debounced click listeners; unbind clears the fields and listeners again. The
 * slot lists run img1 to img4, so one index means the same slot in ivImages, ivImagesDelete and
 * rlImages.
 */
package com.vallevel.oa.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

/**
 * Binds PhotoFinishOrderActivity's views: the four image slots (cancelImage on their delete icons,
 * imgClick on the slots) and btn_next (nextClick). Every lookup is required.
 */
public class PhotoFinishOrderActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private PhotoFinishOrderActivity target;

  /**
   * The nine views that get a listener here, kept so unbind can remove each one.
   */
  private View[] clickViews;

  @UiThread
  public PhotoFinishOrderActivity_ViewBinding(PhotoFinishOrderActivity target) {
    // Uses the activity's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoFinishOrderActivity_ViewBinding(final PhotoFinishOrderActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or holds another view type, naming the
    // quoted field in the message.
    target.etAdditionalInfo = Utils.findRequiredViewAsType(source, R.id.et_additional_info, "field 'etAdditionalInfo'", EditText.class);
    target.llHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'llHeader'", LinearLayout.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderId'", TextView.class);
    target.llTip1 = Utils.findRequiredViewAsType(source, R.id.ll_tip1, "field 'llTip1'", LinearLayout.class);
    target.tvTip1 = Utils.findRequiredViewAsType(source, R.id.tv_tip1, "field 'tvTip1'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext' and method 'nextClick'", Button.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Because every lookup is required, listFilteringNull drops nothing here and each list holds
    // four views.
    target.ivImages = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.iv_img1, "field 'ivImages'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_img2, "field 'ivImages'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_img3, "field 'ivImages'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_img4, "field 'ivImages'", ImageView.class));
    target.ivImagesDelete = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.iv_img1_delete, "field 'ivImagesDelete' and method 'cancelImage'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_img2_delete, "field 'ivImagesDelete' and method 'cancelImage'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_img3_delete, "field 'ivImagesDelete' and method 'cancelImage'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_img4_delete, "field 'ivImagesDelete' and method 'cancelImage'", ImageView.class));
    target.rlImages = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.rl_img1, "field 'rlImages' and method 'imgClick'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.rl_img2, "field 'rlImages' and method 'imgClick'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.rl_img3, "field 'rlImages' and method 'imgClick'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.rl_img4, "field 'rlImages' and method 'imgClick'", RelativeLayout.class));

    // One listener serves all four delete icons and another all four slots; the activity gets the
    // clicked view and can tell the slot by its position in the list. Debouncing ignores a click
    // that arrives before the previous one was handled.
    DebouncingOnClickListener cancel = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelImage(v);
      }
    };
    DebouncingOnClickListener slot = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imgClick(v);
      }
    };
    for (View v : target.ivImagesDelete) {
      v.setOnClickListener(cancel);
    }
    for (View v : target.rlImages) {
      v.setOnClickListener(slot);
    }
    // imgBack and tvOk are bound but get no listener here.
    target.btnNext.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nextClick(v);
      }
    });
    // Built after the listeners, in the order button, four delete icons, four slots; the get(0) to
    // get(3) calls rely on each list holding four views.
    clickViews = new View[] {target.btnNext, target.ivImagesDelete.get(0), target.ivImagesDelete.get(1),
        target.ivImagesDelete.get(2), target.ivImagesDelete.get(3), target.rlImages.get(0), target.rlImages.get(1),
        target.rlImages.get(2), target.rlImages.get(3)};
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoFinishOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the check above fails for any later call.
    this.target = null;

    target.etAdditionalInfo = null;
    target.llHeader = null;
    target.tvOrderId = null;
    target.llTip1 = null;
    target.tvTip1 = null;
    target.btnNext = null;
    target.imgBack = null;
    target.tvOk = null;
    target.tvTitle = null;
    target.ivImages = null;
    target.ivImagesDelete = null;
    target.rlImages = null;

    // Removing the listeners drops their captured references to the activity.
    for (View v : clickViews) {
      v.setOnClickListener(null);
    }
    clickViews = null;
  }
}
