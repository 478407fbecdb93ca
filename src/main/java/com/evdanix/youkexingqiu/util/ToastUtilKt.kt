package com.evdanix.youkexingqiu.util

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.evdanix.youkexingqiu.R

/**
 * Builds the toast from R.layout.toast_custom, shows it, and returns it so callers can cancel it
 * later.
 */
fun Context.toast(content: String,gravity:Int? = Gravity.CENTER,duration: Int = Toast.LENGTH_SHORT) : Toast {
    val toast = Toast(applicationContext)

    val view = LayoutInflater.from(this).inflate(R.layout.toast_custom,null)
    val textView = view.findViewById<TextView>(R.id.toast_content)
    textView.text = content
    toast.view = view
    toast.setGravity(gravity ?: Gravity.CENTER,0,0)
    toast.duration = duration
    toast.view!!.setBackgroundResource(R.drawable.toast_background)
    toast.show()
    return toast
}
