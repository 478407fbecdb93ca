/*
 * Replaces the one-key login SDK's default authorization page with a custom layout and forwards
 * its actions. onCreate inflates the custom view into the SDK container, hides the SDK's own body
 * and title, wires debounced click handlers, and then sets a fullscreen, portrait window with a
 * transparent status bar. onResume copies the masked phone number from the SDK's view and rebuilds
 * the agreement text. That rebuild also stores the operator's term label in operatorMsg, which the
 * click handlers later quote in toasts. Login taps go to the SDK's hidden login button, while
 * message and WeChat taps close the page and notify the Flutter side.
 */
package com.evdanix.youkexingqiu

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.mob.MobSDK
import com.mob.secverify.SecVerify
import com.mob.secverify.ui.component.LoginAdapter
import com.evdanix.youkexingqiu.util.AndroidSimpleUtil
import com.evdanix.youkexingqiu.util.DebugUtil
import com.evdanix.youkexingqiu.util.OperatorUtils
import com.evdanix.youkexingqiu.util.ToastUtil
import com.evdanix.youkexingqiu.util.lastClickTime
import com.evdanix.youkexingqiu.util.toast

class MobOneKeyLoginAdapter : LoginAdapter() {

    /**
     * Set by buildSpanString from the operator type, and read by the operator-term span only when
     * it is tapped, so the latest assignment wins.
     */
    var url = ""

    /**
     * Stays empty until the first onResume runs buildSpanString, and is empty when the operator
     * type is not 1, 2 or 3; the toasts in initView read it at click time.
     */
    private var operatorMsg = ""

    override fun onResume() {
        super.onResume()
        val rootLayout = containerView.findViewById<ConstraintLayout>(R.id.one_key_login_layout)
        // Mirrors the masked number from the SDK's own phone view, which stays hidden with
        // bodyView, into the custom layout on every resume.
        rootLayout.findViewById<TextView>(R.id.one_key_login_phone).text =
            securityPhoneText.text.toString()
        // A LinkMovementMethod is needed for the ClickableSpans set in buildSpanString to receive
        // taps.
        rootLayout.findViewById<TextView>(R.id.login_show_user_protocol).setMovementMethod(
            LinkMovementMethod.getInstance()
        )
        rootLayout.findViewById<TextView>(R.id.login_show_user_protocol).setHintTextColor(0)
        // Rebuilding here also refreshes url and operatorMsg before the user can tap anything.
        rootLayout.findViewById<TextView>(R.id.login_show_user_protocol).text = buildSpanString()
    }

    override fun onCreate() {
        super.onCreate()
        // initView must run first, because it adds the custom layout to containerView, which the
        // window setup then adjusts.
        initView()
        setImmTheme()
    }

