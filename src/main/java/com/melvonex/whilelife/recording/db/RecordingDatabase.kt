/*
 * Room database holding audio records and transcript segments, exposed as a process-wide
 * singleton. Schema version 2 is reached from version 1 only through MIGRATION_1_2.
 */
package com.melvonex.whilelife.recording.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(
    entities = [AudioRecordEntity::class, TranscriptSegmentEntity::class],
    version = 2,
    exportSchema = false
)
abstract class RecordingDatabase : RoomDatabase() {
    abstract fun audioRecordDao(): AudioRecordDao

    abstract fun transcriptSegmentDao(): TranscriptSegmentDao

    companion object {
        @Volatile
        private var instance: RecordingDatabase? = null

        /**
         * The first read skips the lock once an instance exists. Inside synchronized, the instance
         * is checked again so that two racing callers cannot build two databases. The application
         * context is used so that no Activity is retained.
         */
        fun getInstance(context: Context): RecordingDatabase {
            val cached = instance
            if (cached != null) {
                return cached
            }
            return synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    RecordingDatabase::class.java,
                    "antling_recording.db"
                ).addMigrations(MIGRATION_1_2).build().also { created ->
                    instance = created
                }
            }
        }

        /**
         * Adds a nullable column with no default, so existing rows read lastTranscribedLanguage as
         * null.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE audio_records ADD COLUMN lastTranscribedLanguage TEXT")
            }
        }
    }
}
