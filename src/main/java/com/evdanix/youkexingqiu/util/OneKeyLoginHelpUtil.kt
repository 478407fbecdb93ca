/*
 * Drives the SecVerify one-key login flow of MobSDK and reports outcomes to Flutter. initSecVerify
 * submits the privacy grant, registers the adapter class and page animations, and starts
 * pre-verification. checkOneKeyLogin opens the authorization page; page events and the token
 * result arrive through separate callbacks. Each reported outcome goes through
 * FlutterChatPlugin.notifyToFlutter as a map with NAME ONE_KEY_LOGIN and SUCCESS as the string
 * "true" or "false".
 */
package com.evdanix.youkexingqiu.util

import android.util.Log
import com.mob.MobSDK
import com.mob.OperationCallback
import com.mob.secverify.GetTokenCallback
import com.mob.secverify.PageCallback
import com.mob.secverify.ResultCallback
import com.mob.secverify.SecVerify
import com.mob.secverify.common.exception.VerifyException
import com.mob.secverify.datatype.UiSettings
import com.mob.secverify.datatype.VerifyResult
import com.evdanix.youkexingqiu.FlutterChatPlugin
import com.evdanix.youkexingqiu.MobOneKeyLoginAdapter
import com.evdanix.youkexingqiu.R

object OneKeyLoginHelpUtil {

    fun checkOneKeyLogin(){
        SecVerify.verify(PageCallback { code, desc ->
                DebugUtil.error("授权页面相关回调及错误码    :$code   $desc")
                Log.d("SecVerifyActivity", "授权页面相关回调及错误码     :$code   $desc")
                // Open and close-auth events are ignored. Back and not-destroyed events close the
                // page without notifying Flutter. Any other code is reported as a failure carrying
                // desc.
                when(code){
                    OneKeyConstant.ONE_KEY_HAVE_OPEN,OneKeyConstant.ONE_KEY_CLOSE_AUTH->{
                    }
                    OneKeyConstant.ONE_KEY_BACK_CODE,OneKeyConstant.ONE_KEY_HAVE_NOT_DESTROY->{
                        SecVerify.finishOAuthPage()
                    }
                    else ->{

                        FlutterChatPlugin.notifyToFlutter(hashMapOf("NAME" to  "ONE_KEY_LOGIN","SUCCESS" to "false","RESULT" to desc))

                    }
                }
        }, object : GetTokenCallback() {
            override fun onComplete(verifyResult: VerifyResult) {
                DebugUtil.error("获取授权码成功" + verifyResult.opToken.toString()
                        + "  " + verifyResult.token.toString() + "  " + verifyResult.operator)
                // On success the opToken, operator and token are sent to Flutter before the page
                // is closed.
                FlutterChatPlugin.notifyToFlutter(hashMapOf("NAME" to  "ONE_KEY_LOGIN",
                                "SUCCESS" to "true",
                                "OP_TOKEN" to verifyResult.opToken,
                                "OPERATOR" to verifyResult.operator, "TOKEN" to verifyResult.token))

                SecVerify.finishOAuthPage()

            }

            override fun onFailure(e: VerifyException) {

                DebugUtil.error("处理失败的结果" + e.message + e.cause?.message)
                // RESULT joins the exception message with its cause's message; a null part becomes
                // the text null.
                FlutterChatPlugin.notifyToFlutter(hashMapOf("NAME" to  "ONE_KEY_LOGIN","SUCCESS" to "false","RESULT" to e.message+e.cause?.message))
                SecVerify.finishOAuthPage()
            }
        })
    }

    fun initSecVerify(){
        // Passing true submits the privacy policy grant; both outcomes are only logged.
        MobSDK.submitPolicyGrantResult(true, object : OperationCallback<Void>() {
            override fun onComplete(data: Void?) {
                DebugUtil.error("Mob隐私授权成功")
            }

            override fun onFailure(t: Throwable?) {
                DebugUtil.error("Mob隐私授权失败")
            }

        })
        SecVerify.setDebugMode(true)
        DebugUtil.error("是否支持一键登陆--" + SecVerify.isVerifySupport())
        SecVerify.setAdapterClass(MobOneKeyLoginAdapter::class.java)
        SecVerify.setUiSettings(UiSettings.Builder().setStartActivityTransitionAnim(R.anim.activity_in, R.anim.activity_exit) // 启动授权页时的进场动画
                .setFinishActivityTransitionAnim(android.R.anim.slide_in_left, android.R.anim.slide_out_right) // 授权页被关闭时的退场动画
                .build())

        // The pre-verification result is only logged; a failure prints the stack trace and does
        // not notify Flutter.
        SecVerify.preVerify(ResultCallback<Void> { callback ->
                callback.onComplete(ResultCallback.CompleteCallback<Void> {
                        DebugUtil.error("预登陆调用成功")
                })
                callback.onFailure(ResultCallback.ErrorCallback { e ->
                        DebugUtil.error("预登陆调用失败")
                        e.printStackTrace()
                })

        })

    }
}
