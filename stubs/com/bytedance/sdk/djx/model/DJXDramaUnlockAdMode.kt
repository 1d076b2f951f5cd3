// Stand-in for ByteDance's DJX short-drama SDK (content and ad service, not served by any registry here).
package com.bytedance.sdk.djx.model

enum class DJXDramaUnlockAdMode { MODE_COMMON, MODE_SPECIFIC }
