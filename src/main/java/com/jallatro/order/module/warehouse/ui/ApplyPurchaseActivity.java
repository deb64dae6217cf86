/*
 * Screen for requesting the purchase of a material: the user fills in name, brand, model, quantity
 * and a description, and may attach up to six photos. When photos are attached, submitting takes
 * two steps. First the local files are uploaded and the returned path string is kept in
 * mNetImgPaths, then submitData runs again to post the purchase request with those paths. Picking
 * or taking any new photo clears mNetImgPaths, so the next submit uploads the whole photo list
 * again. mIndex records which image slot was tapped and decides where a new photo lands.
 */
package com.jallatro.order.module.warehouse.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoaderUtil;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.SelectPicTypePopupWindow;
import com.framework.view.dialog.listener.OnDailogListener;
import com.framework.view.dialog.listener.OnSelectPicTypeListener;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.common.action.CommonRequestSetting;
import com.jallatro.base.common.logic.FileHttpProcessor;
import com.jallatro.base.common.ui.CameraActivity;
import com.jallatro.base.common.ui.SelectMorePhotoActivity;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.view.dialog.JallatroAlertDialog;
import com.jallatro.order.R;
import com.jallatro.order.module.warehouse.action.WarehouseSetting;
import com.jallatro.order.module.warehouse.logic.WarehouseProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物料采购申请，添加物料
 */
