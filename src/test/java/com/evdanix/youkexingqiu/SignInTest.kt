/*
 * Drives the one-key sign-in flow end to end under Robolectric. DartSide plays the Dart code: it
 * calls the plugin's methods on the channel and collects every notifyToFlutter map into toFlutter.
 * SecVerify answers from the SIM that each test sets. Every test calls start first, which builds a
 * fresh DartSide and runs initSecVerify. openSignInPage then runs checkOneKeyLogin and builds the
 * page that SecVerify started. The tests act on the app's views in that page, then check what
 * reached Flutter and whether the page closed.
 */
package com.evdanix.youkexingqiu

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.evdanix.youkexingqiu.util.OneKeyConstant
import com.evdanix.youkexingqiu.util.lastClickTime
import com.mob.secverify.OAuthPageActivity
import com.mob.secverify.SecVerify
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    /**
     * Set only by start, so any helper used before start throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dart: DartSide
    /**
     * Read through dart on each use, so it always follows the DartSide that start built last.
     */
    private val toFlutter get() = dart.toFlutter

    /**
     * The defaults are a SIM code from SecVerify's CMCC list and an 11-digit number, which is the
     * case where SecVerify lets the device sign in.
     */
    private fun start(number: String? = "13812345678", simOperator: String = "46000") {
        dart = DartSide(number, simOperator)
        // DartSide.call gives "no answer" unless the plugin replied before it returned. Null here
        // means initSecVerify answered success(null) synchronously.
        assertNull(dart.call("initSecVerify"))
    }

    private fun openSignInPage(): OAuthPageActivity {
        assertNull(dart.call("checkOneKeyLogin"))
        // The !! fails the test at this point if checkOneKeyLogin started no activity.
        return dart.openSignInPage()!!
    }

    /**
     * performClick runs the view's click listener directly, with no touch events.
     */
    private fun OAuthPageActivity.click(id: Int) = findViewById<View>(id).performClick()

    private fun OAuthPageActivity.agree() {
        // Setting isChecked on the app's protocol box stands for the user ticking it. Tests that
        // expect the agreement hint leave it unticked.
        findViewById<CheckBox>(R.id.login_agree_protocol).isChecked = true
    }

    @Test
    fun `the plugin answers only its own methods`() {
        start()
        // getPlatformVersion is neither of the two methods onMethodCall knows, so it reaches
        // result.notImplemented, which DartSide reports as "not implemented".
        assertEquals("not implemented", dart.call("getPlatformVersion"))
    }

    @Test
    fun `set-up puts the custom screen over the carrier page`() {
        start()
        val page = openSignInPage()
        // SecVerify masks 13812345678 as its first three digits, "****" and its last four, giving
        // 138****5678.
        assertEquals("138****5678", page.findViewById<TextView>(R.id.one_key_login_phone).text.toString())
        // SIM 46000 makes OperatorUtils return type 1, and this is the hint for type 1.
        assertEquals("中国移动提供认证服务", page.findViewById<TextView>(R.id.one_key_login_hint).text.toString())
        val agreement = page.findViewById<TextView>(R.id.login_show_user_protocol).text.toString()
        // The agreement text is passed as the assertion message, so a failure shows what the page
        // actually said.
        assertTrue(agreement, agreement.contains("《中国移动认证服务条款》"))
    }

    @Test
    fun `login sends the token map to Flutter and closes the page`() {
        start()
        val page = openSignInPage()
        page.agree()
        page.click(R.id.one_key_login_button)
        // single() fails on zero maps or on more than one, so this also proves nothing else was
        // sent during the flow.
        val map = toFlutter.single()
        // CMCC is the operator name that SecVerify's operator() gives for 46000.
        assertEquals(listOf("ONE_KEY_LOGIN", "true", "CMCC"), listOf(map["NAME"], map["SUCCESS"], map["OPERATOR"]))
        // Both tokens are random UUID strings from SecVerify.login, so the test can only check
        // that they are not empty.
        assertTrue((map["TOKEN"] as String).isNotEmpty() && (map["OP_TOKEN"] as String).isNotEmpty())
        assertTrue(page.isFinishing)
    }

    @Test
    fun `a device that can't sign in reaches Flutter as a failure`() {
        // SecVerify turns a null line-1 number into "", which is shorter than 11 digits. verify
        // therefore fails at once and starts no page.
        start(number = null)
        assertNull(dart.call("checkOneKeyLogin"))
        // The failure reaches Flutter through notifyToFlutter, while checkOneKeyLogin itself still
        // answers null.
        assertEquals(mapOf("NAME" to "ONE_KEY_LOGIN", "SUCCESS" to "false", "RESULT" to "no phone number on the SIMnull"), toFlutter.single())
        // No activity was started, so openSignInPage finds none and returns null.
        assertNull(dart.openSignInPage())
    }

    @Test
    fun `page codes - back closes the page unreported, an unknown code reaches Flutter`() {
        start()
        val page = openSignInPage()
        // OAuthPageActivity.onBackPressed only reports code 6119150 and does not finish. So the
        // page finishing here is the app's own response to that code.
        page.onBackPressed()
        assertTrue(page.isFinishing)
        // Neither the back code nor the page-opened code 6119140 was passed on to Flutter.
        assertTrue(toFlutter.isEmpty())
        // A page code that the app doesn't treat as a page event goes to Flutter as a failure,
        // with its description as RESULT.
        SecVerify.notifyPage(OneKeyConstant.ONE_KEY_OVER_TIME, "timeout")
        assertEquals(mapOf("NAME" to "ONE_KEY_LOGIN", "SUCCESS" to "false", "RESULT" to "timeout"), toFlutter.single())
    }

    @Test
    fun `login and WeChat need the agreement box`() {
        start()
        val page = openSignInPage()
        page.click(R.id.one_key_login_button)
        // Idling runs what was posted to the main looper, so the toast is shown before the check.
        shadowOf(Looper.getMainLooper()).idle()
        val hint = "请先勾选并阅读《中国移动认证服务条款》和《用户注册协议&隐私协议》"
        assertTrue(ShadowToast.showedCustomToast(hint, R.id.toast_content))
        // Reset clears the recorded toasts, so the next check can only pass on a toast from the
        // WeChat tap.
        ShadowToast.reset()
        page.click(R.id.one_key_wechat)
        assertTrue(ShadowToast.showedCustomToast(hint, R.id.toast_content))
        // Taps refused for the missing tick send nothing to Flutter.
        assertTrue(toFlutter.isEmpty())
        // The refused WeChat tap still set the view's last-click time. Zeroing it puts that time
        // far outside the 500 ms window, so the next tap is not dropped as a double tap.
        page.findViewById<View>(R.id.one_key_wechat).lastClickTime = 0
        page.agree()
        page.click(R.id.one_key_wechat)
        // A WeChat sign-in hands over to Flutter with an empty RESULT.
        assertEquals(mapOf("NAME" to "WECHAT_LOGIN", "RESULT" to ""), toFlutter.single())
        assertTrue(page.isFinishing)
    }

    @Test
    fun `a second tap within 500 ms is dropped`() {
        start()
        val page = openSignInPage()
        // The protocol box stays unticked, so message sign-in is expected to go through without
        // the agreement.
        page.click(R.id.one_key_message)
        page.click(R.id.one_key_message)
        // The two taps run back to back, well inside 500 ms, so exactly one MESSAGE_LOGIN map must
        // arrive.
        assertEquals(listOf(mapOf("NAME" to "MESSAGE_LOGIN", "RESULT" to "")), toFlutter)
        assertTrue(page.isFinishing)
    }

    @Test
    fun `the service number opens the dialer and the links open the agreement page`() {
        // 46001 is in OperatorUtils' China Unicom list.
        start(simOperator = "46001")
        val page = openSignInPage()
        page.click(R.id.one_key_call_phone)
        // nextStartedActivity takes the oldest recorded intent off the queue, so each later call
        // reads the next one started.
        val dial = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "tel:4000123456", dial.action to dial.dataString)
        val text = page.findViewById<TextView>(R.id.login_show_user_protocol)
        // The links are the ClickableSpans in the protocol text. The test uses the first and last
        // entries of the array that getSpans returns.
        val links = (text.text as Spanned).getSpans(0, text.length(), ClickableSpan::class.java)
        links.first().onClick(text)
        val web = shadowOf(page).nextStartedActivity
        // The link opens the app's WebViewActivity, not an outside browser.
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertEquals("https://ms.zzx9.cn/html/oauth/protocol2.html", web.getStringExtra(TransformDataConstant.WEB_URL))
        links.last().onClick(text)
        assertEquals("https://h5.app.example/privacypolicy.html", shadowOf(page).nextStartedActivity.getStringExtra("web_url"))
        page.click(R.id.one_key_login_back)
        assertTrue(page.isFinishing)
        // Dialing, the links and the back view must not produce a sign-in result. Other maps in
        // toFlutter are not ruled out.
        assertFalse(toFlutter.any { it["NAME"] == "ONE_KEY_LOGIN" })
    }
}
