/*
 * Holds process-wide mutable values in a singleton object.
 */
package com.evdanix.youkexingqiu.util

object CacheUtil {
    //微信登录的code
    var LOGIN_WECHAT_CODE = ""
    var IS_BACK = false

}
