/*
 * Screen that shows a payment QR code for one resource and customer. initView copies the ids and
 * names from the launching intent and shows the customer and resource names. It also wires the
 * share button to capture the QR card as a bitmap and pass it to WechatUtil. queryData builds its
 * URL from those same fields, so they must be set before it runs. The reply's "data" holds a PNG
 * data URI, which is stripped, Base64-decoded and shown.
 */
package com.vallevel.oa.module.fee.ui

import android.graphics.BitmapFactory
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.vallevel.oa.R
import com.vallevel.oa.activity.base.LoadSirActivity
import com.vallevel.oa.utils.BitmapUtil
import com.vallevel.oa.utils.OkHttpJsonCallback
import com.vallevel.oa.utils.WechatUtil
import com.lzy.okhttputils.OkHttpUtils
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

class BillQRCodeActivity : LoadSirActivity() {
    private var mProjectId: String? = null
    private var mResourceId: String? = null
    private var mResourceName: String? = null
    private var mCustomerId: String? = null
    private var mCustomerName: String? = null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_bill_qr_code
    }

    override fun getCurrentTitle(): Int {
        return R.string.title_fee_qr_code
    }

    override fun initView() {
        super.initView()

        // Any missing extra leaves its field null. Kotlin string concatenation then renders it as
        // "null" in the label and the request URL.
        mProjectId = intent.getStringExtra("projectId")
        mResourceId = intent.getStringExtra("resourceId")
        mResourceName = intent.getStringExtra("resourceName")
        mCustomerId = intent.getStringExtra("customerId")
        mCustomerName = intent.getStringExtra("customerName")

        val tvCustomer = findViewById<TextView>(R.id.tv_customer)
        tvCustomer.text = mCustomerName + "\n" + mResourceName

        findViewById<TextView>(R.id.tv_share).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The bitmap is taken from the whole card as currently drawn. A tap before the QR
                // image arrives shares the card without a code.
                WechatUtil.shareBitmapToMoments(BitmapUtil.convertViewToBitmap(findViewById<CardView>(R.id.cv_qr_code)))
            }
        })
    }

    /**
     * The ids are appended to the query string exactly as they are.
     */
    override fun queryData() {
        showLoadPage()

        OkHttpUtils.get("https://testtokengateway.company.example/v1/api/arrearQRCode?projectId=" + mProjectId + "&resourceId=" + mResourceId + "&customerId=" + mCustomerId)
                .execute(object : OkHttpJsonCallback() {
                    // loadSucceed runs first. On a nonzero status, the server's "msg" is toasted
                    // and the code error page replaces the content.
                    override fun onJsonResponse(isFromCache: Boolean, ret: JSONObject?, request: Request?, response: Response?) {
                        loadSucceed()

                        if (ret?.optString("status") == "0") {
                            // Removing the data URI prefix leaves raw Base64. If the prefix is
                            // absent, the string passes through unchanged.
                            ret?.optString("data")?.toString()?.replace("data:image/png;base64,", "")?.let {
                                showQR(it)
                            }
                        } else {
                            toast(ret?.optString("msg"))
                            showCodeErrorPage()
                        }
                    }

                    override fun onJsonError(isFromCache: Boolean, call: Call?, response: Response?, e: Exception?) {
                        loadErr()
                    }

                })
    }

    private fun showQR(data: String) {
        // Base64.decode throws on malformed input. decodeByteArray returns null for bytes that are
        // not an image, and that null then clears the ImageView.
        val bytes = Base64.decode(data, Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        val imageView = findViewById<ImageView>(R.id.iv_qr_code)
        imageView.setImageBitmap(bitmap)
    }
}
