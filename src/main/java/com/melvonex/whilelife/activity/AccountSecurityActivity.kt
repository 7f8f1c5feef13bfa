/*
 * Shows the account and security screen with the nickname, the avatar and the masked phone or
 * email, and lets the user edit these, log out or delete the account. onCreate binds the layout,
 * sets localized labels, fills the profile from ChatStorage and wires the click handlers. Nickname
 * and avatar edits go through AccountSecurityViewModel and, on success, write the new value back
 * to ChatStorage and the view; avatar edits chain an upload into updateUserProfile, and one
 * loadingDialog stays open across both steps. Logout and account deletion both empty the stored
 * session keys, reset import state, disconnect the glasses and clear MPSync user info, then open
 * the splash screen and finish this activity and MainActivity. Deletion first needs the server
 * call to succeed, and it also removes the user's external files and chats.
 */
package com.melvonex.whilelife.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.melvonex.whilelife.R
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.ActivityAccountSecurityBinding
import com.melvonex.whilelife.dialog.AvatarSelectorDialog
import com.melvonex.whilelife.dialog.CommonConfirmDialog
import com.melvonex.whilelife.dialog.CommonInputDialog
import com.melvonex.whilelife.dialog.CommonLoadingDialog
import com.melvonex.whilelife.service.model.userSave
import com.melvonex.whilelife.service.request.GlassesUserUpdatePostReq
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.melvonex.whilelife.util.ImportStatus
import com.melvonex.whilelife.util.ImportStatusManager
import com.melvonex.whilelife.util.PhoneAndEmailValidator
import com.melvonex.whilelife.util.ToastHelper
import com.melvonex.whilelife.viewmodel.AccountSecurityViewModel
import com.gyf.immersionbar.ImmersionBar
import com.mpaas.mas.adapter.api.MPLogger
import com.ant.glasses.sdk.AntGlassesManager
import com.ant.glasses.sdk.util.MPKVStorageUtil
import com.mpaas.mss.adapter.api.MPSync
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

/**
 * 页面 - 账号与安全
 */
class AccountSecurityActivity : AppCompatActivity() {
    /**
     * Holds the log tag, the splash screen class name used for navigation after logout and
     * deletion, a helper that finishes every MainActivity instance found in the activity list, and
     * the request code for the phone change screen.
     */
    companion object {
        private const val TAG = "GLASS_AccountSecurityActivity_"
        // SplashActivity and MainActivity come into the build with the start screens; until then
        // they are reached by name, as MRpcClient does.
        private const val SPLASH_ACTIVITY = "com.melvonex.whilelife.activity.SplashActivity"

        /** MainActivity.getInstance()?.finish(), by name. */
        private fun finishMainActivity() = com.blankj.utilcode.util.ActivityUtils.getActivityList()
            .filter { it.javaClass.name == "com.melvonex.whilelife.activity.MainActivity" }.forEach { it.finish() }
        /**
         * Passed to startActivityForResult in onPhoneClick and matched in onActivityResult, so
         * both places must use this same value.
         */
        private const val REQUEST_CODE_CHANGE_PHONE = 1001
    }

    /**
     * Bound in onCreate before any other method reads it; reading a lateinit property earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: ActivityAccountSecurityBinding
    /**
     * Non-cancelable dialog used only by the logout flow; showProgressDialog creates it lazily and
     * dismissProgressDialog sets it back to null.
     */
    private var progressDialog: AlertDialog? = null
    /**
     * Shared by the nickname, avatar and account deletion flows. Each flow creates a fresh
     * instance and overwrites this reference, and the code that ends the flow dismisses it and
     * nulls the field.
     */
    private var loadingDialog: CommonLoadingDialog? = null
    /**
     * Constructed directly together with the activity, so each new activity instance gets its own
     * view model.
     */
    private val viewModel = AccountSecurityViewModel()
    
    /**
     * Holds the same value as the userPhoneKey entry and is reloaded by refreshUserInfo; in this
     * code it is read only in the logout log line.
     */
    private var userId: String = ""

