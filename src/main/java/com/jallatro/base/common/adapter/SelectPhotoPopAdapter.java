/*
 * Fills each row of an album list from a SelectPhotoPopVo: the directory name, its photo count in
 * parentheses and a cover image loaded from the item's path.
 */
package com.jallatro.base.common.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.lib.image.ImageLoaderUtil;
import com.jallatro.base.R;
import com.jallatro.base.common.model.SelectPhotoPopVo;

import java.util.List;

public class SelectPhotoPopAdapter extends CommonAdapter<SelectPhotoPopVo> {
	public SelectPhotoPopAdapter(Context context, List<SelectPhotoPopVo> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, SelectPhotoPopVo t, int position) {
		ImageView select_ic = holder.getView(R.id.photo_select_ic);
		TextView select_name = holder.getView(R.id.photo_select_title);
		TextView photo_number = holder.getView(R.id.photo_select_total);
		select_name.setText(t.dirName);
		// count is a String shown as is, so "12" appears as "(12)" and a null count as "(null)".
		photo_number.setText("(" + t.count + ")");
		// The row's whole item is stored as the title view's tag, so it can be read back from that
		// view with getTag.
		select_name.setTag(t);
		ImageLoaderUtil.load(getContext(), select_ic, t.path, R.drawable.service_icon_default);
	}
}
