/*
 * Shows local photos and videos in a three-column grid grouped by day, lets the user filter by
 * type, preview, multi-select and delete files, and drives the import of files from connected
 * glasses. Every list change takes one path: scanMedia asks MediaScanner to scan for the current
 * userId, and onScanComplete stores the result in mediaFiles. It then filters that result, groups
 * it by date into displayItems and hands it to the adapter and the shared view model. Device
 * events arrive through importListener, registered in initData and removed in onDestroy; it
 * records connection state and pending counts and feeds upDateImportUI and upDateImportProgress,
 * which keep the import bar in step with importStatus. Tab clicks, returning from a preview with
 * changed data, a switched user, a set unregister flag, a finished import and a deletion all end
 * in a new scan.
 */
package com.melvonex.whilelife.fragment

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.ant.glasses.sdk.AntGlassesManager
import com.ant.glasses.sdk.enums.ImportMode
import com.ant.glasses.sdk.model.IPCStoresInfo
import com.ant.glasses.sdk.util.MPKVStorageUtil
import com.blankj.utilcode.util.ToastUtils
import com.melvonex.whilelife.R
import com.melvonex.whilelife.activity.ImagePreviewActivity
import com.melvonex.whilelife.adapter.AlbumAdapter
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.FragmentAlbumBinding
import com.melvonex.whilelife.model.ImageGroupItem
import com.melvonex.whilelife.model.ImageItem
import com.melvonex.whilelife.model.MediaFile
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.melvonex.whilelife.tools.GridSpacingDecoration
import com.melvonex.whilelife.tools.MediaScanCallback
import com.melvonex.whilelife.tools.MediaScanner
import com.melvonex.whilelife.util.DeviceManager
import com.melvonex.whilelife.util.ImportStatus
import com.melvonex.whilelife.util.ImportStatusListener
import com.melvonex.whilelife.util.ImportStatusManager
import com.melvonex.whilelife.util.WifiUtil
import com.melvonex.whilelife.viewmodel.AlbumViewModel
import com.melvonex.whilelife.viewmodel.MediaDataShareViewModel
import com.mpaas.mas.adapter.api.MPLogger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Acts as its own MediaScanCallback, so each scanMedia call reports back to onScanning,
 * onScanComplete and onScanError here.
 */
class AlbumFragment : BaseFragment(), MediaScanCallback {

    /**
     * Value read from ChatStorage under userPhoneKey; passed to every scan (empty string when
     * null) and compared again in onResume to detect a changed account.
     */
    private var userId: String? = null
    /**
     * Set only by importListener; onResume requests storage info from the glasses only while this
     * is true.
     */
    private var deviceConnected = false
    /**
     * Last known count of files left on the glasses, kept so BATTERY_LOW_EXPORT and
     * BUSY_PHOTO_RECORD events that carry no count can still show one; reset to 0 once an import
     * completes.
     */
    private var pendingFileCount = 0
    /**
     * Bound to the layout as its vm variable in onCreateView.
     */
    private lateinit var albumViewModel: AlbumViewModel
    /**
     * Scoped to the activity; receives every scan result, including an empty one, always
     * unfiltered.
     */
    private var mediaShareViewModel: MediaDataShareViewModel? = null

    /**
     * Rows in adapter order: an ImageGroupItem header followed by that day's ImageItem entries.
     * Rebuilt on every non-empty scan and edited in place when deleting.
     */
    private lateinit var displayItems: MutableList<Any>

    /**
     * Last scan result, before tab filtering.
     */
    private lateinit var mediaFiles: List<MediaFile>

    /**
     * When false, toImageItems keeps every file; when true, only files whose type equals
     * filterType are kept.
     */
    private var filterOnly = false

    /**
     * Type paired with the "all" tab in updateFilterTabs; it is only set together with filterOnly
     * false, so it never filters anything.
     */
    private val defaultFilterType = 3

    /**
     * Turns modifyTime into the day key used for grouping; it formats in the device's default time
     * zone, so two files share a group only if their local calendar days match.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    /**
     * The picture tab sets 0 and the video tab sets 1; onScanComplete compares it with these
     * values to decide whether to show the empty view.
     */
    private var filterType = defaultFilterType

    /**
     * Last status passed to upDateImportUI or set on disconnect; gates the import button and
     * progress drawing.
     */
    private var importStatus = ImportStatus.IMPORT_NULL

