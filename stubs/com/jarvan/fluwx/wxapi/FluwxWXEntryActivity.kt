/*
 * Stand-in for Fluwx's FluwxWXEntryActivity (WeChat and the Fluwx plugin can't be had here):
 * it takes WeChat's answer from the intent that started it, keeps it for the Flutter side, and
 * finishes.
 */
package com.jarvan.fluwx.wxapi

import android.app.Activity
import android.os.Bundle

open class FluwxWXEntryActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lastAnswer = intent.extras
        finish()
    }

    companion object {
        /** WeChat's latest answer, as Fluwx would hand it on to Flutter. */
        var lastAnswer: Bundle? = null
            private set
    }
}
