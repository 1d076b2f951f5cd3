// Stand-in for ByteDance's DJX short-drama SDK (content and ad service, not served by any registry here).
// The drama home page: a few placeholder dramas, each row telling the episode it is on and how many are open.
package com.bytedance.sdk.djx

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener.UnlockErrorStatus
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo
import com.bytedance.sdk.djx.params.DJXWidgetDramaHomeParams

class DJXDramaHomeFragment(private val params: DJXWidgetDramaHomeParams) : Fragment() {
    private val dramas = (1..3).map { DJXDrama(it.toLong(), "示例短剧 $it") }
    private val episode = IntArray(dramas.size) { 1 }
    private val open = IntArray(dramas.size) { params.detailConfig.freeSet }
    private val rows = arrayOfNulls<TextView>(dramas.size)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: android.os.Bundle?): View {
        val page = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        if (params.backBtnShown) {
            page.addView(Button(requireContext()).apply {
                text = "返回"
                setOnClickListener { activity?.finish() }
            })
        }
        dramas.indices.forEach { i ->
            rows[i] = TextView(requireContext()).apply {
                textSize = 18f
                setPadding(32, 32, 32, 32)
                setOnClickListener { next(i) }
            }
            page.addView(rows[i])
            show(i)
        }
        return page
    }

    private fun show(i: Int) {
        rows[i]?.text = "${dramas[i].title} · 第 ${episode[i]} 集 · 已开放 ${open[i]} 集"
    }

    private fun next(i: Int) {
        params.homeListener?.onItemClick(dramas[i], null)
        if (episode[i] < open[i]) {
            episode[i]++
            show(i)
        } else {
            unlock(i)
        }
    }

    private fun unlock(i: Int) {
        val drama = dramas[i]
        val config = params.detailConfig
        val listener = config.unlockListener
        listener.unlockFlowStart(drama, object : IDJXDramaUnlockListener.UnlockCallback {
            override fun onConfirm(info: DJXDramaUnlockInfo) {
                if (info.cancel) {
                    listener.unlockFlowEnd(drama, UnlockErrorStatus.USER_CANCEL, null)
                    return
                }
                var ended = false
                val end = { rewarded: Boolean ->
                    if (!ended) {
                        ended = true
                        if (rewarded) {
                            open[i] += info.lockSet
                            episode[i]++
                            show(i)
                        }
                        listener.unlockFlowEnd(drama, if (rewarded) UnlockErrorStatus.SUCCESS else UnlockErrorStatus.FAILED, null)
                    }
                }
                if (config.adMode == DJXDramaUnlockAdMode.MODE_SPECIFIC) {
                    listener.showCustomAd(drama, object : IDJXDramaUnlockListener.CustomAdCallback {
                        override fun onShow(cpm: String) {}

                        override fun onRewardVerify(result: DJXRewardAdResult) = end(result.success)
                    })
                } else {
                    // The SDK's own rewarded ad: in this stand-in it plays out at once.
                    end(true)
                }
            }
        }, null)
    }
}
