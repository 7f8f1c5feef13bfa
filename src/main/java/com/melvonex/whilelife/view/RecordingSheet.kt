/*
 * Bottom sheet showing a recording timer and a waveform animation, driven from outside through
 * startRecording, stopRecording and a close callback. The views are looked up in onViewCreated, so
 * the recording calls do nothing before then. When the dialog shows, the sheet background becomes
 * transparent and the activity's navigation bar color is saved and cleared. onDestroyView stops
 * recording and restores that color.
 */
package com.melvonex.whilelife.view

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.ImageView
import com.melvonex.whilelife.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class RecordingSheet : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(): RecordingSheet {
            return RecordingSheet()
        }
    }

    private var waveformView: WaveformView? = null
    private var timer: Chronometer? = null
    private var closeListener: (() -> Unit)? = null
    private var savedNavigationColor = 0
    /**
     * Guards the restore so a color is written back only if one was saved when the dialog showed.
     */
    private var navigationColorSaved = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.c0, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        waveformView = view.findViewById(R.id.me)
        timer = view.findViewById(R.id.L0)
        val closeBtn = view.findViewById<ImageView>(R.id.Q4)

        timer?.text = "00:00:00"
        closeBtn.setOnClickListener { onCloseClicked() }

        (dialog as? BottomSheetDialog)?.setOnShowListener { di ->
            val sheetDialog = di as BottomSheetDialog
            val bottomSheet = sheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.setBackgroundResource(android.R.color.transparent)

            activity?.window?.let { win ->
                savedNavigationColor = win.navigationBarColor
                navigationColorSaved = true
                win.navigationBarColor = android.graphics.Color.TRANSPARENT
            }
        }
    }

    private fun onCloseClicked() {
        closeListener?.invoke()
    }

    private fun updateTimer(chronometer: Chronometer) {
        // The chronometer base is an elapsedRealtime timestamp, so this is whole seconds since
        // startRecording; for example, 3725 s gives 1 h, 2 min and 5 s, shown as 01:02:05.
        val elapsed = (SystemClock.elapsedRealtime() - chronometer.base) / 1000
        val hours = elapsed / 3600
        val minutes = (elapsed % 3600) / 60
        val seconds = elapsed % 60
        chronometer.text = String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }

    fun setCloseListener(listener: (() -> Unit)?) {
        closeListener = listener
    }

    fun startRecording() {
        waveformView?.startAnimation()
        // Setting the base to now starts the count at zero, and the tick listener replaces the
        // chronometer's default format with the hh:mm:ss text from updateTimer.
        timer?.base = SystemClock.elapsedRealtime()
        timer?.setOnChronometerTickListener { chronometer -> updateTimer(chronometer) }
        timer?.start()
    }

    fun stopRecording() {
        waveformView?.stopAnimation()
        timer?.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stopRecording()
        if (navigationColorSaved) {
            activity?.window?.setNavigationBarColor(savedNavigationColor)
            navigationColorSaved = false
        }
    }
}
