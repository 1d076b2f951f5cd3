// Replacement for androidx.fragment.app.FragmentActivity (Google's Maven is not reachable here):
// hands on to the Android framework's own activity and fragment manager.
@file:Suppress("DEPRECATION")

package androidx.fragment.app

import android.app.Activity
import android.app.FragmentManager

open class FragmentActivity : Activity() {
    val supportFragmentManager: FragmentManager
        get() = fragmentManager
}
