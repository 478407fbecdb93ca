/*
 * Stand-in for Flutter's platform channels (the Flutter engine can't be had here). There is no
 * codec and no Dart VM: the messenger hands objects across as they are. Whoever plays the Dart
 * side calls a channel's method with callFromDart and hears what native code invokes through
 * dartHandler.
 */
package io.flutter.plugin.common

class BinaryMessenger {
    private val handlers = HashMap<String, MethodChannel.MethodCallHandler>()

    /** The Dart side: hears each method that native code invokes, with its channel's name. */
    var dartHandler: ((String, MethodCall) -> Unit)? = null

    internal fun setMethodCallHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    internal fun invokeOnDart(channel: String, call: MethodCall) {
        dartHandler?.invoke(channel, call)
    }

    /** The Dart side calls a method on a channel; a channel without a handler is not implemented. */
    fun callFromDart(channel: String, call: MethodCall, result: MethodChannel.Result) {
        handlers[channel]?.onMethodCall(call, result) ?: result.notImplemented()
    }
}

class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?)

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {

    fun setMethodCallHandler(handler: MethodCallHandler?) {
        messenger.setMethodCallHandler(name, handler)
    }

    fun invokeMethod(method: String, arguments: Any?) {
        messenger.invokeOnDart(name, MethodCall(method, arguments))
    }

    interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)
        fun notImplemented()
    }
}
