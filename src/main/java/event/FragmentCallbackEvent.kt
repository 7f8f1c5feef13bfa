package event

/** Asks AiChatFragment to register its callbacks again when shouldRegister is true. */
data class FragmentCallbackEvent(val shouldRegister: Boolean)
