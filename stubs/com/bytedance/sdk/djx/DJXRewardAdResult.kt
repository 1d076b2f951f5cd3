// Stand-in for ByteDance's DJX short-drama SDK (content and ad service, not served by any registry here).
package com.bytedance.sdk.djx

class DJXRewardAdResult(val success: Boolean, val extra: Map<String, Any>? = null)
