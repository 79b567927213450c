/*
 * Holds a message string and a nested detail whose fields, the amount limits included, are all
 * nullable strings. The nested class is not inner, so it can be created without a CcbBackModel.
 */
package com.telrazo.agent.model

class CcbBackModel {

    /**
     * mas :
     * list : {"needPwd":"1","type":"1","dayLimit":"3000","scence":"2","everyLimit":"3000"}
     */
    var mas: String? = null
    var list: CcbBackDetailModel? = null

    class CcbBackDetailModel {
        /**
         * needPwd : 1 表示输入密码  0 表示不用输入密码
         * type : 1
         * dayLimit : 3000
         * scence : 2
         * everyLimit : 3000
         */
        var needPwd: String? = null
        var type: String? = null
        var dayLimit: String? = null
        var scence: String? = null
        var everyLimit: String? = null
    }
}
