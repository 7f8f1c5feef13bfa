/*
 * Turns chosen words inside a TextView's text into tappable links. A SpannableStringBuilder wraps
 * the full text, and a ClickableWordSpan is attached over each word's first occurrence.
 * LinkMovementMethod then routes taps on those ranges to the span, which runs the word's callback.
 * The span draws its text bold, in the given color, with no underline.
 */
package com.melvonex.whilelife.util

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * 可点击文字工具类
 * 用于创建部分文字可点击的 TextView
 */
object ClickableTextHelper {
    
    /**
     * 设置部分文字可点击
     * @param textView 目标 TextView
     * @param fullText 完整文本
     * @param clickableWords 可点击的词列表，包含文本和点击回调
     * @param clickableColor 可点击文字的颜色
     */
    fun applyClickableWords(
        textView: TextView,
        fullText: String,
        clickableWords: List<ClickableWord>,
        clickableColor: Int
    ) {
        val spannableString = SpannableStringBuilder(fullText)
        
        clickableWords.forEach { word ->
            val startIndex = fullText.indexOf(word.text)
            // indexOf finds only the first occurrence, so later repeats of the same word stay
            // plain text. Words that are not in the text are skipped without notice.
            if (startIndex >= 0) {
                val endIndex = startIndex + word.text.length
                val clickableSpan = ClickableWordSpan(word, clickableColor)
                spannableString.setSpan(
                    clickableSpan,
                    startIndex,
                    endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        
        textView.text = spannableString
        // Without this movement method, taps never reach ClickableSpan.onClick.
        textView.movementMethod = LinkMovementMethod.getInstance()
        // 设置高亮颜色为透明，避免点击时出现背景色
        textView.highlightColor = ContextCompat.getColor(
            textView.context, 
            android.R.color.transparent
        )
    }
    
    /**
     * 可点击的词及其回调
     */
    data class ClickableWord(
        val text: String,              // 可点击的词
        val onClick: () -> Unit      // 点击回调
    )
    
    /**
     * 可点击文字的 Span
     */
    private class ClickableWordSpan(
        private val clickableWord: ClickableWord,
        private val color: Int
    ) : ClickableSpan() {
        
        override fun onClick(widget: View) {
            // The tapped view is ignored; only the word's own callback runs.
            clickableWord.onClick.invoke()
        }
        
        override fun updateDrawState(ds: TextPaint) {
            // The superclass applies the link color and underline, and the lines below then
            // override both.
            super.updateDrawState(ds)
            ds.color = color
            ds.isUnderlineText = false
            ds.typeface = Typeface.DEFAULT_BOLD
        }
    }
}
