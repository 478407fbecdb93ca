/*
 * Builds WebViewActivity under Robolectric, with a URL and an optional title in the intent, and
 * checks the result from outside. It checks what the WebView loaded, the header bar's padding and
 * status-bar flags, and how the WebChromeClient's progress and title callbacks drive the progress
 * bar and header. It also checks how the back view and system back use the WebView's history
 * before finishing. Robolectric's shadows do no real loading, so the tests feed in progress,
 * titles and history by hand.
 */
package com.evdanix.youkexingqiu

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    private fun open(title: String?): WebViewActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
            .putExtra(TransformDataConstant.WEB_URL, "https://h5.app.example/#/protocol")
            .putExtra(TransformDataConstant.WEB_TITLE, title)
        // setup runs create, start and resume, so the views and clients set up in onCreate are in
        // place when open returns.
        return Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
    }

    private fun WebViewActivity.webView() = findViewById<WebView>(R.id.web_view)

    @Test
    fun `loads the url under the status bar and tracks progress`() {
        val page = open(null)
        assertEquals("https://h5.app.example/#/protocol", shadowOf(page.webView()).lastLoadedUrl)
        // adjustStatusToolBar adds the status bar height to the bar's existing top padding. So the
        // equality below holds only while the layout gives common_tab_bar no top padding of its
        // own.
        val statusBar = page.resources.getDimensionPixelSize(
            page.resources.getIdentifier("status_bar_height", "dimen", "android"))
        // Guards against a missing resource. A height of 0 would let the padding check pass
        // without proving anything.
        assertTrue(statusBar > 0)
        assertEquals(statusBar, page.findViewById<View>(R.id.common_tab_bar).paddingTop)
        // The light-status-bar flag is set only when adjustStatusToolBar is called with isDarkFont
        // true.
        assertTrue(page.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)
        val chrome = shadowOf(page.webView()).webChromeClient
        val bar = page.findViewById<ProgressBar>(R.id.web_view_progress_bar)
        // Reporting 100 hides the bar. The later value of 40 must bring it back, carrying that
        // progress.
        chrome.onProgressChanged(page.webView(), 100)
        assertEquals(View.GONE, bar.visibility)
        chrome.onProgressChanged(page.webView(), 40)
        assertEquals(View.VISIBLE to 40, bar.visibility to bar.progress)
    }

    @Test
    fun `the given title wins over the page's own`() {
        // Each pair is the title put in the intent and the header expected after the page reports
        // "Page title". A null title lets the page's own title through.
        for ((given, shown) in listOf("用户注册协议" to "用户注册协议", null to "Page title")) {
            val page = open(given)
            shadowOf(page.webView()).webChromeClient.onReceivedTitle(page.webView(), "Page title")
            assertEquals(shown, page.findViewById<TextView>(R.id.common_header).text.toString())
        }
    }

    @Test
    fun `back walks the history first, then finishes with RESULT_OK`() {
        val page = open("协议")
        // setCanGoBack only fixes what canGoBack returns. goBackInvocations counts the calls to
        // goBack.
        shadowOf(page.webView()).setCanGoBack(true)
        page.findViewById<View>(R.id.common_back).performClick()
        assertEquals(1, shadowOf(page.webView()).goBackInvocations)
        // A step back through the history leaves the activity open.
        assertFalse(page.isFinishing)
        shadowOf(page.webView()).setCanGoBack(false)
        page.onBackPressed()
        assertTrue(page.isFinishing)
        // The result code is read from the shadow, because Activity keeps it private.
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
    }
}
