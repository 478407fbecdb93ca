/*
 * Stand-in for Mob's SecVerify carrier one-key sign-in service, which can't be had here. It
 * answers from the device: the operator from the SIM's MCC+MNC, the masked number from
 * TelephonyManager's line-1 number, a fresh token for each sign-in. Its sign-in page,
 * OAuthPageActivity, hosts the adapter class that the app gives to setAdapterClass.
 */
package com.mob.secverify

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.Log
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.mob.MobSDK
import com.mob.secverify.common.exception.VerifyException
import com.mob.secverify.datatype.UiSettings
import com.mob.secverify.datatype.VerifyResult
import com.mob.secverify.ui.component.LoginAdapter
import java.util.UUID

object SecVerify {
    private var debug = false
    internal var adapterClass: Class<out LoginAdapter>? = null
    internal var uiSettings: UiSettings? = null
    internal var pageCallback: PageCallback? = null
    private var tokenCallback: GetTokenCallback? = null
    internal var page: Activity? = null

    fun setDebugMode(debug: Boolean) {
        this.debug = debug
    }

    fun isVerifySupport(): Boolean = unsupportedReason() == null

    fun setAdapterClass(adapterClass: Class<out LoginAdapter>) {
        this.adapterClass = adapterClass
    }

    fun setUiSettings(uiSettings: UiSettings) {
        this.uiSettings = uiSettings
    }

    fun preVerify(callback: ResultCallback<Void>) {
        val callbacks = ResultCallback.Callbacks<Void>()
        callback.initCallback(callbacks)
        val reason = unsupportedReason()
        if (reason == null) callbacks.complete?.onComplete(null) else callbacks.error?.onFailure(VerifyException(reason))
    }

    /** Opens the sign-in page, or fails at once when this device can't sign in. */
    fun verify(pageCallback: PageCallback, tokenCallback: GetTokenCallback) {
        unsupportedReason()?.let { return tokenCallback.onFailure(VerifyException(it)) }
        this.pageCallback = pageCallback
        this.tokenCallback = tokenCallback
        val context = MobSDK.getContext()
        context.startActivity(Intent(context, OAuthPageActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        notifyPage(6119140, "sign-in page opened")
    }

    fun finishOAuthPage() {
        val open = page ?: return
        page = null
        open.finish()
        uiSettings?.let { open.overridePendingTransition(it.finishEnter, it.finishExit) }
        notifyPage(6119151, "sign-in page closed")
    }

    internal fun notifyPage(code: Int, desc: String) {
        if (debug) Log.d("SecVerify", "$code $desc")
        pageCallback?.pageCallback(code, desc)
    }

    internal fun login() {
        tokenCallback?.onComplete(VerifyResult(UUID.randomUUID().toString(), UUID.randomUUID().toString(), operator()!!))
    }

    private fun telephony() = MobSDK.getContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    private fun operator() = when (telephony().simOperator) {
        "46000", "46002", "46004", "46007", "46008" -> "CMCC"
        "46001", "46006", "46009" -> "CUCC"
        "46003", "46005", "46011" -> "CTCC"
        else -> null
    }

    private fun number() = telephony().line1Number.orEmpty().filter { it.isDigit() }.takeLast(11)

    internal fun maskedNumber() = number().let { it.take(3) + "****" + it.takeLast(4) }

    private fun unsupportedReason() = when {
        !MobSDK.policyGranted -> "privacy policy not granted"
        operator() == null -> "no SIM of a supported carrier"
        number().length < 11 -> "no phone number on the SIM"
        else -> null
    }
}

/** The stand-in's sign-in page: the SDK's own views in a LinearLayout, under the app's adapter. */
class OAuthPageActivity : Activity() {
    private var adapter: LoginAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SecVerify.uiSettings?.let { overridePendingTransition(it.startEnter, it.startExit) }
        val title = LinearLayout(this)
        val phone = TextView(this).apply { text = SecVerify.maskedNumber() }
        val agreement = CheckBox(this)
        val login = Button(this).apply { text = "登录" }
        login.setOnClickListener { if (agreement.isChecked) SecVerify.login() }
        val body = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(phone)
            addView(agreement)
            addView(login)
        }
        val container = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            addView(body)
        }
        setContentView(container)
        SecVerify.page = this
        adapter = SecVerify.adapterClass?.getDeclaredConstructor()?.newInstance()?.also {
            it.activity = this
            it.containerView = container
            it.titlelayout = title
            it.bodyView = body
            it.securityPhoneText = phone
            it.agreementCheckbox = agreement
            it.loginBtn = login
            it.onCreate()
        }
    }

    override fun onResume() {
        super.onResume()
        adapter?.onResume()
    }

    override fun onDestroy() {
        adapter?.onDestroy()
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        SecVerify.notifyPage(6119150, "back pressed on the sign-in page")
    }
}

abstract class GetTokenCallback {
    abstract fun onComplete(verifyResult: VerifyResult)
    abstract fun onFailure(e: VerifyException)
}

fun interface PageCallback {
    fun pageCallback(code: Int, desc: String)
}

fun interface ResultCallback<T> {
    fun initCallback(callbacks: Callbacks<T>)

    class Callbacks<T> {
        internal var complete: CompleteCallback<T>? = null
        internal var error: ErrorCallback? = null

        fun onComplete(callback: CompleteCallback<T>) {
            complete = callback
        }

        fun onFailure(callback: ErrorCallback) {
            error = callback
        }
    }

    fun interface CompleteCallback<T> {
        fun onComplete(data: T?)
    }

    fun interface ErrorCallback {
        fun onFailure(e: VerifyException)
    }
}
