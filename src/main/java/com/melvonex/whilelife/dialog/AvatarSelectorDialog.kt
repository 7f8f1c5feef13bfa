/*
 * Shows a bottom-sheet picker that gets an image from the camera or from a content picker, sends
 * it to AvatarCropActivity, and passes the cropped file path to a caller-supplied listener. A tap
 * on camera or album first checks permissions through PermissionGuideUtil; if any are missing, a
 * guide dialog requests them through a permission launcher whose callback resumes the same action.
 * The captured or picked URI is turned into a file path, copying the content into the cache when
 * needed, and sent as "extra_image_path". When the crop screen returns, the dialog dismisses
 * itself and passes "extra_result_path" to the listener.
 */
package com.melvonex.whilelife.dialog

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import com.melvonex.whilelife.R
import com.melvonex.whilelife.activity.AvatarCropActivity
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.util.PermissionGuideUtil
import com.melvonex.whilelife.util.PermissionType
import com.mpaas.mas.adapter.api.MPLogger
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * All result launchers are field initializers, so they are registered when the fragment is
 * constructed, before it reaches the created state.
 */
class AvatarSelectorDialog : DialogFragment() {

    companion object {
        /**
         * Tag used for every MPLogger call in this class.
         */
        const val TAG = "AvatarSelectorDialog"

        @JvmStatic
        fun newInstance(): AvatarSelectorDialog {
            // Takes no arguments; the listener is attached afterwards through
            // setOnAvatarCroppedListener.
            return AvatarSelectorDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Theme 0 keeps the default dialog theme and only drops the title bar.
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_avatar_selector, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The window is configured in onStart because the dialog window exists by then. It is full
        // width, as tall as its content and pinned to the bottom, and its transparent background
        // lets the layout draw its own background.
        dialog?.window?.apply {
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setWindowAnimations(R.style.BottomDialogAnimation)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Texts are filled before click handlers are attached; both steps look up the same view
        // IDs.
        initBailingualTexts(view)
        setupOptions(view)
    }

    private fun initBailingualTexts(view: View) {
        // Each label is looked up by key, with the Chinese text passed as the default.
        view.findViewById<TextView>(R.id.tv_title).text = Bailingual.localizedString("avatar", "头像")
        view.findViewById<TextView>(R.id.tv_camera).text = Bailingual.localizedString("camera", "相机")
        view.findViewById<TextView>(R.id.tv_album).text =
            Bailingual.localizedString("album", "相册")
        view.findViewById<TextView>(R.id.tv_cancel).text = Bailingual.localizedString("cancel", "取消")
    }

    private fun setupOptions(view: View) {
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        view.findViewById<TextView>(R.id.tv_camera).setOnClickListener {
            // The camera path checks the combined camera-and-storage set, not camera alone, so a
            // missing storage grant also routes to the guide.
            if (hasCameraPermission()) {
                takePhoto()
            } else {
                showCameraPermissionGuide()
            }
        }

        view.findViewById<TextView>(R.id.tv_album).setOnClickListener {
            if (hasStoragePermission()) {
                pickImageFromAlbum()
            } else {
                showStoragePermissionGuide()
            }
        }

        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Receives the cropped image path. It is called only when the crop screen returns RESULT_OK
     * with a non-null path, and if no listener is set the path is dropped.
     */
    private var onAvatarCroppedListener: ((String) -> Unit)? = null

    /**
     * Holds the FileProvider URI between takePhoto and the TakePicture callback, because that
     * contract reports only a Boolean.
     */
    private var tempPhotoUri: Uri? = null

    /**
     * Returns this so the call can be chained, as in newInstance().setOnAvatarCroppedListener {
     * path -> ... }.
     */
    fun setOnAvatarCroppedListener(listener: (String) -> Unit): AvatarSelectorDialog {
        this.onAvatarCroppedListener = listener
        return this
    }

    /**
     * The callback receives a map from permission to granted flag. For example, {CAMERA=true,
     * WRITE_EXTERNAL_STORAGE=false} fails the all check and takes the else branch, while an empty
     * map passes it and opens the camera.
     */
    private val cameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        if (permissions.values.all { it }) {
            takePhoto()
        } else {
            // After a denial, the results go to PermissionGuideUtil, which opens the settings on a
            // repeated refusal. onDenied is empty, so the picker stays open.
            val config = PermissionGuideUtil.PermissionConfig(
                permissions = PermissionGuideUtil.cameraAndStoragePermissions(),
                title = Bailingual.localizedString("device_glasses_37", "权限申请"),
                message = getCameraPermissionMessage()
            )

            // Granted permissions map to 0, denied ones to -1
            PermissionGuideUtil.handlePermissionResult(
                fragment = this,
                config = config,
                grantResults = permissions.values.map { if (it) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }.toIntArray(),
                onPermissionGranted = { takePhoto() },
                onPermissionDenied = {}
            )
        }
    }

    /**
     * Works like the camera launcher, but the message is the fixed album text instead of one built
     * from the missing permissions.
     */
    private val storagePermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        if (permissions.values.all { it }) {
            pickImageFromAlbum()
        } else {
            val config = PermissionGuideUtil.PermissionConfig(
                permissions = PermissionGuideUtil.storagePermissions(),
                title = Bailingual.localizedString("device_glasses_37", "权限申请"),
                message = Bailingual.localizedString(
                    "device_album",
                    "开启相册（存储）权限，用于在意见反馈、相册等功能中上传和保存图片、视频等内容"
                )
            )

            PermissionGuideUtil.handlePermissionResult(
                fragment = this,
                config = config,
                grantResults = permissions.values.map { if (it) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }.toIntArray(),
                onPermissionGranted = { pickImageFromAlbum() },
                onPermissionDenied = {}
            )
        }
    }

    /**
     * The dialog closes on every return from the crop screen, success or not, and the listener is
     * only called after that.
     */
    private val cropAvatarLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        MPLogger.debug(TAG, "裁剪页面返回，resultCode: ${result.resultCode}")
        this.dismiss()
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing extra gives null, and the listener is then skipped.
            val croppedPath = result.data?.getStringExtra("extra_result_path")
            MPLogger.debug(TAG, "裁剪结果路径：$croppedPath")
            if (croppedPath != null) {
                onAvatarCroppedListener?.invoke(croppedPath)
                MPLogger.debug(TAG, "已触发 onAvatarCroppedListener 回调")
            }
        } else {
            MPLogger.debug(TAG, "裁剪页面取消或失败")
        }
    }

    /**
     * TakePicture writes the photo into the URI passed at launch. That URI has the content scheme,
     * so getRealPathFromUri takes its content branch for it.
     */
    private val takePictureLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { success ->
        if (success) {
            val photoUri = tempPhotoUri
            if (photoUri != null) {
                val cropIntent = Intent(requireContext(), AvatarCropActivity::class.java).apply {
                    putExtra("extra_image_path", getRealPathFromUri(photoUri))
                }
                MPLogger.debug(TAG, "拍照成功，启动裁剪页面")
                cropAvatarLauncher.launch(cropIntent)
            }
        } else {
            MPLogger.debug(TAG, "拍照失败或取消")
        }
    }

    /**
     * GetContent returns null when the user backs out; nothing happens then and the picker stays
     * open.
     */
    private val pickImageLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        if (uri != null) {
            val cropIntent = Intent(requireContext(), AvatarCropActivity::class.java).apply {
                putExtra("extra_image_path", getRealPathFromUri(uri))
            }
            MPLogger.debug(TAG, "选择图片成功，启动裁剪页面")
            cropAvatarLauncher.launch(cropIntent)
        }
    }

    private fun pickImageFromAlbum() {
        try {
            pickImageLauncher.launch("image/*")
        } catch (e: Exception) {
            MPLogger.error(TAG, "选择图片失败：${e.message}")
            Toast.makeText(requireContext(), Bailingual.localizedString("select_picture_failed", "选择图片失败，请重试"), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * createImageFile can throw IOException, and getUriForFile throws if the file lies outside the
     * paths the provider exposes. Both are caught by the handler below.
     */
    private fun takePhoto() {
        try {
            val photoFile = createImageFile()
            // The authority must equal the one declared for the app's FileProvider, which is built
            // here as packageName plus ".fileprovider".
            val photoUri = FileProvider.getUriForFile(
                requireContext(),
                "${requireContext().packageName}.fileprovider",
                photoFile
            )
            // Stored before launch so the result callback can read it.
            tempPhotoUri = photoUri
            takePictureLauncher.launch(photoUri)
        } catch (e: Exception) {
            MPLogger.error(TAG, "拍照失败：${e.message}")
            Toast.makeText(requireContext(), Bailingual.localizedString("failed", "拍照失败，请重试"), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Uses the same permission set as hasCameraPermission. The message lists only the permissions
     * that are still missing, as built by getCameraPermissionMessage.
     */
    private fun showCameraPermissionGuide() {
        val config = PermissionGuideUtil.PermissionConfig(
            permissions = PermissionGuideUtil.cameraAndStoragePermissions(),
            title = Bailingual.localizedString("device_glasses_37", "权限申请"),
            message = getCameraPermissionMessage(),
            confirmText = Bailingual.localizedString("agree_2", "同意"),
            cancelText = Bailingual.localizedString("reject", "拒绝"),
            confirmBgColor = ContextCompat.getColor(requireContext(), R.color.permission_agree),
            cancelTextColor = ContextCompat.getColor(requireContext(), R.color.permission_reject)
        )

        // Hands over both the launcher, which handles the system result, and a direct callback to
        // takePhoto.
        PermissionGuideUtil.requestPermission(
            fragment = this,
            config = config,
            permissionLauncher = cameraPermissionLauncher,
            onPermissionGranted = { takePhoto() }
        )
    }

    private fun hasCameraPermission(): Boolean {
        return PermissionGuideUtil.hasPermissions(
            requireActivity(),
            PermissionGuideUtil.cameraAndStoragePermissions()
        )
    }

    private fun hasStoragePermission(): Boolean {
        return PermissionGuideUtil.hasPermissions(
            requireActivity(),
            PermissionGuideUtil.storagePermissions()
        )
    }

    private fun showStoragePermissionGuide() {
        val permissions = PermissionGuideUtil.storagePermissions()
        // An empty list means nothing has to be asked for, so the album opens straight away.
        if (permissions.isEmpty()) {
            pickImageFromAlbum()
            return
        }

        // The message text comes from the STORAGE_MEDIA entry's key and default.
        val permissionType = PermissionType.STORAGE_MEDIA
        val config = PermissionGuideUtil.PermissionConfig(
            permissions = permissions,
            title = Bailingual.localizedString("device_glasses_37", "权限申请"),
            message = Bailingual.localizedString(
                permissionType.messageKey,
                permissionType.messageDefault
            ),
            confirmText = Bailingual.localizedString("agree_2", "同意"),
            cancelText = Bailingual.localizedString("reject", "拒绝"),
            confirmBgColor = ContextCompat.getColor(requireContext(), R.color.permission_agree),
            cancelTextColor = ContextCompat.getColor(requireContext(), R.color.permission_reject)
        )

        PermissionGuideUtil.requestPermission(
            fragment = this,
            config = config,
            permissionLauncher = storagePermissionLauncher,
            onPermissionGranted = { pickImageFromAlbum() }
        )
    }

    /**
     * Builds one line per missing permission. With CAMERA and READ_MEDIA_IMAGES both missing, it
     * returns the camera text and the storage text joined by "\n". If WRITE_EXTERNAL_STORAGE and
     * READ_MEDIA_IMAGES are both missing, the storage line appears twice. Permissions other than
     * these three add nothing.
     */
    private fun getCameraPermissionMessage(): String {
        val requiredPermissions = PermissionGuideUtil.cameraAndStoragePermissions()
        val missingPermissions = requiredPermissions.filter {
            ContextCompat.checkSelfPermission(requireActivity(), it) != PackageManager.PERMISSION_GRANTED
        }

        val missingDescriptions = mutableListOf<String>()
        for (permission in missingPermissions) {
            when (permission) {
                Manifest.permission.CAMERA -> {
                    missingDescriptions.add(
                        Bailingual.localizedString(
                            PermissionType.CAMERA.messageKey,
                            PermissionType.CAMERA.messageDefault
                        )
                    )
                }
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES -> {
                    missingDescriptions.add(
                        Bailingual.localizedString(
                            PermissionType.STORAGE_MEDIA.messageKey,
                            PermissionType.STORAGE_MEDIA.messageDefault
                        )
                    )
                }
            }
        }

        // With nothing missing, for example when the check runs after a grant, the camera text is
        // used so the message is never empty.
        if (missingDescriptions.isEmpty()) {
            return Bailingual.localizedString(
                PermissionType.CAMERA.messageKey,
                PermissionType.CAMERA.messageDefault
            )
        }

        return missingDescriptions.joinToString("\n")
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // The timestamp only has seconds resolution; createTempFile adds its own unique part, so
        // two calls within the same second still get different files.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        // getExternalFilesDir returns null when external storage is unavailable, and the internal
        // files/Pictures directory is used instead.
        val storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            ?: File(requireContext().filesDir, Environment.DIRECTORY_PICTURES)
        return File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir)
    }

    private fun getRealPathFromUri(uri: Uri): String {
        return when {
            // A file URI already holds the path; a null path gives "".
            uri.scheme == "file" -> uri.path ?: ""
            uri.scheme == "content" -> {
                // On Android 10 and newer, the MediaStore lookup is skipped and the content is
                // always copied.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return saveUriToCache(uri)
                }
                try {
                    // The query uses a null projection, so it returns all columns; the DATA column
                    // can still be absent, and getColumnIndex then gives -1.
                    requireContext().contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                        val column = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                        if (column != -1 && cursor.moveToFirst()) {
                            // This return leaves getRealPathFromUri itself, because use takes an
                            // inline lambda, so the cache copy below is skipped.
                            return cursor.getString(column)
                        }
                    }
                } catch (e: Exception) {
                    MPLogger.debug(TAG, "从 MediaStore 获取路径失败：${e.message}")
                }
                // No usable file path: copy the content into the cache instead
                saveUriToCache(uri)
            }
            else -> ""
        }
    }

    private fun saveUriToCache(uri: Uri): String {
        return try {
            // The name is built from the current millisecond time, so files from different calls
            // normally don't collide in the cache.
            val fileName = "avatar_temp_${System.currentTimeMillis()}.jpg"
            val outputFile = File(requireContext().cacheDir, fileName)
            val inputStream = requireContext().contentResolver.openInputStream(uri)

            // If openInputStream returns null, nothing is copied. Both streams are closed by use,
            // even when the copy throws.
            inputStream?.use { input ->
                outputFile.outputStream().use { output ->
                    input.copyTo(output)
                    MPLogger.debug(TAG, "图片已保存到缓存：${outputFile.absolutePath}")
                }
            }
            // Returns the cache file's absolute path.
            outputFile.absolutePath
        } catch (e: Exception) {
            // Any failure while opening or copying gives "".
            MPLogger.error(TAG, "保存 URI 到缓存失败：${e.message}")
            ""
        }
    }
}
