package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleReadable
import java.nio.ByteOrder

class BleWorkout4 : BleReadable() {

    companion object {

        /**
         * This lives in the companion, so a single value is shared by every BleWorkout4. Assigning
         * it changes the byte order for all instances at once, not just one.
         */
        var mByteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN

        /**
         * Each entry's ordinal follows its position, counting from zero, so inserting, removing or
         * reordering an entry shifts the ordinal of every entry after it. For example,
         * WORKOUT_DATA_KEY_NONE is 0, WORKOUT_DATA_KEY_PATH_POINTS is 100 and
         * CD_WORKOUT_DATA_KEY_POOL_LENGTH is 150. New keys belong just above
         * CD_WORKOUT_DATA_KEY_MAX so that existing ordinals stay put.
         */
        enum class DataType {
            WORKOUT_DATA_KEY_NONE,
            WORKOUT_DATA_KEY_SUB_WORKOUT_HEADER,
            WORKOUT_DATA_KEY_ID,
            WORKOUT_DATA_KEY_MODE,
            WORKOUT_DATA_KEY_FLAG,
            WORKOUT_DATA_KEY_WITH_GPS,
            WORKOUT_DATA_KEY_SYNC_FLAG,
            WORKOUT_DATA_KEY_START,
            WORKOUT_DATA_KEY_DURATION,
            WORKOUT_DATA_KEY_PAUSED_DURATION,
            WORKOUT_DATA_KEY_BPM_CURRENT,
            WORKOUT_DATA_KEY_BPM_MIN,
            WORKOUT_DATA_KEY_BPM_MAX,
            WORKOUT_DATA_KEY_BPM_COUNT,
            WORKOUT_DATA_KEY_BPM_TOTAL,
            WORKOUT_DATA_KEY_STEPS,
            WORKOUT_DATA_KEY_DISTANCE,
            WORKOUT_DATA_KEY_CALORIE,
            WORKOUT_DATA_KEY_ALTITUDE_CURRENT,
            WORKOUT_DATA_KEY_ALTITUDE_MIN,
            WORKOUT_DATA_KEY_ALTITUDE_MAX,
            WORKOUT_DATA_KEY_ALTITUDE_ASCEND,
            WORKOUT_DATA_KEY_ALTITUDE_DESCEND,
            WORKOUT_DATA_KEY_ALTITUDE_COUNT,
            WORKOUT_DATA_KEY_ALTITUDE_TOTAL,
            WORKOUT_DATA_KEY_AIR_PRESSURE,
            WORKOUT_DATA_KEY_SPEED,
            WORKOUT_DATA_KEY_SATELLITE_COUNT,
            WORKOUT_DATA_KEY_SPM_AVG,
            WORKOUT_DATA_KEY_SPM_MAX,
            WORKOUT_DATA_KEY_SPM_MIN,
            WORKOUT_DATA_KEY_PACE_AVG,
            WORKOUT_DATA_KEY_PACE_FASTEST,
            WORKOUT_DATA_KEY_PACE_SLOWEST,
            WORKOUT_DATA_KEY_STRESS_CURRENT,
            WORKOUT_DATA_KEY_STRESS_MIN,
            WORKOUT_DATA_KEY_STRESS_MAX,
            WORKOUT_DATA_KEY_STRESS_COUNT,
            WORKOUT_DATA_KEY_STRESS_TOTAL,
            WORKOUT_DATA_KEY_SPEED_MAX,
            WORKOUT_DATA_KEY_SPEED_MIN,
            WORKOUT_DATA_KEY_BARO_DATA,
            WORKOUT_DATA_KEY_PACE,
            WORKOUT_DATA_KEY_PACE_MAX,
            WORKOUT_DATA_KEY_PACE_MIN,
            WORKOUT_DATA_KEY_SPEED_AVG,
            WORKOUT_DATA_KEY_STAMINA,
            WORKOUT_DATA_KEY_AEROBIC,
            WORKOUT_DATA_KEY_ANAEROBIC,
            WORKOUT_DATA_KEY_GOMORE_SWIM_COUNT,
            WORKOUT_DATA_KEY_GOMORE_SWIM_TYPE,
            WORKOUT_DATA_KEY_GOMORE_BADMINTON_COUNT,
            WORKOUT_DATA_KEY_GOMORE_BADMINTON_CNT_FORE,
            WORKOUT_DATA_KEY_GOMORE_BADMINTON_CNT_BACK,
            WORKOUT_DATA_KEY_GOMORE_JUMP_COUNT,
            WORKOUT_DATA_KEY_GOMORE_JUMP_TRIP_COUNT,
            WORKOUT_DATA_KEY_GOMORE_JUMP_SESSION_COUNT,
            WORKOUT_DATA_KEY_GOMORE_TENNIS_COUNT,
            WORKOUT_DATA_KEY_GOMORE_TABLETENNIS_COUNT,
            WORKOUT_DATA_KEY_GOMORE_BASEBALL_COUNT,
            WORKOUT_DATA_KEY_GOMORE_CRICKET_COUNT,
            WORKOUT_DATA_KEY_GOMORE_FOOTBALL_COUNT,
            WORKOUT_DATA_KEY_GOMORE_GOLF_COUNT,
            WORKOUT_DATA_KEY_GOMORE_GOLF_BACKSWING,
            WORKOUT_DATA_KEY_GOMORE_GOLF_DOWNSWING,
            WORKOUT_DATA_KEY_GOMORE_GOLF_CADENCE,
            WORKOUT_DATA_KEY_GOMORE_ROWING_COUNT,
            WORKOUT_DATA_KEY_GOMORE_ROWING_CADENCE,
            WORKOUT_DATA_KEY_GOMORE_ROWING_CADENCE_MAX,

            WORKOUT_DATA_KEY_GOMORE_RUN_STA_BALANCE,
            WORKOUT_DATA_KEY_GOMORE_RUN_STEP_LEN,
            WORKOUT_DATA_KEY_GOMORE_RUN_VERTICAL_OSCILLATION,
            WORKOUT_DATA_KEY_GOMORE_RUN_RUN_POWER_WATT,
            WORKOUT_DATA_KEY_GOMORE_ELLIPTICAL_CADENCE,
            WORKOUT_DATA_KEY_GOMORE_ELLIPTICAL_CADENCE_MAX,
            WORKOUT_DATA_KEY_GOMORE_BASKETBALL_SHOT_COUNTS,
            WORKOUT_DATA_KEY_GOMORE_BASKETBALL_DRIBBLE_TIME,
            WORKOUT_DATA_KEY_VO2MAX,
            WORKOUT_DATA_KEY_PERSONAL_ZONE,
            WORKOUT_DATA_KEY_RECOVERY_TIME,
            WORKOUT_DATA_KEY_TRAINING_LOAD,
            WORKOUT_DATA_KEY_TRAINING_STATUS,
            WORKOUT_DATA_KEY_FITNESS_AGE,
            WORKOUT_DATA_KEY_KCAL_OUT,
            WORKOUT_DATA_KEY_MET_OUT,
            WORKOUT_DATA_KEY_FAT_OUT,
            WORKOUT_DATA_KEY_CARBO_OUT,
            WORKOUT_DATA_KEY_LEVEL_OUT,
            WORKOUT_DATA_KEY_TE_AEROBIC,
            WORKOUT_DATA_KEY_TE_ANAEROBIC,
            WORKOUT_DATA_KEY_CNT_LAP,
            WORKOUT_DATA_KEY_SWOLF,
            WORKOUT_DATA_KEY_CYCLING_INDEX_FTP,
            WORKOUT_DATA_KEY_METS_OUT_STATIC,
            WORKOUT_DATA_KEY_TL_TREND,
            WORKOUT_DATA_KEY_STROKE_CNT,
            WORKOUT_DATA_KEY_FRONTCRAWL_PERC,
            WORKOUT_DATA_KEY_BREASTSTROKE_PERC,
            WORKOUT_DATA_KEY_BACKSTROKE_PERC,
            WORKOUT_DATA_KEY_BUTTERFLY_PERC,

            WORKOUT_DATA_KEY_PATH_POINTS,
            WORKOUT_DATA_KEY_PATH_POINTS_INFO,
            WORKOUT_DATA_KEY_HR_PATH_POINTS,
            WORKOUT_DATA_KEY_HR_PATH_POINTS_INFO,
            WORKOUT_DATA_KEY_PACE_PATH_POINTS,
            WORKOUT_DATA_KEY_PACE_PATH_POINTS_INFO,
            WORKOUT_DATA_KEY_POWER_PATH_POINTS,
            WORKOUT_DATA_KEY_POWER_PATH_POINTS_INFO,
            WORKOUT_DATA_KEY_ALTITUDE_PATH_POINTS,
            WORKOUT_DATA_KEY_ALTITUDE_PATH_POINTS_INFO,
            WORKOUT_DATA_KEY_SPEED_PATH_POINTS,
            WORKOUT_DATA_KEY_SPEED_PATH_POINTS_INFO,

            WORKOUT_DATA_KEY_TRANSITION_DURATION,
            WORKOUT_DATA_KEY_LACTATE_THRESHOLD_HR,
            WORKOUT_DATA_KEY_LACTATE_PACE,
            WORKOUT_DATA_KEY_BEST_RUN_TIME,

            CD_WORKOUT_DATA_KEY_TOTAL_TARGET_TIME,
            CD_WORKOUT_DATA_KEY_TOTAL_ACTUAL_TIME,
            CD_WORKOUT_DATA_KEY_TIME_DIFFERENCE,
            CD_WORKOUT_DATA_KEY_TIME_STATUS,

            CD_WORKOUT_DATA_KEY_TARGET_DISTANCE,
            CD_WORKOUT_DATA_KEY_ACTUAL_DISTANCE,
            CD_WORKOUT_DATA_KEY_DISTANCE_DIFFERENCE,
            CD_WORKOUT_DATA_KEY_DISTANCE_STATUS,

            CD_WORKOUT_DATA_KEY_TARGET_PACE,
            CD_WORKOUT_DATA_KEY_ACTUAL_PACE,
            CD_WORKOUT_DATA_KEY_PACE_DIFFERENCE,
            CD_WORKOUT_DATA_KEY_PACE_STATUS,

            CD_WORKOUT_DATA_KEY_TARGET_SPEED,
            CD_WORKOUT_DATA_KEY_ACTUAL_SPEED,
            CD_WORKOUT_DATA_KEY_SPEED_DIFFERENCE,
            CD_WORKOUT_DATA_KEY_SPEED_STATUS,

            CD_WORKOUT_DATA_KEY_ANIM_COORDINATE,
            CD_WORKOUT_DATA_KEY_AI_COACH_SPORT_ID,
            CD_WORKOUT_DATA_KEY_GO_MORE_RUN_AVG_STEP_LEN,
            CD_WORKOUT_DATA_KEY_BPM_ZONE_COUNT,
            CD_WORKOUT_DATA_KEY_WEEK_TREND,
            CD_WORKOUT_DATA_KEY_GOMORE_KICKBOXING_COUNT,

            CD_WORKOUT_DATA_KEY_SPM_PATH_POINTS,
            CD_WORKOUT_DATA_KEY_SPM_PATH_POINTS_INFO,
            CD_WORKOUT_DATA_KEY_STEP_LEN_PATH_POINTS,
            CD_WORKOUT_DATA_KEY_STEP_LEN_POINTS_INFO,
            CD_WORKOUT_DATA_KEY_GOMORE_ELLIPTICAL_STEPS,
            CD_WORKOUT_DATA_KEY_GOMORE_SWIM_MAIN_STROKE,

            CD_WORKOUT_DATA_KEY_PATH_POINTS_WIDTH,
            CD_WORKOUT_DATA_KEY_PATH_POINTS_HEIGHT,
            CD_WORKOUT_DATA_KEY_RECOVERY_HR_POINTS,
            CD_WORKOUT_DATA_KEY_RECOVERY_HR_POINTS_INFO,
            CD_WORKOUT_DATA_KEY_PERIPHERAL_STATUS,
            CD_WORKOUT_DATA_KEY_POOL_LENGTH,
            CD_WORKOUT_DATA_KEY_PERSONAL_ZONE_1,

            /**
             * Kept last, so its ordinal of 151 equals the number of entries before it and can
             * bound a loop over every real key.
             */
            CD_WORKOUT_DATA_KEY_MAX,
        }
    }

    /**
     * Each flag is a separate bit, so several can be combined with or and tested with and. For
     * example, FLAG_LACTATE_THRESHOLD or FLAG_VO2MAX gives 3, and (3 and FLAG_PILOT) is 0 because
     * that bit is not set.
     */
    class WorkoutFlag {
        companion object {
            /**
             * Zero means no bits are set, so it only matches a value with no flags at all.
             */
            const val FLAG_NONE = 0
            const val FLAG_LACTATE_THRESHOLD = 1 shl 0
            const val FLAG_VO2MAX = 1 shl 1
            const val FLAG_PILOT = 1 shl 2
            const val FLAG_AI_COACH_ASSESS = 1 shl 3
            /**
             * The highest bit used here is 16. A new flag should take the next free bit, 1 shl 5,
             * which is 32, so it never overlaps an existing one.
             */
            const val FLAG_AI_COACH_SPORT = 1 shl 4
        }
    }
}
