@file:JvmName("ButtonUtilKt")

package com.evdanix.youkexingqiu.util

import android.app.ProgressDialog
import android.content.Context
import android.view.View

fun <T : View> T.setOnSingleListener(
    block: (T) -> Unit,
    time: Long = 500
) {
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            // The time is kept per View in a tag, so each view throttles on its own. A
            // rejected click leaves the stored time unchanged.
            if (currentTimeMillis - this@setOnSingleListener.lastClickTime > time) {
                this@setOnSingleListener.lastClickTime = currentTimeMillis
                block(this@setOnSingleListener)
            } else {
                DebugUtil.error("点击太快了")
            }
        }

    })
}


/**
 * A missing or non-Long tag reads as 0, so the first click on a view passes.
 */
var <T : View> T.lastClickTime: Long
    set(value) = setTag(Constant.CLICK_KEY, value)
    get() = getTag(Constant.CLICK_KEY) as? Long ?: 0

fun Context.showProgressDialog(content: String, isCancelable: Boolean = true): ProgressDialog {
    //构造对话框对象
    return ProgressDialog(this).apply {
        setCancelable(isCancelable)
        setMessage(content)
    }
}
