/*
 * Shows one image inside a LinearLayout, taken from a drawable resource, a local file path or a
 * network URL, together with a delete icon. Each setter stores its source and displays it at once,
 * through the shared ImageLoader for files and URLs. A resource image hides the delete icon, while
 * file and URL images show it. Setting one source does not clear the others, so the last setter
 * called decides what is shown. Taps on the image and on the delete icon go to one ImageListener
 * through onClick.
 */
package com.telrazo.agent.widget

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.download.ImageDownloader
import com.telrazo.agent.R

/**
 * 统一图片控件
 * 既可以显示网络图片,也可以显示本地已下载的图片,同时也可以显示特定资源
 */
class ImageItem : LinearLayout, View.OnClickListener {

    private var iv: ImageView? = null
    private var delIv: ImageView? = null

    private var netUrl: String? = null    //网络地址
    private var localUrl: String? = null  //本地地址
    private var localRes: Int? = null     //本地资源


    private var imageListener: ImageListener? = null

    constructor(context: Context) : super(context) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_image_item, this)
        iv = view.findViewById(R.id.iv)
        delIv = view.findViewById(R.id.delIv)

        if (localRes != null) {
            if (localRes != 0 && iv != null) {
                localRes?.let { iv?.setImageResource(it) }
                delIv?.visibility = View.GONE
            }
        }

        if (!TextUtils.isEmpty(localUrl)) {
            ImageLoader.getInstance().displayImage(localUrl, iv)
            delIv?.visibility = View.VISIBLE
        } else if (!TextUtils.isEmpty(netUrl)) {
            ImageLoader.getInstance().displayImage(netUrl, iv)
            delIv?.visibility = View.VISIBLE
        }

        iv?.setOnClickListener(this)
        delIv?.setOnClickListener(this)
    }

    /**
     * The two child views are told apart by identity, and a click on any other view does nothing.
     */
    override fun onClick(v: View?) {
        if (v == iv) {
            imageListener?.ivClickListener()
        } else if (v == delIv) {
            imageListener?.deleteListener()
        }
    }


    /**
     * A zero res is stored but leaves the current image and the delete icon unchanged.
     */
    fun setLocalRes(res: Int) {
        this.localRes = res

        if (this.localRes != null) {
            if (localRes != 0 && iv != null) {
                iv?.setImageResource(res)
                delIv?.visibility = View.GONE
            }
        }
    }

    /**
     * Returns the path as it was given, without the file scheme that is added only for display.
     */
    fun getLocalUrl(): String? {
        return this.localUrl
    }

    fun setLocalUrl(url: String) {
        this.localUrl = url

        if (iv != null) {
            ImageLoader.getInstance()
                .displayImage(ImageDownloader.Scheme.FILE.wrap(localUrl), iv)
            delIv?.visibility = View.VISIBLE
        }
    }

    /**
     * The URL goes to ImageLoader unchanged, so it must already carry its own scheme, such as
     * https.
     */
    fun setNetUrl(url: String) {
        this.netUrl = url

        if (iv != null) {
            ImageLoader.getInstance()
                .displayImage(netUrl, iv)
            delIv?.visibility = View.VISIBLE
        }
    }


    interface ImageListener {
        fun ivClickListener()
        fun deleteListener()
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    fun setListener(listener: ImageListener) {
        this.imageListener = listener
    }
}
