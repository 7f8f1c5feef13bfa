/*
 * Adapts an Intent-based launch to the Activity Result API: createIntent hands back the caller's
 * Intent unchanged through buildIntent, ignoring the context, and parseResult wraps the raw result
 * code and returned Intent in an ActivityResult.
 */
package app.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract

class ActivityIntentContract : ActivityResultContract<Intent, ActivityResult>() {
    override fun createIntent(context: Context, input: Intent): Intent {
        return buildIntent(context, input)
    }

    fun buildIntent(context: Context, input: Intent): Intent {
        return input
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        return ActivityResult(resultCode, intent)
    }

    companion object
}
