/*
 * Codes from the one-key login page callback. checkOneKeyLogin branches on some of them, and the
 * timeout, page error and Wi-Fi switch codes fall into its failure branch.
 */
package com.evdanix.youkexingqiu.util

interface OneKeyConstant {
    companion object{
        //超时返回码
        const val ONE_KEY_OVER_TIME = 6119144
        //授权页面相关回调及错误码
        const val ONE_KEY_PAGE_ERROR = 6119145
        //授权页面已打开
        const val ONE_KEY_HAVE_OPEN = 6119140
        //授权页面返回
        const val ONE_KEY_BACK_CODE = 6119150
        //关闭授权页面
        const val ONE_KEY_CLOSE_AUTH = 6119151
        //没有destroy掉授权页面
        const val ONE_KEY_HAVE_NOT_DESTROY = 6119154
        //WIFI切换错误
        const val ONE_KEY_WIFI_SWITCH_ERROR = 6119126
    }
}
