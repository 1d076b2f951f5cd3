// Stand-in for ByteDance's DJX short-drama SDK (content and ad service, not served by any registry here).
package com.bytedance.sdk.djx.params

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaHomeListener
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig

class DJXWidgetDramaHomeParams private constructor(val detailConfig: DJXDramaDetailConfig) {
    var homeListener: IDJXDramaHomeListener? = null
        private set
    var backBtnShown = false
        private set

    fun listener(listener: IDJXDramaHomeListener) = apply { homeListener = listener }

    fun showBackBtn(show: Boolean) = apply { backBtnShown = show }

    companion object {
        @JvmStatic
        fun obtain(detailConfig: DJXDramaDetailConfig) = DJXWidgetDramaHomeParams(detailConfig)
    }
}
