package com.melvonex.whilelife.util

/** The state of an import of media from the glasses, as ImportStatusManager reports it. */
enum class ImportStatus {
    IMPORT_NULL,
    NOT_IMPORTED,
    AUDIO_NOT_IMPORTED,
    IS_IMPORTING,
    IMPORT_COMPLETED,
    IMPORT_EXCEPTION,
    BATTERY_LOW_EXPORT,
    BUSY_PHOTO_RECORD
}
