/*
 * One transcript text with a millisecond offset and duration, a translations map and a finality
 * flag.
 */
package transcribe.model

data class TranscriptSegment(
    val offsetMs: Long = 0,
    val durationMs: Long = 0,
    val text: String,
    val translations: Map<String, String> = emptyMap(),
    val isFinal: Boolean = true,
)
