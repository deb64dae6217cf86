/*
 * Binds RepairOperationActivity's lvDetails field to the lv_details view found under the given
 * root; the one-argument constructor uses the window's decor view as that root. unbind clears the
 * field. A second call to unbind throws IllegalStateException, because target has already been set
 * to null.
 */
package com.vallevel.oa.activity.jwx;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class RepairOperationActivity_ViewBinding implements Unbinder {
	private RepairOperationActivity target;

	public RepairOperationActivity_ViewBinding(RepairOperationActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public RepairOperationActivity_ViewBinding(RepairOperationActivity target, View source) {
		this.target = target;

		target.lvDetails = Utils.findRequiredViewAsType(source, R.id.lv_details, "field 'lvDetails'", ListView.class);
	}

	@Override
	public void unbind() {
		RepairOperationActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.lvDetails = null;
	}
}
