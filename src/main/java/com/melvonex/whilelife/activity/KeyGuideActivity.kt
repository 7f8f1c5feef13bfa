/*
 * Runs a step-by-step key tutorial for a connected glasses device. Eight GuidePage entries are
 * shown in a ViewPager2 with swiping disabled, and the device reports each button or touch gesture
 * through the DeviceListener. When the reported SGTestType matches the page on screen, that page's
 * icon becomes a done mark, the next bar blinks and the pager moves on by itself; the last page
 * instead waits for an incoming RecordPacket. The music pages drive the shared AudioPlayer
 * singleton. onCreate builds the page list before the adapter and registers the listener only
 * after both exist, and onDestroy undoes the listener, pending handler work and audio, then sends
 * a QUIT test command.
 */
package com.melvonex.whilelife.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alipay.mobile.framework.app.ui.BaseAppCompatActivity
import com.ant.glasses.sdk.AntGlassesManager
import com.ant.glasses.sdk.listener.DeviceListener
import com.ant.glasses.sdk.model.RecordPacket
import com.melvonex.whilelife.R
import com.melvonex.whilelife.adapter.GuidePageAdapter
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.ActivityKeyGuideBinding
import com.melvonex.whilelife.dialog.CommonConfirmDialog
import com.melvonex.whilelife.model.AIChatExample
import com.melvonex.whilelife.model.GuidePage
import com.melvonex.whilelife.tools.AudioPlayer
import com.gyf.immersionbar.ImmersionBar
import com.mpaas.mas.adapter.api.MPLogger
import com.valrevia.smable3.BleKey
import com.valrevia.smable3.BleKeyFlag
import com.valrevia.smable3.component.BleConnector
import com.valrevia.smable3.entity.BleIPCOTAState
import com.valrevia.smable3.entity.BleSGTest
import com.valrevia.smable3.entity.BleVoice
import com.valrevia.smable3.entity.SGTestType

/**
 * Back presses are swallowed, so the screen is left only through the close dialog, the skip or
 * next buttons, or automatic completion on the last page.
 */
class KeyGuideActivity : BaseAppCompatActivity() {
    private val TAG = "GLASS_KeyGuideActivity_"

    private lateinit var mBinding: ActivityKeyGuideBinding
    /**
     * Bound to the main looper, so delayed page advances and the audio-text send run on the UI
     * thread; onDestroy clears every pending post from it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Filled once in initGuidePages and handed to GuidePageAdapter by reference. Positions 0 to 7
     * are hard-wired into onSGTestUpdate, the skip button and onReceiveRecordPacket, so reordering
     * or adding pages means updating those indexes too.
     */
    private val guidePages = mutableListOf<GuidePage>()
    private lateinit var guideAdapter: GuidePageAdapter
    /**
     * One-shot latch: only the first RecordPacket received while the last page is shown marks it
     * done and sends the audio text; later packets are ignored.
     */
    private var hasExecutedRecordPacket = false


