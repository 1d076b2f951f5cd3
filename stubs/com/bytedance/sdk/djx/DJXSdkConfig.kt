// Stand-in for ByteDance's DJX short-drama SDK (content and ad service, not served by any registry here).
package com.bytedance.sdk.djx

class DJXSdkConfig private constructor(val debug: Boolean, val newUser: Boolean) {
    internal var privacyController: IDJXPrivacyController? = null

    fun setPrivacyController(controller: IDJXPrivacyController) {
        privacyController = controller
    }

    class Builder {
        private var debug = false
        private var newUser = false

        fun debug(debug: Boolean) = apply { this.debug = debug }

        fun newUser(newUser: Boolean) = apply { this.newUser = newUser }

        fun build() = DJXSdkConfig(debug, newUser)
    }
}
