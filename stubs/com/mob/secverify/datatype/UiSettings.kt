/*
 * Stand-ins for SecVerify's UiSettings (the sign-in page's open and close animations) and
 * VerifyResult (what a sign-in gives back).
 */
package com.mob.secverify.datatype

class UiSettings {
    var startEnter = 0
    var startExit = 0
    var finishEnter = 0
    var finishExit = 0

    class Builder {
        private val settings = UiSettings()

        fun setStartActivityTransitionAnim(enter: Int, exit: Int) = apply {
            settings.startEnter = enter
            settings.startExit = exit
        }

        fun setFinishActivityTransitionAnim(enter: Int, exit: Int) = apply {
            settings.finishEnter = enter
            settings.finishExit = exit
        }

        fun build() = settings
    }
}

class VerifyResult(val opToken: String, val token: String, val operator: String)
