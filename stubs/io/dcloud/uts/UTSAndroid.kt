// Stand-in for the uni-app runtime that hosts a UTS plug-in (the host program, not served by any registry here).
// It answers what the host has handed over, and null before that.
package io.dcloud.uts

import android.app.Activity
import android.app.Application
import android.content.Context

object UTSAndroid {
    @Volatile
    private var appContext: Context? = null

    @Volatile
    private var uniActivity: Activity? = null

    /** Called by the host when its application starts. */
    fun setAppContext(application: Application) {
        appContext = application
    }

    /** Called by the host when its page activity starts. */
    fun setUniActivity(activity: Activity) {
        uniActivity = activity
    }

    fun getAppContext(): Context? = appContext

    fun getUniActivity(): Activity? = uniActivity
}
