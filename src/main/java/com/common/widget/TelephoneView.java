/*
 * Static factory that builds a labeled row listing each mobile number found in a text, each with
 * its own call and SMS buttons. The resource-id overloads resolve the label and pass it to the
 * String version. StringUtils.findMobileNumberIndex supplies start indexes, and each number is cut
 * out as an 11-character span. A single click listener picks a dial or SMS-compose intent from the
 * button's id, takes the number from the button's tag, and then passes staffId to
 * DatabaseHelper.save.
 */
package com.common.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.utils.BrcLog;
import com.common.utils.StringUtils;
import com.vallevel.oa.R;
import com.vallevel.oa.db.DatabaseHelper;

import java.util.List;

public class TelephoneView {
	public static View createView(Context context,int resId, CharSequence value){
		return createView(context,resId, value, null);
	}

	public static View createView(Context context,int resId, CharSequence value, String staffId){
		Resources resources = context.getResources();
		return createView(context,resources.getString(resId), value, staffId);
	}

	public static View createView(final Context context,String key, CharSequence value, final String staffId){
		LinearLayout telephoneView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.telephone_view, null);
		TextView nameTextview = (TextView) telephoneView.findViewById(R.id.name);
		LinearLayout numContainer = (LinearLayout) telephoneView.findViewById(R.id.num_container);

		nameTextview.setText(key);

		// With an empty value, or when no index list comes back, the row shows only its label and
		// no number views.
		if (StringUtils.isEmpty(value)){
			return telephoneView;
		}
		List<Integer> indexs = StringUtils.findMobileNumberIndex(value);
		if (indexs == null){
			return telephoneView;
		}

		// One listener serves every button; each button's tag says which number to use.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BrcLog.d("TelephoneView", "onEvent callOrSendMessage");
				Intent i = null;
				switch (v.getId()) {
					case R.id.call:
						i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + v.getTag()));
						break;
					case R.id.sms:
						i = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + v.getTag()));
						break;
				}
				context.startActivity(i);
				new DatabaseHelper(context).save(staffId);
			}
		};

		CharSequence number;
		View numView;
		View call;
		View sms;
		int padding = context.getResources().getDimensionPixelSize(R.dimen.padding_small);
		int size = indexs.size();
		for (int i = 0; i < size; i++){
			// Each start index becomes an 11-character span; for example, index 4 takes characters
			// 4 through 14. The span must fit inside value.
			number = value.subSequence(indexs.get(i), indexs.get(i) + 11);

			numView = LayoutInflater.from(context).inflate(R.layout.telephone_textview, null);
			numContainer.addView(numView);

			// Only the second and later numbers get top padding, which separates stacked entries
			// without adding space above the first.
			if (i != 0){
				numView.setPadding(0, padding, 0, 0);
			}

			TextView numTextView = (TextView) numView.findViewById(R.id.value);
			call = numView.findViewById(R.id.call);
			sms = numView.findViewById(R.id.sms);
			numTextView.setText(number);
			call.setTag(number);
			sms.setTag(number);
			call.setOnClickListener(onClickListener);
			sms.setOnClickListener(onClickListener);
		}
		return  telephoneView;
	}
}
