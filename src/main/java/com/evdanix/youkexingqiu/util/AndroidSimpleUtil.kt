package com.evdanix.youkexingqiu.util

import android.app.Activity
import android.content.Intent
import android.net.Uri

object AndroidSimpleUtil {

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    fun callPhone(activity: Activity, phone: String) {
        startActivity(activity, Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    fun startActivity(activity: Activity, intent: Intent) {
        activity.startActivity(intent)
    }

    fun finishActivity(activity: Activity) {
        activity.finish()
    }
}
