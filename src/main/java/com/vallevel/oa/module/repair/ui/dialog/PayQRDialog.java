/*
 * Shows a title and a QR image decoded from a Base64 string. setTitle and setQR only store values
 * that initView copies into the views, so both must be called before the view is built.
 */
package com.vallevel.oa.module.repair.ui.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevel.oa.R;
import com.vallevel.oa.base.BaseDialog;

public class PayQRDialog extends BaseDialog {

    private Bitmap mQRCodeBitmap = null;
    private String mTitle = "";

    @Override
    protected void initView(View view) {
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(mTitle);
        ImageView ivQr = view.findViewById(R.id.iv_qr);
        ivQr.setImageBitmap(mQRCodeBitmap);
    }


    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * A Base64 or decode failure is printed and leaves the previous bitmap, which is null at
     * first. Bytes that BitmapFactory cannot read also yield null, giving an empty image.
     */
    public void setQR(String qrBase64) {
        try {
            byte[] decode = Base64.decode(qrBase64, Base64.DEFAULT);
            mQRCodeBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pay_qr;
    }

}