@Deprecated
public class ApplyPurchaseActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Chooser for camera or album, reused by every image slot.
	 */
	private SelectPicTypePopupWindow mSelectPicPopupWindow;
	/**
	 * Slot tapped last, 0 to 5; it is set before the chooser opens and read in onActivityResult.
	 */
	private int mIndex = 0;
	/**
	 * Local file paths in slot order; slot i shows entry i.
	 */
	private List<String> mLocalImgPaths;
	/**
	 * Path string returned by the upload; empty or null means the current photos are not uploaded
	 * yet.
	 */
	private String mNetImgPaths;
	private EditText mName, mBrand, mModel, mNums, mDesc;
	private ImageView mImg1, mImg2, mImg3, mImg4, mImg5, mImg6;

	@Override
	protected int bindLayoutId() {
		return R.layout.apply_purchase_activity;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		((TextView)findViewById(R.id.title)).setText(R.string.apply_purchase);

		mName = (EditText) findViewById(R.id.name);
		mBrand = (EditText) findViewById(R.id.brand_tv);
		mModel = (EditText) findViewById(R.id.model_tv);
		mNums = (EditText) findViewById(R.id.nums);
		mDesc = (EditText) findViewById(R.id.desc);
		
		mImg1 = (ImageView) findViewById(R.id.img1);
		mImg2 = (ImageView) findViewById(R.id.img2);
		mImg3 = (ImageView) findViewById(R.id.img3);
		mImg4 = (ImageView) findViewById(R.id.img4);
		mImg5 = (ImageView) findViewById(R.id.img5);
		mImg6 = (ImageView) findViewById(R.id.img6);
		
		createLoadingDialog(false, R.string.submiting);
		// The file option does nothing, so only camera and album lead to onActivityResult.
		mSelectPicPopupWindow = new SelectPicTypePopupWindow(this, new OnSelectPicTypeListener() {

			@Override
			public void file() {
			}
			
			@Override
			public void camera() {
				CameraActivity.navigation(ApplyPurchaseActivity.this, false, true);
			}
			
			@Override
			public void album() {
				// Allows up to 6 photos, matching the six image slots.
				SelectMorePhotoActivity.navigation(ApplyPurchaseActivity.this, 6, false, true);
			}
		});
		// Opens the chooser right away with mIndex still 0, so the user starts by picking the
		// first photo.
		mSelectPicPopupWindow.show();
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.LButton).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
		mImg1.setOnClickListener(this);
		mImg2.setOnClickListener(this);
		mImg3.setOnClickListener(this);
		mImg4.setOnClickListener(this);
		mImg5.setOnClickListener(this);
		mImg6.setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		mLocalImgPaths = new ArrayList<String>();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.LButton) {
			finish();
		} else if (id == R.id.img1) {
			// Each slot sets its index first, so the returned photo replaces or fills that slot.
			mIndex = 0;
			mSelectPicPopupWindow.show();

		} else if (id == R.id.img2) {
			mIndex = 1;
			mSelectPicPopupWindow.show();

		} else if (id == R.id.img3) {
			mIndex = 2;
			mSelectPicPopupWindow.show();

		} else if (id == R.id.img4) {
			mIndex = 3;
			mSelectPicPopupWindow.show();

		} else if (id == R.id.img5) {
			mIndex = 4;
			mSelectPicPopupWindow.show();

		} else if (id == R.id.img6) {
			mIndex = 5;
			mSelectPicPopupWindow.show();

		} else if (id == R.id.submit) {
			new JallatroAlertDialog.Builder(this).title(R.string.tips).content("是否提交采购申请").lbtn(R.string.cancel).rbtn(R.string.ok).listener(new OnDailogListener() {
				
				@Override
				public void onPositiveButton() {
					// Skips the submit when isDoubleRequest reports a repeated tap.
					if (isDoubleRequest()) {
						return;
					}
					submitData();
				}
				
				@Override
				public void onNegativeButton() {
				}
			}).build().show();
		}
	}

	/**
	 * Checks the four required fields in order and stops at the first empty one with its tip; the
	 * description and the photos are optional.
	 */
	private void submitData() {
		String name = mName.getText().toString();
		String brand = mBrand.getText().toString();
		String model = mModel.getText().toString();
		String nums = mNums.getText().toString();
		
		if (TextUtils.isEmpty(name)) {
			show(R.string.materiel_name_tip);
			return;
		}
		if (TextUtils.isEmpty(brand)) {
			show(R.string.materiel_brand_tip);
			return;
		}
		if (TextUtils.isEmpty(model)) {
			show(R.string.materiel_model_tip);
			return;
		}
		if (TextUtils.isEmpty(nums)) {
			show(R.string.materiel_num_tip);
			return;
		}
		
		showLoadingDialog();
		// With photos but no uploaded paths, it uploads first; the success handler stores the
		// paths and calls this method again, which then takes the else branch.
		if (mLocalImgPaths.size() > 0 && TextUtils.isEmpty(mNetImgPaths)) {
			processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_IMG_UPLOAD_FOR_SERVICE, mLocalImgPaths);
		}else{
			Map<String, String> bodyParmas = new HashMap<>();
			JSONObject mJObject = new JSONObject();
			try {
				mJObject.put("goodsName", name);
				mJObject.put("goodsBrand", brand);
				mJObject.put("goodsModel", model);
				mJObject.put("purchaseAmount", nums);
				mJObject.put("purchaseDesc", mDesc.getText().toString());
				
				// Sends an empty string when no photos were attached.
				mJObject.put("picPaths", TextUtils.isEmpty(mNetImgPaths) ? "" : mNetImgPaths);
				mJObject.put("userId", UserInfoPreferences.getInstance().getUserId());
				mJObject.put("organId", UserInfoPreferences.getInstance().getJobCommunityId());

				// Names the server operation; the whole object travels as the requestJson form
				// field.
				mJObject.put("code", "uploadGoodPurchaseInfo");
			}catch (JSONException e) {
				e.printStackTrace();
			}
			bodyParmas.put("requestJson",mJObject.toString());
			processNetAction(WarehouseProcessor.getInstance(), WarehouseSetting.APPLY_PURCHASE, bodyParmas);
		}
	}

	@Override
	public void onProcessSuccessResult(IRequest req, IResponse response) {
		// Dismissed for every response; after an upload, the follow-up submitData shows the dialog
		// again.
		dismissLoadingDialog();
		if (response.getResultCode() == 0) {
			if (req.getActionId() == CommonRequestSetting.MULTIPART_IMG_UPLOAD_FOR_SERVICE) {
				if (response.getResultData() != null) {
					mNetImgPaths = (String) response.getResultData();
					submitData();
				}
			
			} else if (req.getActionId() == WarehouseSetting.APPLY_PURCHASE) {
				// On success the server message is shown and the screen closes.
				show(response.getResultDesc());
				finish();
			}
		} else {
			// Any nonzero code, for the upload or the submit, only shows the server message and
			// keeps the form.
			show(response.getResultDesc());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			// Any new photo invalidates the earlier upload, which forces a fresh upload on submit.
			mNetImgPaths = "";
			if (SelectMorePhotoActivity.SELECT_MORE_PHOTO_CODE == requestCode) {//相册，多张选择
				ArrayList<String> paths = intent.getStringArrayListExtra("select_iv_list");
				// A single pick replaces the tapped slot, or is inserted there if that slot is
				// still empty.
				if (paths.size() == 1) {
					if (mLocalImgPaths.size() > mIndex) {
						mLocalImgPaths.remove(mIndex);
					}
					mLocalImgPaths.add(mIndex, paths.get(0));
				} else {
					// Several picks are appended while the total stays within six; otherwise they
					// replace the whole list. For example, 4 existing plus 3 picked gives 7, so
					// the list becomes just the 3 new ones, while 2 plus 3 appends to 5.
					if (paths.size() + mLocalImgPaths.size() <= 6) {
						mLocalImgPaths.addAll(paths);
					} else {
						mLocalImgPaths.clear();
						mLocalImgPaths.addAll(paths);
					}
				}
			} else if (CameraActivity.CAMERA_CODE == requestCode) {//拍照
				Bundle params = intent.getExtras();
				String imagePath = params.getString("IMAGE_PATH");

				// A photo for a filled slot replaces it, a photo for the next empty slot is
				// appended, and one for a slot further on is dropped.
				if (mLocalImgPaths.size() > mIndex) {
					mLocalImgPaths.remove(mIndex);
					mLocalImgPaths.add(mIndex, imagePath);
				} else if (mLocalImgPaths.size() == mIndex) {
					mLocalImgPaths.add(imagePath);
				}
			}
			
			// Redraws the slots: each filled slot shows its photo, the slot after it becomes
			// visible as an empty placeholder, and later slots are hidden. For example, with 2
			// photos, slots 1 and 2 show them, slot 3 is the placeholder and slots 4 to 6 are
			// gone.
			if (mLocalImgPaths != null) {
				if (mLocalImgPaths.size() > 0) {
					ImageLoaderUtil.loadRound(this, mImg1, mLocalImgPaths.get(0), R.drawable.img_upload_img, 10);
					mImg2.setVisibility(View.VISIBLE);
					mImg2.setImageResource(R.drawable.img_upload_img);
				}
				if (mLocalImgPaths.size() > 1) {
					ImageLoaderUtil.loadRound(this, mImg2, mLocalImgPaths.get(1), R.drawable.img_upload_img, 10);
					mImg3.setVisibility(View.VISIBLE);
					mImg3.setImageResource(R.drawable.img_upload_img);
				} else {
					mImg3.setVisibility(View.GONE);
				}
				if (mLocalImgPaths.size() > 2) {
					ImageLoaderUtil.loadRound(this, mImg3, mLocalImgPaths.get(2), R.drawable.img_upload_img, 10);
					mImg4.setVisibility(View.VISIBLE);
					mImg4.setImageResource(R.drawable.img_upload_img);
				} else {
					mImg4.setVisibility(View.GONE);
				}
				if (mLocalImgPaths.size() > 3) {
					ImageLoaderUtil.loadRound(this, mImg4, mLocalImgPaths.get(3), R.drawable.img_upload_img, 10);
					mImg5.setVisibility(View.VISIBLE);
					mImg5.setImageResource(R.drawable.img_upload_img);
				} else {
					mImg5.setVisibility(View.GONE);
				}
				if (mLocalImgPaths.size() > 4) {
					ImageLoaderUtil.loadRound(this, mImg5, mLocalImgPaths.get(4), R.drawable.img_upload_img, 10);
					mImg6.setVisibility(View.VISIBLE);
					mImg6.setImageResource(R.drawable.img_upload_img);
				} else {
					mImg6.setVisibility(View.GONE);
				}
				// The sixth slot has no following slot to reveal.
				if (mLocalImgPaths.size() > 5) {
					ImageLoaderUtil.loadRound(this, mImg6, mLocalImgPaths.get(5), R.drawable.img_upload_img, 10);
				}
			}
		}
	}
}
