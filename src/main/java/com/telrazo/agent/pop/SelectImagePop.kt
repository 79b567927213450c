/*
 * Inflates a three-option layout into this LinearLayout and sends each option's click to one
 * SelectPopListener. The constructor sets up the click handlers right away. Clicks reach a
 * callback only after setListener has been called, and earlier clicks are dropped by the null-safe
 * calls.
 */
package com.telrazo.agent.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.telrazo.agent.R

/**
 * 选择图片弹窗
 */
class SelectImagePop : LinearLayout {

    /**
     * Null when the layout has no view with the matching id, in which case that option simply gets
     * no click handler.
     */
    private var takePhotoTv: TextView? = null
    private var albumTv: TextView? = null
    private var cancelTv: TextView? = null

    constructor(context: Context) : super(context) {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_select_image, this)
        takePhotoTv = view.findViewById(R.id.takePhoto) as TextView?
        albumTv = view.findViewById(R.id.choiceFromPhone) as TextView?
        cancelTv = view.findViewById(R.id.cancelTv) as TextView?

        takePhotoTv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The listener is read at click time, so one set after construction still receives
                // every later click.
                popListener?.takePhoto()
            }
        })
        albumTv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popListener?.album()
            }
        })
        cancelTv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popListener?.cancel()
            }
        })
    }

    /**
     * Each method matches one option: take photo, choose from the phone's album, or cancel.
     */
    interface SelectPopListener {
        fun takePhoto()
        fun album()
        fun cancel()
    }

    /**
     * Each setListener call replaces this value, so only one receiver gets clicks at a time.
     */
    private var popListener: SelectPopListener? = null

    fun setListener(listener: SelectPopListener) {
        this.popListener = listener
    }
}
