// Stand-in for the uni-app runtime that hosts a UTS plug-in (the host program, not served by any registry here).
// The JS console, written to Android's log.
package io.dcloud.uts

import android.util.Log

@Suppress("ClassName")
object console {
    private const val TAG = "console"

    fun log(vararg args: Any?) {
        Log.i(TAG, args.joinToString(" "))
    }

    fun warn(vararg args: Any?) {
        Log.w(TAG, args.joinToString(" "))
    }

    fun error(vararg args: Any?) {
        Log.e(TAG, args.joinToString(" "))
    }
}
