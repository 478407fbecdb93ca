/*
 * Stateless helpers for a regex full match, a timestamp string and a null-or-empty test.
 */
package com.evdanix.youkexingqiu.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

object CheckAndTransformUtil {

    private fun check(regex: String, content: String): Boolean {
        // matches() requires the whole content to fit the regex.
        return Pattern.compile(regex).matcher(content).matches()
    }


    /**
     * 以当前时间生成17位数字串（yyyyMMddHHmmssSSS）
     */
    fun generateRandomValue(): String {
        return SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(Date())
    }

    /**
     * 判断返回参数是否有值（非null且非空字符串）
     */
    fun checkResponseParamHasValue(value: String?): Boolean {
        return !value.isNullOrEmpty()
    }

}
