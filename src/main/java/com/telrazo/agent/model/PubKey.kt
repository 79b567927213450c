/*
 * Response carrying a secret key string and a public key string.
 */
package com.telrazo.agent.model

class PubKey: RopResult() {
  var secureKey: String? = null //秘钥
  var publicKey: String? = null // 公钥
}
