/*
 * Shows the details of one driver enrollment. onCreate reads the "enrollNumberId" extra, hides the
 * two fee-change groups and calls queryOrderList, which shows a loading dialog and requests the
 * detail. On success the whole response is kept in detailModel, and its trade order is copied into
 * orderDetailRsp only when the response reports success; setData then fills the views from both
 * objects. setData returns early while orderDetailRsp is null, so an unsuccessful response leaves
 * the layout as inflated, with the fee-change groups still hidden. An error dismisses the dialog
 * and shows the message in a toast.
 */
package com.telrazo.agent.order

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast

import com.telrazo.agent.BaseActivity
import com.telrazo.agent.R
import com.telrazo.agent.model.CallDriverDetailModel
import com.telrazo.agent.model.DemandDetailModel
import com.telrazo.agent.net.NetRequest
import com.telrazo.agent.net.ResponseObserver
import com.telrazo.agent.net.Transformer
import com.telrazo.agent.util.DimenTool
import com.telrazo.agent.widget.dialog.LoadingDialog

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.act_call_driver_detail.*

class CallDriverDetailAct: BaseActivity() {

    // Taken from the launching intent's "enrollNumberId" extra; it is null when the extra is
    // absent and is passed unchanged to the query.
    var enrollNumberId : String? = null
    // Obtained once in onCreate, shown before the request and dismissed in both callbacks.
    private var loadingDialog: LoadingDialog? = null
    private var detailModel: CallDriverDetailModel? = null
    private var orderDetailRsp: DemandDetailModel.AgentOrderDetailRsp? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.act_call_driver_detail)

        setStatusBar(resources.getColor(R.color.white), true)

        enrollNumberId = intent.getStringExtra("enrollNumberId")

        loadingDialog = LoadingDialog.getInstance(activity)

        backIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })

        // Hidden up front so they become visible only when setData finds a non-empty changeFee or
        // changeReason.
        feeChangeGroup.visibility = View.GONE
        feeChangeReasonGroup.visibility = View.GONE

        queryOrderList(enrollNumberId)
    }


    private fun queryOrderList(oId: String?){
        loadingDialog?.setMessage("请稍后...")
        loadingDialog?.show()

        NetRequest.getInstance().queryCallDriverDetail(oId)
            .compose(Transformer.switchSchedulers())
            .subscribe(object : ResponseObserver<CallDriverDetailModel>(){
                // The isDestroyed check skips all UI work when the response arrives after the
                // activity has been destroyed.
                override fun onSuccess2(result: CallDriverDetailModel?) {
                    if (isDestroyed){
                        return
                    }
                    loadingDialog?.dismiss()
                    detailModel = result

                    // Only a response whose isSuccess is true supplies orderDetailRsp; otherwise
                    // setData returns before touching any view.
                    if (result?.isSuccess == true){
                        orderDetailRsp = result.tradeOrderRsp
                    }

                    setData()
                }

                override fun onError(errorMsg: String) {
                    if (isDestroyed){
                        return
                    }
                    loadingDialog?.dismiss()

                    Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show()
                }

                override fun onSuccess(result: String) {
                }
            })
    }

    @SuppressLint("SetTextI18n")
    fun setData(){

        if (orderDetailRsp == null){
            return
        }

        // Missing string fields fall back to empty text, so the fixed labels still appear.
        orderNoTv.text = "订单号：${orderDetailRsp?.orderSn ?: ""}"

        routeTv.text = "${orderDetailRsp?.sourceCityName ?: ""}  -  ${orderDetailRsp?.targetCityMame ?: ""}"

        gongTv.text = orderDetailRsp?.supplyName ?: ""
        gongTv.visibility = if (orderDetailRsp?.supplyName.isNullOrEmpty()) (View.GONE) else (View.VISIBLE)
        caiTv.text = orderDetailRsp?.buyerName ?: ""
        caiTv.visibility = if (orderDetailRsp?.buyerName.isNullOrEmpty()) (View.GONE) else (View.VISIBLE)

        // Each of these two views is limited to about half of the screen width minus 32dp. For
        // example, on a 1080px-wide screen at density 3, 32dp is 96px, so the limit is (1080 - 96)
        // / 2 = 492px.
        goodsTypeTv.maxWidth = (DimenTool.getWidthPx(this) - DimenTool.dip2px(this, 32f)) / 2
        agentNameTv.maxWidth = (DimenTool.getWidthPx(this) - DimenTool.dip2px(this, 32f)) / 2

        // The cast requires the view's layout params to be ConstraintLayout params. The left and
        // top margins of 12dp are applied in code here.
        var typeParam = (goodsTypeTv.layoutParams as ConstraintLayout.LayoutParams)
        typeParam.setMargins(DimenTool.dip2px(this, 12f), DimenTool.dip2px(this, 12f), 0, 0)
        goodsTypeTv.layoutParams = typeParam
        goodsTypeTv.text = "货物类型：${orderDetailRsp?.firstStockName ?: ""}"
        agentNameTv.text = "煤源经纪人：${orderDetailRsp?.agentName ?: ""}"


        // The colour span runs from index 0 to the amount's length, so only the amount is coloured
        // and the label after the newline keeps the default colour.
        val infoFee = orderDetailRsp?.informationFee ?: ""
        val infoFeeText = infoFee + "\n信息费（元）"
        val old2 = SpannableString(infoFeeText)
        val colorAmount = Color.parseColor("#f35856")
        old2.setSpan(ForegroundColorSpan(colorAmount), 0, infoFee.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        infoFeeTv.text = old2


        // Unlike the fee, a missing price is shown as "--", and the span then colours those two
        // characters.
        val price = orderDetailRsp?.freightUnitPrice ?: "--"
        val priceText = price + "\n运价（元/吨）"
        val old = SpannableString(priceText)
        val colorPrice = Color.parseColor("#f35856")
        old.setSpan(ForegroundColorSpan(colorPrice), 0, price.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        priceTv.text = old


        driverNameTv.text = detailModel?.enrollDriverRsp?.enrollName ?: ""

        carNumberTv.text = detailModel?.enrollDriverRsp?.vehicleNumber ?: ""

        mobileTv.text = "联系方式：" + (detailModel?.enrollDriverRsp?.enrollPhone ?: "")

        // expectDate is read as epoch milliseconds through Date(Long). A missing value falls back
        // to 0 and is formatted in the device's default time zone.
        arrivalTimeTv.text = "预计到场时间：" + SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE).format(Date(detailModel?.enrollDriverRsp?.expectDate ?: 0))

        callNoTv.text = "报号码：" + (detailModel?.enrollDriverRsp?.enrollCode ?: "")

        // A null or empty orderNumber hides the whole order row.
        if (detailModel?.enrollDriverRsp?.orderNumber?.isNotEmpty() == true){
            orderGroup.visibility = View.VISIBLE
            orderNumberTv.text = detailModel?.enrollDriverRsp?.orderNumber
        }else{
            orderGroup.visibility = View.GONE
        }

        // Only an informationFeeType of exactly 10 selects the first heading. Any other value,
        // including a null detailModel, selects the second.
        if (detailModel?.informationFeeType == 10){
            actualInfoFeeHeadTv.text = "预收信息费："
        }else{
            actualInfoFeeHeadTv.text = "实收信息费："
        }
        actualInfoFeeTv.text = detailModel?.informationFee

        // A null or empty changeFee keeps the group hidden, and only non-empty text is shown.
        if (detailModel?.changeFee == null || detailModel!!.changeFee!!.isEmpty()){
            feeChangeGroup.visibility = View.GONE
        }else{
            feeChangeTv.text = detailModel?.changeFee
            feeChangeGroup.visibility = View.VISIBLE
        }

        // The same null-or-empty rule applies to changeReason and its group.
        if (detailModel?.changeReason == null || detailModel!!.changeReason!!.isEmpty()){
            feeChangeReasonGroup.visibility = View.GONE
        }else{
            feeChangeReasonTv.text = detailModel?.changeReason
            feeChangeReasonGroup.visibility = View.VISIBLE
        }

    }

}
