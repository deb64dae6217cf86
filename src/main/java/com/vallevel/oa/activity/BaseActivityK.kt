/*
 * Base activity that builds its screen in a fixed order and offers two kinds of feedback: a
 * progress dialog while loading, and an in-layout state page for network errors, load failures and
 * empty results. onCreate sets the layout from getContentViewId, then calls initView, initTitleBar
 * and initData, which subclasses override. initErrorPage looks up the state page views once and
 * keeps them in fields. Each show method reuses these views, so it must reset whatever an earlier
 * variant changed. Tapping retry hides the state page and calls reLoading.
 */
package com.vallevel.oa.activity

import android.app.ProgressDialog
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.common.utils.ToastUtils
import com.vallevel.oa.R

abstract class BaseActivityK : BaseActivity() {

    var common_page_state: RelativeLayout? = null
    var common_loading_error: LinearLayout? = null
    var loading_error_iv: ImageView? = null
    var loading_error_tip: TextView? = null
    var reLoading_hit: TextView? = null
    var reLoading: Button? = null
    var animationDrawable: AnimationDrawable? = null
    var mProgressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set first so that findViewById in initView, initTitleBar and initErrorPage
        // can find its views.
        setContentView(getContentViewId())
        initView()
        initTitleBar()
        initData()
    }

    /**
     * Returns a string resource id for the title; -1 means no title, and the title view keeps
     * whatever the layout gives it.
     */
    open fun getCurrentTitle(): Int = -1

    /**
     * 根据当前页面的title id设置标题
     */
    open fun initTitleBar() {
        // The layout may have no tv_title view, hence the safe call below.
        val tv_title = findViewById<TextView>(R.id.tv_title)
        if (getCurrentTitle() != -1) {
            tv_title?.setText(getCurrentTitle())
        }
    }

    open fun showLoadPage() {
        showLoadPage(null, true)
    }

    abstract fun getContentViewId(): Int

    /**
     * 初始化VIEW信息，被[.onCreate]调用
     */
    open fun initView() {}

    /**
     * 初始化数据信息，被[.onCreate]调用
     */
    open fun initData() {}

    open fun showLoadPage(msg: String?, cancelable: Boolean) {
        // The dialog is created on first use and kept in the field for later calls.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(this)
        }
        // A dialog that is already showing is left as it is, so a second call does not change its
        // message or its cancelable setting.
        if (mProgressDialog != null && mProgressDialog!!.isShowing) return
        var msgText = msg
        // A null or empty message falls back to the loading string resource.
        if (TextUtils.isEmpty(msgText)) {
            msgText = getString(R.string.loading)
        }
        mProgressDialog?.setMessage(msgText)
        mProgressDialog?.setCancelable(cancelable)
        mProgressDialog?.show()
    }

    open fun hideLoadPage() {
        if (mProgressDialog != null && mProgressDialog!!.isShowing) {
            if (!this.isDestroyed) {
                mProgressDialog?.dismiss()
            }
        }
    }

    open fun showMsg(message: String) {
        ToastUtils.showShortToast(message)
    }

    fun showMsg(id: Int) {
        ToastUtils.showShortToast(resources.getString(id))
    }

    /**
     * 没有网络的时候显示错误 需要重新加载.
     */
    fun showNetErrorPage() {
        initErrorPage()
        loading_error_iv?.setBackgroundResource(R.drawable.tag_nonetwork)
        loading_error_tip?.text = "网络好像出问题了！"
        reLoading_hit?.text = "请点击按钮重新加载"
    }

    /**
     * 加载失败的时候显示错误 需要重新加载.
     */
    fun showCodeErrorPage() {
        initErrorPage()
        loading_error_iv?.setBackgroundResource(R.drawable.tag_fail)
        loading_error_tip?.text = "加载失败，请点击重试！"
        // The hint is cleared because these views are shared and may still hold the network error
        // hint.
        reLoading_hit?.text = ""
    }

    fun showBlankPagePage(): View? {
        initErrorPage()
        // The tip and retry button are hidden here, and the next initErrorPage call makes them
        // visible again.
        loading_error_tip?.visibility = View.GONE
        reLoading?.visibility = View.GONE
        loading_error_iv?.setBackgroundResource(R.drawable.empty_tips)
        reLoading_hit?.text = "暂无相关数据"
        // Returns the state page root so the caller can work with it further.
        return common_page_state
    }

    fun hideLoadingPage() {
        common_page_state?.visibility = View.GONE
    }

    open fun reLoading() {}

    fun initErrorPage() {
        // Views are looked up only on the first call. The layout must contain common_page_state,
        // because casting a missing view to RelativeLayout throws.
        if (common_page_state == null) {
            common_page_state =
                findViewById(R.id.common_page_state) as RelativeLayout
            common_loading_error =
                common_page_state!!.findViewById(R.id.common_loading_error) as LinearLayout
            loading_error_iv =
                common_page_state!!.findViewById(R.id.loading_error_iv) as ImageView
            loading_error_tip =
                common_page_state!!.findViewById(R.id.loading_error_tip) as TextView
            reLoading_hit =
                common_page_state!!.findViewById(R.id.reLoading_hit) as TextView
            reLoading = common_page_state!!.findViewById(R.id.reLoading) as Button
            reLoading?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Hides the state page before calling reLoading, which subclasses override to
                    // fetch the data again.
                    if (common_page_state == null) return
                    common_page_state!!.visibility = View.GONE
                    reLoading()
                }
            })
        }
        // Every call shows all parts again, which undoes what showBlankPagePage hid.
        common_page_state?.visibility = View.VISIBLE
        common_loading_error?.visibility = View.VISIBLE
        loading_error_iv?.visibility = View.VISIBLE
        loading_error_tip?.visibility = View.VISIBLE
        reLoading_hit?.visibility = View.VISIBLE
        reLoading?.visibility = View.VISIBLE
    }
}