    /**
     * 清理用户数据
     * 使用 getExternalFilesDir() 在内部精确路径调用即可，无需申请权限
     * @param userId 用户ID
     */
    private fun clearExternalUserAllData(userId: String): Boolean {
        // Deletes the folder named after userId inside the app's external Downloads directory.
        // Returns true when there is nothing to delete (no external directory or no user folder)
        // or when deletion ran without an exception, and returns false only when an exception was
        // thrown. Individual files that fail to delete are logged but do not change the result.
        MPLogger.debug(TAG, "clearExternalUserAllData userId = $userId"
        )
        
        try {
            val externalDownloadDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            
            if (externalDownloadDir == null || !externalDownloadDir.exists()) {
                MPLogger.debug(TAG, "外置存储目录不存在")
                return true
            }

            val userDir = File(externalDownloadDir, userId)

            if (userDir.exists()) {
                MPLogger.debug(TAG, "开始清理用户 $userId 的目录：${userDir.absolutePath}")
                deleteRecursively(userDir)
                MPLogger.debug(TAG, "已清理用户 $userId 的所有数据：${userDir.absolutePath}")
            } else {
                MPLogger.debug(TAG, "用户目录不存在：${userDir.absolutePath}")
            }
            
            MPLogger.debug(TAG, "用户 $userId 的外置存储数据清理完成")
            return true
        } catch (e: Exception) {
            MPLogger.error(TAG, "清理外置存储数据失败：${e.message}", e)
            return false
        }
    }

    /**
     * Deletes depth-first, removing children before the directory itself, because File.delete()
     * fails on a non-empty directory. A failed delete is only logged, so one stuck file also
     * leaves its parent directories in place. listFiles() returns null on an I/O error, and the ?.
     * call then skips the children. Exceptions are logged and rethrown for
     * clearExternalUserAllData to catch.
     */
    private fun deleteRecursively(directory: File) {
        if (!directory.exists()) return

        try {
            val files = directory.listFiles()
            files?.forEach { file ->
                if (file.isDirectory) {
                    deleteRecursively(file)
                } else {
                    if (file.delete()) {
                        MPLogger.debug(TAG, "成功删除文件：${file.absolutePath}")
                    } else {
                        MPLogger.debug(TAG, "删除文件失败：${file.absolutePath}")
                    }
                }
            }

            if (directory.delete()) {
                MPLogger.debug(TAG, "成功删除目录：${directory.absolutePath}")
            } else {
                MPLogger.debug(TAG, "删除目录失败：${directory.absolutePath}")
            }
        } catch (e: Exception) {
            MPLogger.error(TAG, "删除目录异常：${e.message}", e)
            throw e
        }
    }

    /**
     * 关闭进度对话框
     */
    private fun dismissProgressDialog() {
        // Dismisses only a dialog that is showing, but nulls the field in every case so the next
        // showProgressDialog call builds a new dialog.
        progressDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        progressDialog = null
    }

    private fun maskPhone(phone: String): String {
        if (phone.length < 7) return phone
        return phone.substring(0, 3) + "****" + phone.substring(phone.length - 4)
    }

    /**
     * Opens an input dialog filled with the shown nickname and limited to 10 characters. On
     * confirm it shows the loading dialog and calls updateUserProfile with only the nickname, so
     * the avatar keeps its stored value; updateUserProfile dismisses the dialog when the request
     * ends.
     */
    private fun onNicknameClick(view: View?) {
        // 显示输入对话框，使用已有的 mBinding.tvNickname 文本作为默认值
        CommonInputDialog.Builder(this)
            .setHint(Bailingual.localizedString("nickname_2", "请输入昵称"))
            .setTitle(Bailingual.localizedString("nickname_2", "请输入昵称"))
            .setMaxInputLength(10)
            .setInputText(mBinding.tvNickname.text.toString())
            .setConfirmText(Bailingual.localizedString("confirm", "确定"))
            .setCancelText(Bailingual.localizedString("cancel", "取消"))
            .show(object : CommonInputDialog.OnInputConfirmListener {
                override fun onConfirm(inputText: String) {
                    MPLogger.debug(TAG, "修改昵称为：" + inputText)
                    // 显示 Loading 对话框
                    loadingDialog = CommonLoadingDialog(this@AccountSecurityActivity)
                    loadingDialog?.show();
                    // 调用更新用户信息接口
                    updateUserProfile(nickname = inputText)
                }
                
                override fun onCancel() {
                    MPLogger.debug(TAG, "取消修改昵称");
                    // 不需要额外处理
                }
            })
    }

