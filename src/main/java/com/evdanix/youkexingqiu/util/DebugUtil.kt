/*
 * Wraps logging behind the isDebug flag and opens the system developer settings screen.
 */
package com.evdanix.youkexingqiu.util

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.util.Log

object DebugUtil {

    /**
     * This is fixed at false, so error, warn and errorReason log nothing.
     */
    private val isDebug = false
    private val TAG = "课优优"

    fun error(msg: String){
        if (isDebug)
        Log.e(TAG, msg)
    }

    fun warn(msg: String){
        if (isDebug)
        Log.w(TAG, msg)
    }

    fun errorReason(msg:String, reason:String){
        if (isDebug)
        Log.e(TAG, "$msg   ------>原因:$reason")
    }

    fun jumpDevelop(context:Context){
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS
        context.startActivity(intent)
    }

}
