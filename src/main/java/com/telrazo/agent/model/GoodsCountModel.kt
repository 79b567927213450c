/*
 * Status result with two integer counts, both 0 when not set.
 */
package com.telrazo.agent.model

class GoodsCountModel : RopStatusResult() {
    var stockCount: Int = 0
    var infoCount: Int = 0
}
