/*
 * Shows on-screen messages and skips a repeat of the last message until more than two seconds have
 * passed. Both showToast overloads post their work to the main looper and share the last toast,
 * message and show time, so a call to either one cancels a toast left by the other. The
 * Context.toast extension builds and shows a toast from a custom layout and returns it so it can
 * be cancelled later.
 */
package com.evdanix.youkexingqiu.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.evdanix.youkexingqiu.R

object ToastUtil {
    private var mToast: Toast? = null
    private var oldMsg: CharSequence? = null
    private var time = 0L
    // The same message is not shown again within two seconds
    @Synchronized
    fun showToast(context: Context, msg: CharSequence, gravity: Int? = Gravity.CENTER, duration: Int = Toast.LENGTH_SHORT){
        Handler(Looper.getMainLooper()).post {
            val elapsed = System.currentTimeMillis()-time
            // A different message always passes. The same message sent at 0 ms and again at 1500
            // ms is dropped, but at 2500 ms it is shown.
            if (msg != oldMsg || elapsed>1000*2){
                mToast?.cancel()
                // toast() already calls show(), so this overload needs no separate show call.
                mToast = context.applicationContext.toast(msg.toString(),gravity,duration)
                oldMsg = msg
                time = System.currentTimeMillis()
            }
        }

    }
    @SuppressLint("ShowToast")
    @Synchronized
    fun showToast(
        context: Context,
        msg: CharSequence,
        mView: View? = null,
        gravity: Int? = null,
        duration: Int = Toast.LENGTH_SHORT
    ) {
        Handler(Looper.getMainLooper()).post {
            val elapsed = System.currentTimeMillis() - time
            if (msg != oldMsg || elapsed > 1000 * 2) {
                mToast?.cancel()
                mToast = Toast.makeText(context, msg, duration)
                if (mView != null)
                    mToast!!.view = mView
                // Gravity is applied only when given, with zero x and y offsets.
                gravity?.also { mToast!!.setGravity(it,0,0) }
                mToast!!.show()
                oldMsg = msg
                time = System.currentTimeMillis()
            }
        }

    }


}

fun Context.toast(content: String,gravity:Int? = Gravity.CENTER,duration: Int = Toast.LENGTH_SHORT) : Toast {
    val toast = Toast(applicationContext)

    val view = LayoutInflater.from(this).inflate(R.layout.toast_custom,null)
    val textView = view.findViewById<TextView>(R.id.toast_content)
    textView.text = content
    toast.view = view
    // A null gravity falls back to Gravity.CENTER.
    toast.setGravity(gravity ?: Gravity.CENTER,0,0)
    toast.duration = duration
    view.setBackgroundResource(R.drawable.toast_background)
    toast.show()
    return toast
}
