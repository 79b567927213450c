/*
 * Screen that publishes a vehicle-call request for the order passed in through the intent.
 * onCreate reads the order, wires the listeners and input filters, then setData fills the header
 * views. Tapping the load-time field opens a popup with a date wheel: onChanged stores each wheel
 * change in currentDate, and the confirm button copies it into sureDate only if it passes the date
 * check. The publish button validates the vehicle count and load time, asks for confirmation, then
 * pubCallCar sends the order key, count, sureDate in epoch milliseconds and the contact fields,
 * and finishes with RESULT_OK on success.
 */
package com.telrazo.agent.order

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import com.codbking.widget.DatePicker
import com.codbking.widget.OnChangeLisener
import com.codbking.widget.bean.DateType
import com.telrazo.agent.BaseActivity
import com.telrazo.agent.R
import com.telrazo.agent.index.EnrollNumberListActivity
import com.telrazo.agent.model.CallCarResultModel
import com.telrazo.agent.model.DemandDetailModel
import com.telrazo.agent.net.NetRequest
import com.telrazo.agent.net.ResponseObserver
import com.telrazo.agent.net.Transformer
import com.telrazo.agent.util.DimenTool
import com.telrazo.agent.util.InputFilterUtil
import com.telrazo.agent.widget.dialog.LoadingDialog
import com.telrazo.agent.widget.dialog.TwoBtnV4Dialog

import kotlinx.android.synthetic.main.act_call_car.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 叫车页面
 */
class CallCarAct : BaseActivity(), View.OnClickListener, OnChangeLisener {

    /**
     * 接单详情
     */
    private var orderDetailRsp: DemandDetailModel.AgentOrderDetailRsp? = null

    /**
     * 时间对话框
     */
    private var timePop: PopupWindow? = null

    /**
     * 当前选择的日期
     */
    private var currentDate: Date? = null

    /**
     * 确定选择的日期
     */
    private var sureDate: Date? = null

