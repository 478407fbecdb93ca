/*
 * Stand-in for Mob's MobSDK (the SecVerify sign-in service can't be had here): it keeps the
 * application context and the user's privacy grant, which SecVerify's stand-in checks.
 */
package com.mob

import android.content.Context

object MobSDK {
    private var appContext: Context? = null
    internal var policyGranted = false

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    fun getContext(): Context = appContext ?: error("MobSDK.init was not called")

    fun submitPolicyGrantResult(granted: Boolean, callback: OperationCallback<Void>?) {
        policyGranted = granted
        callback?.onComplete(null)
    }
}

abstract class OperationCallback<T> {
    abstract fun onComplete(data: T?)
    abstract fun onFailure(t: Throwable?)
}
