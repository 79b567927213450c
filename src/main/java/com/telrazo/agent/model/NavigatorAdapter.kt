/*
 * Supplies tab titles and a line indicator to a MagicIndicator CommonNavigator from a list of
 * strings. Each title is a scaling view that is translucent white when unselected and white when
 * selected. Clicking a title sends its index to TabClickListener. The listener is set in the
 * constructor and can be replaced later with setTabListener.
 */
package com.telrazo.agent.model

import android.content.Context
import android.graphics.Color
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import com.telrazo.agent.widget.ScaleTransitionPagerTitleView

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class NavigatorAdapter(dataList: ArrayList<String>, context: Context?, listener: TabClickListener?) : CommonNavigatorAdapter() {

    var dataList: ArrayList<String>? = dataList
    var context: Context? = context
    var listener: TabClickListener? = listener

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
        // index must be below getCount; if dataList is null, the text is left null.
        simplePagerTitleView.text = dataList?.get(index)
        simplePagerTitleView.textSize = 18f
        simplePagerTitleView.normalColor = Color.parseColor("#99ffffff")
        simplePagerTitleView.selectedColor = Color.parseColor("#ffffff")
        // The listener is read at click time, so a listener set later through setTabListener also
        // gets clicks from titles that were already built.
        simplePagerTitleView.setOnClickListener {
            listener?.setCurrentItem(index)
        }
        return simplePagerTitleView
    }

    override fun getCount(): Int {
        // Returns 0 when dataList is null, so no titles are requested.
        return dataList?.size ?: 0
    }

    override fun getIndicator(context: Context?): IPagerIndicator {
        val linePagerIndicator = LinePagerIndicator(context)
        linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
        linePagerIndicator.lineHeight = UIUtil.dip2px(context, 2.5).toFloat()
        linePagerIndicator.lineWidth = UIUtil.dip2px(context, 40.0).toFloat()
        linePagerIndicator.startInterpolator = AccelerateInterpolator()
        linePagerIndicator.endInterpolator = DecelerateInterpolator(2.0f)
        linePagerIndicator.setColors(Color.parseColor("#ffffff"))
        return linePagerIndicator
    }

    fun setTabListener(listener: TabClickListener) {
        this.listener = listener
    }

    interface TabClickListener {
        fun setCurrentItem(index: Int)
    }
}