    /**
     * Created lazily by setLoaderAnimating(true) and dropped on every stop, so each start builds a
     * fresh rotation from zero.
     */
    private var loaderAnimator: android.animation.ObjectAnimator? = null

    override fun getLayoutId(): Int = R.layout.fragment_album

    var TAG: String = "AlbumFragment"

    /**
     * The listener stays registered across view recreation until onDestroy.
     */
    override fun initData() {
        scanMedia()
        ImportStatusManager.addListener(importListener)
    }

    override fun initView(view: View) {
        // Captured here so onResume can tell whether the stored user changed since the view was
        // built.
        userId = ChatStorage.getStringValue(AppConfig.userPhoneKey);

        initRecyclerView()

        // Each tab click sets filterOnly and filterType before updateFilterTabs, because that
        // method ends in a rescan whose result reads both fields.
        binding.albumAll.setOnClickListener {
            filterOnly = false
            filterType = defaultFilterType
            updateFilterTabs(filterType)
        }

        binding.albumPic.setOnClickListener {
            filterOnly = true
            filterType = 0
            updateFilterTabs(filterType)
        }

        binding.albumVideo.setOnClickListener {
            filterOnly = true
            filterType = 1
            updateFilterTabs(filterType)
        }

        binding.albumImportBtn.setOnClickListener {
            // 检查Wi-Fi状态，Wi-Fi未打开时提示用户
            val wifiStatus = WifiUtil.checkWifiStatus(requireContext());
            // Only status 0 can start an import; status 1 shows a hint to turn Wi-Fi on and any
            // other value does nothing.
            when (wifiStatus) {
                0 -> {
                    // 发送开始导入指令，导入中则提示稍后
                    if (importStatus != ImportStatus.IS_IMPORTING) {
                        DeviceManager.importFiles(ImportMode.PHOTO_VIDEO)
                    } else {
                        ToastUtils.showShort(Bailingual.localizedString("import_14", "正在导入请稍后"));
                    }
                }

                1 -> {
                    ToastUtils.showShort(Bailingual.localizedString("common_open_1", "请先打开 WiFi"));
                }
            }

        }

        // Leaves select mode without deleting anything.
        binding.albumCancelDeleteIv.setOnClickListener {
            exitDeleteMode()
        }
    }