    /**
     * 加载中提示框
     */
    private var loadingDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_call_car)
        //改变状态栏的颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the two-argument getColor with a null theme is used; older devices use
            // the single-argument overload.
            setStatusBar(resources.getColor(R.color.white, null), true)
        } else {
            setStatusBar(resources.getColor(R.color.white), true)
        }
        // Fetched once here and reused by pubCallCar for every publish attempt.
        loadingDialog = LoadingDialog.getInstance(this)
        // May be null if the caller sent no extra; setData and the publish branch then return
        // early.
        orderDetailRsp = intent.getParcelableExtra("orderDetailRsp")
        initListener()
        // Contact name is capped at 16 characters.
        InputFilterUtil.setEditTextInputFilter(relationPeopleEt, InputFilter.LengthFilter(16))
        // An insertion equal to a single space is replaced with nothing, while returning null
        // keeps other input as typed; pasted text can still contain spaces, so they are stripped
        // again before publishing.
        relationPhoneEt.filters = arrayOf(object : InputFilter {
            override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
                return if (source == " ") {
                    ""
                } else {
                    null
                }
            }
        })
        setData()
    }

    /**
     * 初始化监听器
     */
    private fun initListener() {
        backIv.setOnClickListener(this)
        callHistoryIv.setOnClickListener(this)
        pubTv.setOnClickListener(this)
        loadTimeTv.setOnClickListener(this)
    }


    /**
     * 设置数据
     */
    @SuppressLint("SetTextI18n")
    fun setData() {
        // Without an order the views keep their layout defaults.
        if (orderDetailRsp == null) return
        //填充订单编号
        orderNoTv.text = "订单号：" + (orderDetailRsp?.orderSn ?: "")
        //填充线路
        routeTv.text = (orderDetailRsp?.sourceCityName ?: "") + "  -  " + (orderDetailRsp?.targetCityMame
                ?: "")
        //填充供应商名称
        gongTv.text = orderDetailRsp?.supplyName ?: ""
        // Hidden when the supplier name is null or empty, so no blank row is shown.
        gongTv.visibility = if (TextUtils.isEmpty(orderDetailRsp?.supplyName)) View.GONE else View.VISIBLE
        //填充采购商名称
        caiTv.text = orderDetailRsp?.buyerName ?: ""
        caiTv.visibility = if (TextUtils.isEmpty(orderDetailRsp?.buyerName)) View.GONE else View.VISIBLE
        // Both labels get at most half of the screen width minus 32dp so they fit side by side;
        // for example, 1080px at density 3 gives about (1080 - 96) / 2 = 492px each.
        goodsTypeTv.maxWidth = (DimenTool.getWidthPx(this) - DimenTool.dip2px(this, 32f)) / 2
        //填充联系人
        agentNameTv.maxWidth = (DimenTool.getWidthPx(this) - DimenTool.dip2px(this, 32f)) / 2
        //填充货物类型
        val params = goodsTypeTv.layoutParams as ConstraintLayout.LayoutParams
        // Only the left and top margins are set (12dp each); right and bottom are zero.
        params.setMargins(DimenTool.dip2px(this, 12f), DimenTool.dip2px(this, 12f), 0, 0)
        goodsTypeTv.layoutParams = params
        goodsTypeTv.text = "货物类型：" + (orderDetailRsp?.firstStockName ?: "")
        //填充联系人
        agentNameTv.text = "煤源经纪人：" + (orderDetailRsp?.agentName ?: "")
        //填充信息费
        val informationFee = orderDetailRsp?.informationFee ?: ""
        // The amount goes on the first line and the label on the second.
        val infoBuilder = SpannableString(informationFee + "\n信息费（元）")
        val greenSpan1 = ForegroundColorSpan(Color.parseColor("#f35856"))
        // The red span covers only the amount characters, e.g. "150" colours indices 0 to 3; an
        // empty fee gives a zero-length span.
        infoBuilder.setSpan(greenSpan1, 0, informationFee.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        infoFeeTv.text = infoBuilder
        //填充运价
        val freightUnitPrice = orderDetailRsp?.freightUnitPrice ?: "--"
        val priceBuilder = SpannableString(freightUnitPrice + "\n" + "运价（元/吨）")
        val greenSpan2 = ForegroundColorSpan(Color.parseColor("#f35856"))
        priceBuilder.setSpan(greenSpan2, 0, freightUnitPrice.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        priceTv.text = priceBuilder
    }

    override fun onClick(v: View?) {
        when {
            // Views are matched by identity against the synthetic view references.
            v === backIv -> finish()
            v === callHistoryIv -> {
                val intent = Intent(getActivity(), EnrollNumberListActivity::class.java)
                intent.putExtra("orderSnKey", orderDetailRsp?.orderSnKey)
                intent.putExtra("orderSn", orderDetailRsp?.orderSn)
                // Opens the enrollment list for this order with request code 0x6e (110).
                startActivityForResult(intent, 0x6e)
            }
            v === loadTimeTv -> {
                // The keyboard is closed first so it does not cover the bottom popup.
                if (softKeyIsOpen()) closeSoftKey()
                showTimePop(loadTimeTv)
            }
            v === pubTv -> {
                if (orderDetailRsp == null) return
                //校验叫车数量和装车时间
                val num = carNumEt.text.toString().replace(" ", "")
                if (TextUtils.isEmpty(num)) {
                    Toast.makeText(this, "请输入叫车数量", Toast.LENGTH_LONG).show()
                    return
                }
                try {
                    if (num.toDouble() <= 0) {
                        Toast.makeText(this, "请输入大于0的叫车数量", Toast.LENGTH_LONG).show()
                        return
                    }
                } catch (e: NumberFormatException) {
                    Toast.makeText(this, "请输入正确的叫车数量", Toast.LENGTH_LONG).show()
                    return
                }
                // The field only gets text from the popup's confirm button, so non-empty text
                // means a date passed the check and sureDate was set.
                if (TextUtils.isEmpty(loadTimeTv.text.toString())) {
                    Toast.makeText(this, "请选择装车时间", Toast.LENGTH_LONG).show()
                    return
                }

                //弹出对话框询问是否确认发布
                val dialog = TwoBtnV4Dialog(this, true, 0)
                dialog.setMessage("是否确认发布叫车需求？")
                dialog.setPositiveBtn("去发布", object : TwoBtnV4Dialog.OnBtnClickLisenner {
                    override fun OnBtnClick(di: DialogInterface) {
                        // Values are captured when the dialog button is pressed;
                        // sureDate?.time.toString() sends epoch milliseconds as a string, and the
                        // contact fields may be empty.
                        pubCallCar(orderDetailRsp?.orderSnKey ?: "", num, sureDate?.time.toString(), relationPeopleEt.text.toString().replace(" ", ""), relationPhoneEt.text.toString().replace(" ", ""))
                    }
                })
                dialog.setNegativeBtn("取消", object : TwoBtnV4Dialog.OnBtnClickLisenner {
                    override fun OnBtnClick(di: DialogInterface) {

                    }
                })
                dialog.show()
            }
        }
    }

    /**
     * 显示时间
     */
    @SuppressLint("InflateParams")
    private fun showTimePop(v: View) {
        // The popup and its wheel are built once and reused, so the wheel and currentDate keep
        // their last values between openings.
        if (timePop == null) {
            val popView = LayoutInflater.from(this).inflate(R.layout.view_time, null)
            popView.findViewById<FrameLayout>(R.id.wheelLayout).addView(getDatePicker())
            val cancelTv = popView.findViewById<TextView>(R.id.cancelTv)
            val confirmTv = popView.findViewById<TextView>(R.id.confirmTv)
            cancelTv.setOnClickListener {
                timePop?.dismiss()
            }
            confirmTv.setOnClickListener {
                //比较日期的大小禁止选择以前的日期
                val currentCalendar = Calendar.getInstance()
                // The reference is built from today's year, month and day-of-week with hour,
                // minute and second set to zero.
                currentCalendar.timeInMillis = System.currentTimeMillis()
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.YEAR, currentCalendar.get(Calendar.YEAR))
                calendar.set(Calendar.MONTH, currentCalendar.get(Calendar.MONTH))
                calendar.set(Calendar.DAY_OF_WEEK, currentCalendar.get(Calendar.DAY_OF_WEEK))
                calendar.set(Calendar.HOUR_OF_DAY, 0)
                calendar.set(Calendar.MINUTE, 0)
                calendar.set(Calendar.SECOND, 0)
                // If the wheel was never moved, currentDate is null, selectTime becomes 0 and the
                // confirm is rejected.
                val selectTime = currentDate?.time ?: 0L
                if (selectTime < calendar.timeInMillis) {
                    Toast.makeText(getActivity(), "装车时间不能小于当前时间", Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }
                timePop?.dismiss()
                // sureDate changes only after the check passes, so a rejected pick leaves the
                // previous confirmed date.
                sureDate = currentDate
                var tmpDate: String? = ""
                try {
                    // The pattern gives year, month and day, each followed by its Chinese unit
                    // character.
                    val format = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE)
                    tmpDate = format.format(sureDate)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                loadTimeTv.text = tmpDate
            }
            // Full screen width and a fixed height of 300dp.
            timePop = PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, DimenTool.dip2px(this, 300f))
            timePop?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    // Restores the window alpha however the popup is dismissed: cancel, confirm,
                    // outside touch or back key.
                    backgroundAlpha(1f)
                }
            })
            // The int is ARGB with zero alpha, so the background is fully transparent. Setting a
            // background drawable together with focusable lets outside touches and the back key
            // dismiss the popup.
            timePop?.setBackgroundDrawable(ColorDrawable(0x000000))
            timePop?.isFocusable = true
            timePop?.animationStyle = R.style.pop_translate_top_buttom
        }
        // Dims the activity to half alpha while the popup is showing.
        backgroundAlpha(0.5f)
        timePop?.showAtLocation(v, Gravity.BOTTOM, 0, 0)
    }

    /**
     * 获取时间选择器
     */
    private fun getDatePicker(): DatePicker {
        // Year, month and day wheels only, starting from today with a 50-year limit.
        val datePicker = DatePicker(this, DateType.TYPE_YMD)
        val currentDate = Date()
        datePicker.setStartDate(currentDate)
        datePicker.setYearLimt(50)
        // The activity is the change listener, so every wheel move reaches onChanged.
        datePicker.setOnChangeLisener(this)
        datePicker.init()
        return datePicker
    }

    override fun onChanged(date: Date?) {
        // Each wheel change overwrites the pending date; it is only committed to sureDate by the
        // confirm button.
        this.currentDate = date
    }

    /**
     * 发布叫车
     */
    private fun pubCallCar(orderSnKey: String, vehicleNum: String, deadlineLoadDate: String, contactName: String, contactMobile: String) {
        // The dialog is shown before the request and dismissed in both the success and error
        // callbacks.
        loadingDialog?.setMessage("请稍后...")
        loadingDialog?.show()
        NetRequest.getInstance().pubCallCar(orderSnKey, vehicleNum, deadlineLoadDate, contactName, contactMobile)
                .compose(Transformer.switchSchedulers())
                .subscribe(object : ResponseObserver<CallCarResultModel>() {
                    override fun onSuccess(result: String) {
                    }

                    override fun onSuccess2(result: CallCarResultModel?) {
                        // Callbacks that arrive after the activity is destroyed are ignored, so
                        // the dialog and toasts are not touched.
                        if (isDestroyed) return
                        loadingDialog?.dismiss()
                        // There are three outcomes: success with state true finishes the screen,
                        // success with state false shows tips, and anything else shows errorMsg,
                        // which is empty when result is null.
                        when (result != null && result.isSuccess) {
                            true -> {
                                if (result!!.state) {
                                    Toast.makeText(getActivity(), "发布成功", Toast.LENGTH_LONG).show()
                                    // RESULT_OK tells the caller that a call request was
                                    // published.
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                } else {
                                    Toast.makeText(getActivity(), result.tips ?: "", Toast.LENGTH_LONG).show()
                                }
                            }
                            else -> {
                                Toast.makeText(getActivity(), result?.errorMsg ?: "", Toast.LENGTH_LONG).show()
                            }
                        }
                    }

                    override fun onError(errorMsg: String) {
                        // Same destroyed guard as the success path; the error message is shown as
                        // is.
                        if (isDestroyed) return
                        loadingDialog?.dismiss()
                        Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show()
                    }
                })
    }
}
