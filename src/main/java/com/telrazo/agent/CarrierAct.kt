/*
 * Lists the carrier companies for the stock code and agent code passed in the intent. onCreate
 * sets up pull-to-refresh with refresh on and load-more off, then starts a refresh whose listener
 * calls presenter.query. The presenter replies through querySuccess or queryFail, and both stop
 * the refresh animation. On success dataList is replaced and ContractAdapter, which reads that
 * shared field directly, is told to redraw.
 */
package com.telrazo.agent

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.telrazo.agent.base.BaseActivity
import com.telrazo.agent.model.CarrierBean
import com.telrazo.agent.order.CarrierContract
import com.telrazo.agent.order.CarrierPresenterImpl
import com.telrazo.agent.util.DimenTool

import kotlinx.android.synthetic.main.act_carrier_contract.*

import java.util.ArrayList

class CarrierAct : BaseActivity<CarrierContract.ICarrierPresenter>(), CarrierContract.ICarrierView {

    private var stockCode: String? = null
    var dataList: ArrayList<CarrierBean.CarrierDetailBean>? = null
    var adapter: ContractAdapter? = null
    var stockagentcode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActivityParams("承运公司")
        setContentView(R.layout.act_carrier_contract)
        stockCode = intent.getStringExtra("stockCode")
        stockagentcode = intent.getStringExtra("stockagentcode")
        header.setFinishDuration(100)
        smartRefreshLayout.setReboundDuration(1000)
        smartRefreshLayout.setEnableLoadMore(false)
        smartRefreshLayout.setEnableRefresh(true)
        smartRefreshLayout.setEnableOverScrollBounce(false)
        smartRefreshLayout.setOnRefreshListener {
            // Both codes are passed as read from the intent and may be null if an extra was
            // missing.
            presenter.query(stockCode, stockagentcode)
        }
        backIv.setOnClickListener { finish() }
        footer.setFinishDuration(0)
        adapter = ContractAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // A programmatic refresh fires the same listener, so the first load takes the same path as
        // a manual pull.
        autoRefresh()
    }

    private fun autoRefresh() {
        smartRefreshLayout.autoRefresh(300, 300, 1.0f)
    }

    fun finishRefresh() { //刷新完成
        // The guard makes finishRefresh a no-op when no refresh is running.
        if (smartRefreshLayout.isRefreshing) {
            smartRefreshLayout.finishRefresh()
        }
    }

    override fun querySuccess(data: CarrierBean?) {
        finishRefresh()
        // A null response leaves dataList null, and getItemCount then reports 0 rows.
        dataList = data?.list
        adapter?.notifyDataSetChanged()
    }

    override fun queryFail(errorMsg: String?) {
        finishRefresh()
        toastInfo(errorMsg)
    }

    /**
     * The base class obtains its presenter from this factory.
     */
    override fun createPresenter(): CarrierContract.ICarrierPresenter {
        return CarrierPresenterImpl()
    }

    override fun addAction() {
    }

    /**
     * No separate progress UI is shown; the refresh header serves as the loading indicator.
     */
    override fun showProgress() {
    }

    override fun dismissProgress() {
    }

    inner class ContractAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @SuppressLint("InflateParams")
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Inflating with a null parent drops the root's layout params from the XML, so full
            // width, wrap content and a 54dp minimum height are set explicitly.
            val view = LayoutInflater.from(this@CarrierAct).inflate(R.layout.item_carrier_contract, null)
            val layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            view.layoutParams = layoutParams
            view.minimumHeight = DimenTool.dip2px(this@CarrierAct, 54f)
            return ViewHolder(view)
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var cmyTv: TextView? = view.findViewById(R.id.cmyTv)
        }

        override fun getItemCount(): Int {
            // isEmpty() != false is true both for a null list (null != false) and for an empty
            // one, so both give 0.
            return if (dataList?.isEmpty() != false) {
                0
            } else {
                dataList?.size ?: 0
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ViewHolder) {
                val dataBean = dataList?.get(position)
                // A default entry with a name gets a four-character suffix of full-width brackets
                // around two characters, and the span greys exactly those last four characters;
                // for a three-letter name the text is 7 long and the span covers 3 to 7.
                if (dataBean?.defaultType == 1 && dataBean.taxCompanyName?.isNotEmpty() == true) {
                    val text = dataBean.taxCompanyName + "（默认）"
                    val spannableString = SpannableString(text)
                    val colorSpan = ForegroundColorSpan(Color.parseColor("#aaaaaa"))
                    spannableString.setSpan(colorSpan, text.length - 4, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    holder.cmyTv?.text = spannableString
                } else {
                    // Otherwise the name is shown only when isDefault is false; a null bean or
                    // isDefault true shows empty text.
                    if (dataBean?.isDefault == false) {
                        holder.cmyTv?.text = dataBean.taxCompanyName ?: ""
                    } else {
                        holder.cmyTv?.text = ""
                    }
                }
            }
        }
    }
}
