package event

/** Posted when the AI language changes, so the voice tone is chosen again. */
data class VoiceToneEvent(val changed: Boolean)
