package event

/** Posted after a new voice tone is saved to ChatStorage. */
data class VoiceToneChangedEvent(val changed: Boolean)
