package com.lanlario.shortplay.sdk

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A started host activity, as the app that calls the SDK has one. */
fun hostActivity(): FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

/** Lets Android start the page that [host] asked for. */
fun startRequestedPage(host: Activity): ShortPlayActivity {
    val intent = shadowOf(host).nextStartedActivity
    return Robolectric.buildActivity(ShortPlayActivity::class.java, intent).setup().get().also { idle() }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The texts a person sees in [activity]'s content, below the action bar. */
fun visibleTexts(activity: Activity): List<String> = contentTexts(activity).map { it.text.toString() }

/** Taps the first visible text that starts with [prefix]. */
fun tap(activity: Activity, prefix: String) {
    contentTexts(activity).first { it.text.startsWith(prefix) }.performClick()
    idle()
}

private fun contentTexts(activity: Activity) = textViews(activity.findViewById<View>(android.R.id.content)!!)

private fun textViews(view: View): List<TextView> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view)
    view is ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
    else -> emptyList()
}
