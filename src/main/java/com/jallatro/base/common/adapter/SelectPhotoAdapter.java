/*
 * Binds each SelectImgVo to a grid cell holding its photo, a selected overlay and a selection
 * button. The constructor computes one square size for a three-column grid, and convert applies it
 * to the photo and overlay views of every cell. It then loads the image from the item's path and
 * switches the overlay's visibility and the button drawable on the item's isSelect flag.
 */
package com.jallatro.base.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.lib.image.ImageLoaderUtil;
import com.framework.lib.util.WindowDispaly;
import com.jallatro.base.R;
import com.jallatro.base.common.model.SelectImgVo;

import java.util.List;

public class SelectPhotoAdapter extends CommonAdapter<SelectImgVo> {

	/**
	 * Built once in the constructor and shared by every cell's photo and overlay views, so both
	 * are always the same square.
	 */
	private RelativeLayout.LayoutParams mLayoutParams;

	public SelectPhotoAdapter(Context context, List<SelectImgVo> datas, int layoutId){
		super(context, datas, layoutId);

		int headerMargins = findDimension(R.dimen.x10);
		// Three cells share the width left after four margins; if the dimension resolves to 10 px
		// on a 1080 px screen, (1080 - 40) / 3 gives 346 by integer division.
		int hederWidth = (WindowDispaly.getWidth() - headerMargins*4)/3;
		mLayoutParams = new RelativeLayout.LayoutParams(hederWidth, hederWidth);
	}

	@Override
	public void convert(ViewHolder holder, SelectImgVo t, int position) {
		ImageView iv_gallery_photo = holder.getView(R.id.select_img);
        iv_gallery_photo.setLayoutParams(mLayoutParams);

        ImageView iv_select_logo = holder.getView(R.id.status);
        iv_select_logo.setLayoutParams(mLayoutParams);
        ImageView iv_select_btn = holder.getView(R.id.select_btn_iv);

        ImageLoaderUtil.load(getContext(), iv_gallery_photo, t.path, R.drawable.service_icon_default);
		// Each branch sets both the overlay and the button, so a cell's look depends only on this
		// item's flag.
		if (t.isSelect) {
			iv_select_logo.setVisibility(View.VISIBLE);
			iv_select_btn.setImageResource(R.drawable.btn_selectimg_pre);
		} else {
			iv_select_logo.setVisibility(View.GONE);
			iv_select_btn.setImageResource(R.drawable.btn_selectimg_nor);
		}
	}
}
