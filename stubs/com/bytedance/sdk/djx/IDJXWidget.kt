// Stand-in for ByteDance's DJX short-drama SDK (content and ad service, not served by any registry here).
package com.bytedance.sdk.djx

import androidx.fragment.app.Fragment

interface IDJXWidget {
    val fragment: Fragment
}
