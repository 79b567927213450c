/*
 * Result carrying one nullable url string.
 */
package com.telrazo.agent.model

class KeFuBean : RopResult() {
    var url: String? = null
}
