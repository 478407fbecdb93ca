package com.evdanix.youkexingqiu.util

import android.content.Context
import android.telephony.TelephonyManager
import com.mob.MobSDK

object OperatorUtils {

    /**
     * 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 otherwise, from the SIM's MCC+MNC.
     */
    fun getCellularOperatorType(): Int {
        val manager = MobSDK.getContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return when (manager.simOperator) {
            "46000", "46002", "46004", "46007", "46008" -> 1
            "46001", "46006", "46009" -> 2
            "46003", "46005", "46011" -> 3
            else -> 0
        }
    }

    /**
     * The line under the number: which carrier authenticates it.
     */
    fun getCellularOperatorNameHint(): String {
        return when (getCellularOperatorType()) {
            1 -> "中国移动提供认证服务"
            2 -> "中国联通提供认证服务"
            3 -> "中国电信提供认证服务"
            else -> ""
        }
    }
}
