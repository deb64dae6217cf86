/*
 * Opens a web page whose title and URL come from the starting intent's extras. It shows the title
 * in tv_title and loads the URL in the layout's ProgressWebView.
 */
package com.vallevel.oa.activity

import android.os.Bundle
import android.widget.TextView
import com.vallevel.oa.R
import com.vallevel.oa.widget.webview.BaseWebChromeClient
import com.vallevel.oa.widget.webview.BaseWebClient
import com.vallevel.oa.widget.webview.ProgressWebView

class EmptyWebView : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onlinelearn_2)

        initViews()

    }

    fun initViews() {
        // A missing extra, or no extras at all, gives the text "null", because Kotlin's toString
        // on a null value returns that.
        var title = intent.extras?.get("title").toString()
        var url = intent.extras?.get("url").toString()
        var tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = title

        // Both clients get the same web view and are set before loadUrl, so they handle this load.
        findViewById<ProgressWebView>(R.id.webView)
            .setWebViewClient(BaseWebClient(findViewById<ProgressWebView>(R.id.webView)))
        findViewById<ProgressWebView>(R.id.webView)
            .setWebChromeClient(BaseWebChromeClient(findViewById<ProgressWebView>(R.id.webView)))
        findViewById<ProgressWebView>(R.id.webView).loadUrl(url)
    }
}
