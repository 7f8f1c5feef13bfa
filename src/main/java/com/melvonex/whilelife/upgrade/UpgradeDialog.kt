/*
 * Builds and shows an upgrade prompt with a fixed layout. The nested Builder collects an optional
 * icon, title and message, up to two labelled buttons with listeners, a key listener and a
 * cancelable flag. create() inflates the upgrade layout, fills its views from those values, hides
 * or widens buttons depending on which labels were set, and sizes the window. The dialog class
 * only forwards its constructors to AdapterDialog, so all content comes from the Builder. Setters
 * may be called in any order before create() or show(), and each create() call builds a new dialog
 * from the Builder's current values.
 */
package com.melvonex.whilelife.upgrade

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alipay.mobile.upgrade.adapter.AdapterDialog
import com.alipay.mobile.upgrade.widget.utils.DensityUtil
import com.melvonex.whilelife.AppResources

class UpgradeDialog : AdapterDialog {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, theme: Int) : super(context, theme)
    constructor(
        context: Context?,
        cancelable: Boolean,
        adapterOnCancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, adapterOnCancelListener)

    /**
     * Setters only store values and return the same Builder for chaining; no view is touched until
     * create() runs, and unset fields stay null (or false for cancelable).
     */
    class Builder(private val context: Context) {
        private var title: String? = null
        private var message: String? = null
        private var positiveText: String? = null
        private var negativeText: String? = null
        private var icon: Drawable? = null
        private var positiveListener: DialogInterface.OnClickListener? = null
        private var negativeListener: DialogInterface.OnClickListener? = null
        private var keyListener: DialogInterface.OnKeyListener? = null
        private var cancelable = false

        fun create(): UpgradeDialog {
            val inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Theming comes from the upgrade_dialog style passed here.
            val dialog = UpgradeDialog(context, AppResources.style.upgrade_dialog)
            // cancelable belongs to this Builder, so only its own setCancelable call applies
            // here. It starts false.
            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(cancelable)
            val layout = inflater.inflate(AppResources.layout.dialog_upgrade, null)
            val iconImage = layout.findViewById<ImageView>(AppResources.id.upgrade_icon)
            val titleText = layout.findViewById<TextView>(AppResources.id.upgrade_title)
            val messageText = layout.findViewById<TextView>(AppResources.id.upgrade_message)
            val leftBtn = layout.findViewById<TextView>(AppResources.id.upgrade_negative)
            val rightBtn = layout.findViewById<TextView>(AppResources.id.upgrade_positive)

            if (null != icon) {
                iconImage.setImageDrawable(icon)
            }
            // Assigned even when title is null, which leaves the title view empty.
            titleText.text = title

            // A label without a listener still shows the button, but no click handler is attached
            // here, so pressing it neither calls back nor dismisses.
            if (null != positiveText) {
                rightBtn.text = positiveText
                if (null != positiveListener) {
                    rightBtn.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // The listener runs before dismiss(), so it sees the dialog still
                            // showing; the !! relies on the null check made when this handler was
                            // attached.
                            positiveListener!!.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
                            dialog.dismiss()
                        }
                    })
                }
            } else {
                rightBtn.visibility = View.GONE
            }
            if (null != negativeText) {
                leftBtn.text = negativeText
                if (null != negativeListener) {
                    leftBtn.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            negativeListener!!.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
                            dialog.dismiss()
                        }
                    })
                }
            } else {
                // With no negative label the row collapses to one button: the positive button gets
                // weight 2 and a single-button background, and the negative one is hidden. If the
                // positive label is also null, both buttons end up GONE.
                val params = rightBtn.layoutParams as LinearLayout.LayoutParams
                params.weight = 2f
                rightBtn.layoutParams = params
                rightBtn.setBackgroundResource(AppResources.drawable.upgrade_positive_single_bg)
                leftBtn.visibility = View.GONE
            }
            if (keyListener != null) {
                dialog.setOnKeyListener(keyListener)
            }
            // When message is null the message view keeps whatever text the layout defines.
            if (null != message) {
                messageText.text = message
            }

            dialog.setContentView(layout)

            // Window attributes are changed after setContentView, on the created dialog's window:
            // the width becomes the pixel value DensityUtil.dip2px returns for 280, and the height
            // wraps the content.
            val window = dialog.window
            val params = window!!.attributes
            params.width = DensityUtil.dip2px(context, 280f)
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = params

            return dialog
        }

        fun setCancelable(cancelable: Boolean): Builder {
            // Writes this Builder's own field, so the setting does not carry over to later
            // dialogs.
            this.cancelable = cancelable
            return this
        }

        fun setIcon(icon: Drawable?): Builder {
            this.icon = icon
            return this
        }

        fun setMessage(message: String?): Builder {
            this.message = message
            return this
        }

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setNegativeButton(
            negative: String?,
            listener: DialogInterface.OnClickListener?
        ): Builder {
            this.negativeText = negative
            this.negativeListener = listener
            return this
        }

        fun setPositiveButton(
            positive: String?,
            listener: DialogInterface.OnClickListener?
        ): Builder {
            this.positiveText = positive
            this.positiveListener = listener
            return this
        }

        // Same as create() followed by show(), so the returned dialog is already visible.
        fun show(): UpgradeDialog {
            val dialog = create()
            dialog.show()
            return dialog
        }

    }

    companion object {
        private var cancelable = false
    }
}
