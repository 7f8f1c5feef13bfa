/*
 * Shows the device's images in a grid with a camera tile first, lets the user pick up to
 * maxSelectCount of them, and returns their file paths to the caller as a String array under
 * EXTRA_IMAGE_PATHS. onCreate builds the views and then calls loadImages, which first makes sure
 * read permission is granted (re-entering through onRequestPermissionsResult if not) and then
 * fills the shared images list. ImageAdapter taps toggle entries in selectedItems, whose order
 * drives the numbers on the tiles and the order of the returned paths. The camera path checks
 * CAMERA permission, has the camera write into a temp file exposed through FileProvider, keeps
 * that Uri in cameraImageUri across recreation, and on success adds the shot to the selection and
 * finishes at once.
 */
package com.melvonex.whilelife.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvonex.whilelife.R
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.ActivityImagePickerBinding
import com.gyf.immersionbar.ImmersionBar
import com.mpaas.mas.adapter.api.MPLogger
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ImagePickerActivity : AppCompatActivity() {
    private val logTag = "GLASS_ImagePickerActivity_"
    private lateinit var mBinding: ActivityImagePickerBinding
    private lateinit var adapter: ImageAdapter
    /**
     * After loadImages runs, index 0 is always null and stands for the camera tile, and the rest
     * follow the query order. While read permission is missing this stays empty, so the grid shows
     * nothing, not even the camera tile.
     */
    private val images = mutableListOf<ImageItem?>()
    /**
     * Kept in tap order: position + 1 is the badge number on a tile, and paths are returned in
     * this same order. Entries are matched by id, not by object identity.
     */
    private val selectedItems = mutableListOf<ImageItem>()
    /**
     * Enforced both for gallery taps in the adapter and for camera shots in the TakePicture
     * callback.
     */
    private val maxSelectCount = 9  // 最大可选数量
    
    companion object {
        /**
         * Value is an Array<String> of absolute file paths; an empty selection gives an empty
         * array.
         */
        const val EXTRA_IMAGE_PATHS: String = "extra_image_paths"  // 返回多个图片路径
    }
    
    // 临时拍照图片uri
    private var cameraImageUri: Uri? = null
    
    /**
     * Registered as a property initializer so registration happens before the activity starts, as
     * the Activity Result API requires. Only a grant continues to launchCamera; a denial just
     * shows a toast.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            launchCamera()
        } else {
            Toast.makeText(this, Bailingual.localizedString("permission_denied_1","拒绝权限，该功能无法正常使用"), Toast.LENGTH_SHORT).show()
        }
    }
    
    // 拍照权限检查与启动
    private fun launchCameraWithPermission() {
        val hasPermission = ContextCompat.checkSelfPermission(
            this,
            android.Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED

        if (hasPermission) launchCamera() else permissionLauncher.launch(android.Manifest.permission.CAMERA)
    }

    // 创建拍照文件
    private fun createImageFile(): File {
        // Timestamp has one-second resolution, but createTempFile adds its own unique part, so two
        // shots in the same second don't collide. Files go to the app-specific Pictures directory,
        // which needs no storage permission; if getExternalFilesDir returns null, createTempFile
        // falls back to the default temp directory.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile("IMG_${timeStamp}_", ".jpg", storageDir)
    }
    
    /**
     * Success means the camera wrote into the file behind cameraImageUri. On cancel or failure
     * nothing happens, and the empty temp file from launchCamera is left on disk.
     */
    private val takePictureLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { isSuccess: Boolean ->
        if (isSuccess) {
            val imageUri = cameraImageUri
            if (imageUri != null) {
                // The limit is checked only after the shot, so a photo taken while the selection
                // is full is not added, but its file stays on disk.
                if (selectedItems.size >= maxSelectCount) {
                    Toast.makeText(
                        this,
                        Bailingual.localizedString("album_image_11","最多只能上传 4 张图片"),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@registerForActivityResult
                }
                // cameraImageUri is a FileProvider content Uri, so its path part is a provider
                // path rather than a file path, and conversion typically goes through the copy
                // branch. That gives a second file in the same directory.
                val path = getRealPathFromUri(imageUri)
                // The path doubles as the id, so a camera item cannot match a numeric MediaStore
                // id in the adapter's id comparison.
                if (path != null) {
                    // 创建拍照图片项
                    val cameraItem = ImageItem(path, path, isFromCamera = true)
                    
                    // 添加到选中列表
                    selectedItems.add(cameraItem)
                    
                    // 更新按钮显示
                    updateConfirmButton()

                    // 拍照成功后，直接返回当前已选列表
                    returnSelectedPaths()
                } else {
                    Toast.makeText(this, Bailingual.localizedString("get_pic_fail_tips","获取图片失败"), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
    
    // 根据Uri获取真实路径
    private fun getRealPathFromUri(uri: Uri): String? {
        // Tries in order: a Uri path that already exists as a file; for content Uris, a copy into
        // a fresh temp file; below Android Q, give up; otherwise query the DATA column. Every
        // content Uri either returns or yields null in step two, so the DATA query only runs for
        // other schemes on Q and above. Any exception is logged and gives null.
        return try {
            // 首先尝试直接获取file路径
            val path = uri.path
            if (path != null && File(path).exists()) {
                return path
            }
            
            // 如果是content://类型的Uri，将内容复制到本地文件
            if (uri.scheme == android.content.ContentResolver.SCHEME_CONTENT) {
                // A null stream ends with null and does not fall through to the later attempts.
                val inputStream: InputStream = contentResolver.openInputStream(uri) ?: return null
                inputStream.use {
                    val file = createImageFile()
                    
                    FileOutputStream(file).use { outputStream ->
                        inputStream.copyTo(outputStream)
                    }
                    return file.absolutePath
                }
            }
            
            // Android Q以下版本，无法获取路径
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                return null
            }
            
            // Android Q以上版本，使用_data列查询
            val projection = arrayOf(MediaStore.Images.Media.DATA)
            // A cursor with no rows, or a null cursor, leaves the result null.
            contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    return cursor.getString(columnIndex)
                }
            }
            
            null
        } catch (e: Exception) {
            MPLogger.error(logTag, "getRealPathFromUri error: ${e.message}", e)
            null
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate and all setup run inside this try, so any failure here shows a toast with
        // the exception message and closes the picker.
        try {
            MPLogger.info(logTag, "ImagePickerActivity onCreate start")
            super.onCreate(savedInstanceState)
            // Restores the pending camera Uri so a TakePicture result delivered after the activity
            // is recreated can still find the file. The key must match the one in
            // onSaveInstanceState.
            savedInstanceState?.getString("camera_image_uri")?.let { cameraImageUri = Uri.parse(it) }
            MPLogger.info(logTag, "super.onCreate done")

            mBinding = ActivityImagePickerBinding.inflate(layoutInflater)
            MPLogger.info(logTag, "inflate done")
            setContentView(mBinding.root)
            MPLogger.info(logTag, "setContentView done")

            ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .statusBarColor(android.R.color.white)
                .navigationBarDarkIcon(true)
                .init()

            // initView must run before loadImages, because loadImages calls notifyDataSetChanged
            // on the lateinit adapter.
            initView()
            loadImages()

            MPLogger.info(logTag, "ImagePickerActivity initialized successfully")

        } catch (e: Exception) {
            MPLogger.error(logTag, "ImagePickerActivity onCreate error: ${e.message}", e)
            e.printStackTrace()
            Toast.makeText(
                this,
                Bailingual.localizedString("ipc_operation_failed","初始化失败") + ": ${e.message}",
                Toast.LENGTH_LONG
            ).show()
            finish()
        }
    }
    
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        cameraImageUri?.let { outState.putString("camera_image_uri", it.toString()) }
    }

    private fun initView() {
        mBinding.ivBack.setOnClickListener {
            finish()
        }
        
        // 监听确认按钮
        mBinding.tvConfirm.setOnClickListener {
            returnSelectedPaths()
        }
        
        // 设置RecyclerView
        adapter = ImageAdapter()
        mBinding.rvImages.layoutManager = GridLayoutManager(this, 4)
        mBinding.rvImages.adapter = adapter
    }
    
    private fun loadImages() {
        MPLogger.info(logTag, "loadImages start...")
        // 检查权限
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            android.Manifest.permission.READ_MEDIA_IMAGES
        } else {
            android.Manifest.permission.READ_EXTERNAL_STORAGE
        }
        
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            MPLogger.info(logTag, "Requesting permission: $permission")
            // 请求权限
            requestPermissions(arrayOf(permission), 100)
            return
        }
        
        MPLogger.info(logTag, "Permission granted, loading images...")
        val imageList = mutableListOf<ImageItem>()
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME
        )
        
        try {
            // Sorted by DATE_MODIFIED descending, so the newest images come right after the camera
            // tile.
            val cursor: Cursor? = contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC"
            )
            
            cursor?.use { c ->
                MPLogger.info(logTag, "Cursor count: ${c.count}")
                val idColumn = c.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                val dataColumn = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                val nameColumn = c.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
                
                while (c.moveToNext()) {
                    val id = c.getLong(idColumn)
                    val data = c.getString(dataColumn)
                    val name = c.getString(nameColumn)
                    
                    // 只显示存在的文件
                    if (data != null && File(data).exists()) {
                        // id is the MediaStore _ID as text, so row 1234 gives id "1234". Rows with
                        // a null DATA or a file no longer on disk are skipped.
                        imageList.add(ImageItem(id.toString(), data, false))
                    }
                }
            }
        } catch (e: Exception) {
            // Rows read before the failure are kept, so the grid still shows them after the camera
            // tile.
            MPLogger.error(logTag, "loadImages error: ${e.message}", e)
        }
        
        MPLogger.info(logTag, "Loaded ${imageList.size} images")
        // Rebuilt from scratch each time, so calling loadImages again after a permission grant
        // does not duplicate entries.
        images.clear()
        // 添加拍照占位项
        images.add(null)  // null表示拍照按钮
        images.addAll(imageList)
        adapter.notifyDataSetChanged()
    }
    
    private fun returnSelectedPaths() {
        // 以数组形式传递多个图片路径
        val paths = selectedItems.map { it.path }
        val resultIntent = Intent()
        resultIntent.putExtra(EXTRA_IMAGE_PATHS, paths.toTypedArray())
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    
    private fun launchCamera() {
        val photoFile: File = createImageFile()
        // The authority has to match a FileProvider declared for this package, or getUriForFile
        // throws.
        val photoUri = FileProvider.getUriForFile(
            this,
            "${packageName}.fileprovider",
            photoFile
        )
        // Stored before launching so the result callback and onSaveInstanceState can both reach
        // it.
        cameraImageUri = photoUri
        takePictureLauncher.launch(photoUri)
    }
    
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 100) {
            // A grant reruns loadImages, which now passes the permission check and fills the grid.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages()
            } else {
                Toast.makeText(this, Bailingual.localizedString("need_storage_permission_tips","需要存储权限才能查看图片"), Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    inner class ImageAdapter : RecyclerView.Adapter<ImageAdapter.ViewHolder>() {
        
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_image, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Position 0 is the null camera placeholder; every other position is an ImageItem.
            val item = images[position]
            if (item == null) {
                // 拍照按钮
                holder.image.setImageResource(R.drawable.ic_camera)
                holder.image.scaleType = ImageView.ScaleType.CENTER_INSIDE
                holder.image.setBackgroundColor(ContextCompat.getColor(this@ImagePickerActivity, R.color.camera_item_bg))
                holder.mask.visibility = View.GONE
                holder.checkIcon.visibility = View.GONE
                holder.index.visibility = View.GONE

                holder.itemView.setOnClickListener {
                    // 检查权限后启动拍照
                    launchCameraWithPermission()
                }
                return
            }

            // 图片项
            holder.image.scaleType = ImageView.ScaleType.CENTER_CROP
            holder.image.setBackgroundColor(ContextCompat.getColor(this@ImagePickerActivity, android.R.color.transparent))

            // 检查是否选中及序号（用 id 匹配）
            val selectedIndex = selectedItems.indexOfFirst { it.id == item.id }

            if (selectedIndex >= 0) {
                holder.index.visibility = View.VISIBLE
                holder.index.text = (selectedIndex + 1).toString()
            } else {
                holder.index.visibility = View.GONE
            }

            // Any exception while loading the path falls back to the error drawable.
            try {
                val uri = Uri.parse(item.path)
                holder.image.setImageURI(uri)
            } catch (e: Exception) {
                holder.image.setImageResource(R.drawable.ic_image_error)
            }

            holder.itemView.setOnClickListener {
                // Example: with [A, B, C] selected, tapping B removes index 1, leaving [A, C];
                // after the rebind C shows badge 2.
                if (selectedIndex >= 0) {
                    selectedItems.removeAt(selectedIndex)
                } else {
                    // At the limit, a new tap only shows a toast; deselecting stays possible.
                    if (selectedItems.size >= maxSelectCount) {
                        Toast.makeText(
                            this@ImagePickerActivity,
                            Bailingual.localizedString("album_image_11","最多只能上传 4 张图片"),
                            Toast.LENGTH_SHORT
                        ).show()
                        return@setOnClickListener
                    }
                    selectedItems.add(item)
                }
                notifyDataSetChanged()
                updateConfirmButton()
            }
        }

        override fun getItemCount() = images.size
        
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val image: ImageView = itemView.findViewById(R.id.iv_image)
            val index: TextView = itemView.findViewById(R.id.tv_index)
            val mask: View = itemView.findViewById(R.id.view_mask)
            val checkIcon: ImageView = itemView.findViewById(R.id.iv_check)
        }
    }
    
    /**
     * For gallery items id is the MediaStore row id and path is the DATA file path; for camera
     * shots both hold the copied file path.
     */
    data class ImageItem(
        val id: String,
        val path: String,
        val isFromCamera: Boolean = false
    )
    
    /**
     * Enabled only while something is selected, and the label shows the count: with 3 selected the
     * text becomes "下一步(3)".
     */
    private fun updateConfirmButton() {
        mBinding.tvConfirm.isEnabled = selectedItems.isNotEmpty()
        mBinding.tvConfirm.text = if (selectedItems.isNotEmpty()) {
            "下一步(${selectedItems.size})"
        } else {
            "下一步"
        }
    }
}
