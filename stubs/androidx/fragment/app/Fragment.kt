// Replacement for androidx.fragment.app.Fragment (Google's Maven is not reachable here):
// hands on to the Android framework's own android.app.Fragment.
@file:Suppress("DEPRECATION")

package androidx.fragment.app

import android.content.Context

open class Fragment : android.app.Fragment() {
    fun requireContext(): Context =
        context ?: throw IllegalStateException("Fragment $this not attached to a context.")
}