    private fun initRecyclerView() {
        // The callback receives the current selection count, which replaces the page title while
        // in select mode.
        albumAdapter = AlbumAdapter(context) { selectedCount ->
            MPLogger.info(TAG, "选中sum = $selectedCount");
            binding.albumTitle.text = String.format(
                Bailingual.localizedString("item_selected", "已选择%d项"),
                selectedCount
            );
        }

        val gridLayoutManager = GridLayoutManager(context, 3);

        // Items whose view type is 0 fill the whole row of three columns; all others take a single
        // cell.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (albumAdapter.getItemViewType(position) == 0) {
                    return 3;
                } else {
                    return 1;
                }
            }
        }

        binding.rcView.layoutManager = gridLayoutManager
        binding.rcView.adapter = albumAdapter;
        binding.rcView.addItemDecoration(GridSpacingDecoration(3, 12))

        // The preview receives the same filtered order the grid was built from, so the clicked
        // file's index matches its preview position. Example: on the picture tab with images [a,
        // b, c], clicking c gives index 2 and the preview opens at c; a file not found gives -1
        // and the preview opens at 0.
        albumAdapter.setItemClickListener { clickedItem ->
            if (!::mediaFiles.isInitialized) return@setItemClickListener

            val filteredImages = if (filterOnly) mediaFiles.filter {
                it.type == filterType
            } else {
                mediaFiles
            }

            val clickedFile = clickedItem.mediaFile?.file
            val index = filteredImages.indexOfFirst { it.file == clickedFile }

            // toImageItems filters again with the same condition, so on an already filtered list
            // it keeps size and order and the index stays valid.
            val previewList = filteredImages.toImageItems()

            if (index >= 0 && index < previewList.size) {
                MPLogger.debug(TAG, "跳转到预览页面，位置：$index")
                ImagePreviewActivity.startFromFragment(this@AlbumFragment, previewList, index)
            } else {
                MPLogger.debug(TAG, "位置无效：$index，使用第一个位置")
                ImagePreviewActivity.startFromFragment(this@AlbumFragment, previewList, 0)
            }

        }

        // Long press switches the adapter into select mode, shows the delete and cancel icons and
        // sets the title to a zero count; notifyDataSetChanged redraws every cell for select mode.
        albumAdapter.setLongClickListener(object : AlbumAdapter.ImageLongClick {
            override fun setImageLongClick() {
                MPLogger.debug(TAG, "--->setImageLongClick");
                binding.albumDeleteIv.visibility = View.VISIBLE;
                binding.albumCancelDeleteIv.visibility = View.VISIBLE
                binding.albumTitle.text =
                    Bailingual.localizedString("0_item_selected", "已选择0项");
                albumAdapter.setSelectMode(true)

                albumAdapter.notifyDataSetChanged();
            }
        })

        binding.albumDeleteIv.setOnClickListener {
            deleteSelectedFiles()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1001 with RESULT_OK and result_data_changed true triggers a rescan; a null
        // intent counts as unchanged.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            val dataChanged = data?.getBooleanExtra("result_data_changed", false) ?: false
            if (dataChanged) {
                MPLogger.info(TAG, "预览页数据已变化，重新扫描媒体文件")
                scanMedia()
            }
        }
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // Obtained from the hosting activity, so other fragments of that activity get the same
        // instance and see the files set in onScanComplete.
        mediaShareViewModel = ViewModelProvider(requireActivity()).get(MediaDataShareViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates through data binding, sets this fragment as lifecycle owner and the view model
        // as vm, then fills the fixed labels via bindTexts.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        albumViewModel = AlbumViewModel()
        binding.lifecycleOwner = this
        binding.vm = albumViewModel

        bindTexts()


        return binding.root
    }

    /**
     * Each label is looked up by key through Bailingual with the second argument as default text.
     */
    private fun bindTexts() {
        binding.albumTitle.text = Bailingual.localizedString("album", "相册")
        binding.albumAll.text = Bailingual.localizedString("album_all", "全部")
        binding.albumPic.text = Bailingual.localizedString("album_image", "图片")
        binding.albumVideo.text = Bailingual.localizedString("album_video", "视频")
        binding.albumPicHintTv.text = Bailingual.localizedString("import_1", "推荐在 Wi-Fi 网络情况下进行导入")
        binding.albumImportBtn.text = Bailingual.localizedString("import", "导入")
        binding.albumEmpty.itemEmptyTv.text = Bailingual.localizedString("no_data", "暂无数据")
    }

    private lateinit var binding: FragmentAlbumBinding

    override fun onDestroy() {
        super.onDestroy()
        // Removal is tied to the fragment's lifetime, matching registration in initData, not to
        // the view's.
        ImportStatusManager.removeListener(importListener)
    }

    override fun onDestroyView() {
        // Stops the endless rotation before the view it animates goes away.
        loaderAnimator?.cancel()
        loaderAnimator = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        MPLogger.debug(TAG, "onPause");
    }

    override fun onResume() {
        super.onResume()
        MPLogger.info(TAG, "onResume userid = $userId");
        // Rescans when the stored user differs from the one last seen, so the grid follows account
        // changes made elsewhere.
        if (userId != ChatStorage.getStringValue(AppConfig.userPhoneKey)) {
            userId = ChatStorage.getStringValue(AppConfig.userPhoneKey)
            MPLogger.info(TAG, "onResume userid = $userId");
            scanMedia()
        }

        // A true unregisterKey flag is consumed: reset to false first, then a rescan, so it fires
        // once.
        if (MPKVStorageUtil.getBoolean(
                requireContext(),
                AppConfig.unregisterKey
            )
        ) {
            MPKVStorageUtil.putBoolean(
                requireContext(),
                AppConfig.unregisterKey,
                false
            )
            //刷新页面
            scanMedia()
        }

        MPLogger.info(
            TAG,
            "onResume isDeviceConnected = $deviceConnected, mImportStatus=$importStatus"
        );
        // Storage info is requested only when connected and not importing.
        if (deviceConnected && importStatus != ImportStatus.IS_IMPORTING) {
            AntGlassesManager.getInstance().getStorageInfo()
        }
    }

    /**
     * 导入状态监听器
     * 处理眼镜设备的导入状态变化和文件导入进度回调
     */
    private val importListener = object : ImportStatusListener {
        /**
         * 设备连接状态变化回调
         *
         * @param isConnected 设备连接状态，true表示已连接，false表示已断开
         * @param power 设备电量
         */
        override fun onDeviceConnectedStatusChanged(isConnected: Boolean, power: Int) {
            MPLogger.info(TAG, "onDeviceConnectedStatusChanged isConnected = $isConnected , power = $power");
            // A disconnect hides the import bar and sets NOT_IMPORTED, which lets the next import
            // tap send a request again; pendingFileCount is kept.
            deviceConnected = isConnected
            if (!isConnected) {
                binding.albumImportContainer.visibility = View.GONE
                importStatus = ImportStatus.NOT_IMPORTED
            }
        }

        /**
         * 文件导入进度变化回调
         *
         * @param fileIndex 当前导入的文件序号
         * @param fileTotal 总共要导入的文件数量
         * @param fileName 当前导入的文件名
         * @param progress 当前文件的导入进度（0-100）
         * @param importType 导入类型（PHOTO_VIDEO表示相册导入）
         * 
         * 只处理相册导入的进度回调，忽略其他类型
         */
        override fun onFileProgressChanged(
            fileIndex: Int,
            fileTotal: Int,
            fileName: String,
            progress: Int,
            importType: ImportStatusManager.ImportType
        ) {
            // 只处理相册导入的进度回调
            if (importType == ImportStatusManager.ImportType.PHOTO_VIDEO) {
                MPLogger.info(TAG, "onFileProgressChanged: fileIndex=$fileIndex/$fileTotal, fileName=$fileName, progress=$progress%, importType=$importType")
                // Progress is drawn on the UI thread and skipped when the fragment has no
                // activity.
                activity?.runOnUiThread {
                    upDateImportProgress(fileIndex, fileTotal, fileName, progress)
                }
            } else {
                MPLogger.debug(TAG, "忽略非相册导入进度: importType=$importType")
            }
        }

        /**
         * 文件导入状态变化回调
         * 只处理相册导入（PHOTO_VIDEO 和 NONE），忽略其他类型
         *
         * @param status 导入状态
         * @param importType 导入类型
         * @param ipcStoresInfo 设备存储信息，包含照片和视频数量等
         * @param filePath 文件路径列表
         */
        override fun onFileStatusChanged(
            status: ImportStatus,
            importType: ImportStatusManager.ImportType,
            ipcStoresInfo: IPCStoresInfo?,
            filePath: List<String>
        ) {
            when (importType) {
                ImportStatusManager.ImportType.PHOTO_VIDEO -> {
                    // 处理相册导入的状态变化
                    MPLogger.info(TAG, "onFileStatusChanged status = $status, importType=$importType, ipcStoresInfo = $ipcStoresInfo, filePath:$filePath");
                    // Example: photoSize 3 and videoSize 2 give 5; a null ipcStoresInfo gives 0.
                    val count = (ipcStoresInfo?.photoSize?.toInt() ?: 0) + (ipcStoresInfo?.videoSize?.toInt() ?: 0)
                    // Only a positive NOT_IMPORTED count is remembered; other statuses leave
                    // pendingFileCount for upDateImportUI to use or reset.
                    if (status == ImportStatus.NOT_IMPORTED && count > 0) {
                        pendingFileCount = count
                    }
                    upDateImportUI(status, count)
                }
                
                // NONE gets exactly the same handling as PHOTO_VIDEO.
                ImportStatusManager.ImportType.NONE -> {
                    // importType 为 NONE 时同样按相册导入处理
                    MPLogger.info(TAG, "onFileStatusChanged status = $status, importType=$importType, ipcStoresInfo = $ipcStoresInfo, filePath:$filePath");
                    val count = (ipcStoresInfo?.photoSize?.toInt() ?: 0) + (ipcStoresInfo?.videoSize?.toInt() ?: 0)
                    if (status == ImportStatus.NOT_IMPORTED && count > 0) {
                        pendingFileCount = count
                    }
                    upDateImportUI(status, count)
                }
                
                else -> {
                    // 忽略其他类型的导入事件
                    MPLogger.debug(TAG, "忽略非相册导入事件: importType=$importType")
                }
            }
        }
    }

    override fun onScanning(currentCount: Int) {
        MPLogger.debug(TAG, "正在扫描文件...${currentCount} 个");
    }

    /**
     * An empty scan clears mediaFiles, displayItems and the adapter list, hides the grid and shows
     * the empty view.
     */
    override fun onScanComplete(mediaFiles: List<MediaFile>) {
        if (mediaFiles.isEmpty()) {
            MPLogger.debug(TAG, "未找到图片/视频文件")
            this.mediaFiles = mediaFiles
            displayItems = mutableListOf()
            albumAdapter.submitList(displayItems)
            binding.albumEmpty.root.visibility = View.VISIBLE
            binding.rcView.visibility = View.GONE
        } else {
            this.mediaFiles = mediaFiles
            // Counts are taken over all scanned files, not the filtered ones; they decide the
            // empty view for the picture and video tabs.
            val sumPics = mediaFiles.count { it.type == MediaFile.TYPE_IMAGE }
            val sumVideo = mediaFiles.count { it.type == MediaFile.TYPE_VIDEO }

            // toImageItems applies the current tab filter before grouping, so displayItems holds
            // only the rows this tab shows.
            displayItems = groupByDate(mediaFiles.toImageItems()).toMutableList()
            albumAdapter.submitList(displayItems)

            // Example: on the video tab with 4 images and no videos, sumVideo is 0 and the empty
            // view shows; on the all tab neither check applies and the grid shows whenever any
            // file exists.
            if (filterType == 0 && sumPics <= 0) {
                binding.albumEmpty.root.visibility = View.VISIBLE
                binding.rcView.visibility = View.GONE
            } else if (filterType == 1 && sumVideo <= 0) {
                binding.albumEmpty.root.visibility = View.VISIBLE
                binding.rcView.visibility = View.GONE
            } else {
                binding.albumEmpty.root.visibility = View.GONE
                binding.rcView.visibility = View.VISIBLE
            }

            MPLogger.debug(TAG, "扫描完成：图片${sumPics} 张，视频${sumVideo} 个")
        }
        // Runs for both branches, always with the unfiltered list.
        mediaShareViewModel?.setFiles(mediaFiles)
    }

    override fun onScanError(errorMsg: String) {
    }

    /**
     * Works on displayItems directly: selected rows are removed, empty day headers dropped, files
     * deleted on disk, and a rescan then rebuilds the list.
     */
    private fun deleteSelectedFiles() {
        // 收集要删除的文件
        val toDelete = mutableListOf<Any>()
        
        // 收集所有选中的文件
        val iterator = displayItems.iterator()
        // First pass: the iterator's remove drops selected ImageItem rows in place while walking;
        // headers are skipped.
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item is ImageGroupItem) {
                // 不立即处理分组标题，先收集所有选中的图片
                continue
            }
            if (item is ImageItem && item.isSelected) {
                toDelete.add(item)
                iterator.remove()
            }
        }
        
        // 处理分组标题，删除没有子元素的分组
        var i = displayItems.size - 1
        // Runs from the end so removeAt(i) never shifts the indices still to visit, all below i; a
        // header's section runs to the next header or the list end. Example: [G1, a, G2, b] with a
        // selected becomes [G1, G2, b]; at i=1 G2 keeps b, at i=0 G1's section is empty because
        // the next header sits at index 1, so G1 goes, leaving [G2, b].
        while (i >= 0) {
            if (displayItems[i] is ImageGroupItem) {
                val start = i + 1
                val end = (start until displayItems.size).find { idx -> 
                    displayItems[idx] is ImageGroupItem 
                } ?: displayItems.size
                
                val hasChildren = (start until end).any { idx -> 
                    displayItems[idx] is ImageItem 
                }
                
                if (!hasChildren) {
                    displayItems.removeAt(i)
                }
            }
            i--
        }

        if (toDelete.isNotEmpty()) {
            var successCount = 0
            var failCount = 0

            toDelete.forEach { item ->
                val file = (item as ImageItem).mediaFile?.file
                // Null or already missing files count as neither success nor failure, so with only
                // such files failCount stays 0 and the success message shows 0.
                if (file != null && file.exists()) {
                    try {
                        if (file.delete()) {
                            successCount++
                            MPLogger.info(TAG, "成功删除文件：${file.absolutePath}")
                        } else {
                            failCount++
                            MPLogger.error(TAG, "删除文件失败：${file.absolutePath}")
                        }
                    } catch (e: Exception) {
                        failCount++
                        MPLogger.error(TAG, "删除文件异常：${e.message}, 文件：${file.absolutePath}")
                    }
                }
            }

            // Prunes the cached list by absolute path so it matches the disk until the rescan
            // below replaces it through onScanComplete.
            if (::mediaFiles.isInitialized) {
                mediaFiles = mediaFiles.minusDeleted(toDelete)
            }

            MediaScanner.scanMedia(requireContext(), true, userId ?: "", this)

            // No failures gives the success count, no successes gives the permission hint,
            // otherwise both counts. Example: 3 deleted and 1 failed gives the mixed message with
            // 3 and 1.
            val message = when {
                failCount == 0 -> String.format(Bailingual.localizedString("success_deleted_file", "成功删除%d个文件"), successCount)
                successCount == 0 -> Bailingual.localizedString("delete_3", "删除失败，请检查文件权限")
                else -> String.format(Bailingual.localizedString("success_deleted_file_1", "成功删除%d个文件，%d个文件删除失败"), successCount, failCount)
            }
            ToastUtils.showShort(message)
        } else {
            ToastUtils.showShort(Bailingual.localizedString("select_4", "未选择要删除的文件"))
        }

        // Runs whether or not anything was selected, so tapping delete always leaves select mode.
        exitDeleteMode()
    }

    private fun exitDeleteMode() {
        // The delete icon becomes INVISIBLE and keeps its layout space, while the cancel icon
        // becomes GONE; the title returns to the album name.
        albumAdapter.setSelectMode(false)
        binding.albumDeleteIv.visibility = View.INVISIBLE
        binding.albumCancelDeleteIv.visibility = View.GONE
        binding.albumTitle.text = Bailingual.localizedString("album", "相册")
        albumAdapter.notifyDataSetChanged()
    }

    private lateinit var albumAdapter: AlbumAdapter

    private fun scanMedia() {
        // Uses the current userId, empty when null; results arrive in onScanComplete on this
        // fragment.
        MediaScanner.scanMedia(requireContext(), true,  userId?:"",this)
    }

    private fun upDateImportUI(importStatus: ImportStatus, fileNum: Int) {
        MPLogger.info(TAG, "upDateImportUI importFinish = ${importStatus.name}");
        // Stored before branching, so the import button and progress checks see the new status
        // even when no branch matches, as with NOT_IMPORTED and fileNum 0, which leaves the bar as
        // it was.
        this.importStatus = importStatus
        /**
         * IMPORT_COMPLETED导入完成后隐藏导入栏并重新扫描相册
         * NOT_IMPORTED且有未导入文件时显示未导入文件数量
         * IS_IMPORTING显示导入中状态
         * IMPORT_EXCEPTION导入异常显示"导入异常，请检查设备"文案，让用户进行检查
         * IMPORT_NULL隐藏导入栏
         * BATTERY_LOW_EXPORT、BUSY_PHOTO_RECORD显示记录的未导入文件数量，没有则隐藏导入栏
         */
        if (importStatus == ImportStatus.IMPORT_COMPLETED) {
            binding.albumImportProgress.visibility = View.GONE
            binding.albumPicHintTv.visibility = View.VISIBLE
            binding.albumPicTipsTv.text = Bailingual.localizedString("import_2", "文件导入完成")
            binding.albumPicHintTv.text = Bailingual.localizedString("import_1", "推荐在 Wi-Fi 网络情况下进行导入")
            binding.albumImportBtn.text = Bailingual.localizedString("view", "查看")
            binding.albumImportBtn.alpha = 1.0f
            setLoaderAnimating(false)
            binding.albumImportContainer.visibility = View.GONE

            // Clears the remembered count and rescans so the newly imported files appear.
            pendingFileCount = 0
            scanMedia()
        } else if (importStatus == ImportStatus.NOT_IMPORTED && fileNum > 0) {
            binding.albumImportProgress.visibility = View.GONE
            binding.albumPicHintTv.visibility = View.VISIBLE
            setLoaderAnimating(false)

            binding.albumPicTipsTv.text = String.format(
                Bailingual.localizedString(
                    "glasses_file_not_import",
                    "眼镜中有%d个未导入的文件"
                ), fileNum
            )
            binding.albumPicHintTv.text =
                Bailingual.localizedString("import_1", "推荐在 Wi-Fi 网络情况下进行导入")
            binding.albumImportBtn.text = Bailingual.localizedString("import", "导入")
            binding.albumImportBtn.alpha = 1.0f
            binding.albumLoaderIv.setImageResource(R.drawable.ic_album_import)
            binding.albumImportContainer.visibility = View.VISIBLE
        } else if (importStatus == ImportStatus.IS_IMPORTING) {
            // Leaves the progress row's visibility unchanged; upDateImportProgress shows it once
            // progress arrives, and the loader spins until then.
            binding.albumPicTipsTv.text = Bailingual.localizedString("importing", "正在导入")
            binding.albumPicHintTv.text =
                Bailingual.localizedString("import_1", "推荐在 Wi-Fi 网络情况下进行导入")
            binding.albumImportBtn.text = Bailingual.localizedString("import_5", "导入中")
            binding.albumImportBtn.alpha = 0.5f
            binding.albumLoaderIv.setImageResource(R.drawable.ic_album_importing)
            setLoaderAnimating(true)
            binding.albumImportContainer.visibility = View.VISIBLE
        } else if (importStatus == ImportStatus.IMPORT_EXCEPTION) {
            binding.albumImportProgress.visibility = View.GONE
            binding.albumPicHintTv.visibility = View.VISIBLE
            binding.albumPicTipsTv.text =
                Bailingual.localizedString("device_import_1", "导入异常，请检查设备")
            binding.albumPicHintTv.text =
                Bailingual.localizedString("import_1", "推荐在 Wi-Fi 网络情况下进行导入")
            binding.albumImportBtn.text = Bailingual.localizedString("import", "导入")
            binding.albumImportBtn.alpha = 1.0f
            setLoaderAnimating(false)
            binding.albumLoaderIv.setImageResource(R.drawable.ic_album_import)
            binding.albumImportContainer.visibility = View.VISIBLE
        } else if (importStatus == ImportStatus.IMPORT_NULL) {
            setLoaderAnimating(false)
            binding.albumImportContainer.visibility = View.GONE
        } else if (importStatus == ImportStatus.BATTERY_LOW_EXPORT || importStatus == ImportStatus.BUSY_PHOTO_RECORD) {
            // Example: a NOT_IMPORTED event with 5 files stores 5; a later BUSY_PHOTO_RECORD event
            // with count 0 still shows 5, while a positive count replaces it.
            pendingFileCount = if (fileNum > 0) {
                fileNum
            } else {
                pendingFileCount
            }
            if (pendingFileCount == 0) {
                binding.albumImportContainer.visibility = View.GONE
            } else {
                binding.albumImportProgress.visibility = View.GONE
                binding.albumPicHintTv.visibility = View.VISIBLE

                binding.albumPicTipsTv.text = String.format(
                    Bailingual.localizedString(
                        "glasses_file_not_import",
                        "眼镜中有%d个未导入的文件"
                    ), pendingFileCount
                ).toString()
                binding.albumPicHintTv.text =
                    Bailingual.localizedString("import_1", "推荐在 Wi-Fi 网络情况下进行导入")
                binding.albumImportBtn.text = Bailingual.localizedString("import", "导入")
                binding.albumImportBtn.alpha = 1.0f
                setLoaderAnimating(false)
                binding.albumLoaderIv.setImageResource(R.drawable.ic_album_import)
                binding.albumImportContainer.visibility = View.VISIBLE
            }
        }
    }

    private fun setLoaderAnimating(start: Boolean) {
        // true shows the loading icon and starts a 1000 ms full turn repeated forever, reusing an
        // existing animator; false cancels and discards it, resets rotation to 0 and shows the
        // idle icon.
        if (start) {
            binding.albumLoaderIv.setImageResource(R.drawable.ic_album_loading)
            if (loaderAnimator == null) {
                loaderAnimator = ObjectAnimator.ofFloat(binding.albumLoaderIv, "rotation", 0f, 360f).apply {
                    duration = 1000
                    repeatCount = ObjectAnimator.INFINITE
                    repeatMode = ObjectAnimator.RESTART
                    interpolator = LinearInterpolator()
                }
            }
            loaderAnimator?.start()
        } else {
            loaderAnimator?.cancel()
            loaderAnimator = null
            binding.albumLoaderIv.rotation = 0f
            binding.albumLoaderIv.setImageResource(R.drawable.ic_album_loader)
        }
    }

    private fun upDateImportProgress(
        currentFileIndex: Int,
        totalFiles: Int,
        fileName: String,
        progress: Int
    ) {
        MPLogger.info(TAG, "upDateImportProgress: fileIndex=$currentFileIndex/$totalFiles, fileName=$fileName, progress=$progress%")
        // Progress is drawn only while importStatus is IS_IMPORTING; callbacks arriving before
        // that status are dropped.
        if (importStatus == ImportStatus.IS_IMPORTING) {
            binding.albumImportProgress.visibility = View.VISIBLE
            binding.albumPicHintTv.visibility = View.GONE
            // Display progress as "Current/Total"
            binding.albumImportProgressText.text = "$currentFileIndex/$totalFiles"
            // The bar holds the current file's percentage on a fixed 0-100 scale, while the text
            // shows file position, such as 2/7.
            binding.albumProgressBar.max = 100
            binding.albumProgressBar.progress = progress
            binding.albumPicTipsTv.text = Bailingual.localizedString("importing_1", "导入中...")
            binding.albumImportBtn.text = Bailingual.localizedString("import_5", "导入中")
            binding.albumImportBtn.alpha = 0.5f

            // Stops the spin so the loader shows a static importing icon while the bar reports
            // progress.
            setLoaderAnimating(false)
            binding.albumLoaderIv.setImageResource(R.drawable.ic_album_importing)
            binding.albumImportContainer.visibility = View.VISIBLE
        }
    }

    // 扩展函数：按当前筛选条件过滤后将 MediaFile 列表转换为 ImageItem 列表
    private fun List<MediaFile>.toImageItems(): List<ImageItem> {
        // Keeps scan order; the file path is the first argument with the list index as fallback,
        // and the day key comes from modifyTime.
        return filter { !filterOnly || it.type == filterType }.mapIndexed { index, mediaFile ->
            ImageItem(
                mediaFile.file.path ?: index.toString(),
                null,
                mediaFile,
                dateFormat.format(Date(mediaFile.modifyTime)),
                mediaFile.modifyTime
            )
        }
    }

    // 按日期分组媒体文件，分组顺序与日期首次出现的顺序一致
    private fun groupByDate(imageList: List<ImageItem>): List<Any> {
        val groupedList = mutableListOf<Any>()
        // mutableMapOf creates a LinkedHashMap, so days follow the order their first file appears
        // and files keep input order within a day. Example: dates [D1, D2, D1] give [header D1,
        // item1, item3, header D2, item2].
        val dateMap = mutableMapOf<String, MutableList<ImageItem>>()

        // 使用 LinkedHashMap 保持首次出现顺序
        imageList.forEach { item ->
            dateMap.getOrPut(item.date) { mutableListOf() }.add(item)
        }
        dateMap.entries.forEachIndexed { index, entry ->
            MPLogger.debug(TAG,"分组：index = ${index} ,numbers = ${entry.value}")

            groupedList.add(ImageGroupItem(entry.key, entry.value))

            entry.value.forEach {
                groupedList.add(it)
            }
        }

        return groupedList
    }

    // 从原列表中移除已删除的文件
    private fun List<MediaFile>.minusDeleted(toDelete: List<Any>): List<MediaFile> {
        // Matches by absolute path; an item without a file adds null, which matches no scanned
        // file.
        val deletedPaths = toDelete.map {
            val item = it as ImageItem
            item.mediaFile?.file?.absolutePath
        }.toSet()

        return filterNot { it.file.absolutePath in deletedPaths }
    }

    private fun updateFilterTabs(type: Int) {
        // Gives the tab whose type equals type the selected color and background and resets the
        // others, then rescans so the grid rebuilds with the filter the caller set.
        val activeColor = ContextCompat.getColor(requireContext(), R.color.album_tab_selected_text)
        val inactiveColor = ContextCompat.getColor(requireContext(), R.color.album_tab_unselected_text)

        val tabs = listOf(
            defaultFilterType to binding.albumAll,
            0 to binding.albumPic,
            1 to binding.albumVideo
        )

        tabs.forEach { (tabType, textView) ->
            val isSelected = tabType == type
            textView.setTextColor(if (isSelected) activeColor else inactiveColor)
            textView.background = requireContext().getDrawable(
                if (isSelected) R.drawable.bg_album_tab_selected else R.drawable.bg_album_tab_unselected
            )
        }

        scanMedia()
    }

}
