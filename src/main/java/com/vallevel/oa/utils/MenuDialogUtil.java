/*
 * Shows a list dialog of string items in the DialogArrayTheme style, with an optional title, that
 * closes itself before forwarding the tapped index to the caller's listener. After showing the
 * dialog it posts a check onto the list view, so that the measured height is known, and caps the
 * list at 60% of the screen height.
 */
package com.vallevel.oa.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vallevel.oa.R;

public class MenuDialogUtil {
    public static void showDialog(Context ctx, String items[],
                                  DialogInterface.OnClickListener onClickListener) {
        // An empty title means that no title is set.
        showDialog(ctx, "", items, onClickListener);

    }

    public static void showDialog(final Context ctx, String title, String items[],
                                  final DialogInterface.OnClickListener onClickListener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx,
                R.style.DialogArrayTheme);

        if (!TextUtils.isEmpty(title)) builder.setTitle(title);

        builder.setItems(items, (dialogInterface, i) -> {
            // Dismissing first means the listener runs with the dialog already closed; with a null
            // listener the tap only closes the dialog.
            dialogInterface.dismiss();
            if (onClickListener != null) onClickListener.onClick(dialogInterface, i);
        });

        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getListView()
                .post(() -> {
                    ListView lv = dialog.getListView();
                    ViewGroup.LayoutParams lp = lv.getLayoutParams();
                    // Example: if AppUtils.getHeight returns 2000, the cap is 2000*6/10 = 1200; a
                    // list measured at 1500 is shrunk to 1200, and one at 900 keeps its height.
                    int screenHeight = AppUtils.getHeight(ctx) * 6 / 10;
                    if (lv.getMeasuredHeight() > screenHeight) {
                        lp.height = screenHeight;
                        lv.requestLayout();
                    }
                });
    }
}
