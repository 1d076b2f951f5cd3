// Stand-in for ByteDance's DJX short-drama SDK (content and ad service, not served by any registry here).
package com.bytedance.sdk.djx.interfaces.listener

import com.bytedance.sdk.djx.model.DJXDrama

abstract class IDJXDramaHomeListener {
    open fun onItemClick(drama: DJXDrama?, params: MutableMap<String, Any?>?) {}
}
