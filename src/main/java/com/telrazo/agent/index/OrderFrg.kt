/*
 * Shows one tab of an order list, chosen by the "type" argument, loaded page by page with
 * pull-to-refresh and load-more. A refresh gesture or refresh() resets pageNo and isRefresh,
 * queryOrderList fetches a page into dataList, and OrderAdapter renders dataList directly, with an
 * empty-state row when a load returns nothing. Tapping a row calls queryOrderStatus, which opens
 * either CallCarDetailActivity or CallCarAct based on the response. Returning from those screens
 * triggers refresh(), so the list reloads after any change made there.
 */
package com.telrazo.agent.index

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.telrazo.agent.R
import com.telrazo.agent.model.CallCarDetailModel
import com.telrazo.agent.model.OrderListModel
import com.telrazo.agent.model.RopResult
import com.telrazo.agent.net.NetRequest
import com.telrazo.agent.net.ResponseObserver
import com.telrazo.agent.net.Transformer
import com.telrazo.agent.order.CallCarAct
import com.telrazo.agent.util.DimenTool
import com.telrazo.agent.widget.dialog.LoadingDialog
import com.telrazo.agent.widget.status.EmptyView
import kotlinx.android.synthetic.main.frg_order.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class OrderFrg : Fragment() {
    /**
     * 0-有效订单    1-关闭订单
     */
    var orderStatus = 0
    /**
     * True when the next response must replace dataList, and false when it must be appended; the
     * refresh and load-more listeners set it before each request.
     */
    var isRefresh = true
    /**
     * Page to request next. A refresh resets it to 1 and each successful response increments it,
     * so after the first page loads, load-more asks for page 2.
     */
    var pageNo = 1
    /**
     * Also the load-more threshold: a page shorter than this disables further loading.
     */
    var pageSize = 10
    /**
     * Stays null until the first successful response, which lets the adapter show nothing rather
     * than the empty placeholder before data arrives.
     */
    var dataList: ArrayList<OrderListModel>? = null

    /**
     * Holds the orderSnKey of the last order whose status query returned order details.
     */
    var orderSignKey: String? = null

    private var loadingDialog: LoadingDialog? = null

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frg_order, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Defaults to 0 when no "type" argument was supplied.
        orderStatus = arguments?.getInt("type") ?: 0

        refreshHead.setFinishDuration(100)

        refreshLayout.setReboundDuration(1000)
        // Load-more starts disabled and is enabled only after a response returns a full page.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableOverScrollBounce(false)
        footerView.setFinishDuration(0)

        recyclerView.layoutManager = LinearLayoutManager(activity)

        orderAdapter = OrderAdapter()
        recyclerView.adapter = orderAdapter

        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                isRefresh = true
                pageNo = 1
                queryOrderList()
            }
        })

        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                isRefresh = false
                queryOrderList()
            }
        })

        loadingDialog = LoadingDialog.getInstance(activity)
        // Starts the first load once the listeners are in place, because the refresh animation
        // fires the refresh listener.
        refresh()
    }

    fun refresh() {
        // Shows the refresh animation and fires the OnRefreshListener, so every reload goes
        // through the same pageNo = 1 path as a manual pull.
        refreshLayout.autoRefresh(400, 400, 1f)
    }

    var orderAdapter: OrderAdapter? = null

    private fun queryOrderList() {
        // 0-有效订单    1-关闭订单
        var orderStatus = 9
        if (this.orderStatus == 0) {
            orderStatus = 1
        }

        NetRequest.getInstance().queryOrderList(orderStatus, pageNo, pageSize)
                .compose(Transformer.switchSchedulers())
                .subscribe(object : ResponseObserver<OrderListResult>() {
                    // Left empty; all handling of this request happens in onError and onSuccess2.
                    override fun onSuccess(result: String) {

                    }
                    override fun onError(errorMsg: String) {
                        // Skips UI work if the response arrives after the fragment has been
                        // removed or its view destroyed, because activity may no longer be usable then.
                        if (!isAdded || view == null) {
                            return
                        }
                        // Stops whichever indicator is running so the list can be pulled again;
                        // pageNo is untouched, so a retry asks for the same page.
                        finishLoadMoreOrRefresh()
                        Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show()
                    }

                    override fun onSuccess2(result: OrderListResult?) {
                        if (!isAdded || view == null) {
                            return
                        }

                        // Ends the spinner before the result is examined, so it stops for failed
                        // results too.
                        finishLoadMoreOrRefresh()

                        if (result != null && result.isSuccess) {

                            // Incremented only on success, so a failed page is requested again
                            // next time rather than skipped.
                            pageNo ++
                            if (isRefresh) {
                                // On refresh the page's own list becomes dataList, dropping
                                // everything loaded before.
                                dataList = result.list
                                if (dataList == null) {
                                    dataList = ArrayList()
                                }
                            } else {
                                if (dataList == null) {
                                    dataList = ArrayList()
                                }

                                if (result.list != null) {
                                    // Appends the new page to the rows already shown.
                                    dataList?.addAll(result.list ?: ArrayList())
                                }
                            }
                            // Example with pageSize 10: a page of 10 keeps load-more on; a page of
                            // 7, or a null list, turns it off.
                            refreshLayout.setEnableLoadMore((result.list?.size ?: 0) >= pageSize)
                            orderAdapter?.notifyDataSetChanged()

                        } else {
                            // Shows the server's error text; the current rows stay as they were.
                            Toast.makeText(activity, result?.errorMsg ?: "", Toast.LENGTH_LONG).show()
                        }
                    }
                })
    }

    /**
     * Shows the loading dialog until the status response or error arrives. Every outcome while
     * the fragment is added dismisses it.
     */
    internal fun queryOrderStatus(orderSnKey : String) {
        // The message reads "please wait...".
        loadingDialog?.setMessage("请稍后...")
        loadingDialog?.show()
        NetRequest.getInstance().queryOrderStatus(orderSnKey)
                .compose(Transformer.switchSchedulers())
                .subscribe(object : ResponseObserver<CallCarDetailModel>() {
                    override fun onSuccess(result: String) {

                    }
                    override fun onError(errorMsg: String) {
                        if (!isAdded) {
                            return
                        }

                        loadingDialog?.dismiss()
                        Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show()
                    }

                    override fun onSuccess2(result: CallCarDetailModel?) {
                        if (!isAdded) {
                            return
                        }

                        loadingDialog?.dismiss()

                        // Only a response that carries order details opens a screen; otherwise a
                        // "query failed" toast is shown.
                        if (result?.transportDemandDetailRsp?.orderDetailRsp != null) {
                            orderSignKey = result.transportDemandDetailRsp?.orderDetailRsp?.orderSnKey

                            if (result.transportDemandDetailRsp != null
                                    && result.transportDemandDetailRsp?.orderDetailRsp != null
                                    && result.transportDemandDetailRsp?.orderDetailRsp?.tradeStockState == 9) {
                                val intent = Intent(activity, CallCarDetailActivity::class.java)
                                intent.putExtra("orderSnKey", result.transportDemandDetailRsp?.orderDetailRsp?.orderSnKey)
                                startActivityForResult(intent, 110)

                            } else if (result.transportDemandDetailRsp != null
                                    && result.transportDemandDetailRsp?.orderDetailRsp?.publishStatusFlag == true) {
                                val intent = Intent(activity, CallCarDetailActivity::class.java)
                                intent.putExtra("orderSnKey", result.transportDemandDetailRsp?.orderDetailRsp?.orderSnKey)
                                startActivityForResult(intent, 110)

                            } else {
                                // Any other order opens CallCarAct, passing the whole detail
                                // object as a Parcelable, with request code 100.
                                val intent = Intent(activity, CallCarAct::class.java)

                                intent.putExtra("orderDetailRsp", result.transportDemandDetailRsp?.orderDetailRsp as Parcelable?)
                                startActivityForResult(intent, 100)

                            }
                        } else {
                            Toast.makeText(activity, "查询失败", Toast.LENGTH_LONG).show()
                        }

                    }
                })
    }


    /**
     * Uses zero delays so the indicator closes immediately. It checks each state separately
     * because only the gesture that started the request is active.
     */
    fun finishLoadMoreOrRefresh() {
        if (null != refreshLayout) {
            if (refreshLayout.isLoading) {
                refreshLayout.finishLoadMore(0)
            }
            if (refreshLayout.isRefreshing) {
                refreshLayout.finishRefresh(0)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // CallCarAct (code 100) reloads only when it reports RESULT_OK, while the detail screen
        // (code 110) reloads whatever result it returns.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            refresh()
        } else if (requestCode == 110) {
            refresh()
        }
    }

    class OrderListResult : RopResult() {
        var count = 0
        var sum : Long = 0
        /**
         * Rows of one page; its size decides whether load-more stays enabled.
         */
        var list: ArrayList<OrderListModel>? = null
    }

    /**
     * Reads the fragment's dataList directly, so callers must call notifyDataSetChanged after
     * replacing or appending to it.
     */
    inner class OrderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemViewType(position: Int): Int {
            // Type 1 is the empty placeholder, used when the list is null or empty; type 0 is a
            // normal order row.
            return if ((dataList?.size ?: 0) == 0) {
                1
            } else {
                0
            }
        }

        @SuppressLint("InflateParams")
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val holder: RecyclerView.ViewHolder
            if (viewType == 1) {
                val emptyView = EmptyView().getView(activity)
                // Fills the whole list area, so the placeholder is centred on screen rather than
                // shown as a short row.
                val params = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                emptyView.layoutParams = params

                holder = OrderEmptyViewHolder(emptyView)
            } else {
                val view = LayoutInflater.from(activity).inflate(R.layout.item_order_list, null)
                val params = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Adds a 10dp gap above each order card.
                params.setMargins(0, DimenTool.dip2px(activity,10f), 0, 0)
                view.layoutParams = params

                holder = OrderViewHolder(view)
            }

            return holder
        }

        override fun getItemCount(): Int {
            // Null means no response has arrived yet, so nothing is drawn, not even the
            // placeholder.
            if (dataList == null) {
                return 0
            }

            // Example: a successful load with zero orders yields one placeholder row, and 3 orders
            // yield 3 rows.
            if ((dataList?.size ?: 0) == 0) {
                return 1
            }
            return dataList?.size ?: 0
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is OrderEmptyViewHolder) {
                holder.iv?.setImageResource(R.drawable.qy_default_page)
                // Tab 0 shows "no valid orders" and the other tab shows "no closed orders".
                if (orderStatus == 0) {
                    holder.tv?.text = "暂无有效的订单"
                } else {
                    holder.tv?.text = "暂无关闭的订单"
                }

            } else if (holder is OrderViewHolder) {
                val model = dataList?.get(position)

                // Each optional field below is either filled and shown or cleared and hidden. Both
                // branches are needed because recycled holders would otherwise keep text and
                // visibility from an earlier row.
                if (!TextUtils.isEmpty(model?.logisticsCompanyName)) {
                    holder.cmyNameTv?.text = model?.logisticsCompanyName ?: ""
                    holder.cmyNameTv?.visibility = View.VISIBLE
                } else {
                    holder.cmyNameTv?.text = ""
                    holder.cmyNameTv?.visibility = View.GONE
                }

                // A missing createDate is treated as 0 and formatted as that instant.
                holder.timeTv?.text = formatTime(model?.createDate ?: 0)
                holder.routeTv?.text = "${model?.sourceCityName ?: ""}-${model?.targetCityMame ?: ""}"

                // The publish state label appears only on tab 0.
                if (orderStatus == 0) {
                    holder.stateTv?.visibility = View.VISIBLE
                } else {
                    holder.stateTv?.visibility = View.GONE
                }

                // Reads "publishing" when publishStatusFlag is set and "awaiting publish"
                // otherwise, including when there is no model.
                holder.stateTv?.text = if (model != null && model.publishStatusFlag) {
                    "发布中"
                } else {
                    "待发布"
                }

                // When firstStockName is null, the fallback text built from stockUnit is never
                // empty. The line is therefore hidden only when firstStockName is an empty string.
                val firstStockName = model?.firstStockName ?: " | ${model?.stockUnit}"
                if (!TextUtils.isEmpty(firstStockName)) {
                    holder.summerTv?.text = firstStockName ?: ""
                    holder.summerTv?.visibility = View.VISIBLE
                } else {
                    holder.summerTv?.text = ""
                    holder.summerTv?.visibility = View.GONE
                }

                if (!TextUtils.isEmpty(model?.freightFee)) {
                    // Shown as a unit price in yuan per ton.
                    holder.priceTv?.text = "单价：${model?.freightFee ?: ""}元/吨"
                    holder.priceTv?.visibility = View.VISIBLE
                } else {
                    holder.priceTv?.text = ""
                    holder.priceTv?.visibility = View.GONE
                }

                if (!TextUtils.isEmpty(model?.supplyName)) {
                    holder.gongTv?.text = model?.supplyName ?: ""
                    holder.gongTv?.visibility = View.VISIBLE
                } else {
                    holder.gongTv?.text = ""
                    holder.gongTv?.visibility = View.GONE
                }

                if (!TextUtils.isEmpty(model?.buyerName)) {
                    holder.caiTv?.text = model?.buyerName ?: ""
                    holder.caiTv?.visibility = View.VISIBLE
                } else {
                    holder.caiTv?.text = ""
                    holder.caiTv?.visibility = View.GONE
                }

                if (!TextUtils.isEmpty(model?.memo)) {
                    holder.memoTv?.text = model?.memo ?: ""
                    holder.memoTv?.visibility = View.VISIBLE
                } else {
                    holder.memoTv?.text = ""
                    holder.memoTv?.visibility = View.GONE
                }

                if (!TextUtils.isEmpty(model?.orderSn)) {
                    // Prefixed with a label meaning "order number".
                    holder.orderNoTv?.text = "订单编号：${model?.orderSn ?: ""}"
                    holder.orderNoTv?.visibility = View.VISIBLE
                } else {
                    holder.orderNoTv?.text = ""
                    holder.orderNoTv?.visibility = View.GONE
                }

                holder.itemView.setOnClickListener( object : View.OnClickListener {
                    override fun onClick(v : View?) {
                        // A row without orderSnKey still triggers a status query, using an empty
                        // key.
                        val orderSnKey = model?.orderSnKey ?: ""
                        queryOrderStatus(orderSnKey)
                    }

                })
            }
        }

        @SuppressLint("SimpleDateFormat")
        private fun formatTime(timeStamp : Long): String {
            val calendar = Calendar.getInstance()
            calendar.time = Date(timeStamp)
            val sd = SimpleDateFormat("MM月dd日 HH:mm")
            return sd.format(Date(timeStamp))
        }

        /**
         * Looks up every field view once at creation, so binding only sets text and visibility.
         */
        inner class OrderViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
            var cmyNameTv: TextView? = null// 物流公司名称
            var timeTv :TextView? = null
            var routeTv : TextView? = null
            var stateTv : TextView? = null
            var summerTv : TextView? = null
            var priceTv : TextView? = null
            var gongTv : TextView? = null
            var caiTv : TextView? = null
            var memoTv : TextView? = null
            var orderNoTv : TextView? = null

            init {
                cmyNameTv = view.findViewById(R.id.cmyNameTv)
                timeTv = view.findViewById(R.id.timeTv)
                routeTv = view.findViewById(R.id.routeTv)
                stateTv = view.findViewById(R.id.stateTv)
                summerTv = view.findViewById(R.id.summerTv)
                priceTv = view.findViewById(R.id.priceTv)
                gongTv = view.findViewById(R.id.gongTv)
                caiTv = view.findViewById(R.id.caiTv)
                memoTv = view.findViewById(R.id.memoTv)
                orderNoTv = view.findViewById(R.id.orderNoTv)
            }

        }

        /**
         * Expects the EmptyView layout to contain iv_default and tv_tip; either field is null if
         * that id is absent.
         */
        inner class OrderEmptyViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
            var iv: ImageView? = null
            var tv: TextView? = null

            init {
                iv = view.findViewById(R.id.iv_default)
                tv = view.findViewById(R.id.tv_tip)
            }
        }
    }
}
