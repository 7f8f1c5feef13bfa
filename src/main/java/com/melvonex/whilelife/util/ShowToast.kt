package com.melvonex.whilelife.util

/** Top-level form of [ToastHelper.showToast], as recording/ui/AudioTransDetailActivity imports it. */
fun showToast(text: String) = ToastHelper.showToast(text)