    /**
     * Waits for AvatarSelectorDialog to report a cropped image path. If the file is missing, the
     * flow ends with a toast before any loading dialog appears. Otherwise the loading dialog is
     * shown and left open for uploadAvatarAndUserInfo and then updateUserProfile to dismiss.
     */
    private fun onAvatarClick(view: View?) {
        MPLogger.debug(TAG, "点击修改头像");
        
        // 显示头像选择对话框
        val dialog = AvatarSelectorDialog.newInstance()
        dialog.setOnAvatarCroppedListener { resultPath ->
            MPLogger.debug(TAG, "头像裁剪完成，路径：$resultPath");
            
            // 验证图片文件是否存在
            val resultFile = File(resultPath)
            if (!resultFile.exists()) {
                MPLogger.error(TAG, "头像文件不存在：$resultPath")
                // 显示失败提示
                ToastHelper.showShortMessage(
                    Bailingual.localizedString("avatar_2", "头像保存失败，请重试"),
                    this@AccountSecurityActivity
                )
                return@setOnAvatarCroppedListener
            }
            
            // 显示 Loading 对话框
            loadingDialog = CommonLoadingDialog(this@AccountSecurityActivity)
            loadingDialog?.show()
            
            // 调用上传文件和更新用户信息接口
            uploadAvatarAndUserInfo(resultFile)
        }
        
        dialog.show(supportFragmentManager, "AvatarSelectorDialog")
    }

    /**
     * Opens the phone change screen for a result; onActivityResult refreshes the display when it
     * returns OK.
     */
    private fun onPhoneClick(view: View?){
        val intent = Intent(this, ChangePhoneActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE_CHANGE_PHONE)
    }

    /**
     * After the user confirms, resets import status, shows the progress dialog and then clears the
     * session inside a coroutine. The logged-in flag and the token, phone, nickname and avatar
     * keys are cleared before the device disconnect and the sync clear. The splash screen is
     * started before this activity and MainActivity are finished.
     */
    private fun onLogoutClick(view: View?) {
        // 显示确认对话框
        CommonConfirmDialog.Builder(this@AccountSecurityActivity)
            .setTitle(Bailingual.localizedString("auth_logout", "退出登录"))
            .setMessage(Bailingual.localizedString("auth_logout_4", "是否确定退出登录"))
            .setConfirmText(Bailingual.localizedString("auth_logout", "退出登录"))
            .setCancelText(Bailingual.localizedString("cancel", "取消"))
            .setConfirmTextColor(Color.WHITE)
            .setConfirmBgColor(ContextCompat.getColor(this, R.color.logout_confirm_bg))
            .setCancelTextColor(ContextCompat.getColor(this, R.color.dialog_cancel_text))
            .show(object : CommonConfirmDialog.OnConfirmListener {
                override fun onConfirm() {
                    // 重置导入状态
                    ImportStatusManager.setStatus(ImportStatus.IMPORT_NULL)
                    // 显示清理进度对话框
                    showProgressDialog()
                    ChatStorage.getStringValue(AppConfig.accessor.userPhoneKey)
                    MPLogger.debug(TAG, "userId = $userId")

                    // lifecycleScope.launch with no dispatcher runs on the main thread, so the
                    // dialog, toast and navigation calls below need no context switch. The
                    // coroutine is cancelled if the activity is destroyed.
                    lifecycleScope.launch {
                        try {
                            // 设置未登录状态并清除本地用户信息
                            ChatStorage.setLoggedIn(false)
                            ChatStorage.putStringValue(AppConfig.accessor.tokenKey, "")
                            ChatStorage.putStringValue(AppConfig.accessor.userPhoneKey, "")
                            ChatStorage.putStringValue(AppConfig.accessor.userNickNameKey, "")
                            ChatStorage.putStringValue(AppConfig.accessor.userAvatarKey, "")
                            ChatStorage.putBooleanValue(AppConfig.accessor.sendUserInfoKey, false)

                            // 重置导入导出功能状态
                            ImportStatusManager.resetDeviceState()
                            // 断开眼镜连接
                            AntGlassesManager.getInstance().disconnectDevice()

                            // 清除同步服务的用户信息
                            MPSync.clearUserInfo()

                            // An exception from any step above lands in the catch instead. There
                            // the dialog is dismissed and a failure toast shown while staying on
                            // this screen, and keys that were already emptied stay empty.
                            dismissProgressDialog()
                            // 提示退出登录成功
                            ToastHelper.showShortMessage(Bailingual.localizedString("auth_logout_3", "退出登录成功"), this@AccountSecurityActivity)
                            // 跳转到启动页
                            startActivity(Intent().setClassName(this@AccountSecurityActivity, SPLASH_ACTIVITY));
                            finish();

                            // Closes any MainActivity still in the activity list, so neither this
                            // screen nor MainActivity stays behind the splash screen.
                            finishMainActivity()
                        } catch (e: Exception) {
                            dismissProgressDialog()
                            MPLogger.error(TAG, "退出登录时清理数据失败：${e.message}", e)
                            ToastHelper.showShortMessage(
                                Bailingual.localizedString("auth_logout_2", "退出登录失败，请重试"),
                                this@AccountSecurityActivity
                            )
                        }
                    }
                }
                override fun onCancel() {
                    // 取消操作，不需要额外处理
                }
            })
    }

