package settings

import com.valrevia.smable3.entity.BleSGSet

/**
 * The glasses' settings as last read from them. Writes that change one field of SG_SET change the
 * cached copy and send all of it back.
 */
object BleSettingsProvider {
    val settings = BleSettings()

    class BleSettings {
        private var mSGSet = BleSGSet()

        /** The wake words the glasses reported last. */
        var mWakeWords = ""
            private set

        /** The cached SG_SET; callers change it in place before sending it. */
        @Synchronized
        fun current(): BleSGSet = mSGSet

        @Synchronized
        fun update(set: BleSGSet) {
            mSGSet = set
        }

        fun updateWakeWords(words: String) {
            mWakeWords = words
        }
    }
}
