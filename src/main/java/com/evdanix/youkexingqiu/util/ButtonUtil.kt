/*
 * Guards against repeated clicks by comparing the current time with the last accepted click, kept
 * either in a ButtonUtil instance or per view in a tag. It also builds a ProgressDialog from a
 * Context.
 */
package com.evdanix.youkexingqiu.util

import android.app.ProgressDialog
import android.content.Context
import android.view.View

class ButtonUtil {
    private var lastClickTime: Long = 0

    /**
     * 是否快速点击
     * @param time 两次点击之间间隔时间（不传值默认500毫秒，负数按500毫秒处理）
     */
    fun isFastDoubleClick(time: Long = 500): Boolean {
        val currentTime = System.currentTimeMillis()
        val diff = currentTime - lastClickTime

        // A negative time counts as 500. For example, with time 500 and diff 300 the click is fast
        // and lastClickTime stays unchanged, so the window runs from the last accepted click. If
        // diff is zero or negative, the click is accepted.
        return if (diff >0 && (if (time<0) 500 else time) > diff){
            true
        }else{
            lastClickTime = currentTime
            false
        }
    }

    fun resetTime(){
        lastClickTime = 0
    }
}

fun <T : View> T.setOnSingleListener(
    block: (T) -> Unit,
    time: Long = 500
) {
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            // The comparison is strict, so a gap of exactly time ms is rejected.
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
 * A missing or non-Long tag reads as 0, so a view's first click passes.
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