    /**
     * The server deletion through viewModel.deleteUser must succeed before anything local is
     * touched. The success path then deletes external files, sets unregisterKey, empties the
     * session keys, removes the user's chats and resets device and sync state, in that order,
     * before moving to the splash screen.
     */
    private fun onUnregisterClick(view: View?) {

        // 显示确认对话框 - 注销账号
        CommonConfirmDialog.Builder(this@AccountSecurityActivity)
            .setTitle(Bailingual.localizedString("auth_delete_account", "注销账号"))
            .setMessage(Bailingual.localizedString("auth_delete_account_dec", "是否确定注销账号"))
            .setConfirmText(Bailingual.localizedString("auth_delete_account", "注销账号"))
            .setCancelText(Bailingual.localizedString("cancel", "取消"))
            .setConfirmTextColor(Color.WHITE)
            .setConfirmBgColor(ContextCompat.getColor(this, R.color.unregister_confirm_bg))
            .setCancelTextColor(ContextCompat.getColor(this, R.color.dialog_cancel_text))
            .show(object : CommonConfirmDialog.OnConfirmListener {
                override fun onConfirm() {
                    // 重置导入状态
                    ImportStatusManager.setStatus(ImportStatus.IMPORT_NULL)
                    
                    // 获取当前用户ID用于清理数据
                    val currentUserId = ChatStorage.getStringValue(AppConfig.accessor.userPhoneKey)
                    
                    // 显示 Loading 对话框
                    loadingDialog = CommonLoadingDialog(this@AccountSecurityActivity)
                    loadingDialog?.show()
                    
                    // 调用注销用户接口
                    lifecycleScope.launch {
                        try {
                            // first() waits for the first emitted result and then cancels the
                            // flow. If the flow completes without emitting, first() throws
                            // NoSuchElementException, which the catch below turns into the failure
                            // toast.
                            val deleteResult = viewModel.deleteUser(currentUserId).first()
                            
                            // On a false result nothing local is cleared: the user stays logged in
                            // and on this screen.
                            if (!deleteResult) {
                                // 隐藏 Loading 对话框
                                loadingDialog?.dismissDialog()
                                loadingDialog = null
                                // 注销失败
                                ToastHelper.showAdaptiveToast(
                                    Bailingual.localizedString("auth_delete_account_2", "注销账号失败，请重试"),
                                    this@AccountSecurityActivity
                                )
                                return@launch
                            }
                            
                            // 注销成功，清理用户数据
                            withContext(Dispatchers.IO) {
                                // 清理外置存储目录下的用户数据
                                if (currentUserId.isNotEmpty()) {
                                    // Runs inside withContext(Dispatchers.IO), so the recursive
                                    // disk delete stays off the main thread; an empty contact
                                    // skips the delete.
                                    clearExternalUserAllData(currentUserId)
                                }
                            }
                            
                            // 设置未登录状态
                            ChatStorage.setLoggedIn(false)
                            // Stored through MPKVStorageUtil with the application context,
                            // separately from the ChatStorage keys below, and set only on the
                            // success path.
                            MPKVStorageUtil.putBoolean(applicationContext, AppConfig.accessor.unregisterKey, true)
                            ChatStorage.putStringValue(AppConfig.accessor.tokenKey, "")
                            ChatStorage.putStringValue(AppConfig.accessor.userPhoneKey, "")
                            ChatStorage.putStringValue(AppConfig.accessor.userNickNameKey, "")
                            ChatStorage.putStringValue(AppConfig.accessor.userAvatarKey, "")
                            ChatStorage.putBooleanValue(AppConfig.accessor.sendUserInfoKey, false)

                            // 注销后清空该用户的所有聊天消息
                            ChatStorage.removeChatByUser(currentUserId)
                            
                            // 重置导入导出功能状态
                            ImportStatusManager.resetDeviceState()
                            // 断开眼镜连接
                            AntGlassesManager.getInstance().disconnectDevice()
                            
                            // 清除同步服务的用户信息
                            MPSync.clearUserInfo()
                            // 隐藏 Loading 对话框
                            loadingDialog?.dismissDialog()
                            loadingDialog = null
                            // 显示成功提示
                            ToastHelper.showAdaptiveToast(
                                Bailingual.localizedString("auth_delete_account_3", "注销账号成功"),
                                this@AccountSecurityActivity
                            )
                            
                            // 跳转到启动页
                            startActivity(Intent().setClassName(this@AccountSecurityActivity, SPLASH_ACTIVITY))
                            // The splash screen has already been started here; finishMainActivity
                            // then closes every MainActivity instance as well.
                            finish()

                            finishMainActivity()
                        } catch (e: Exception) {
                            // 隐藏 Loading 对话框
                            loadingDialog?.dismissDialog()
                            loadingDialog = null
                            MPLogger.error(TAG, "注销账号时清理数据失败：${e.message}", e)
                            ToastHelper.showAdaptiveToast(
                                Bailingual.localizedString("auth_delete_account_2", "注销账号失败，请重试"),
                                this@AccountSecurityActivity
                            )
                        }
                    }
                }
                override fun onCancel() {}
            })
    }