    /**
     * Registered in onCreate and removed in onDestroy. Its callbacks read mBinding and
     * guideAdapter, which are lateinit, so it must not be registered before both are set.
     */
    val lister: DeviceListener = object : DeviceListener {
        override fun onWearWayUpdate(params: Int) {
            MPLogger.debug(TAG, "设备佩戴状态更新：" + params)
        }

        override fun onSGTestUpdate(params: Any?) {
            super.onSGTestUpdate(params)
            // A params value of any other type becomes null, which falls into the else branch
            // below, maps to an empty set and is ignored.
            val sgTest = params as? BleSGTest
            // 检查当前页面是否匹配事件类型
            val currentPosition = mBinding.viewPager.currentItem
            // Maps each gesture to the page index that teaches it. Play/pause maps to two pages
            // because the same double tap starts music on page 3 and pauses it on page 6. Example:
            // a RECORD_STOP event while page 1 is shown gives {2}, 1 is not in it, and the event
            // is dropped.
            val expectedPositions = when (sgTest?.mType) {
                SGTestType.TAKE_PHOTO -> setOf(0)
                SGTestType.RECORD_START -> setOf(1)
                SGTestType.RECORD_STOP -> setOf(2)
                SGTestType.MUISC_PLAY_PAUSE -> setOf(3, 6) // 播放音乐 或 暂停音乐
                SGTestType.ADJUST_VOLUME -> setOf(4)
                SGTestType.MUCIC_NEXT -> setOf(5)
                else -> emptySet()
            }
            MPLogger.debug(TAG + "data_test_", "KeyGuideActivity_onSGTestUpdate, type: ${sgTest?.mType.toString()}, currentPosition: $currentPosition, expectedPositions: $expectedPositions")
            // Keeps a gesture from completing a page other than the one being taught, for example
            // a short press on page 2 being read as TAKE_PHOTO for page 0.
            if (currentPosition !in expectedPositions) {
                MPLogger.debug(TAG + "data_test_", "KeyGuideActivity_onSGTestUpdate, 页面不匹配，忽略事件")
                return
            }

            // 特殊处理音乐相关
            when (sgTest?.mType) {
                SGTestType.MUISC_PLAY_PAUSE -> {
                    // Page 3 loads guide_music and starts it only if nothing is playing, so a
                    // repeated double tap does not restart it. On page 6 the same event pauses the
                    // track instead.
                    if (currentPosition == 3) {
                        AudioPlayer.getInstance().setSource(this@KeyGuideActivity, R.raw.guide_music)
                        if (!AudioPlayer.getInstance().isPlaying) {
                            AudioPlayer.getInstance().play()
                        }
                    } else {
                        if (AudioPlayer.getInstance().isPlaying) {
                            AudioPlayer.getInstance().pause()
                        }
                    }
                }

                SGTestType.MUCIC_NEXT -> {
                    // The new source is set before the stop check, and play() always follows, so
                    // each triple tap on page 5 starts guide_music_next whether or not something
                    // was already playing.
                    AudioPlayer.getInstance().setSource(this@KeyGuideActivity, R.raw.guide_music_next)
                    if (AudioPlayer.getInstance().isPlaying) {
                        AudioPlayer.getInstance().stop()
                    }
                    AudioPlayer.getInstance().play()
                }

                else -> {}
            }

            // Reached only after the page check passed, so currentPosition is always one of the
            // mapped indexes 0 to 6.
            setExecuteCurrentGuide(currentPosition)
        }

        override fun onSGSetChanged(params: Any?) {
            super.onSGSetChanged(params)
            MPLogger.debug(TAG + "data_test_", "KeyGuideActivity_onSGSetChanged,set: $params")
        }

        override fun onSessionStateChanged(params: Boolean) {
            // Guide mode is requested again whenever the session comes back up, so a reconnect
            // during the tutorial keeps the device in guide mode.
            if (params) {
                AntGlassesManager.getInstance().enterGuideMode()
            }
            MPLogger.debug(TAG + "data_test_", "KeyGuideActivity_onSessionStateChanged: $params")
        }

        override fun onReceiveRecordPacket(recordPacket: RecordPacket) {
            super.onReceiveRecordPacket(recordPacket)
            // Only counts when the last page is on screen. With eight pages that is index 7, the
            // same index passed to setExecuteCurrentGuide below.
            if (!hasExecutedRecordPacket && mBinding.viewPager.currentItem == guidePages.size - 1) {
                MPLogger.debug(
                    TAG + "data_test_",
                    "KeyGuideActivity_onSGTestUpdate, onReceiveRecordPacket22..."
                )
                hasExecutedRecordPacket = true
                // 接收眼镜端上传的音频文件数据
                // 更新UI
                setExecuteCurrentGuide(7)
                // The audio-text command is sent one second after the page is marked done; if the
                // activity is destroyed first, onDestroy removes this post.
                handler.postDelayed({
                    sendAudioText()
                }, 1000)
            }
        }

        override fun onIPCOTAStateUpdate(state: BleIPCOTAState) {
            MPLogger.debug(TAG, "IPC OTA状态更新：state=" + state.mState + ", progress=" + state.mProgress)
        }

        private fun sendAudioText() {
            // Sends a BleVoice built from 0 and the current time in milliseconds; toInt keeps only
            // the low 32 bits of the Long, so the value wraps and can be negative.
            BleConnector.sendObject(
                BleKey.AUDIO_TEXT, BleKeyFlag.UPDATE, BleVoice(
                    0,
                    System.currentTimeMillis().toInt()
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView both inflates the layout and returns the binding, which every later setup
        // step and listener callback uses through mBinding.
        mBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_key_guide) as ActivityKeyGuideBinding
        mBinding.setLifecycleOwner(this)
        // 设置沉浸式状态栏
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true)
            .statusBarColor(android.R.color.white).navigationBarDarkIcon(true).init()

        // 初始化Bailingual文案
        initBailingualTexts()

        // 初始化引导页数据
        initGuidePages()

        // 初始化 ViewPager
        setupViewPager()

        // 设置点击监听
        setupClickListeners()

        // 监听设备变化
        AntGlassesManager.getInstance().addListener(lister)

        // 初始化音频播放器
        AudioPlayer.getInstance().init(this)

        // Entered here at startup; onSessionStateChanged enters it again after a session comes
        // back up.
        AntGlassesManager.getInstance().enterGuideMode()

    }

    /**
     * 初始化Bailingual本地化文案
     */
    private fun initBailingualTexts() {
        // 跳过按钮
        mBinding.guideFinishTv.setText(
            Bailingual.localizedString(
                "ui_skip", "跳过当前步骤"
            )
        )

        // 下一步按钮
        mBinding.guideNextTv.setText(
            Bailingual.localizedString(
                "guide_next_step", "下一步"
            )
        )
    }

    /**
     * 初始化引导页数据
     */
    private fun initGuidePages() {
        // 1. 拍摄教程 - 单击
        guidePages.add(
            GuidePage(
                R.drawable.ic_guide_camera_key,
                Bailingual.localizedString("short_press_1", "短按"),
                Bailingual.localizedString("ui_text_9918", "「相机/电源键」"),
                Bailingual.localizedString("album_take_photo", "拍摄照片"),
                Bailingual.localizedString("guide_take_photo_1", "拍摄教学 1/3"),
                R.drawable.img_guide_take_photo,
                Bailingual.localizedString("device_glasses_13", "拍照时，眼镜外侧指示灯将会闪烁"),
                lottieAnimPath = "lottie/newer_guide_single_press.json"
            )
        )

        // 2. 拍摄教程 - 双击
        guidePages.add(
            GuidePage(
                R.drawable.ic_guide_camera_key,
                Bailingual.localizedString("double_click", "双击"),
                Bailingual.localizedString("ui_text_9918", "「相机/电源键」"),
                Bailingual.localizedString("start_recording_video", "开始录制视频"),
                Bailingual.localizedString("guide_take_photo_2", "拍摄教学 2/3"),
                R.drawable.img_guide_record_start,
                Bailingual.localizedString("device_glasses_14", "录像时，眼镜外侧指示灯将会常亮"),
                videoStatus = "",
                lottieAnimPath = "lottie/newer_guide_double_press.json"
            )
        )

        // 3. 拍摄教程 - 录像中
        guidePages.add(
            GuidePage(
                R.drawable.ic_guide_camera_key,
                Bailingual.localizedString("short_press_1", "短按"),
                Bailingual.localizedString("ui_text_9918", "「相机/电源键」"),
                Bailingual.localizedString("end_recording_video", "结束录制视频"),
                Bailingual.localizedString("guide_take_photo_3", "拍摄教学 3/3"),
                R.drawable.img_guide_record_stop,
                Bailingual.localizedString("device_glasses_14", "录像时，眼镜外侧指示灯将会常亮"),
                videoStopImage = R.drawable.ic_guide_recording,
                videoStatus = Bailingual.localizedString("recording_video", "正在录像"),
                lottieAnimPath = "lottie/newer_guide_single_press.json"
            )
        )

        // 4. 音控教程 - 播放音乐
        guidePages.add(
            GuidePage(
                R.drawable.ic_guide_touch_double,
                Bailingual.localizedString("double_click", "双击"),
                Bailingual.localizedString("touchpad", "「触控板」"),
                Bailingual.localizedString("start_2", "开始播放音乐"),
                Bailingual.localizedString("guide_text_2027", "音控教学 1/4"),
                R.drawable.img_guide_music_play,
                Bailingual.localizedString("device_glasses_15", "触控板位于右眼镜架侧面靠前位置"),
                lottieAnimPath = "lottie/newer_guide_touch_double_press.json"
            )
        )

        // 5. 音控教程 - 调节音量
        guidePages.add(
            GuidePage(
                R.drawable.ic_guide_touch_slide,
                Bailingual.localizedString("swipe_forward_backward", "前后滑动"),
                Bailingual.localizedString("touchpad", "「触控板」"),
                Bailingual.localizedString("common_text_3787", "调节音量"),
                Bailingual.localizedString("guide_text_1475", "音控教学 2/4"),
                R.drawable.img_guide_volume,
                Bailingual.localizedString("common_text_401", "前滑调大音量，后滑调小音量"),
                lottieAnimPath = "lottie/newer_guide_slide.json"
            )
        )

        // 6. 音控教程 - 下一首
        guidePages.add(
            GuidePage(
                R.drawable.ic_guide_touch_triple,
                Bailingual.localizedString("triple_click", "三击"),
                Bailingual.localizedString("touchpad", "「触控板」"),
                Bailingual.localizedString("next_song", "切换下一首"),
                Bailingual.localizedString("guide_text_6085", "音控教学 3/4"),
                R.drawable.img_guide_music_next,
                "",
                lottieAnimPath = "lottie/newer_guide_touch_truble_press.json"
            )
        )

        // 7. 音控教程 - 暂停音乐
        guidePages.add(
            GuidePage(
                R.drawable.ic_guide_touch_pause,
                Bailingual.localizedString("double_click", "双击"),
                Bailingual.localizedString("touchpad", "「触控板」"),
                Bailingual.localizedString("pause_playing_music", "暂停播放音乐"),
                Bailingual.localizedString("guide_text_4291", "音控教学 4/4"),
                R.drawable.img_guide_music_pause,
                lottieAnimPath = "lottie/newer_guide_touch_double_press.json"
            )
        )

        // 8. AI对话教程
        guidePages.add(
            GuidePage(
                R.drawable.ic_guide_ai,
                Bailingual.localizedGreeting("ai_xiaoyi_6", "%s"),
                "",
                Bailingual.localizedString("today", "今天天气怎么样"),
                Bailingual.localizedString("guide_text_7425", "AI 对话教学 1/1"),
                R.drawable.img_guide_ai_session,
                "",
                Bailingual.localizedString("common_text_2400", "试着说"),
                R.drawable.ic_guide_ai_hint,
                aiChatExamples = listOf(
                    AIChatExample(
                        Bailingual.localizedGreeting(
                            "ai_today_2",
                            "%s\n今天天气怎么样？"
                        )
                    ),
                    AIChatExample(
                        Bailingual.localizedGreeting(
                            "ai_xiaoyi_7",
                            "%s\n我面前是什么？"
                        )
                    ),
                    AIChatExample(
                        Bailingual.localizedGreeting(
                            "ai_xiaoyi_8",
                            "%s\n播放一首歌！"
                        )
                    )
                ),
                lottieAnimPath = "lottie/user_guide_ai_session.json"
            )
        )
    }

    /**
     * 设置当前指引引导步骤为已执行
     */
    private fun setExecuteCurrentGuide(position: Int) {
        // Guard that makes completion happen at most once per page: a repeated matching gesture
        // finds ic_guide_done already set and returns before blinking or scheduling another page
        // advance.
        if (guidePages[position].titleIconRes == R.drawable.ic_guide_done) return
        guidePages[position].titleIconRes = R.drawable.ic_guide_done
        guideAdapter.notifyItemChanged(position)
        mBinding.rlNext.visibility = View.VISIBLE
        blinkTwiceAndAutoNext()
    }

    private fun blinkTwiceAndAutoNext() {
        // Alpha runs from 0.2 to 1.0 over 500 ms, then once more in reverse because repeatCount is
        // 1 with REVERSE. That gives two passes and 1 second in all, and the end callback adds 500
        // ms, so the page moves about 1.5 s after the gesture.
        val alphaAnimation = AlphaAnimation(0.2f, 1.0f)
        alphaAnimation.duration = 500
        alphaAnimation.repeatCount = 1 // 闪烁两次（0.5秒/次，共1秒）
        alphaAnimation.repeatMode = Animation.REVERSE // 反复播放
        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // 闪烁结束后延迟0.5秒进入下一页
                handler.postDelayed({
                    // Posted on the activity handler rather than run at once, so onDestroy can
                    // cancel an advance still pending when the screen closes.
                    triggerNextPage()
                }, 500)
            }
            override fun onAnimationRepeat(animation: Animation) {}
        })
        mBinding.rlNext.startAnimation(alphaAnimation)
    }

    /**
     * 触发进入下一页
     */
    private fun triggerNextPage() {
        val currentItem = mBinding.viewPager.currentItem
        // Example: on page 2 of 8 the pager scrolls to page 3 and the next bar is hidden until
        // that page is completed; on page 7 GuideFinishActivity starts instead.
        if (currentItem < guidePages.size - 1) {
            mBinding.viewPager.smoothScrollToPosition(currentItem + 1)
            mBinding.rlNext.visibility = View.INVISIBLE
        } else {
            // 最后一页，进入引导完成页
            startActivity(Intent(this, GuideFinishActivity::class.java))
            finish()
        }
    }

    private fun setupViewPager() {
        // Takes the already filled guidePages list, which is why initGuidePages runs first in
        // onCreate.
        guideAdapter = GuidePageAdapter(guidePages)
        mBinding.viewPager.adapter = guideAdapter

        // 禁用滑动，只能通过按钮进入下一页
        mBinding.viewPager.isUserInputEnabled = false

        // 监听页面变化
        mBinding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Runs for every selection, including the programmatic scrolls, so the next button
                // switches to the complete label exactly when index size - 1 is shown.
                updateBottomButtons(position)
            }
        })
    }

    private fun setupClickListeners() {
        // 关闭按钮
        mBinding.guideStartClose.setOnClickListener {
            showEnableBluetoothDialog()
        }

        // 底部跳过按钮
        mBinding.guideFinishTv.setOnClickListener {
            // The skip button works on any page, completed or not. On page 6 it stops music still
            // playing from earlier pages before the pager leaves.
            val currentPosition = mBinding.viewPager.currentItem
            // 暂停音乐页面需要停止播放
            if (currentPosition == 6) {
                if (AudioPlayer.getInstance().isPlaying) {
                    AudioPlayer.getInstance().stop()
                }
            }
            // The last page does the same as completing it: it starts GuideFinishActivity and
            // finishes this one.
            if (currentPosition == guidePages.size - 1) {
                // 最后一页，跳过直接完成
                startActivity(Intent(this, GuideFinishActivity::class.java))
                finish()
            } else {
                mBinding.viewPager.smoothScrollToPosition(currentPosition + 1)
            }
        }

        // 下一步按钮
        mBinding.guideNextTv.setOnClickListener {
            val currentPosition = mBinding.viewPager.currentItem
            if (currentPosition < guidePages.size - 1) {
                // 切换到下一页
                mBinding.viewPager.smoothScrollToPosition(currentPosition + 1)
            } else {
                // 最后一页，进入引导完成页
                startActivity(Intent(this, GuideFinishActivity::class.java))
                finish()
            }
        }
    }

    private fun updateBottomButtons(position: Int) {
        // With the eight pages built here, only position 7 counts as the last page.
        val isLastPage = position == guidePages.size - 1

        // 只有最后一页下一步按钮才显示为"完成"
        mBinding.guideNextTv.text = if (isLastPage) {
            Bailingual.localizedString("complete_1", "完成")
        } else {
            Bailingual.localizedString("guide_next_step", "下一步")
        }
    }

    /**
     * 显示跳过操作指引确认对话框
     */
    private fun showEnableBluetoothDialog() {
        // Confirming only finishes this activity, so a skip from here does not open
        // GuideFinishActivity; cancel leaves the tutorial where it was.
        CommonConfirmDialog.Builder(this)
            .setTitle(Bailingual.localizedString("dialog_confirm_2", "确定要跳过操作指引吗"))
            .setMessage(
                Bailingual.localizedString(
                    "device_glasses_settings_5",
                    "你可以随时在“APP-我的-眼镜设置”中重新开始引导"
                )
            )
            .setConfirmText(Bailingual.localizedString("dialog_confirm_skip", "确认跳过"))
            .setCancelText(Bailingual.localizedString("cancel", "取消"))
            .setConfirmTextColor(-1)
            .setConfirmBgColor(ContextCompat.getColor(this, R.color.primary_blue))
            .setCancelTextColor(ContextCompat.getColor(this, R.color.font_black_2929))
            .show(object : CommonConfirmDialog.OnConfirmListener {
                override fun onConfirm() {
                    finish()
                }

                override fun onCancel() {
                }
            })
    }
    /**
     * 扩展函数：通过反射为 ViewPager2 设置滚动动画时长
     */
    private fun androidx.viewpager2.widget.ViewPager2.smoothScrollToPosition(
        position: Int,
        duration: Int = 300
    ) {
        // Reads ViewPager2's private mRecyclerView field so a custom LinearSmoothScroller can set
        // the scroll time. If the lookup or cast throws, the catch falls back to setCurrentItem,
        // which animates with the pager's own timing. A null RecyclerView returns without
        // scrolling.
        try {
            val recyclerViewField =
                androidx.viewpager2.widget.ViewPager2::class.java.getDeclaredField("mRecyclerView")
            recyclerViewField.setAccessible(true)
            val recyclerView = recyclerViewField.get(this) as? RecyclerView ?: return
            val smoothScroller =
                object : LinearSmoothScroller(recyclerView.getContext()) {
                    // Duration scales with distance over the view width and is capped at 100 ms.
                    // Integer math applies the multiplication first. Example: duration 300, dx
                    // 200, width 1080 gives 300*200/1080 = 55 ms; a full-width dx of 1080 gives
                    // 300, capped to 100.
                    override fun calculateTimeForScrolling(dx: Int): Int {
                        // 根据滑动距离和总宽度计算滑动时长
                        return (duration * dx / recyclerView.width).coerceAtMost(100)
                    }
                }
            // The scroller is handed straight to the layout manager, so if no layout manager is
            // attached, nothing scrolls.
            smoothScroller.targetPosition = position
            recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
        } catch (e: Exception) {
            // 反射失败时使用默认滚动
            setCurrentItem(position)
            MPLogger.warn(TAG, "反射修改 ViewPager2 动画时长失败：" + e.message)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any pending page advance or delayed audio-text send so neither runs against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null)
        // The listener is removed before the audio player and adapter are released, so no device
        // event can reach them after release.
        AntGlassesManager.getInstance().removeListener(lister)
        AudioPlayer.getInstance().release()
        guideAdapter.release()
        // Tells the device to leave its key test state once the tutorial screen goes away, whether
        // it was finished, skipped or closed.
        BleConnector.sendObject(
            BleKey.SG_TEST,
            BleKeyFlag.UPDATE,
            BleSGTest(SGTestType.QUIT)
        )
    }

    /**
     * Left empty without calling super, so the system back action never closes the tutorial.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
    }
}
