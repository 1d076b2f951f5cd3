// Stand-in for ByteDance's DJX short-drama SDK (content and ad service, not served by any registry here).
package com.bytedance.sdk.djx

abstract class IDJXPrivacyController {
    open fun isTeenagerMode(): Boolean = false
}
