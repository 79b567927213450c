/*
 * Status result with one nullable map, sdkMap, whose keys and values are both plain strings.
 */
package com.telrazo.agent.model

class CcbParamsModel : RopStatusResult() {

    /**
     * sdkMap : {"trcd":"0002","bsnscd":"900","selfServUrl":"http://203.0.113.10:9090/MAP_APP_IS_BBP/InternetSelfService/","sign":"<sign>","scene":"509901","prfnm":"建行","apiVersion":"1","mercid":"<merchant-id>","mobile":"<mobile>","returnUrl":"bbpSdkDemo://startCBSPay"}
     */
    var sdkMap: Map<String, String>? = null

}
