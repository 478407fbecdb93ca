package com.evdanix.youkexingqiu.util

class ButtonUtil {
    private var lastClickTime: Long = 0

    /**
     * 是否快速点击
     * @param time 两次点击之间间隔时间（不传值默认500毫秒，负数按500毫秒处理）
     */
    fun isFastDoubleClick(time: Long = 500): Boolean {
        val currentTime = System.currentTimeMillis()
        val diff = currentTime - lastClickTime

        // A click inside the window returns true and keeps the old time. A zero or negative diff
        // counts as a normal click.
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
