/*
 * Shows an AI chat as a RecyclerView list of AiChatModel messages. Type "1" rows show the user's
 * text or picture, and type "2" rows show an AI answer rendered as Markdown. An answer whose time
 * is not in printedTimes is typed out by a per-position Handler, and once it finishes its time is
 * recorded and saved through ChatStorage, so later binds draw the final text at once. Positions
 * run through the messages, then a loading row while isLoading is set, then a footer row that is
 * always present. Selection mode toggles positions in a shared set and reports the count to
 * AiChatFragment.
 */
package com.melvonex.whilelife.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.melvonex.whilelife.R
import com.melvonex.whilelife.activity.ImagePreviewActivity
import com.melvonex.whilelife.aichat.QuestionType
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.AdapterAichatBinding
import com.melvonex.whilelife.fragment.AiChatFragment
import com.melvonex.whilelife.model.AiChatModel
import com.melvonex.whilelife.model.ImageItem
import com.melvonex.whilelife.tools.ChatStorage
import com.melvonex.whilelife.tools.formatTimestamp
import com.melvonex.whilelife.view.lottieview.CustomLottieView
import com.mpaas.mas.adapter.api.MPLogger
import io.noties.markwon.html.HtmlPlugin
import io.noties.markwon.Markwon as MarkdownRenderer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AiChatAdapter(context: Context?,
                    aiChatFragment: AiChatFragment
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        val TAG = "AiChatAdapter"
        /**
         * Both labels are computed once, when the companion object loads; the matching one is
         * appended under answers whose questionType is medical or wealth related.
         */
        private val medicalIssueLabel: String = Bailingual.localizedString("medical_related_issue", "内容由专业医疗AI服务生成")
        private val wealthIssueLabel: String = Bailingual.localizedString("wealth_related_issue", "内容由专业理财AI服务生成")
        /**
         * Shared Glide options: the picture is cropped to fill its view, and the platform's
         * report-image icon is shown if loading fails.
         */
        private val imageOptions: RequestOptions = RequestOptions()
            .centerCrop()
            .error(android.R.drawable.ic_menu_report_image)
    }

    private var recyclerView: RecyclerView? = null
    private var context: Context? = null
    private var aiChatFragment: AiChatFragment? = null
    /**
     * Null until setItems is called; getItemCount and getItemViewType treat null as zero messages.
     */
    private var items: ArrayList<AiChatModel>? = null
    private var layoutInflater: LayoutInflater? = null
    /**
     * While true, one loading row sits between the last message and the footer.
     */
    private var isLoading = false
    private var markwon: MarkdownRenderer? = null
    private var longClickListener: AiChatAdapter.OnItemLongClickListener? = null
    private var selectionMode = false
    /**
     * Keyed by adapter position, not by message, and replaced as a whole by setSelectionMode.
     */
    private var selectedItems: HashSet<Int> = HashSet() // 选中项集合
    /**
     * animateText registers a Handler here under the row's position; bind and cancelHandlers stop
     * these Handlers.
     */
    private val handlers = HashMap<Int, Handler>()  // 每个 item 独立 handler
    // 已打印时间戳集合
    private val printedTimes: HashSet<Long> = HashSet()

    /**
     * 取消所有正在进行的动画Handler
     */
    private fun cancelHandlers() {
        for (h in handlers.values) {
            // Passing null removes every pending runnable, so an animation stops mid-text and the
            // view keeps its last frame.
            h.removeCallbacksAndMessages(null)
        }
        handlers.clear()
    }

    /**
     * 逐帧动画效果显示文本内容
     *
     * @param tv 目标TextView
     * @param fullText 完整文本内容
     * @param labelText 底部标签文本
     * @param index 数据索引
     * @param model AI聊天模型
     */
    private fun animateText(tv: TextView, fullText: String, labelText: String?, index: Int, model: AiChatModel?) {
        // 如果上一个 handler 还在跑，停止它
        handlers[index]?.removeCallbacksAndMessages(null)
        // Uses the main looper, so each frame's setText runs on the UI thread.
        val handler = Handler(Looper.getMainLooper())
        handlers[index] = handler
        val length = fullText.length
        var pos = 0
        // With a 10-character text, frames show 3, 6, 9 and 10 characters, posted at 0, 30, 60 and
        // 90 ms, and the final Markdown pass runs at about 120 ms.
        val step = 3
        val delayMs = 30L
        handler.post(object : Runnable {
            override fun run() {
                if (pos < length) {
                    val next = Math.min(pos + step, length)
                    // Frames are plain text, so Markdown syntax stays visible until the last step
                    // renders it.
                    val frame = fullText.subSequence(0, next)
                    tv.setText(frame)
                    pos = next
                    // 每帧滚动到底部
                    recyclerView?.smoothScrollToPosition(items?.size?.minus(1) ?: 0)
                    handler.postDelayed(this, delayMs)
                } else {
                    // 动画结束，最终用 Markdown 渲染（确保 Markdown 正确）
                    markwon?.setMarkdown(tv, fullText)
                    // 拼接 label（淡灰）
                    if (labelText != null) {
                        // The label is appended after the rendered Markdown, so it stays below the
                        // answer with its own styling.
                        val existing = tv.text
                        val labelSp = buildHeaderText(labelText)
                        if (existing != null) {
                            val sp = SpannableStringBuilder()
                            sp.append(existing)
                            sp.append("\n\n")
                            sp.append(labelSp)
                            tv.text = sp
                        } else {
                            tv.text = labelSp
                        }
                    }
                    // The time is recorded and persisted only when the animation completes; an
                    // animation stopped earlier starts again from the beginning on the next bind.
                    model?.time?.let {
                        printedTimes.add(it)
                        ChatStorage.savePrintedTimestamps(printedTimes)
                    }
                }
            }
        })
    }

    /**
     * 构建带样式的标题文本
     *
     * @param headerText 标题文本
     * @return 处理后的 SpannableStringBuilder
     */
    fun buildHeaderText(headerText: String): SpannableStringBuilder {
        val sb = SpannableStringBuilder()

        // 浅灰色
        val labelColor = ForegroundColorSpan(Color.parseColor("#C0C4CC"))

        // 正常字体
        val normalStyle = StyleSpan(Typeface.NORMAL)

        sb.append(headerText)
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later from taking on the gray color or the
        // style.
        sb.setSpan(labelColor, 0, headerText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sb.setSpan(normalStyle, 0, headerText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return sb
    }

    fun getItems(): ArrayList<AiChatModel>? = items

    fun getMarkwon(): MarkdownRenderer? = markwon


    init {
        this.context = context
        this.aiChatFragment = aiChatFragment
        // The nullable context is forced non-null here, so a null context throws when the adapter
        // is built.
        markwon = MarkdownRenderer.builder(context!!).usePlugin(HtmlPlugin.create()).build()
        layoutInflater = LayoutInflater.from(context)
    }

    /**
     * 附加到RecyclerView
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Kept so that animateText and setLoading can scroll the list; it is cleared on detach.
        this.recyclerView = recyclerView
    }

    /**
     * 从RecyclerView分离
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    /**
     * 创建ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The codes come from getItemViewType: 1 is the footer, 2 is the loading row, and anything
        // else is a chat message.
        return when (viewType) {
            1 -> {
                // Footer View
                val footerView = layoutInflater!!.inflate(R.layout.item_ai_chat_footer, parent, false)
                FooterViewHolder(footerView)
            }
            2 -> {
                // Loading view
                val loadingView = layoutInflater!!.inflate(R.layout.item_ai_chat_loading, parent, false)
                LoadingViewHolder(loadingView)
            }
            else -> {
                // Normal item
                val binding = AdapterAichatBinding.inflate(layoutInflater!!, parent, false)
                ChatViewHolder(binding, this)
            }
        }
    }

    /**
     * 绑定ViewHolder数据
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ChatViewHolder) {
            // Selection is looked up by position, matching the keys of selectedItems.
            val isSelected = selectedItems.contains(position)
            holder.bind(
                items?.get(position),
                position,
                longClickListener,
                selectionMode, // 把选择模式的状态传进去
                isSelected
            )
            // 监听点击事件，在选择模式下切换选中状态
            holder.itemView.setOnClickListener {
                if (selectionMode) {
                    if (selectedItems.contains(position)) {
                        selectedItems.remove(position)
                    } else {
                        selectedItems.add(position)
                    }
                    // 通知更新按钮选中数量
                    aiChatFragment?.updateSelectedCount(selectedItems.size)
                    notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * 获取视图类型
     */
    override fun getItemViewType(position: Int): Int {
        // Example with 3 messages: while loading, positions 0 to 2 are type 0, position 3 is type
        // 2 and position 4 is type 1; when not loading, position 3 is the footer.
        val itemCount = items?.size ?: 0
        val footerCount = if (isLoading) 1 else 0
        return when {
            isLoading && position == itemCount -> 2 // Loading view
            position == itemCount + footerCount -> 1 // Footer view
            else -> 0 // Normal item
        }
    }

    /**
     * 获取总项目数量
     */
    override fun getItemCount(): Int {
        val itemCount = items?.size ?: 0
        val footerCount = if (isLoading) 1 else 0
        // The +1 is the footer, which is always counted, so 3 messages while loading give 5 rows.
        return itemCount + 1 + footerCount
    }

    /**
     * 设置聊天数据
     */
    fun setItems(items: ArrayList<AiChatModel>?) {
        this.items = items
        // Animations from the old list are stopped because their positions no longer match the new
        // items.
        cancelHandlers()
        // 同步已打印的时间戳
        printedTimes.clear()
        // Reloaded from storage, so answers already typed out earlier are drawn in full instead of
        // being animated again.
        printedTimes.addAll(ChatStorage.getPrintedTimestamps())
        notifyDataSetChanged()
    }

    /**
     * 设置加载状态
     */
    fun setLoading(loading: Boolean) {
        if (loading) {
            if (!isLoading) {
                isLoading = true
                // The loading row is inserted at items.size, just after the last message; the
                // scroll then targets itemCount - 1, which is the footer.
                notifyItemInserted(items?.size ?: 0)
                recyclerView?.smoothScrollToPosition(itemCount - 1)
            }
        } else {
            if (isLoading) {
                isLoading = false
                // Once isLoading is false the loading row was at items.size, the same index it was
                // inserted at.
                val loadingPosition = items?.size ?: 0
                if (loadingPosition >= 0 && loadingPosition < itemCount) {
                    notifyItemRemoved(loadingPosition)
                } else {
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * 设置选择模式
     */
    fun setSelectionMode(enabled: Boolean, selected: HashSet<Int>) {
        selectionMode = enabled
        selectedItems.clear()
        // The caller's set is kept by reference, so later toggles in onBindViewHolder change that
        // same set.
        selectedItems = selected
        notifyDataSetChanged()
    }

    /**
     * 设置长按监听器
     */
    fun setOnItemLongClickListener(listener: AiChatAdapter.OnItemLongClickListener) {
        longClickListener = listener
    }

    /**
     * 长按监听器接口
     */
    interface OnItemLongClickListener {
        fun onItemLongClick(position: Int, view: View, model: AiChatModel?)
    }

    /**
     * Footer ViewHolder
     */
    class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Loading ViewHolder
     */
    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The loading row's layout must contain a CustomLottieView with this id.
         */
        private val animationView: CustomLottieView = itemView.findViewById(R.id.lottie_loading)

        init {
            // Starts when the holder is created; the attach listener below restarts the animation
            // on reattach and cancels it while the row is off the window.
            animationView.setAnimationFromAssetsAsync("lottie/ai_chat_loading.json")
            animationView.playAnimation()

            // watch the view attach/detach state
            itemView.addOnAttachStateChangeListener(
                object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        animationView.playAnimation()
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                        animationView.cancelAnimation()
                    }
                }
            )
        }
    }

    /**
     * 聊天消息ViewHolder
     */
    class ChatViewHolder(
        mbinding: AdapterAichatBinding,
        adapter: AiChatAdapter
    ) : RecyclerView.ViewHolder(mbinding.mainLlRoot) {

        private var binding: AdapterAichatBinding = mbinding
        private var adapter: AiChatAdapter = adapter
        private var animHandler: Handler? = null

        fun bind(model: AiChatModel?, position: Int, listener: AiChatAdapter.OnItemLongClickListener?, selectionMode: Boolean, selected: Boolean) {
            // Clears a picture left over from a recycled holder before any new Glide load.
            binding.ivQueryPic.setImageDrawable(null)

            // Stops any animation registered for this position, and the one this holder was
            // running, before the holder is filled with new content.
            adapter.handlers[position]?.removeCallbacksAndMessages(null)
            animHandler?.removeCallbacksAndMessages(null)

            // Type "1" is the user's message; content is set only when it is not empty.
            if (model?.type == "1") {
                // 类型1：用户消息（带图片）
                model.content?.let { content ->
                    if (content.isNotEmpty()) {
                        binding.tvQuery.text = content
                    }
                }
                binding.tvQueryTime.text = formatTime(model?.time?.let { formatTimestamp(it) })
                binding.tvQuery.visibility = View.VISIBLE
                binding.tvQueryTime.visibility = View.VISIBLE
                binding.answer.visibility = View.GONE
                binding.tvAnswerTime.visibility = View.GONE
                binding.ivAnswerAvatar.visibility = View.GONE
                // When a picture path is present, only the picture card is shown and the query
                // text is hidden.
                if (!TextUtils.isEmpty(model?.filePath)) {
                    Glide.with(binding.ivQueryPic).load(model?.filePath).apply(imageOptions).into(binding.ivQueryPic)
                    binding.ivQueryPic.visibility = View.VISIBLE
                    binding.cardQueryPic.visibility = View.VISIBLE
                    binding.tvQuery.visibility = View.GONE
                } else {
                    binding.ivQueryPic.visibility = View.GONE
                    binding.cardQueryPic.visibility = View.GONE
                }
            } else if (model?.type == "2") {
                // An answer with empty content hides every part of the row, leaving it blank.
                if (TextUtils.isEmpty(model.content)) {
                    binding.answer.text = ""
                    binding.answer.visibility = View.GONE
                    binding.tvAnswerTime.visibility = View.GONE
                    binding.tvQuery.visibility = View.GONE
                    binding.ivQueryPic.visibility = View.GONE
                    binding.tvQueryTime.visibility = View.GONE
                    binding.cardQueryPic.visibility = View.GONE
                    binding.ivAnswerAvatar.visibility = View.GONE
                } else {
                    // 类型2：AI回复
                    val labelText = when (model.questionType) {
                        QuestionType.MEDICAL_RELATED_ISSUE -> medicalIssueLabel
                        QuestionType.WEALTH_RELATED_ISSUE -> wealthIssueLabel
                        else -> null
                    }

                    // Stays false when time is null, so an answer without a time is animated on
                    // every bind.
                    var hasPrinted = false
                    model.time?.let { time ->
                        hasPrinted = adapter.printedTimes.contains(time)
                    }

                    MPLogger.debug(TAG, "hasPrinted = $hasPrinted")
                    if (!hasPrinted) {
                        // 第一次打印
                        val content = model.content ?: ""
                        adapter.animateText(binding.answer, content, labelText, position, model)
                        // The holder keeps this Handler so that its next bind can stop it, even if
                        // the holder is reused at another position.
                        animHandler = adapter.handlers[position]
                        binding.tvAnswerTime.text = formatTime(model.time?.let { time -> formatTimestamp(time) })
                        binding.answer.visibility = View.VISIBLE
                        binding.tvAnswerTime.visibility = View.VISIBLE
                        binding.ivAnswerAvatar.visibility = View.VISIBLE
                        binding.tvQuery.visibility = View.GONE
                        binding.ivQueryPic.visibility = View.GONE
                        binding.tvQueryTime.visibility = View.GONE
                        binding.cardQueryPic.visibility = View.GONE
                    } else {
                        // An answer that has already been typed out gets the same final Markdown
                        // and label that animateText produces when it finishes.
                        val markwon = adapter.getMarkwon()
                        markwon?.setMarkdown(binding.answer, model.content ?: "")
                        if (labelText != null) {
                            val existing = binding.answer.text
                            val labelSp = adapter.buildHeaderText(labelText)
                            if (existing != null) {
                                val sp = SpannableStringBuilder()
                                sp.append(existing)
                                sp.append("\n\n")
                                sp.append(labelSp)
                                binding.answer.text = sp
                            } else {
                                binding.answer.text = labelSp
                            }
                        }
                        binding.tvAnswerTime.text = formatTime(model.time?.let { formatTimestamp(it) })
                        // 设置答案相关视图可见性
                        binding.answer.visibility = View.VISIBLE
                        binding.tvAnswerTime.visibility = View.VISIBLE
                        binding.ivAnswerAvatar.visibility = View.VISIBLE
                        binding.tvQuery.visibility = View.GONE
                        binding.ivQueryPic.visibility = View.GONE
                        binding.tvQueryTime.visibility = View.GONE
                        binding.cardQueryPic.visibility = View.GONE
                    }
                }
            }

            // The checkbox is shown only in selection mode, and its image follows the selected
            // flag.
            if (selectionMode) {
                binding.ivCheckbox.visibility = View.VISIBLE
                binding.ivCheckbox.setImageResource(
                    if (selected) R.drawable.ic_checkbox_checked  else R.drawable.ic_checkbox_unchecked
                )
            } else {
                binding.ivCheckbox.visibility = View.GONE
            }

            // Long clicks on the query text, the picture and the answer all report the same
            // position and model, and return true to consume the event.
            binding.tvQuery.setOnLongClickListener { view ->
                listener?.onItemLongClick(position, view, model)
                true
            }
            binding.ivQueryPic.setOnLongClickListener { view ->
                listener?.onItemLongClick(position, view, model)
                true
            }
            binding.answer.setOnLongClickListener { view ->
                listener?.onItemLongClick(position, view, model)
                true
            }

            binding.ivQueryPic.setOnClickListener {
                // The preview opens a single-item list showing this message's picture at index 0.
                val imageItem = ImageItem("1", model?.filePath, null, "", 0L)
                ImagePreviewActivity.start(context, listOf(imageItem), 0, false)
            }
        }

        val context: Context
            get() = itemView.context

        /**
         * 格式化时间显示
         */
        fun formatTime(timeStr: String?): String? {
            // Today's date is formatted with the default locale as year-month-day, for comparison
            // with the formatted timestamp.
            val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())

            // If the string contains today's date, only the part after the first space is
            // returned; otherwise the string is returned unchanged, and null stays null.
            return if (timeStr != null && timeStr.contains(today)) {
                timeStr?.substring(timeStr.indexOf(" ") + 1)
            } else {
                timeStr
            }
        }
    }
}
