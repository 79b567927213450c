/*
 * Extends RopStatusResult with a single nullable tips string.
 */
package com.telrazo.agent.model

class CallCarResultModel : RopStatusResult() {

    //调车失败提示文案
    var tips: String? = null
}
