/*
 * Shows one web page in a WebView, taking the URL and an optional header title from the launching
 * intent's extras. onCreate reads both extras and passes the URL to initWebView. initWebView
 * enables JavaScript, attaches a chrome client that drives the progress bar and header text, and
 * starts the load. The header back button and onBackPressed both go through backPress, which steps
 * back in the WebView history first and finishes with RESULT_OK only when there is nothing to go
 * back to. onDestroy clears and destroys the WebView before the superclass teardown.
 */
package com.evdanix.youkexingqiu

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.evdanix.youkexingqiu.util.AndroidSimpleUtil
import com.evdanix.youkexingqiu.util.CheckAndTransformUtil
import com.evdanix.youkexingqiu.util.DebugUtil

/**
 * 网页控件
 */
class WebViewActivity : BaseActivity() {
    private lateinit var url: String
    private var isStatStart = false
    private var mTitle: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        val actionBar: FrameLayout = findViewById(R.id.common_tab_bar)

        adjustStatusToolBar(actionBar, true)
        // A missing URL extra becomes an empty string, so the lateinit field is always set before
        // initWebView loads it.
        url = intent.getStringExtra(TransformDataConstant.WEB_URL) ?: ""
        // May stay null, in which case onReceivedTitle shows the page's own title instead.
        mTitle = intent.getStringExtra(TransformDataConstant.WEB_TITLE)
        //加载webView
        initWebView(url)
        findViewById<ImageView>(R.id.common_back).setOnClickListener {
            //点击返回
            backPress()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(url: String) {
        val webView = findViewById<WebView>(R.id.web_view)
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        DebugUtil.error("webView加载url---$url")
        val webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // Progress below 100 shows the bar again if it was hidden, so a new navigation
                // after a finished load brings the bar back. For example, 100 hides it and a later
                // 10 makes it visible at 10.
                if (newProgress == 100) {
                    //网页加载完成
                    findViewById<ProgressBar>(R.id.web_view_progress_bar).visibility = View.GONE
                } else {
                    //加载中
                    val bar = findViewById<ProgressBar>(R.id.web_view_progress_bar)
                    if (bar.visibility == View.GONE) bar.visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.web_view_progress_bar).progress = newProgress
                }
                super.onProgressChanged(view, newProgress)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // 优先使用传入的标题，否则使用网页标题
                if (CheckAndTransformUtil.checkResponseParamHasValue(mTitle)) {
                    findViewById<TextView>(R.id.common_header).text = mTitle
                } else {
                    findViewById<TextView>(R.id.common_header).text = title
                }
                isStatStart = true
            }
        }
        findViewById<WebView>(R.id.web_view).webChromeClient = webChromeClient
        findViewById<WebView>(R.id.web_view).loadUrl(url)
    }

    override fun onBackPressed() {
        backPress()
    }

    /**
     * Shared by the header back button and onBackPressed. It only leaves the activity once the
     * WebView has no history entry to go back to.
     */
    private fun backPress() {
        if (findViewById<WebView>(R.id.web_view).canGoBack()) {
            findViewById<WebView>(R.id.web_view).goBack()//返回上一页面
        } else {
            setResult(Activity.RESULT_OK)
            AndroidSimpleUtil.finishActivity(this)
        }
    }

    /**
     * A back key press with history is consumed by returning true, so the activity stays open;
     * every other key, and a back press with no history, goes to the default Activity handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        //webview 返回逻辑处理
        if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<WebView>(R.id.web_view).canGoBack()) {
            //返回键退回
            findViewById<WebView>(R.id.web_view).goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * The WebView is cleared and destroyed before super.onDestroy, while the activity still holds
     * its view hierarchy.
     */
    override fun onDestroy() {
        findViewById<WebView>(R.id.web_view).clearHistory()
        findViewById<WebView>(R.id.web_view).destroy()
        super.onDestroy()
    }
}
