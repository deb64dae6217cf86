/*
 * Wires a PublishHouseResourceActivity to its layout: every view field of the activity is looked
 * up by id under one root view, and each clickable view gets a debounced listener that calls the
 * matching activity method. Each view that receives a listener is recorded in clickViews so unbind
 * can detach it later. unbind nulls every field, removes those listeners and drops the activity
 * reference, and a second unbind throws. Because every lookup is required, construction must
 * happen after the layout is in place, and a missing view aborts the whole binding.
 */
package com.vallevel.oa.mvp.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the publish form's views and click handlers, as ButterKnife's processor would from the
 * activity's annotations. unbind() reverses every step done here.
 */
public class PublishHouseResourceActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; the constructor sets it and unbind clears it, and unbind treats null as
   * proof that the bindings are already gone.
   */
  private PublishHouseResourceActivity target;

  /**
   * Every view that was given a click listener, in binding order, so unbind removes exactly those
   * listeners and no others.
   */
  private final List<View> clickViews = new ArrayList<>();

  @UiThread
  public PublishHouseResourceActivity_ViewBinding(PublishHouseResourceActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set; a view
    // missing from that tree makes the delegated constructor throw.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root under which every id is searched; a smaller root limits all lookups to its
   * subtree.
   */
  @UiThread
  public PublishHouseResourceActivity_ViewBinding(final PublishHouseResourceActivity target, View source) {
    // Stored before any lookup, so a later unbind can reach the same activity.
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is not found under source or
    // the view is not of the requested class; the quoted text only names the field in that
    // message.
    target.etAdditionalInfo = Utils.findRequiredViewAsType(source, R.id.et_additional_info, "field 'etAdditionalInfo'", EditText.class);
    target.etBrokerName = Utils.findRequiredViewAsType(source, R.id.et_broker_name, "field 'etBrokerName'", EditText.class);
    target.etBrokerTel = Utils.findRequiredViewAsType(source, R.id.et_broker_tel, "field 'etBrokerTel'", EditText.class);
    target.etBuildTime = Utils.findRequiredViewAsType(source, R.id.et_build_time, "field 'etBuildTime'", EditText.class);
    target.etFloor = Utils.findRequiredViewAsType(source, R.id.et_floor, "field 'etFloor'", EditText.class);
    target.etFloorSum = Utils.findRequiredViewAsType(source, R.id.et_floor_sum, "field 'etFloorSum'", EditText.class);
    target.etHouseArea = Utils.findRequiredViewAsType(source, R.id.et_house_area, "field 'etHouseArea'", EditText.class);
    target.etHousePrice = Utils.findRequiredViewAsType(source, R.id.et_house_price, "field 'etHousePrice'", EditText.class);
    target.etHouseTitle = Utils.findRequiredViewAsType(source, R.id.et_house_title, "field 'etHouseTitle'", EditText.class);
    target.etOwnerName = Utils.findRequiredViewAsType(source, R.id.et_owner_name, "field 'etOwnerName'", TextView.class);
    target.etOwnerTel = Utils.findRequiredViewAsType(source, R.id.et_owner_tel, "field 'etOwnerTel'", TextView.class);
    // The image, delete icon and container for each of the five photo slots are bound one by one
    // here, and bound again as lists further down.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.ivDecoration = Utils.findRequiredViewAsType(source, R.id.iv_decoration, "field 'ivDecoration'", TextView.class);
    target.ivDecoration1 = Utils.findRequiredViewAsType(source, R.id.iv_decoration1, "field 'ivDecoration1'", TextView.class);
    target.ivImg1 = Utils.findRequiredViewAsType(source, R.id.iv_img1, "field 'ivImg1'", ImageView.class);
    target.ivImg1Delete = Utils.findRequiredViewAsType(source, R.id.iv_img1_delete, "field 'ivImg1Delete'", ImageView.class);
    target.ivImg2 = Utils.findRequiredViewAsType(source, R.id.iv_img2, "field 'ivImg2'", ImageView.class);
    target.ivImg2Delete = Utils.findRequiredViewAsType(source, R.id.iv_img2_delete, "field 'ivImg2Delete'", ImageView.class);
    target.ivImg3 = Utils.findRequiredViewAsType(source, R.id.iv_img3, "field 'ivImg3'", ImageView.class);
    target.ivImg3Delete = Utils.findRequiredViewAsType(source, R.id.iv_img3_delete, "field 'ivImg3Delete'", ImageView.class);
    target.ivImg4 = Utils.findRequiredViewAsType(source, R.id.iv_img4, "field 'ivImg4'", ImageView.class);
    target.ivImg4Delete = Utils.findRequiredViewAsType(source, R.id.iv_img4_delete, "field 'ivImg4Delete'", ImageView.class);
    target.ivImg5 = Utils.findRequiredViewAsType(source, R.id.iv_img5, "field 'ivImg5'", ImageView.class);
    target.ivImg5Delete = Utils.findRequiredViewAsType(source, R.id.iv_img5_delete, "field 'ivImg5Delete'", ImageView.class);
    target.llMian = Utils.findRequiredViewAsType(source, R.id.ll_mian, "field 'llMian'", LinearLayout.class);
    target.more1 = Utils.findRequiredViewAsType(source, R.id.more1, "field 'more1'", ImageView.class);
    target.more3 = Utils.findRequiredViewAsType(source, R.id.more3, "field 'more3'", ImageView.class);
    target.more4 = Utils.findRequiredViewAsType(source, R.id.more4, "field 'more4'", ImageView.class);
    target.more5 = Utils.findRequiredViewAsType(source, R.id.more5, "field 'more5'", ImageView.class);
    target.rbFullDecoration = Utils.findRequiredViewAsType(source, R.id.rb_full_decoration, "field 'rbFullDecoration'", RadioButton.class);
    target.rbHaveDecorationShops = Utils.findRequiredViewAsType(source, R.id.rb_have_decoration_shops, "field 'rbHaveDecorationShops'", RadioButton.class);
    target.rbHire = Utils.findRequiredViewAsType(source, R.id.rb_hire, "field 'rbHire'", RadioButton.class);
    target.rbIsNewhouse = Utils.findRequiredViewAsType(source, R.id.rb_is_newhouse, "field 'rbIsNewhouse'", RadioButton.class);
    target.rbNewHouse = Utils.findRequiredViewAsType(source, R.id.rb_new_house, "field 'rbNewHouse'", RadioButton.class);
    target.rbNoDecoration = Utils.findRequiredViewAsType(source, R.id.rb_no_decoration, "field 'rbNoDecoration'", RadioButton.class);
    target.rbNoDecorationShops = Utils.findRequiredViewAsType(source, R.id.rb_no_decoration_shops, "field 'rbNoDecorationShops'", RadioButton.class);
    target.rbNoNewhouse = Utils.findRequiredViewAsType(source, R.id.rb_no_newhouse, "field 'rbNoNewhouse'", RadioButton.class);
    target.rbNormalDecoration = Utils.findRequiredViewAsType(source, R.id.rb_normal_decoration, "field 'rbNormalDecoration'", RadioButton.class);
    target.rbSell = Utils.findRequiredViewAsType(source, R.id.rb_sell, "field 'rbSell'", RadioButton.class);
    target.rbUsedHouse = Utils.findRequiredViewAsType(source, R.id.rb_used_house, "field 'rbUsedHouse'", RadioButton.class);
    // The rl fields are whole rows of the form, so the activity can show or hide a row, label and
    // input together, through a single field.
    target.rlAllFloor = Utils.findRequiredViewAsType(source, R.id.rl_all_floor, "field 'rlAllFloor'", RelativeLayout.class);
    target.rlArea = Utils.findRequiredViewAsType(source, R.id.rl_area, "field 'rlArea'", RelativeLayout.class);
    target.rlDecorationStation = Utils.findRequiredViewAsType(source, R.id.rl_decoration_station, "field 'rlDecorationStation'", RelativeLayout.class);
    target.rlDecorationStationShops = Utils.findRequiredViewAsType(source, R.id.rl_decoration_station_shops, "field 'rlDecorationStationShops'", RelativeLayout.class);
    target.rlHouseType = Utils.findRequiredViewAsType(source, R.id.rl_house_type, "field 'rlHouseType'", RelativeLayout.class);
    target.rlImg1 = Utils.findRequiredViewAsType(source, R.id.rl_img1, "field 'rlImg1'", RelativeLayout.class);
    target.rlImg2 = Utils.findRequiredViewAsType(source, R.id.rl_img2, "field 'rlImg2'", RelativeLayout.class);
    target.rlImg3 = Utils.findRequiredViewAsType(source, R.id.rl_img3, "field 'rlImg3'", RelativeLayout.class);
    target.rlImg4 = Utils.findRequiredViewAsType(source, R.id.rl_img4, "field 'rlImg4'", RelativeLayout.class);
    target.rlImg5 = Utils.findRequiredViewAsType(source, R.id.rl_img5, "field 'rlImg5'", RelativeLayout.class);
    target.rlInVillage = Utils.findRequiredViewAsType(source, R.id.rl_in_village, "field 'rlInVillage'", RelativeLayout.class);
    target.rlIsNewHouse = Utils.findRequiredViewAsType(source, R.id.rl_is_new_house, "field 'rlIsNewHouse'", RelativeLayout.class);
    target.rlOnFloor = Utils.findRequiredViewAsType(source, R.id.rl_on_floor, "field 'rlOnFloor'", RelativeLayout.class);
    target.rlOnFloorCar = Utils.findRequiredViewAsType(source, R.id.rl_on_floor_car, "field 'rlOnFloorCar'", RelativeLayout.class);
    target.rlOrientation = Utils.findRequiredViewAsType(source, R.id.rl_orientation, "field 'rlOrientation'", RelativeLayout.class);
    target.rlOwnerName = Utils.findRequiredViewAsType(source, R.id.rl_owner_name, "field 'rlOwnerName'", RelativeLayout.class);
    target.rlOwnerTel = Utils.findRequiredViewAsType(source, R.id.rl_owner_tel, "field 'rlOwnerTel'", RelativeLayout.class);
    target.rlParkingSpaceType = Utils.findRequiredViewAsType(source, R.id.rl_parking_space_type, "field 'rlParkingSpaceType'", RelativeLayout.class);
    target.svContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", ScrollView.class);
    // This id comes from the com.framework.form resource class rather than the app's own R, so
    // that module's title bar must be part of the layout; it is bound as a plain View.
    target.titleBar = Utils.findRequiredViewAsType(source, com.framework.form.R.id.title_bar, "field 'titleBar'", View.class);
    // tv_action is bound here as a field and again further down as the publishOrderClick trigger;
    // both refer to the same view.
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
    target.tvAdditionalInfo = Utils.findRequiredViewAsType(source, R.id.tv_additional_info, "field 'tvAdditionalInfo'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.tvBrokerName = Utils.findRequiredViewAsType(source, R.id.tv_broker_name, "field 'tvBrokerName'", TextView.class);
    target.tvBrokerTel = Utils.findRequiredViewAsType(source, R.id.tv_broker_tel, "field 'tvBrokerTel'", TextView.class);
    target.tvBuildTime = Utils.findRequiredViewAsType(source, R.id.tv_build_time, "field 'tvBuildTime'", TextView.class);
    target.tvFloor = Utils.findRequiredViewAsType(source, R.id.tv_floor, "field 'tvFloor'", TextView.class);
    target.tvFloor1 = Utils.findRequiredViewAsType(source, R.id.tv_floor1, "field 'tvFloor1'", TextView.class);
    target.tvFloor2 = Utils.findRequiredViewAsType(source, R.id.tv_floor2, "field 'tvFloor2'", TextView.class);
    target.tvFloorIndex = Utils.findRequiredViewAsType(source, R.id.tv_floor_index, "field 'tvFloorIndex'", TextView.class);
    target.tvFloorIndex1 = Utils.findRequiredViewAsType(source, R.id.tv_floor_index1, "field 'tvFloorIndex1'", TextView.class);
    target.tvFloorSum = Utils.findRequiredViewAsType(source, R.id.tv_floor_sum, "field 'tvFloorSum'", TextView.class);
    target.tvHireType = Utils.findRequiredViewAsType(source, R.id.tv_hire_type, "field 'tvHireType'", TextView.class);
    target.tvHouseArea = Utils.findRequiredViewAsType(source, R.id.tv_house_area, "field 'tvHouseArea'", TextView.class);
    target.tvHouseLayout = Utils.findRequiredViewAsType(source, R.id.tv_house_layout, "field 'tvHouseLayout'", TextView.class);
    target.tvHouseLayoutTitle = Utils.findRequiredViewAsType(source, R.id.tv_house_layout_title, "field 'tvHouseLayoutTitle'", TextView.class);
    target.tvHouseOrientation = Utils.findRequiredViewAsType(source, R.id.tv_house_orientation, "field 'tvHouseOrientation'", TextView.class);
    target.tvHouseOrientationTitle = Utils.findRequiredViewAsType(source, R.id.tv_house_orientation_title, "field 'tvHouseOrientationTitle'", TextView.class);
    target.tvHousePrice = Utils.findRequiredViewAsType(source, R.id.tv_house_price, "field 'tvHousePrice'", TextView.class);
    target.tvHouseTitle = Utils.findRequiredViewAsType(source, R.id.tv_house_title, "field 'tvHouseTitle'", TextView.class);
    target.tvHouseType = Utils.findRequiredViewAsType(source, R.id.tv_house_type, "field 'tvHouseType'", TextView.class);
    target.tvIsnewHouse = Utils.findRequiredViewAsType(source, R.id.tv_isnew_house, "field 'tvIsnewHouse'", TextView.class);
    target.tvOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'tvOwner'", TextView.class);
    target.tvOwnerName = Utils.findRequiredViewAsType(source, R.id.tv_owner_name, "field 'tvOwnerName'", TextView.class);
    target.tvOwnerTel = Utils.findRequiredViewAsType(source, R.id.tv_owner_tel, "field 'tvOwnerTel'", TextView.class);
    target.tvParkingSpaceType = Utils.findRequiredViewAsType(source, R.id.tv_parking_space_type, "field 'tvParkingSpaceType'", TextView.class);
    target.tvParkingSpaceTypeName = Utils.findRequiredViewAsType(source, R.id.tv_parking_space_type_name, "field 'tvParkingSpaceTypeName'", TextView.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
    target.tvPayTypeTitle = Utils.findRequiredViewAsType(source, R.id.tv_pay_type_title, "field 'tvPayTypeTitle'", TextView.class);
    target.tvProject = Utils.findRequiredViewAsType(source, R.id.tv_project, "field 'tvProject'", TextView.class);
    target.tvProjectTitle = Utils.findRequiredViewAsType(source, R.id.tv_project_title, "field 'tvProjectTitle'", TextView.class);
    target.tvProvince = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'tvProvince'", TextView.class);
    target.tvProvinceTitle = Utils.findRequiredViewAsType(source, R.id.tv_province_title, "field 'tvProvinceTitle'", TextView.class);
    target.tvSourceInfo = Utils.findRequiredViewAsType(source, R.id.tv_source_info, "field 'tvSourceInfo'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvYuan = Utils.findRequiredViewAsType(source, R.id.tv_yuan, "field 'tvYuan'", TextView.class);
    // Holds the same five views as ivImg1 to ivImg5, in slot order, so get(0) is iv_img1 and
    // get(4) is iv_img5; listFilteringNull drops nulls, but a required lookup either returns a
    // view or throws, so the list always holds five entries.
    target.ivImages = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.iv_img1, "field 'ivImages'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_img2, "field 'ivImages'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_img3, "field 'ivImages'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_img4, "field 'ivImages'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_img5, "field 'ivImages'", ImageView.class));
    // Delete icons in the same slot order, so index i here pairs with index i of ivImages; index
    // 2, for example, is iv_img3_delete, which sits over iv_img3.
    target.ivImagesDelete = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.iv_img1_delete, "field 'ivImagesDelete'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_img2_delete, "field 'ivImagesDelete'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_img3_delete, "field 'ivImagesDelete'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_img4_delete, "field 'ivImagesDelete'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_img5_delete, "field 'ivImagesDelete'", ImageView.class));
    // Slot containers in the same order again, so the activity can index all three lists with one
    // slot number.
    target.rlImages = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.rl_img1, "field 'rlImages'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.rl_img2, "field 'rlImages'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.rl_img3, "field 'rlImages'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.rl_img4, "field 'rlImages'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.rl_img5, "field 'rlImages'", RelativeLayout.class));
    // DebouncingOnClickListener keeps one enabled flag shared by every such listener: after a tap,
    // further taps on any bound view are dropped until the re-enable it posts to the main thread
    // has run.
    bindClick(Utils.findRequiredView(source, R.id.tv_action, "method 'publishOrderClick'"), new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publishOrderClick();
      }
    });
    // The picker rows from here through tv_province each call their own method, which takes no
    // view because that method serves a single row.
    bindClick(Utils.findRequiredView(source, R.id.tv_project, "method 'projectClick'"), new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.projectClick();
      }
    });
    bindClick(Utils.findRequiredView(source, R.id.tv_pay_type, "method 'payStyleClick'"), new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payStyleClick();
      }
    });
    bindClick(Utils.findRequiredView(source, R.id.tv_house_layout, "method 'houseLayoutClick'"), new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.houseLayoutClick();
      }
    });
    bindClick(Utils.findRequiredView(source, R.id.tv_house_orientation, "method 'orientationClick'"), new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orientationClick();
      }
    });
    bindClick(Utils.findRequiredView(source, R.id.tv_province, "method 'areaClick'"), new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.areaClick();
      }
    });
    // All five delete icons call cancelImage with the tapped view, so the activity must work out
    // the slot from the view's id or from its position in ivImagesDelete.
    bindClick(Utils.findRequiredView(source, R.id.iv_img1_delete, "method 'cancelImage'"), new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelImage(p0);
      }
    });
    bindClick(Utils.findRequiredView(source, R.id.iv_img2_delete, "method 'cancelImage'"), new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelImage(p0);
      }
    });
    bindClick(Utils.findRequiredView(source, R.id.iv_img3_delete, "method 'cancelImage'"), new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelImage(p0);
      }
    });
    bindClick(Utils.findRequiredView(source, R.id.iv_img4_delete, "method 'cancelImage'"), new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelImage(p0);
      }
    });
    bindClick(Utils.findRequiredView(source, R.id.iv_img5_delete, "method 'cancelImage'"), new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelImage(p0);
      }
    });
    // Tapping a slot container calls imgClick with that container, which is also an entry of
    // rlImages, so its index there gives the slot.
    bindClick(Utils.findRequiredView(source, R.id.rl_img1, "method 'imgClick'"), new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgClick(p0);
      }
    });
    bindClick(Utils.findRequiredView(source, R.id.rl_img2, "method 'imgClick'"), new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgClick(p0);
      }
    });
    bindClick(Utils.findRequiredView(source, R.id.rl_img3, "method 'imgClick'"), new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgClick(p0);
      }
    });
    bindClick(Utils.findRequiredView(source, R.id.rl_img4, "method 'imgClick'"), new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgClick(p0);
      }
    });
    bindClick(Utils.findRequiredView(source, R.id.rl_img5, "method 'imgClick'"), new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgClick(p0);
      }
    });
    // tv_floor and tv_parking_space_type both call onViewClicked, which receives the tapped view
    // so it can tell the two apart.
    bindClick(Utils.findRequiredView(source, R.id.tv_floor, "method 'onViewClicked'"), new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    bindClick(Utils.findRequiredView(source, R.id.tv_parking_space_type, "method 'onViewClicked'"), new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Every click binding goes through here, so each listener that is set is also recorded for
   * unbind.
   */
  private void bindClick(View view, View.OnClickListener listener) {
    view.setOnClickListener(listener);
    clickViews.add(view);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local before clearing it, so the rest of the method can still null
    // the activity's fields.
    PublishHouseResourceActivity target = this.target;
    // A repeated unbind fails at once instead of touching an activity that has already been
    // detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so even a second call made while this one is running is
    // refused.
    this.target = null;

    // Every field the constructor set is nulled here, so after unbind the activity holds no
    // reference to these views.
    target.etAdditionalInfo = null;
    target.etBrokerName = null;
    target.etBrokerTel = null;
    target.etBuildTime = null;
    target.etFloor = null;
    target.etFloorSum = null;
    target.etHouseArea = null;
    target.etHousePrice = null;
    target.etHouseTitle = null;
    target.etOwnerName = null;
    target.etOwnerTel = null;
    target.imgBack = null;
    target.ivDecoration = null;
    target.ivDecoration1 = null;
    target.ivImg1 = null;
    target.ivImg1Delete = null;
    target.ivImg2 = null;
    target.ivImg2Delete = null;
    target.ivImg3 = null;
    target.ivImg3Delete = null;
    target.ivImg4 = null;
    target.ivImg4Delete = null;
    target.ivImg5 = null;
    target.ivImg5Delete = null;
    target.llMian = null;
    target.more1 = null;
    target.more3 = null;
    target.more4 = null;
    target.more5 = null;
    target.rbFullDecoration = null;
    target.rbHaveDecorationShops = null;
    target.rbHire = null;
    target.rbIsNewhouse = null;
    target.rbNewHouse = null;
    target.rbNoDecoration = null;
    target.rbNoDecorationShops = null;
    target.rbNoNewhouse = null;
    target.rbNormalDecoration = null;
    target.rbSell = null;
    target.rbUsedHouse = null;
    target.rlAllFloor = null;
    target.rlArea = null;
    target.rlDecorationStation = null;
    target.rlDecorationStationShops = null;
    target.rlHouseType = null;
    target.rlImg1 = null;
    target.rlImg2 = null;
    target.rlImg3 = null;
    target.rlImg4 = null;
    target.rlImg5 = null;
    target.rlInVillage = null;
    target.rlIsNewHouse = null;
    target.rlOnFloor = null;
    target.rlOnFloorCar = null;
    target.rlOrientation = null;
    target.rlOwnerName = null;
    target.rlOwnerTel = null;
    target.rlParkingSpaceType = null;
    target.svContent = null;
    // titleBar is cleared like the others even though it came from the other module's resource
    // class.
    target.titleBar = null;
    target.tvAction = null;
    target.tvAdditionalInfo = null;
    target.tvArea = null;
    target.tvBrokerName = null;
    target.tvBrokerTel = null;
    target.tvBuildTime = null;
    target.tvFloor = null;
    target.tvFloor1 = null;
    target.tvFloor2 = null;
    target.tvFloorIndex = null;
    target.tvFloorIndex1 = null;
    target.tvFloorSum = null;
    target.tvHireType = null;
    target.tvHouseArea = null;
    target.tvHouseLayout = null;
    target.tvHouseLayoutTitle = null;
    target.tvHouseOrientation = null;
    target.tvHouseOrientationTitle = null;
    target.tvHousePrice = null;
    target.tvHouseTitle = null;
    target.tvHouseType = null;
    target.tvIsnewHouse = null;
    target.tvOwner = null;
    target.tvOwnerName = null;
    target.tvOwnerTel = null;
    target.tvParkingSpaceType = null;
    target.tvParkingSpaceTypeName = null;
    target.tvPayType = null;
    target.tvPayTypeTitle = null;
    target.tvProject = null;
    target.tvProjectTitle = null;
    target.tvProvince = null;
    target.tvProvinceTitle = null;
    target.tvSourceInfo = null;
    target.tvTitle = null;
    target.tvYuan = null;
    // The three lists are cleared last; each view they held was also released through its single
    // field above.
    target.ivImages = null;
    target.ivImagesDelete = null;
    target.rlImages = null;

    // Removing the listeners drops each view's reference to its anonymous listener, and through it
    // the captured activity, so a view that outlives the screen cannot keep the activity
    // reachable.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    // Emptying the list releases the views themselves, so this binding object keeps nothing after
    // unbind.
    clickViews.clear();
  }
}
