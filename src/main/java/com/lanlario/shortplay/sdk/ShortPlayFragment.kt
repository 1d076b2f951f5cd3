/*
 * Shows the drama home widget inside a view built in code: a full-screen container with a status
 * text layered above it. Once the view exists, it makes sure the shared SDK has started, then
 * builds the widget once and places the widget's fragment into the container as a child. The
 * unlock ad mode depends on whether an IRewardedAdHandler was supplied. The status text reports
 * each stage and any failure, and is hidden only after the widget is placed. Episode counts and
 * the back-button flag travel in arguments, while the handler lives only in a field.
 */
package com.lanlario.shortplay.sdk

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaHomeListener
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.params.DJXWidgetDramaHomeParams
import com.lanlario.shortplay.sdk.utils.CustomUnlockListener
import com.lanlario.shortplay.sdk.utils.DefaultDramaUnlockListener

/**
 * 短剧 SDK 页面 Fragment。
 *
 * - 由 `ShortPlay.open(activity, freeSet, lockSet)` 负责初始化与启动
 * - Fragment 仅负责“初始化 UI + 创建 DJX 组件 + 展示”
 */
class ShortPlayFragment : Fragment() {
    companion object {
        private const val ARG_FREE_SET = "free_set"
        private const val ARG_LOCK_SET = "lock_set"
        private const val ARG_SHOW_BACK_BTN = "show_back_btn"
        private const val TAG = "ShortPlayFragment"

        /**
         * The handler is not put in the Bundle, so only the instance returned here carries it. A
         * fragment rebuilt from its arguments alone has a null handler, and initWidget then picks
         * MODE_COMMON.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            freeSet: Int = 5,
            lockSet: Int = 2,
            showBackBtn: Boolean = false,
            rewardedAdHandler: IRewardedAdHandler? = null,
        ): ShortPlayFragment {
            val fragment = ShortPlayFragment()
            fragment.arguments = Bundle().apply {
                putInt(ARG_FREE_SET, freeSet)
                putInt(ARG_LOCK_SET, lockSet)
                putBoolean(ARG_SHOW_BACK_BTN, showBackBtn)
            }
            fragment.rewardedAdHandler = rewardedAdHandler
            return fragment
        }
    }

    /** 是否已完成初始化 */
    private var isInited = false

    /** 短剧 HomeWidget 实例 */
    private var dramaHomeWidget: IDJXWidget? = null

    /** 外部自定义激励廣告处理器（为 null 时使用内建廣告） */
    private var rewardedAdHandler: IRewardedAdHandler? = null

    /**
     * Both views stay null until onCreateView runs, and the safe calls in init and setStatus then
     * do nothing.
     */
    private var containerView: FrameLayout? = null
    private var statusView: TextView? = null

    /**
     * This only has an effect before initWidget runs, because the CustomUnlockListener keeps the
     * handler it was built with.
     */
    fun setRewardedAdHandler(handler: IRewardedAdHandler?) {
        rewardedAdHandler = handler
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Fragment 自己建 view
        val root = FrameLayout(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
        }

        val container = FrameLayout(requireContext()).apply {
            // A generated id is needed because init targets the container by id in
            // childFragmentManager.replace.
            id = View.generateViewId()
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
        }
        containerView = container
        root.addView(container)

        val status = TextView(requireContext()).apply {
            id = View.generateViewId()
            text = "短剧加载中…"
            gravity = Gravity.CENTER
            setTextColor(0xFF666666.toInt())
            textSize = 16f
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
        }
        statusView = status
        // The status view is added after the container, so it draws on top until init hides it.
        root.addView(status)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setStatus("短剧 SDK 启动中…")

        // SDK 已启动则直接初始化，否则先启动 SDK
        if (ShortPlaySDKManager.instance.isSDKStarted()) {
            setStatus("短剧加载中…")
            init()
            return
        }

        ShortPlaySDKManager.instance.startSDK { result ->
            // The start may finish after the user has left the page; a detached fragment has no
            // childFragmentManager to place the widget in.
            if (!isAdded) return@startSDK
            if (result.success) {
                setStatus("短剧加载中…")
                init()
            } else {
                Log.e(TAG, "DJXSdk start failed, cannot init drama home")
                setStatus(
                    buildString {
                        append("短剧 SDK 启动失败\n")
                        if (!result.message.isNullOrBlank()) {
                            append("message: ").append(result.message).append("\n")
                        }
                        if (result.error != null) {
                            append("error: ").append(result.error.toString())
                        }
                    }.trim()
                )
            }
        }
    }

    /**
     * 初始化短剧组件
     */
    private fun init() {
        // isInited is set only after the widget is placed. A failed attempt leaves it false, so a
        // later call tries again.
        if (isInited) return
        // initWidget already set its own failure status before returning false.
        if (!initWidget()) return
        val widget = dramaHomeWidget
        // This covers a factory that returns null without throwing.
        if (widget == null) {
            Log.e(TAG, "Drama home widget is null")
            setStatus("短剧组件创建失败（widget=null）")
            return
        }
        containerView?.let {
            // The child manager ties the widget's fragment to this fragment's lifecycle.
            // commitAllowingStateLoss lets a late start callback commit even after state is saved,
            // at the risk of the transaction not being restored.
            childFragmentManager.beginTransaction()
                .replace(it.id, widget.fragment)
                .commitAllowingStateLoss()
        }
        // The status text is hidden only on success, so failure messages stay visible.
        statusView?.visibility = View.GONE
        isInited = true
    }

    /**
     * 初始化短剧 HomeWidget
     *
     * 根據外部是否設置 rewardedAdHandler 決定使用哪種廣告模式：
     * - 已設置 → MODE_SPECIFIC（自定義廣告，對接外部 SDK）
     * - 未設置 → MODE_COMMON（內建廣告，使用 SDK 內建激勵影片）
     */
    private fun initWidget(): Boolean {
        // Any Throwable from reading the arguments or from the DJX calls becomes a status message
        // and a false result.
        return try {
            // The elvis fallbacks apply when arguments is null and match newInstance's defaults.
            val freeSet = arguments?.getInt(ARG_FREE_SET, 5) ?: 5
            val lockSet = arguments?.getInt(ARG_LOCK_SET, 2) ?: 2
            val showBackBtn = arguments?.getBoolean(ARG_SHOW_BACK_BTN, false) ?: false

            // 根據 rewardedAdHandler 是否存在，選擇不同的廣告模式
            val handler = rewardedAdHandler
            // Choosing the mode and the listener as one Pair keeps them matched. MODE_SPECIFIC
            // always goes with CustomUnlockListener, and MODE_COMMON always goes with
            // DefaultDramaUnlockListener.
            val (adMode: DJXDramaUnlockAdMode, unlockListener: IDJXDramaUnlockListener) = if (handler != null) {
                Log.d(TAG, "initWidget: 使用自定義解鎖 MODE_SPECIFIC, rewardedAdHandler=${handler.javaClass.simpleName}")
                Pair(
                    DJXDramaUnlockAdMode.MODE_SPECIFIC,
                    CustomUnlockListener(
                        lockSet = lockSet,
                        adHandler = handler,
                    ),
                )
            } else {
                Log.d(TAG, "initWidget: 使用內建解鎖 MODE_COMMON")
                Pair(
                    DJXDramaUnlockAdMode.MODE_COMMON,
                    DefaultDramaUnlockListener(lockSet = lockSet, listener = null),
                )
            }

            // freeSet goes to the detail config, while lockSet reaches only the unlock listener.
            val djxDramaDetailConfig = DJXDramaDetailConfig.obtain(
                adMode,
                freeSet,
                unlockListener
            )
            // This is reached only after isSDKStarted or a successful startSDK in onViewCreated.
            dramaHomeWidget = DJXSdk.factory().createDramaHome(
                DJXWidgetDramaHomeParams.obtain(djxDramaDetailConfig)
                    .listener(object : IDJXDramaHomeListener() {
                        override fun onItemClick(
                            drama: DJXDrama?,
                            params: MutableMap<String, Any?>?
                        ) {
                            // The item click is only logged on top of the default behaviour.
                            super.onItemClick(drama, params)
                            Log.d(TAG, "onItemClick drama=$drama, params=$params")
                        }
                    })
                    .showBackBtn(showBackBtn)
            )
            // true means dramaHomeWidget was assigned, though possibly to null, which init checks.
            true
        } catch (t: Throwable) {
            Log.e(TAG, "initWidget failed", t)
            setStatus("短剧组件创建异常：${t.javaClass.simpleName}")
            false
        }
    }

    /**
     * This also re-shows the status view, so calling it after init succeeds would cover the widget
     * again.
     */
    private fun setStatus(text: String) {
        Log.d(TAG, text)
        statusView?.text = text
        statusView?.visibility = View.VISIBLE
    }
}
