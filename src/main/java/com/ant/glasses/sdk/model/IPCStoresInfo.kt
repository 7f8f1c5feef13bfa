/*
 * Converts a BLE storage report into a read-only summary of total, used and free space plus the
 * space used by photos, videos and audio. fromRawInfo reads each field of BleIPCStoresInfo inside
 * its own try, so a field that throws becomes 0 while the others keep their values. usedSpace is
 * never read from the report; it is always total minus free.
 */
package com.ant.glasses.sdk.model

import com.valrevia.smable3.entity.BleIPCStoresInfo

/**
 * IPC 存储空间信息
 *
 * @property totalSpace 总空间
 * @property usedSpace 已使用空间
 * @property availableSpace 可用空间
 * @property photoSize 照片占用空间
 * @property videoSize 视频占用空间
 * @property audioSize 音频占用空间
 */
data class IPCStoresInfo(
    val totalSpace: Long,
    val usedSpace: Long,
    val availableSpace: Long,
    val photoSize: Long = 0,
    val videoSize: Long = 0,
    val audioSize: Long = 0
) {
    companion object {
        private const val TAG = "IPCStoresInfo"

        fun fromRawInfo(rawInfo: BleIPCStoresInfo): IPCStoresInfo {
            // Total and free are read first into locals, because usedSpace below is derived from
            // both.
            val total = try {
                rawInfo.mTotalSize
            } catch (e: Exception) {
                0L
            }
            val available = try {
                rawInfo.mFreeSize
            } catch (e: Exception) {
                0L
            }
            
            // Example: a total of 32000 and a free size of 12000 give usedSpace 20000. The three
            // media sizes are each read separately and fall back to 0 on their own failure.
            return IPCStoresInfo(
                totalSpace = total,
                usedSpace = total - available,
                availableSpace = available,
                photoSize = try { rawInfo.mPhotoSize } catch (e: Exception) { 0L },
                videoSize = try { rawInfo.mVideoSize } catch (e: Exception) { 0L },
                audioSize = try { rawInfo.mAudioSize } catch (e: Exception) { 0L }
            )
        }
    }
}
