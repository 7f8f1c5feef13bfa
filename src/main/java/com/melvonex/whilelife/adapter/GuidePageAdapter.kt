/*
 * Renders a fixed list of guide pages, each showing text and a static image, a Lottie animation,
 * or an embedded carousel of AI chat examples, depending on which fields of the GuidePage are set.
 * The holder's bind sets every view in both branches, so a reused holder shows nothing of the page
 * it last held. The adapter ties timed work to attach and detach: attaching schedules a
 * self-reposting runnable that advances the inner carousel every 3000 ms and resumes a ready
 * animation, while detaching cancels that runnable and pauses the animation. All holders share one
 * main-looper handler and a map of pending runnables keyed by adapter position, and release()
 * drops everything still queued on that handler.
 */
package com.melvonex.whilelife.adapter

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.melvonex.whilelife.AppResources
import com.melvonex.whilelife.databinding.ItemGuidePageBinding
import com.melvonex.whilelife.model.GuidePage
import com.melvonex.whilelife.util.LanguageLocale
import com.melvonex.whilelife.view.PagerIndicatorView

import java.lang.ref.WeakReference

class GuidePageAdapter(private val guidePages: List<GuidePage>) :
    RecyclerView.Adapter<GuidePageAdapter.GuidePageViewHolder>() {

    /**
     * Bound to the main looper so auto-scroll runs on the UI thread and may change views directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One pending runnable per adapter position, so cancelAutoScroll removes exactly the one it
     * scheduled; scheduling the same position again replaces the map entry.
     */
    private val runnables = mutableMapOf<Int, AutoScrollRunnable>()

    class GuidePageViewHolder(val binding: ItemGuidePageBinding) :
        RecyclerView.ViewHolder(binding.root) {

        // Kept so a rebind unregisters the previous callback before adding a new one, instead of
        // stacking callbacks on the inner pager.
        private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

        fun bind(guidePage: GuidePage, position: Int) {
            // set orientation
            binding.itemGuideTitleContainer.orientation = if (LanguageLocale.isChinese()) {
                LinearLayout.HORIZONTAL
            } else {
                LinearLayout.VERTICAL
            }
            // set guide title
            binding.guideTitle.setTextAppearance(if (LanguageLocale.isChinese()) {
                AppResources.style.textAppearanceChinese
            } else {
                AppResources.style.textAppearanceDefault
            })
            binding.guideSubtitle.setTextAppearance(if (LanguageLocale.isChinese()) {
                AppResources.style.textAppearanceChinese
            } else {
                AppResources.style.textAppearanceDefault
            })
            // set guide description
            binding.guideDescription.setTextAppearance(if (LanguageLocale.isChinese()) {
                AppResources.style.textAppearanceChinese
            } else {
                AppResources.style.textAppearanceDefault
            })
            binding.guideImage.run {
                Glide.with(context)
                    .load(guidePage.imageRes)
                    .into(this)
            }
            binding.guideTitle.text = guidePage.title
            binding.guideSubtitle.text = guidePage.subtitle
            binding.guideDescription.text = guidePage.description
            binding.guideIndicator.text = guidePage.indicator
            binding.guideTitleIcon.setImageResource(guidePage.titleIconRes)
            binding.guideExtraHint.apply {
                // GONE rather than INVISIBLE, so an empty hint takes no space in the layout.
                visibility = if (guidePage.extraHint.isNotEmpty()) View.VISIBLE else View.GONE
                text = guidePage.extraHint
            }
            // A resource id of 0 means no stop image; the caption is also cleared so a reused
            // holder cannot show the previous page's text.
            if (guidePage.videoStopImage != 0) {
                binding.itemGuideVideoStopIv.visibility = View.VISIBLE
                binding.itemGuideVideoStopIv.setImageResource(guidePage.videoStopImage)
                binding.itemGuideVideoStopDescribeTv.text = guidePage.videoStatus
            } else {
                binding.itemGuideVideoStopIv.visibility = View.GONE
                binding.itemGuideVideoStopDescribeTv.text = ""
            }
            // Same rule as above: 0 hides the try image and clears its caption.
            if (guidePage.tryImage != 0) {
                binding.itemGuideDescribeIv.visibility = View.VISIBLE
                binding.itemGuideDescribeIv.setImageResource(guidePage.tryImage)
                binding.itemGuideDescribeTv.text = guidePage.tryTitle
            } else {
                binding.itemGuideDescribeIv.visibility = View.GONE
                binding.itemGuideDescribeTv.text = ""
            }
            
            // Lottie动画处理
            if (guidePage.lottieAnimPath.isNotEmpty()) {
                // 显示Lottie动画
                binding.guideLottieView.visibility = View.VISIBLE
                binding.guideImage.visibility = View.GONE
                
                // 检查是否已加载相同路径的动画
                if (binding.guideLottieView.isLoaded() && 
                    binding.guideLottieView.getAnimationPath() == guidePage.lottieAnimPath) {
                    // 已加载相同动画，只需确保它在播放
                    if (!binding.guideLottieView.isAnimating()) {
                        binding.guideLottieView.resumeAnimation()
                    }
                } else {
                    // 加载新动画
                    binding.guideLottieView.setAnimationFromAssetsAsync(guidePage.lottieAnimPath)
                }
            } else {
                // 显示静态图片，隐藏Lottie动画
                binding.guideLottieView.visibility = View.GONE
                binding.guideImage.visibility = View.VISIBLE
                
                // 释放Lottie资源
                if (binding.guideLottieView.isAnimating()) {
                    binding.guideLottieView.pauseAnimation()
                }
                // Pages with a static image drop any animation left from an earlier bind of this
                // holder.
                binding.guideLottieView.release()
            }

            // AI聊天页面轮播的处理
            if (guidePage.aiChatExamples.isNotEmpty()) {
                binding.aiChatBannerContainer.visibility = View.VISIBLE
                // 隐藏其他文本内容
                binding.guideTitle.visibility = View.GONE
                binding.guideSubtitle.visibility = View.GONE
                binding.guideDescription.visibility = View.GONE
                binding.guideExtraHint.visibility = View.GONE
                
                // 设置ViewPager2适配器
                val adapter = AIChatBannerAdapter(guidePage.aiChatExamples)
                val viewPager = binding.aiChatBannerContainer.findViewById<ViewPager2>(AppResources.id.aiChatViewPager)
                viewPager.adapter = adapter
                
                // 配置轮播指示器
                val indicator = binding.aiChatBannerContainer.findViewById<PagerIndicatorView>(AppResources.id.pagerIndicator)
                indicator.setCount(guidePage.aiChatExamples.size)
                indicator.setCurrentPosition(0) // 初始位置为0
                
                // Keeps one neighbouring page on each side of the inner pager built and ready.
                viewPager.offscreenPageLimit = 1
                
                // 注册页面变化回调
                pageChangeCallback?.let { viewPager.unregisterOnPageChangeCallback(it) }
                pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        // 只更新指示器，不进行额外处理
                        indicator.setCurrentPosition(position)
                    }
                }.also { viewPager.registerOnPageChangeCallback(it) }
            } else {
                // The extra hint is not restored here; it keeps the visibility chosen from its own
                // text earlier in bind.
                binding.aiChatBannerContainer.visibility = View.GONE
                binding.guideTitle.visibility = View.VISIBLE
                binding.guideSubtitle.visibility = View.VISIBLE
                binding.guideDescription.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuidePageViewHolder {
        // attachToParent is false because RecyclerView adds the item view itself.
        val binding = ItemGuidePageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return GuidePageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: GuidePageViewHolder, position: Int) {
        holder.bind(guidePages[position], position)
    }

    override fun getItemCount(): Int = guidePages.size

    /**
     * Only pages with chat examples get a runnable, and only for a valid position within the list;
     * the first advance happens 3000 ms after attach.
     */
    private fun scheduleAutoScroll(holder: GuidePageViewHolder) {
        val position = holder.adapterPosition
        if (position != RecyclerView.NO_POSITION && position < guidePages.size) {
            val guidePage = guidePages[position]
            if (guidePage.aiChatExamples.isNotEmpty()) {
                AutoScrollRunnable(WeakReference(holder)).also {
                    runnables[position] = it
                    handler.postDelayed(it, 3000)
                }
            }
        }
    }

    /**
     * Because the runnable reposts itself, removing it from the handler is what ends the loop for
     * this position.
     */
    private fun cancelAutoScroll(holder: GuidePageViewHolder) {
        val position = holder.adapterPosition
        if (position != RecyclerView.NO_POSITION) {
            runnables.remove(position)?.let {
                handler.removeCallbacks(it)
            }
        }
    }

    /**
     * The weak reference keeps a queued runnable from holding the holder alive; if the holder is
     * gone, run does nothing and does not repost. With 3 examples and current item 2, next is (2 +
     * 1) % 3 = 0, so the carousel wraps to the start; with no adapter or zero items it stops.
     */
    private inner class AutoScrollRunnable(private val holderRef: WeakReference<GuidePageViewHolder>) : Runnable {
        override fun run() {
            holderRef.get()?.let { holder ->
                val viewPager = holder.binding.aiChatBannerContainer.findViewById<ViewPager2>(AppResources.id.aiChatViewPager)
                val current = viewPager.currentItem
                val itemCount = viewPager.adapter?.itemCount ?: 0
                if (itemCount > 0) {
                    val next = (current + 1) % itemCount
                    viewPager.setCurrentItem(next)
                    handler.postDelayed(this, 3000)
                }
            }
        }
    }

    /**
     * Attaching starts auto-scroll and resumes the animation only when its data is already loaded,
     * so a page still loading is left alone.
     */
    override fun onViewAttachedToWindow(holder: GuidePageViewHolder) {
        super.onViewAttachedToWindow(holder)
        scheduleAutoScroll(holder)
        
        // 恢复Lottie动画
        val position = holder.adapterPosition
        if (position != RecyclerView.NO_POSITION && position < guidePages.size) {
            val guidePage = guidePages[position]
            
            // 检查是否需要恢复动画
            if (guidePage.lottieAnimPath.isNotEmpty() && holder.binding.guideLottieView.isDataReady()) {
                // 恢复动画
                holder.binding.guideLottieView.resumeAnimation()
            }
        }
    }

    /**
     * Detaching cancels the pending advance and pauses the animation, pairing with the work
     * started on attach.
     */
    override fun onViewDetachedFromWindow(holder: GuidePageViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // 取消自动滚动任务
        cancelAutoScroll(holder)
        
        // 暂停Lottie动画
        if (holder.binding.guideLottieView.isAnimating()) {
            holder.binding.guideLottieView.pauseAnimation()
        }
    }
    
    /**
     * Pausing on recycle stops animation of a holder that is waiting to be reused.
     */
    override fun onViewRecycled(holder: GuidePageViewHolder) {
        super.onViewRecycled(holder)
        // 回收时暂停动画
        if (holder.binding.guideLottieView.isAnimating()) {
            holder.binding.guideLottieView.pauseAnimation()
        }
    }
    
    /**
     * Passing null to removeCallbacksAndMessages removes every queued callback on this handler,
     * including runnables that reposted themselves after being stored.
     */
    fun release() {
        // 清除所有Handler回调
        runnables.clear()
        handler.removeCallbacksAndMessages(null)
    }
}
