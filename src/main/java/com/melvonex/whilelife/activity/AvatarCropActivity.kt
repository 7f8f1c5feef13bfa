/*
 * Loads an image from a path passed in the starting intent, shows it in a circular crop view and
 * returns the cropped result to the caller. Decoding takes two passes: the first reads only the
 * bounds to choose a power-of-two sample size, and the second decodes the sampled bitmap. A
 * missing path, a missing file or undecodable data shows a toast and finishes the activity. On
 * confirm, AvatarCropViewModel saves the cropped bitmap to a timestamped file under the avatars
 * folder. The path goes back in the result intent only if that file exists and is non-empty.
 */
package com.melvonex.whilelife.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.melvonex.whilelife.AppResources
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.ActivityAvatarCropBinding
import com.melvonex.whilelife.viewmodel.AvatarCropViewModel
import com.mpaas.mas.adapter.api.MPLogger
import java.io.File

class AvatarCropActivity : BaseActivity<ActivityAvatarCropBinding>() {

    /**
     * Source image path from the intent extra; an empty value means none was given.
     */
    private var pendingImagePath: String = ""

    private lateinit var viewModel: AvatarCropViewModel

    override fun getLayoutId(): Int = AppResources.layout.activity_avatar_crop

    override fun initData() {
        // 初始化多语言文本
        initBailingualTexts()
        // The view model has to exist before observeViewModel registers observers on it.
        viewModel = ViewModelProvider(this)[AvatarCropViewModel::class.java]
        observeViewModel()
        setupClickListeners()

        // 获取传入的图片路径
        pendingImagePath = intent.getStringExtra(EXTRA_IMAGE_PATH) ?: ""
        if (pendingImagePath.isNotEmpty()) {
            val imageFile = File(pendingImagePath)
            if (imageFile.exists()) {
                // decodeFile returns null for data it cannot decode. The image is sampled down by
                // powers of two toward the screen size.
                val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeFile(pendingImagePath, options)
                options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight)
                options.inJustDecodeBounds = false
                val bitmap = BitmapFactory.decodeFile(pendingImagePath, options)
                if (bitmap != null) {
                    mBinding.cvCrop.setBitmap(bitmap)
                    MPLogger.debug(TAG, "图片加载成功：${bitmap.width}x${bitmap.height}")
                } else {
                    Toast.makeText(this, Bailingual.localizedString("image_decode_failed", "图片解码失败"), Toast.LENGTH_SHORT)
                        .show()
                    finish()
                }
            } else {
                Toast.makeText(this, Bailingual.localizedString("album_image_4", "图片文件不存在"), Toast.LENGTH_SHORT).show()
                finish()
            }
        } else {
            Toast.makeText(this, Bailingual.localizedString("album_image_6", "图片路径无效"), Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * Returns the largest power of two that keeps the sampled longest side at or above the longer
     * screen side. On a 1080x2400 screen, a 4000 px image gives 4000/2=2000, which is below 2400,
     * so the result is 1. An 8000 px image passes at 8000/2=4000 and stops at 8000/4=2000, so the
     * result is 2.
     */
    private fun calculateInSampleSize(width: Int, height: Int): Int {
        val metrics = resources.displayMetrics
        val target = maxOf(metrics.widthPixels, metrics.heightPixels)
        val largest = maxOf(width, height)
        var sampleSize = 1
        while (largest / (sampleSize * 2) >= target) {
            sampleSize *= 2
        }
        return sampleSize
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the crop view's bitmap reference when the activity is destroyed.
        mBinding.cvCrop.setBitmap(null)
    }

    private fun observeViewModel() {
        // status switches the progress bar on and off, and each non-null data message is shown as
        // a toast.
        viewModel.status.observe(this) { isLoading ->
            mBinding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        }

        viewModel.data.observe(this) { message ->
            message?.let {
                Toast.makeText(this, it.toString(), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 初始化多语言文本
     */
    private fun initBailingualTexts() {
        mBinding.btnComplete.text = Bailingual.localizedString("complete_1", "完成")
    }

    /**
     * 设置点击事件
     */
    private fun setupClickListeners() {
        mBinding.ivBack.setOnClickListener {
            finish()
        }

        mBinding.btnComplete.setOnClickListener {
            saveCroppedAvatar()
        }
    }

    /**
     * 保存裁剪后的头像（使用 ViewModel + Bitmap 方式）
     */
    private fun saveCroppedAvatar() {
        MPLogger.debug(TAG, "saveAndFinish 被调用")
        
        // 从 CircleCropView 获取裁剪后的 bitmap
        val croppedBitmap = mBinding.cvCrop.getCroppedBitmap()
        MPLogger.debug(TAG, "从 CircleCropView 获取裁剪后的 bitmap: ${croppedBitmap != null}")
        
        // A null crop is reported as the image still loading, and the screen stays open so the
        // user can try again.
        if (croppedBitmap == null) {
            MPLogger.error(TAG, "裁剪后的 bitmap 为 null")
            Toast.makeText(this, Bailingual.localizedString("album_image_3", "图片加载中，请稍候"), Toast.LENGTH_SHORT).show()
            return
        }
        
        MPLogger.debug(TAG, "裁剪后的 bitmap 尺寸：${croppedBitmap.width}x${croppedBitmap.height}")

        // 生成输出文件路径
        val timestamp = System.currentTimeMillis()
        // Names each save by the current time in milliseconds, with a .png suffix.
        val fileName = "avatar_$timestamp.png"
        
        // 确保目录存在
        val avatarDir = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "avatars")
        if (!avatarDir.exists()) {
            val result = avatarDir.mkdirs()
            MPLogger.debug(TAG, "创建头像目录：${avatarDir.absolutePath}, 结果：$result")
        }
        
        val outputPath = File(avatarDir, fileName).absolutePath
        MPLogger.debug(TAG, "保存路径：$outputPath")

        // 交给 ViewModel 处理保存
        val avatarUrl = viewModel.saveBitmap(croppedBitmap, outputPath)
        MPLogger.debug(TAG, "saveAvatar 返回：$avatarUrl")
        
        if (avatarUrl != null) {
            // 验证文件是否真的存在
            val avatarFile = File(avatarUrl)
            // The returned path is passed back only after the file is confirmed to exist and to
            // have content. Otherwise the activity stays open and shows a retry toast.
            if (avatarFile.exists() && avatarFile.length() > 0) {
                // 设置返回结果，携带裁剪后的路径
                val resultIntent = Intent().apply {
                    putExtra(EXTRA_RESULT_PATH, avatarUrl)
                }
                MPLogger.debug(TAG, "设置结果：RESULT_OK, 路径：$avatarUrl, 文件大小：${avatarFile.length()} bytes")
                setResult(RESULT_OK, resultIntent)
                finish()
            } else {
                MPLogger.error(TAG, "文件创建失败：$avatarUrl")
                Toast.makeText(this, Bailingual.localizedString("save_failed_1", "保存失败，请重试"), Toast.LENGTH_SHORT).show()
            }
        } else {
            MPLogger.error(TAG, "保存头像失败")
            Toast.makeText(this, Bailingual.localizedString("save_failed_1", "保存失败，请重试"), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Callers put the source path under extra_image_path and read the saved path back from
     * extra_result_path.
     */
    companion object {
        private const val TAG = "GLASS_AvatarCropActivity_"
        private const val EXTRA_IMAGE_PATH = "extra_image_path"
        private const val EXTRA_RESULT_PATH = "extra_result_path"
    }
}
