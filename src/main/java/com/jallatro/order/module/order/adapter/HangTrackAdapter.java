/*
 * Binds hang-tracking records to rows of order_hang_track_item. convert uses item.status to choose
 * the timestamp, the status sentence and whether a result line appears. It shows the photo strip
 * only when photos exist. Row decoration also depends on position and the adapter's current count:
 * the first row gets a distinct dot and the last row loses its bottom divider.
 */
package com.jallatro.order.module.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.jallatro.base.common.view.ImageFormView;
import com.jallatro.base.config.FusionConfig;
import com.jallatro.order.R;
import com.jallatro.order.module.order.model.HangTrackinfo;

import java.util.List;

public class HangTrackAdapter extends CommonAdapter<HangTrackinfo> {

    public HangTrackAdapter(Context _context, List<HangTrackinfo> lsts) {
        super(_context, lsts, R.layout.order_hang_track_item);
    }

    @Override
    public void convert(ViewHolder viewHolder, HangTrackinfo item, int position) {
        ImageView pointImg = viewHolder.getView(R.id.point_iv);
        // Only position 0 gets the b1 dot; every later row gets the b6 dot, whatever its status.
        pointImg.setImageResource(position == 0 ? R.drawable.b1_fill_oval : R.drawable.b6_fill_oval);
        TextView statusText = viewHolder.getView(R.id.status_tv);
        TextView trackResult = viewHolder.getView(R.id.result_tv);
        // Status 1 shows updateTime plus a result line, and status 2 shows createTime with no
        // result line. Any other value, including 0 or unknown codes, falls to the status3 format
        // filled with the user name.
        if(item.status == 1 || item.status == 2){
            if(item.status == 1){
                viewHolder.setText(R.id.time_tv, item.updateTime);
                // trackContent is inserted into the order_hang_track_result format string. The
                // result view is made VISIBLE explicitly because a recycled row may still carry
                // GONE from a status-2 or other-status item.
                trackResult.setText(String.format(getContext().getString(R.string.order_hang_track_result), item.trackContent));
                trackResult.setVisibility(View.VISIBLE);
            }else{
                viewHolder.setText(R.id.time_tv, item.createTime);
                trackResult.setVisibility(View.GONE);
            }
            // Statuses 1 and 2 both prefix userName and a space to a fixed string, while the else
            // branch uses a format string instead.
            statusText.setText(item.status == 1 ? item.userName + " " + getContext().getString(R.string.order_hang_track_status1) : item.userName + " " + getContext().getString(R.string.order_hang_track_status2));
        }else{
            statusText.setText(String.format(findString(R.string.order_hang_track_status3), item.userName));
            trackResult.setVisibility(View.GONE);
            viewHolder.setText(R.id.time_tv, item.createTime);
        }
        ImageFormView trackImg = viewHolder.getView(R.id.track_ifv);
        // A null photo list and an empty one are treated the same way and both hide the strip.
        if(item.photos == null || item.photos.isEmpty()){
            trackImg.setVisibility(View.GONE);
        }else{
            // The thumbnail base URL is set before the photo list so the images are resolved
            // against it when coverShowImgDatas runs.
            trackImg.setDefaultRelativeUrl(FusionConfig.THUMB_IMAGE_URL);
            trackImg.coverShowImgDatas(item.photos);
            trackImg.setVisibility(View.VISIBLE);
        }
        View bottomLine = viewHolder.getView(R.id.bottom_line_view);
        // The last row's line is made INVISIBLE rather than GONE, so it keeps its height. For
        // example, with 3 items, position 2 satisfies 3 == 2 + 1 and hides the line.
        bottomLine.setVisibility(getCount() == position + 1 ? View.INVISIBLE : View.VISIBLE);
    }
}
