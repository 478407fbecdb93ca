package com.evdanix.youkexingqiu

import com.mob.MobSDK
import com.evdanix.youkexingqiu.util.OneKeyLoginHelpUtil
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * The app's plugin: Flutter calls native code on the "flutter_chat_plugin" channel, and native
 * results go back on it as "notifyToFlutter" with a map.
 */
class FlutterChatPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private var ownChannel: MethodChannel? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        MobSDK.init(binding.applicationContext)
        ownChannel = MethodChannel(binding.binaryMessenger, CHANNEL).also {
            it.setMethodCallHandler(this)
            channel = it
        }
    }

    /** Only the newest engine's channel is notified; an older engine detaching leaves it alone. */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        ownChannel?.setMethodCallHandler(null)
        if (channel === ownChannel) channel = null
        ownChannel = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "initSecVerify" -> OneKeyLoginHelpUtil.initSecVerify()
            "checkOneKeyLogin" -> OneKeyLoginHelpUtil.checkOneKeyLogin()
            else -> return result.notImplemented()
        }
        result.success(null)
    }

    companion object {
        private const val CHANNEL = "flutter_chat_plugin"
        private var channel: MethodChannel? = null

        fun notifyToFlutter(map: Map<String, Any?>) {
            channel?.invokeMethod("notifyToFlutter", map)
        }

        fun notifyToFlutter(name: String, value: String) {
            notifyToFlutter(hashMapOf("NAME" to name, "RESULT" to value))
        }
    }
}
