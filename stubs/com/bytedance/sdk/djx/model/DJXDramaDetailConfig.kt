// Stand-in for ByteDance's DJX short-drama SDK (content and ad service, not served by any registry here).
package com.bytedance.sdk.djx.model

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener

class DJXDramaDetailConfig private constructor(
    val adMode: DJXDramaUnlockAdMode,
    val freeSet: Int,
    val unlockListener: IDJXDramaUnlockListener,
) {
    companion object {
        @JvmStatic
        fun obtain(adMode: DJXDramaUnlockAdMode, freeSet: Int, unlockListener: IDJXDramaUnlockListener) =
            DJXDramaDetailConfig(adMode, freeSet, unlockListener)
    }
}
