/*
 * Stand-in for SecVerify's LoginAdapter, through which an app restyles the sign-in page. The
 * stand-in's page sets these views before onCreate.
 */
package com.mob.secverify.ui.component

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

abstract class LoginAdapter {
    lateinit var activity: Activity
    lateinit var containerView: ViewGroup
    lateinit var titlelayout: View
    lateinit var bodyView: View
    lateinit var securityPhoneText: TextView
    lateinit var agreementCheckbox: CheckBox
    lateinit var loginBtn: Button

    open fun onCreate() {}
    open fun onResume() {}
    open fun onDestroy() {}
}
