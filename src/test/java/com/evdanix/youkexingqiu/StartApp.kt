package com.evdanix.youkexingqiu

import android.telephony.TelephonyManager
import android.view.View
import android.widget.CheckBox
import com.mob.secverify.OAuthPageActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start: Robolectric is Android's host here. This launches MainActivity with the given SIM,
 * plays the Dart side, signs in on the page that the SDK opens and prints what reached Flutter.
 * mvn -q test -Dtest=StartApp -Dphone=13812345678 -Dsim=46000
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val dart = DartSide(System.getProperty("phone"), System.getProperty("sim", "46000"))
        dart.call("initSecVerify")
        dart.call("checkOneKeyLogin")
        dart.openSignInPage()?.run {
            findViewById<CheckBox>(R.id.login_agree_protocol).isChecked = true
            findViewById<View>(R.id.one_key_login_button).performClick()
        }
        dart.toFlutter.forEach { println("notifyToFlutter $it") }
    }
}

/** Plays the Dart side of the app on MainActivity's engine, on a device with this SIM. */
class DartSide(number: String?, simOperator: String) {
    val app = RuntimeEnvironment.getApplication()!!
    val toFlutter = ArrayList<Map<*, *>>()
    private val messenger = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine!!.dartExecutor

    init {
        val telephony = shadowOf(app.getSystemService(TelephonyManager::class.java))
        telephony.setSimOperator(simOperator)
        telephony.setLine1Number(number)
        messenger.dartHandler = { channel, call ->
            if (channel == "flutter_chat_plugin" && call.method == "notifyToFlutter") toFlutter += call.arguments as Map<*, *>
        }
    }

    /** Calls a method of the app's plugin; returns its answer. */
    fun call(method: String): Any? {
        var answer: Any? = "no answer"
        messenger.callFromDart("flutter_chat_plugin", MethodCall(method, null), object : MethodChannel.Result {
            override fun success(result: Any?) {
                answer = result
            }

            override fun notImplemented() {
                answer = "not implemented"
            }
        })
        return answer
    }

    /** Builds the sign-in page that the SDK started, if it started one. */
    fun openSignInPage(): OAuthPageActivity? = shadowOf(app).nextStartedActivity?.let {
        Robolectric.buildActivity(OAuthPageActivity::class.java, it).setup().get()
    }
}
