package com.evdanix.youkexingqiu

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/**
 * Base of the app's own screens, which draw their own bars under a transparent status bar.
 */
open class BaseActivity : Activity() {

    /**
     * Lays the content under a transparent status bar and pads [bar] down by the status bar's
     * height; [isDarkFont] asks for dark status bar icons.
     */
    fun adjustStatusToolBar(bar: View, isDarkFont: Boolean) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (isDarkFont) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = flags
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (id > 0) resources.getDimensionPixelSize(id) else 0
        bar.setPadding(bar.paddingLeft, bar.paddingTop + statusBarHeight, bar.paddingRight, bar.paddingBottom)
    }
}