    /**
     * 刷新用户信息
     */
    private fun refreshUserInfo() {
        // Reads the cached profile from ChatStorage. The contact stored under userPhoneKey fills
        // both the masked phone text and userId. An empty avatar URL shows default_avatar, and any
        // other value is loaded by Glide and cropped to a circle.
        val avatarUrl = ChatStorage.getStringValue(AppConfig.accessor.userAvatarKey);
        val nickname =  ChatStorage.getStringValue(AppConfig.accessor.userNickNameKey);
        val phone = ChatStorage.getStringValue(AppConfig.accessor.userPhoneKey);
        userId = ChatStorage.getStringValue(AppConfig.accessor.userPhoneKey);
        
        mBinding.tvNickname.text = nickname.ifEmpty { "" }
        mBinding.tvPhone.text = maskPhone(phone)
        
        if(avatarUrl.isNotEmpty()){
            Glide.with(mBinding.ivAvatar.context)
                .load(avatarUrl)
                .circleCrop()
                .into(mBinding.ivAvatar)
        } else {
            mBinding.ivAvatar.setImageResource(R.drawable.default_avatar)
        }
    }

    // ========== 返回 ==========
    private fun onBackClick(view: View?) { finish() }

    /**
     * Builds the non-cancelable dialog once and reuses it until dismissProgressDialog clears the
     * field. Its title and message are the logout texts, which suit only the logout flow.
     */
    private fun showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = AlertDialog.Builder(this)
                .setTitle(Bailingual.localizedString("auth_logout", "退出登录"))
                .setMessage(Bailingual.localizedString("common_text_1807", "正在清理用户数据，请稍候"))
                .setCancelable(false)
                .create()
        }
        progressDialog?.show()
    }

    /**
     * 更新用户信息
     * @param nickname 新昵称（可选）
     * @param avatarUrl 新头像URL（可选）
     */
    private fun updateUserProfile(nickname: String? = null, avatarUrl: String? = null) {
        // 从 ChatStorage 获取当前用户信息作为默认值
        val currentNickname = ChatStorage.getStringValue(AppConfig.accessor.userNickNameKey)
        val currentAvatarUrl = ChatStorage.getStringValue(AppConfig.accessor.userAvatarKey)
        
        // 构建请求体
        val userSave = userSave().apply {
            // A null argument falls back to the stored value. For example,
            // updateUserProfile(nickname = "Ann") sends "Ann" together with the current avatar
            // URL, so changing one field resends the other unchanged. The contact always comes
            // from userPhoneKey.
            this.nickname = nickname ?: currentNickname
            this.avatarUrl = avatarUrl ?: currentAvatarUrl
            this.contact = ChatStorage.getStringValue(AppConfig.accessor.userPhoneKey)
        }
        
        // 创建请求对象
        val request = GlassesUserUpdatePostReq().apply {
            this._requestBody = userSave
        }
        
        // 调用更新接口
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // The request runs on Dispatchers.IO, and each emitted success flag switches to
                // Main for the dialog, ChatStorage and view updates. The loading dialog is
                // dismissed on the first emission, and nulling the field makes any later dismiss a
                // no-op.
                viewModel.updateUserProfile(request).collect { success ->
                    withContext(Dispatchers.Main) {
                        // 隐藏 Loading 对话框
                        loadingDialog?.dismissDialog()
                        loadingDialog = null
                        
                        if (success) {
                            // 更新成功，更新本地 ChatStorage
                            if (nickname != null) {
                                ChatStorage.putStringValue(AppConfig.accessor.userNickNameKey, nickname)
                                mBinding.tvNickname.text = nickname.ifEmpty { "" }
                            }
                            
                            if (avatarUrl != null) {
                                ChatStorage.putStringValue(AppConfig.accessor.userAvatarKey, avatarUrl)
                                // 重新加载头像
                                Glide.with(this@AccountSecurityActivity)
                                    .load(avatarUrl)
                                    .circleCrop()
                                    .into(mBinding.ivAvatar)
                            }
                            
                            ToastHelper.showAdaptiveToast(
                                Bailingual.localizedString("update_success", "更新成功"),
                                this@AccountSecurityActivity
                            )
                        } else {
                            ToastHelper.showAdaptiveToast(
                                Bailingual.localizedString("update_failed", "更新失败，请重试"),
                                this@AccountSecurityActivity
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                // An exception from the request or from collecting it ends on Main with the dialog
                // closed and a failure toast; nothing in ChatStorage changes.
                withContext(Dispatchers.Main) {
                    // 隐藏 Loading 对话框
                    loadingDialog?.dismissDialog()
                    loadingDialog = null
                    
                    MPLogger.error(TAG, "更新用户信息失败：${e.message}", e)
                    ToastHelper.showAdaptiveToast(
                        Bailingual.localizedString("update_failed", "更新失败，请重试"),
                        this@AccountSecurityActivity
                    )
                }
            }
        }
    }
    
    /**
     * 上传头像文件并更新用户信息
     * @param avatarFile 头像文件
     */
    private fun uploadAvatarAndUserInfo(avatarFile: File) {
        // Uploads on Dispatchers.IO and hands each URL the flow emits to updateUserProfile on
        // Main. updateUserProfile starts its own coroutine and closes the loading dialog opened in
        // onAvatarClick, so the dialog stays open between the two requests. An upload exception
        // closes the dialog here instead.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // 调用上传文件接口
                viewModel.uploadFile(avatarFile).collect { avatarUrl ->
                    withContext(Dispatchers.Main) {
                        MPLogger.info(TAG, "头像上传成功，URL: $avatarUrl")
                        // 头像上传成功，调用更新用户信息接口
                        updateUserProfile(avatarUrl = avatarUrl)
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    // 隐藏 Loading 对话框
                    loadingDialog?.dismissDialog()
                    loadingDialog = null
                    
                    MPLogger.error(TAG, "头像上传失败：${e.message}", e)
                    ToastHelper.showAdaptiveToast(
                        Bailingual.localizedString("upload_failed_avatar", "头像上传失败，请重试"),
                        this@AccountSecurityActivity
                    )
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Refreshes only for this request code, with RESULT_OK and an intent whose new_phone extra
        // is non-null. The extra's value is not displayed; refreshUserInfo reads the contact again
        // from ChatStorage.
        if (requestCode == REQUEST_CODE_CHANGE_PHONE && resultCode == RESULT_OK && data != null) {
            val newPhone = data.getStringExtra("new_phone")
            if (newPhone != null) {
                // 刷新用户信息显示
                refreshUserInfo()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // The binding has to exist before initBailingualTexts, refreshUserInfo and initViews run,
        // because all three write to mBinding.
        mBinding = DataBindingUtil.setContentView<ActivityAccountSecurityBinding>(this, R.layout.activity_account_security);
        
        // 设置 lifecycleOwner 以支持 LiveData 数据绑定
        mBinding.lifecycleOwner = this;
        
        // 设置返回按钮点击监听
        mBinding.tvBack.setOnClickListener { onBackClick(it) };
        
        // 设置沉浸式状态栏
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .statusBarColor(android.R.color.white)
            .navigationBarDarkIcon(true)
            .init();
        // 设置国际化文本
        initBailingualTexts();
        refreshUserInfo();
        initViews();
    }

    private fun initBailingualTexts() {
        mBinding.tvTitle.text = Bailingual.localizedString("auth_account_security", "账号与安全")
        mBinding.tvNicknameLabel.text = Bailingual.localizedString("nickname", "昵称")
        mBinding.tvAvatarLabel.text = Bailingual.localizedString("avatar", "头像")
        //判断用户是手机登录还是邮箱登录
        val contact = ChatStorage.getStringValue(AppConfig.accessor.userPhoneKey);
        val isEmail = PhoneAndEmailValidator.isValidEmail(contact);
        if(!isEmail){
            mBinding.tvPhoneLabel.text = Bailingual.localizedString("phone_number", "手机号")
        }else {
            mBinding.tvPhoneLabel.text = Bailingual.localizedString("account_email_address", "邮箱地址")
        }

        mBinding.tvLogout.text = Bailingual.localizedString("auth_logout", "退出登录")
        mBinding.tvUnregister.text = Bailingual.localizedString("auth_delete_account", "注销账号")
    }

    /**
     * When alipayLoginKey is true, the arrows are hidden and the nickname, phone and avatar views
     * are disabled. The listeners below are still attached afterwards, but a disabled view does
     * not call its click listener, so those three rows do not respond. The logout and delete rows
     * respond in both cases.
     */
    fun initViews() {

        // ========== 检测支付宝登录 ==========
        val isAuthLogin = ChatStorage.getBooleanValue(AppConfig.accessor.alipayLoginKey);
        if(isAuthLogin){
            // 禁用昵称、手机号和头像的点击事件
            mBinding.ivNicknameRight.visibility = View.GONE
            mBinding.ivAvatarRight.visibility = View.GONE
            mBinding.ivPhoneRight.visibility = View.GONE
            mBinding.tvNickname.isEnabled = false
            mBinding.tvPhone.isEnabled = false
            mBinding.ivAvatar.isEnabled = false
            mBinding.ivAvatar.setOnClickListener (null)
        }

        mBinding.tvNickname.setOnClickListener { onNicknameClick(it) }
        mBinding.ivAvatar.setOnClickListener { onAvatarClick(it) }
        mBinding.tvPhone.setOnClickListener { onPhoneClick(it) }
        mBinding.rlLogout.setOnClickListener { onLogoutClick(it) }
        mBinding.tvUnregister.setOnClickListener { onUnregisterClick(it) }
    }

    /**
     * Dismisses the loading dialog if an update, upload or deletion is still running when the
     * activity is destroyed, then drops the reference; lifecycleScope cancels those coroutines at
     * the same point.
     */
    override fun onDestroy() {
        super.onDestroy();
        // 隐藏 Loading 对话框
        loadingDialog?.let {
            if (it.isShowing) {
                it.dismissDialog()
            }
        }
        loadingDialog = null
    }
}
