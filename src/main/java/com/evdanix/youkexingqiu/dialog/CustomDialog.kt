/*
 * A confirmation dialog built on DialogFragment that shows one of three layouts, with either a
 * single button or a negative/positive pair. Builder collects texts, flags, style and listeners
 * and hands them to the private constructor. onCreateView inflates the layout for the style and
 * fills in the content. It then calls handleView to show or hide the buttons and handleListener to
 * wire clicks, substituting listeners that only dismiss when none were supplied. The listener
 * interfaces route onClick to doConfirm or doCancel, so callers implement just those.
 */
package com.evdanix.youkexingqiu.dialog

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.evdanix.youkexingqiu.R

/**
 * Builder creates instances; the framework rebuilds a restored one through the public no-argument
 * constructor, with the Builder's defaults and no listeners. A non-zero isSingle shows one button
 * (dialog_sure). Zero shows the negative/positive pair.
 */
class CustomDialog private constructor(private val isSingle: Int, private val header: String, private val content: String, private val positiveText: String, private val negativeText: String, private val sureText: String,
                                       private val isCancel: Boolean, private val style: TYPE, private var mPositiveListener: PositiveListener?, private var mNegativeListener: NegativeListener?,
                                       private var mSureListener: PositiveListener?) : DialogFragment() {

    /**
     * Uses the same values as Builder's initial fields: two buttons, header style, not cancelable,
     * no listeners.
     */
    constructor() : this(0, "提示", "提示", "确定", "取消", "确定", false, TYPE.HEADER, null, null, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This value lasts only until onCreateView, which overwrites it with isCancel.
        isCancelable = isSingle == 0
        // Set in onCreate so the style is in place before the dialog window is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogLike)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var contentView: View? = null
        // Only the HEADER layout receives header text; NO_HEADER and HINT get just the content.
        when (style) {
            TYPE.HEADER -> {
                contentView = inflater.inflate(R.layout.dialog_ios, container, false)
                contentView.findViewById<TextView>(R.id.dialog_header).text = header
            }
            TYPE.NO_HEADER -> contentView = inflater.inflate(R.layout.dialog_ios_style_1, container, false)
            TYPE.HINT -> contentView = inflater.inflate(R.layout.dialog_ios_style_2, container, false)
        }
        // Every layout must contain dialog_content, dialog_sure, dialog_negative, dialog_positive
        // and dialog_separate, because these lookups run unconditionally and a missing view
        // throws.
        contentView!!.findViewById<TextView>(R.id.dialog_content).text = content
        isCancelable = isCancel
        handleView(contentView)
        handleListener(contentView)
        contentView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_enter))
        return contentView
    }

    /**
     * Defaults are stored back into the fields, so a later rebuild of the view reuses the same
     * listener objects instead of creating new ones.
     */
    private fun handleListener(contentView: View) {
        if (isSingle != 0) {
            if (mSureListener == null) {
                mSureListener = DefaultPositiveListener(this)
            }
            contentView.findViewById<TextView>(R.id.dialog_sure).setOnClickListener(mSureListener)
        } else {
            if (mNegativeListener == null) {
                mNegativeListener = DefaultNegativeListener(this)
            }
            if (mPositiveListener == null) {
                mPositiveListener = DefaultPositiveListener(this)
            }
            contentView.findViewById<TextView>(R.id.dialog_negative).setOnClickListener(mNegativeListener)
            contentView.findViewById<TextView>(R.id.dialog_positive).setOnClickListener(mPositiveListener)

        }
    }

    /**
     * Any non-zero isSingle counts as single, so setSingle(2) behaves exactly like setSingle(1).
     */
    private fun handleView(contentView: View) {
        if (isSingle != 0) {
            contentView.findViewById<TextView>(R.id.dialog_sure).visibility = View.VISIBLE
            contentView.findViewById<TextView>(R.id.dialog_negative).visibility = View.GONE
            contentView.findViewById<TextView>(R.id.dialog_positive).visibility = View.GONE
            contentView.findViewById<View>(R.id.dialog_separate).visibility = View.GONE
            contentView.findViewById<TextView>(R.id.dialog_sure).text = sureText
        } else {
            contentView.findViewById<TextView>(R.id.dialog_sure).visibility = View.GONE
            contentView.findViewById<TextView>(R.id.dialog_negative).visibility = View.VISIBLE
            contentView.findViewById<TextView>(R.id.dialog_positive).visibility = View.VISIBLE
            contentView.findViewById<View>(R.id.dialog_separate).visibility = View.VISIBLE
            contentView.findViewById<TextView>(R.id.dialog_positive).text = positiveText
            contentView.findViewById<TextView>(R.id.dialog_negative).text = negativeText

        }
    }

    enum class TYPE {
        NO_HEADER, HEADER, HINT
    }


    /**
     * Every setter returns the Builder for chaining except setSTYLE, which returns Unit and must
     * be called as its own statement.
     */
    class Builder {
        private var positiveText = "确定"
        private var negativeText = "取消"
        private var sureText = "确定"
        private var header = "提示"
        private var content = "提示"
        private var mPositiveListener: PositiveListener? = null
        private var mNegativeListener: NegativeListener? = null
        private var mSureListener: PositiveListener? = null
        private var isSingle: Int = 0
        private var isCancel: Boolean = false
        private var style = TYPE.HEADER

        fun setPositiveText(content: String): Builder {
            this.positiveText = content
            return this
        }

        fun setNegativeText(content: String): Builder {
            this.negativeText = content
            return this
        }

        fun sureText(content: String): Builder {
            this.sureText = content
            return this
        }



        /**
         * Call this before setPositiveListener, because that setter routes the listener by the
         * isSingle value it sees at call time.
         */
        fun setSingle(isSingle: Int): Builder {
            this.isSingle = isSingle
            return this
        }

        fun setSTYLE(type: TYPE) {
            this.style = type
        }

        fun setHeader(content: String): Builder {
            this.header = content
            return this
        }

        fun setContent(content: String): Builder {
            this.content = content
            return this
        }

        /**
         * Routing happens now, not at build. With setPositiveListener(l).setSingle(1), l lands in
         * mPositiveListener, and the single-button dialog falls back to a default dismiss-only
         * listener on dialog_sure.
         */
        fun setPositiveListener(listener: PositiveListener?): Builder {
            if (isSingle != 0) {
                mSureListener = listener
            } else
                this.mPositiveListener = listener
            return this
        }

        fun setNegativeListener(listener: NegativeListener?): Builder {
            this.mNegativeListener = listener
            return this
        }
        fun setIsCancel(flag: Boolean): Builder {
            this.isCancel = flag
            return this
        }
        /**
         * Listeners are passed by reference, so the built dialog uses the same listener objects
         * the Builder holds.
         */
        fun build(): CustomDialog {
            return CustomDialog(isSingle, header, content, positiveText, negativeText, sureText, isCancel, style,
                mPositiveListener, mNegativeListener, mSureListener)
        }
    }

    /**
     * Used whenever no positive or sure listener was given; it logs the click and dismisses the
     * dialog it holds.
     */
    class DefaultPositiveListener(val dialogFragment: DialogFragment) : PositiveListener {

        override fun doConfirm(v: View) {
            Log.w("kyy", "positive click")
            dialogFragment.dismiss()
        }
    }

    /**
     * Used whenever no negative listener was given; it logs the click and dismisses the dialog.
     */
    class DefaultNegativeListener(val dialogFragment: DialogFragment) : NegativeListener {
        override fun doCancel(v: View) {
            Log.w("kyy", "negative click")
            dialogFragment.dismiss()
        }
    }

    /**
     * Custom implementations replace the default listener entirely, so they must dismiss the
     * dialog themselves if it should close on click.
     */
    interface PositiveListener : View.OnClickListener {
        fun doConfirm(v: View)
        override fun onClick(v: View) {
            doConfirm(v)
        }
    }

    /**
     * Same contract as PositiveListener: a custom doCancel does not dismiss the dialog on its own.
     */
    interface NegativeListener : View.OnClickListener {
        fun doCancel(v: View)
        override fun onClick(v: View) {
            doCancel(v)
        }
    }
}
