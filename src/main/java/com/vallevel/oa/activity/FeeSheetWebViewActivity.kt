/*
 * Shows a web page with back, refresh and home buttons and a title taken from the intent. Back
 * steps through web history before closing the activity. Home loads url again and sets
 * mClearHistory. The web client reads that flag in doUpdateVisitedHistory and wipes the history
 * once the home page is recorded. One specific incoming title is replaced before the inherited
 * setTitle shows it.
 */
package com.vallevel.oa.activity

import android.view.View
import android.widget.RelativeLayout
import com.vallevel.oa.R
import com.vallevel.oa.widget.webview.BaseWebClient
import com.tencent.smtt.sdk.WebView

class FeeSheetWebViewActivity : WebViewActivity() {

    /**
     * Only the home button sets this flag, and it is reset after history has been cleared once.
     */
    var mClearHistory: Boolean = false

    override fun initViews() {
        super.initViews()
        mTitle = intent.getStringExtra("title")
        setTitle()
        findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack()
                } else {
                    finish()
                }
            }
        })
        findViewById<RelativeLayout>(R.id.rl_refresh).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                reload()
            }
        })
        findViewById<RelativeLayout>(R.id.rl_home).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mClearHistory = true
                mWebView.loadUrl(url)
            }
        })
    }

    override fun getWebClient(): BaseWebClient {
        return object : EmptyViewClient(mWebView) {
            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                // after returning home, drop the history so back leaves the page
                if (mClearHistory) {
                    // The flag is reset first, so only the update for the home load clears history
                    // and later navigation builds history again.
                    mClearHistory = false
                    view?.clearHistory()
                }
            }
        }
    }

    override fun setTitle() {
        // The title is changed before super.setTitle is called, so the parent shows the new text.
        if (mTitle.equals("移动端报表")) {
            mTitle = "手机报表"
        }
        super.setTitle()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fee_sheet_webview_refresh
    }
}