    private fun setImmTheme() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lays content out under the status bar so the transparent bar set below shows the
            // layout behind it.
            activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            activity.window.statusBarColor = Color.TRANSPARENT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // This assignment replaces the flags set above rather than adding to them, so on
                // API 23 and above LAYOUT_STABLE is not kept, and dark status-bar icons are
                // requested.
                activity.window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }
        containerView.fitsSystemWindows = false
        // FLAG_FULLSCREEN hides the status bar on top of the transparent-bar setup, and the page
        // is locked to portrait.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = activity.window.attributes
            // On API 28 and above, content may extend into the display cutout along the short
            // edges.
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            activity.window.attributes = lp
        }
    }

    private fun initView() {
        val view = View.inflate(activity, R.layout.activity_one_key_login, null)
        // The SDK's own body and title are hidden so that only the inflated layout shows; their
        // widgets stay usable through performClick.
        bodyView.visibility = View.GONE
        titlelayout.visibility = View.GONE
        // Assumes the SDK container is a LinearLayout; any other type makes this cast throw.
        val layout = containerView as LinearLayout
        layout.addView(
            view,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        )
        layout.findViewById<ImageView>(R.id.one_key_login_back)
            .setOnClickListener {
                val nowTime = System.currentTimeMillis()
                // Debounce: a tap counts only when more than 500 ms have passed since the last
                // accepted tap stored on the clicked view, so a second tap at 300 ms is only
                // logged.
                if (nowTime - it.lastClickTime > 500) {
                    it.lastClickTime = nowTime
                    SecVerify.finishOAuthPage()
                } else {
                    DebugUtil.error("点击太快了")
                }
            }
        layout.findViewById<TextView>(R.id.one_key_login_hint).text =
            OperatorUtils.getCellularOperatorNameHint()
        layout.findViewById<LinearLayout>(R.id.one_key_login_button)
            .setOnClickListener {
                val nowTime = System.currentTimeMillis()
                if (nowTime - it.lastClickTime > 500) {
                    it.lastClickTime = nowTime
                    val checkbox = layout.findViewById<CheckBox>(R.id.login_agree_protocol)
                    // The custom checkbox is copied into the SDK's agreement checkbox before the
                    // SDK login button is clicked programmatically; performClick runs its listener
                    // even though the button is hidden.
                    if (checkbox.isChecked) {
                        agreementCheckbox.isChecked = true
                        loginBtn.performClick()
                    } else {
                        ToastUtil.showToast(
                            activity,
                            "请先勾选并阅读${operatorMsg}和《用户注册协议&隐私协议》"
                        )
                    }
                } else {
                    DebugUtil.error("点击太快了")
                }
            }
        layout.findViewById<ImageView>(R.id.one_key_message)
            .setOnClickListener {
                val nowTime = System.currentTimeMillis()
                if (nowTime - it.lastClickTime > 500) {
                    it.lastClickTime = nowTime
                    // 关闭一键登录页面
                    SecVerify.finishOAuthPage()
                    FlutterChatPlugin.notifyToFlutter("MESSAGE_LOGIN", "")
                } else {
                    DebugUtil.error("点击太快了")
                }
            }
        layout.findViewById<ImageView>(R.id.one_key_wechat)
            .setOnClickListener {
                val nowTime = System.currentTimeMillis()
                if (nowTime - it.lastClickTime > 500) {
                    it.lastClickTime = nowTime
                    val checkbox = layout.findViewById<CheckBox>(R.id.login_agree_protocol)
                    // WeChat login needs the same agreement check as one-key login; here Flutter
                    // is notified before the page closes.
                    if (checkbox.isChecked) {
                        FlutterChatPlugin.notifyToFlutter("WECHAT_LOGIN", "")
                        SecVerify.finishOAuthPage()
                    } else {
                        activity.toast("请先勾选并阅读${operatorMsg}和《用户注册协议&隐私协议》")
                    }
                } else {
                    DebugUtil.error("点击太快了")
                }
            }
        layout.findViewById<TextView>(R.id.one_key_call_phone)
            .setOnClickListener {
                val nowTime = System.currentTimeMillis()
                if (nowTime - it.lastClickTime > 500) {
                    it.lastClickTime = nowTime
                    AndroidSimpleUtil.callPhone(activity, "4000123456")
                } else {
                    DebugUtil.error("点击太快了")
                }
            }
        val phone = "如遇问题，请拨打客服电话：4000123456"
        val ss = SpannableString(phone)
        // In the prompt string the full-width colon sits at index 12, so indices 13 to 23 cover
        // exactly the ten phone digits, which are colored blue.
        ss.setSpan(
            ForegroundColorSpan(Color.parseColor("#556BF3")),
            13,
            23,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        layout.findViewById<TextView>(R.id.one_key_call_phone).text = ss
    }

    override fun onDestroy() {
        super.onDestroy()
        DebugUtil.error("退出一键登陆授权页")
    }

    /**
     * 构造文案并设置样式和点击事件
     */
    private fun buildSpanString(): SpannableString {
        // Operator type codes 1, 2 and 3 each choose a terms URL and label. Any other value leaves
        // url unchanged and the label empty, so the sentence then names no operator term.
        var protocolText = ""
        if (OperatorUtils.getCellularOperatorType() == 1) {
            url = "https://wap.cmpassport.com/resources/html/contract.html"
            protocolText = "《中国移动认证服务条款》"
        } else if (OperatorUtils.getCellularOperatorType() == 2) {
            url = "https://ms.zzx9.cn/html/oauth/protocol2.html"
            protocolText = "《中国联通认证服务条款》"
        } else if (OperatorUtils.getCellularOperatorType() == 3) {
            url =
                "https://e.189.cn/sdk/agreement/content.do?type=main&appKey=&hidetop=true&returnUrl="
            protocolText = "《中国电信认证服务条款》"
        }
        operatorMsg = protocolText
        val vProtocolStr = "我已认真阅读并同意示例应用" + operatorMsg + "和《用户注册协议》、《隐私协议》"
        //协议字体颜色
        val unColor = MobSDK.getContext().resources.getColor(R.color.black)
        val color = Color.parseColor("#FF556BF3")
        val userRegisterColor = Color.parseColor("#FF556BF3")
        val privacyColor = Color.parseColor("#FF556BF3")
        val ss = SpannableString(vProtocolStr)
        // For example, with type 1 the bracketed term starts right after the fixed lead-in phrase,
        // and the clickable and color spans both cover start to start plus its length.
        val start: Int = vProtocolStr.indexOf(protocolText)
        ss.setSpan(
            ForegroundColorSpan(unColor),
            0,
            vProtocolStr.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                DebugUtil.error("跳转协议")
                // Reads the url field when tapped and passes an empty title, unlike the other two
                // links, which pass null.
                gotoAgreementPage(url, "")
            }

            override fun updateDrawState(ds: TextPaint) {
                // Drops the default underline of ClickableSpan; the text color comes from the
                // separate ForegroundColorSpan.
                ds.isUnderlineText = false
            }
        }, start, start + protocolText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(
            ForegroundColorSpan(color),
            start,
            start + protocolText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //用户注册协议
        val userRegister = "《用户注册协议》"
        if (!TextUtils.isEmpty(userRegister)) {
            val registerStart: Int = vProtocolStr.indexOf(userRegister)
            val registerTextLength: Int = userRegister.length
            ss.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    gotoAgreementPage("https://h5.app.example/#/protocol", null)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, registerStart, registerStart + registerTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ss.setSpan(
                ForegroundColorSpan(userRegisterColor),
                registerStart,
                registerStart + registerTextLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        //隐私协议
        val privacyText = "《隐私协议》"
        if (!TextUtils.isEmpty(privacyText)) {
            // lastIndexOf finds the final privacy term; the sentence contains it only once, so
            // this gives the same position as indexOf.
            val privacyStart: Int = vProtocolStr.lastIndexOf(privacyText)
            val privacyTextLength: Int = privacyText.length
            ss.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    gotoAgreementPage("https://h5.app.example/privacypolicy.html",null)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, privacyStart, privacyStart + privacyTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ss.setSpan(
                ForegroundColorSpan(privacyColor),
                privacyStart,
                privacyStart + privacyTextLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return ss
    }

    private fun gotoAgreementPage(agreementUrl: String, title :String?) {
        // Opens the given URL in the app's WebViewActivity; the title extra may be null or empty,
        // and the activity receives it as-is.
        val webViewIntent = Intent(activity, WebViewActivity::class.java)
        webViewIntent.putExtra(TransformDataConstant.WEB_URL, agreementUrl)
        webViewIntent.putExtra(TransformDataConstant.WEB_TITLE, title)
        AndroidSimpleUtil.startActivity(activity, webViewIntent)
    }
}
