/*
 * Shared constants; the video cap is 64*1024*1024 = 67108864 bytes.
 */
package com.evdanix.youkexingqiu.util

interface Constant {
    companion object{
        //视频最大大小（字节）
        const val MAX_VIDEO_SIZE = 64*1024*1024
        //记录上次点击时间的View tag键
        const val CLICK_KEY = 1008332165

    }
}
