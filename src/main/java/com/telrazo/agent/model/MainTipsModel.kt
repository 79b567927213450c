package com.telrazo.agent.model

/**
 * 打开app弹框提示bean
 */
class MainTipsModel : RopStatusResult() {
    /**
     * 是否展示 充值说明 链接按钮
     */
    var viewRechargeInstructionsFlag: Boolean = false

    /**
     * 是否展示 充值说明 弹框
     */
    var rechargeTipFlag: Boolean = false

    /**
     * 充值说明 链接地址
     */
    var rechargeInstructionsUrl: String? = null

    /**
     * 充值说明 弹框文案
     */
    var rechargeTipText: String? = null
}
