/*
 * Exercises the util package's helpers one at a time against Robolectric's shadows. It covers the
 * WeChat entry activity, ToastUtil's repeat guard, CustomDialog built through its Builder, the
 * double-click guards, the progress dialog, the value checks, DebugUtil and OperatorUtils. idle
 * flushes the main looper so that posted work is done before a check; this includes toasts and the
 * fragment transactions behind showing and dismissing dialogs. The toast and click tests sleep for
 * real, so they rest on wall-clock timing.
 */
package com.evdanix.youkexingqiu.util

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.evdanix.youkexingqiu.R
import com.evdanix.youkexingqiu.dialog.CustomDialog
import com.evdanix.youkexingqiu.wxapi.WXEntryActivity
import com.jarvan.fluwx.wxapi.FluwxWXEntryActivity
import com.mob.MobSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun `WeChat's answer is taken through WXEntryActivity`() {
        val answer = Intent(app, WXEntryActivity::class.java).putExtra("_wxapi_baseresp_errcode", 0)
        // Only create runs, which is enough for the onCreate that reads the answer and finishes.
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, answer).create().get()
        assertTrue(entry.isFinishing)
        // The -1 default makes a missing key fail the check instead of reading as success.
        assertEquals(0, FluwxWXEntryActivity.lastAnswer!!.getInt("_wxapi_baseresp_errcode", -1))
    }

    @Test
    fun `the same toast text is not repeated within 2 s`() {
        ToastUtil.showToast(app, "已发送")
        idle()
        assertTrue(ShadowToast.showedCustomToast("已发送", R.id.toast_content))
        // At 1.5 s the same text is still inside the 2 s window, so the count stays at 1.
        Thread.sleep(1500)
        ToastUtil.showToast(app, "已发送")
        idle()
        assertEquals(1, ShadowToast.shownToastCount())
        // This call comes 2.1 s after the shown toast but only 0.6 s after the dropped request. A
        // count of 2 therefore shows that the window runs from the last toast shown, not from the
        // last request.
        Thread.sleep(600)
        ToastUtil.showToast(app, "已发送")
        idle()
        assertEquals(2, ShadowToast.shownToastCount())
        val view = TextView(app)
        // When a view is passed in, that same view object becomes the toast's view.
        ToastUtil.showToast(app, "网络错误", view)
        idle()
        assertSame(view, ShadowToast.getLatestToast().view)
    }

    @Test
    fun `dialogs - one button or two, unset listeners dismiss, and a rotation keeps the dialog`() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // With setSingle(1), the dialog shows only the sure button.
        val single = CustomDialog.Builder().setSingle(1).sureText("知道了").setContent("已更新").build()
        single.show(activity.supportFragmentManager, "single")
        idle()
        val view = single.view!!
        assertEquals(View.GONE to View.GONE, view.findViewById<View>(R.id.dialog_positive).visibility to view.findViewById<View>(R.id.dialog_separate).visibility)
        assertEquals("知道了", view.findViewById<TextView>(R.id.dialog_sure).text.toString())
        // No listener was set for sure, so the click dismisses the dialog. The dismissal goes
        // through a fragment transaction, so isAdded turns false only after idling.
        view.findViewById<View>(R.id.dialog_sure).performClick()
        idle()
        assertFalse(single.isAdded)

        var confirmed = 0
        val pair = CustomDialog.Builder().setHeader("退出").setContent("确定退出吗").setPositiveListener(object : CustomDialog.PositiveListener {
            override fun doConfirm(v: View) {
                confirmed++
            }
        }).build()
        pair.show(activity.supportFragmentManager, "pair")
        idle()
        val twoButtons = pair.view!!
        assertEquals("退出", twoButtons.findViewById<TextView>(R.id.dialog_header).text.toString())
        assertEquals(View.GONE, twoButtons.findViewById<View>(R.id.dialog_sure).visibility)
        // Only the positive listener was set, and one click calls it once.
        twoButtons.findViewById<View>(R.id.dialog_positive).performClick()
        assertEquals(1, confirmed)
        // The negative button has no listener, so it dismisses.
        twoButtons.findViewById<View>(R.id.dialog_negative).performClick()
        idle()
        assertFalse(pair.isAdded)

        val rotated = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // A Builder with nothing set still builds a dialog that can be shown.
        CustomDialog.Builder().build().show(rotated.get().supportFragmentManager, "rotated")
        idle()
        // recreate destroys and rebuilds the activity. The FragmentManager restores the dialog
        // under its tag, which needs CustomDialog to be re-creatable by the framework.
        rotated.recreate()
        assertTrue(rotated.get().supportFragmentManager.findFragmentByTag("rotated") is CustomDialog)
    }

    @Test
    fun `fast double clicks are caught`() {
        val button = ButtonUtil()
        // With no earlier click recorded, the first call is not a double click.
        assertFalse(button.isFastDoubleClick())
        Thread.sleep(5)
        assertTrue(button.isFastDoubleClick(-1))
        button.resetTime()
        // resetTime clears the recorded click, so the next call again counts as a first click.
        assertFalse(button.isFastDoubleClick())

        var clicks = 0
        val view = View(app)
        view.setOnSingleListener({ clicks++ })
        view.performClick()
        view.performClick()
        assertEquals(1, clicks)
        // Moving the last click 501 ms back puts it just past the 500 ms window, so the third
        // click counts.
        view.lastClickTime -= 501
        view.performClick()
        assertEquals(2, clicks)
    }

    @Test
    fun `progress dialog`() {
        val dialog = app.showProgressDialog("加载中", false)
        dialog.show()
        assertSame(dialog, ShadowDialog.getLatestDialog())
        // With false as the second argument, the dialog is expected not to be cancelable.
        assertFalse(shadowOf(dialog).isCancelable)
    }

    @Test
    fun `values - 17-digit time string and the has-a-value check`() {
        // The value must be exactly 17 digits and nothing else.
        assertTrue(CheckAndTransformUtil.generateRandomValue().matches(Regex("\\d{17}")))
        // "0" counts as a value; only null and the empty string do not.
        assertEquals(listOf(false, false, true), listOf(null, "", "0").map { CheckAndTransformUtil.checkResponseParamHasValue(it) })
    }

    @Test
    fun `debug helpers log nothing when not debugging and open the developer settings`() {
        DebugUtil.error("e")
        DebugUtil.errorReason("e", "r")
        // Only the tag 课优优 is checked, so logs under other tags would not fail this test.
        assertTrue(ShadowLog.getLogsForTag("课优优").isEmpty())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        DebugUtil.jumpDevelop(activity)
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun `operator type and hint from the SIM`() {
        // OperatorUtils reads its TelephonyManager through MobSDK.getContext, so init has to come
        // first.
        MobSDK.init(app)
        val telephony = shadowOf(app.getSystemService(TelephonyManager::class.java))
        // The list has one code from each carrier list plus 46020, which is in none of them and so
        // gives 0 and an empty hint.
        val seen = listOf("46007", "46006", "46011", "46020").map {
            telephony.setSimOperator(it)
            OperatorUtils.getCellularOperatorType() to OperatorUtils.getCellularOperatorNameHint()
        }
        assertEquals(listOf(1 to "中国移动提供认证服务", 2 to "中国联通提供认证服务", 3 to "中国电信提供认证服务", 0 to ""), seen)
    }
}
