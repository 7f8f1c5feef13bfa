/*
 * Receives JSON messages from the page via the postMessage JavaScript interface and checks the
 * page URL and action with JsBridgeValidator on the UI thread. Each accepted action goes to a
 * handler, most of which only log fields, while sendMessage and openAlbum may first ask the user
 * through the activity's confirmSensitiveAction. openAlbum starts the image picker with
 * REQUEST_CODE_IMAGE_PICKER. The activity feeds the returned paths back through
 * onImagePickerResult, which pushes them to the page as a JavaScript call.
 */
package com.melvonex.whilelife.activity.openclaw

import android.webkit.JavascriptInterface
import com.melvonex.whilelife.activity.ImagePickerActivity
import com.melvonex.whilelife.util.JsBridgeValidator
import com.mpaas.mas.adapter.api.MPLogger
import org.json.JSONArray
import org.json.JSONObject

/**
 * Bridge between H5 (WebView) and Native Android
 * 使用与 iOS 兼容的 JSBridge 接口名称
 */
class OpenClawBridge(private val activity: OpenClawActivity) {

    private val logTag = "GLASS_OpenClawBridge"

    companion object {
        /**
         * Must match the check in OpenClawActivity.onActivityResult, which routes picker results
         * back here.
         */
        const val REQUEST_CODE_IMAGE_PICKER = 1001
    }

    /**
     * 获取当前页面 URL（委托给 Activity）
     */
    private val currentUrl: String?
        get() = activity.currentUrl

    /**
     * 统一的动作白名单校验入口。
     * 检查调用来源域名和动作类型是否允许执行。
     */
    private fun isActionAllowed(action: String): Boolean {
        // Checks the WebView's current top-level URL, not the frame that posted the message, and
        // WebView.getUrl must be read on the UI thread.
        val url = currentUrl
        return JsBridgeValidator.validateJsBridgeCall(url, action)
    }

    /**
     * 处理 sendMessage 动作（敏感动作需用户确认）
     */
    private fun handleSendMessage(body: JSONObject) {
        // optString yields an empty string for a missing content; optJSONArray yields null for
        // missing or non-array fields, which are passed on as null.
        val content = body.optString("content")
        val mediaList = body.optJSONArray("mediaList")
        val messageIds = body.optJSONArray("messageIds")

        MPLogger.info(logTag, "sendMessage content: $content, mediaList: $mediaList")

        // When confirmation is required, the send happens later from the dialog's confirm
        // callback, or never if the user cancels.
        if (JsBridgeValidator.requiresUserConfirmation("sendMessage")) {
            activity.confirmSensitiveAction("发送消息", "页面请求发送消息，是否允许？") {
                sendMessageToNative(content, mediaList, messageIds)
            }
        } else {
            sendMessageToNative(content, mediaList, messageIds)
        }
    }

    /**
     * 处理 sendText 动作（仅打印日志）
     */
    private fun handleSendText(body: JSONObject) {
        val content = body.optString("content")
        MPLogger.info(logTag, "sendText: $content")
    }

    /**
     * 处理 previewImage 动作（仅打印日志）
     */
    private fun handlePreviewImage(body: JSONObject) {
        val imageUrl = body.optString("imageUrl")
        MPLogger.info(logTag, "previewImage: $imageUrl")
    }

    /**
     * 处理 playVideo 动作（仅打印日志）
     */
    private fun handlePlayVideo(body: JSONObject) {
        val videoUrl = body.optString("videoUrl")
        val messageId = body.optString("messageId")
        MPLogger.info(logTag, "playVideo: $videoUrl, messageId: $messageId")
    }

    /**
     * 处理 downloadVideo 动作（仅打印日志）
     */
    private fun handleDownloadVideo(body: JSONObject) {
        val videoUrl = body.optString("videoUrl")
        val messageId = body.optString("messageId")
        MPLogger.info(logTag, "downloadVideo: $videoUrl, messageId: $messageId")
    }

    /**
     * 处理 panelToggle 动作（仅打印日志）
     */
    private fun handlePanelToggle(body: JSONObject) {
        // A missing expanded field counts as true.
        val expanded = body.optBoolean("expanded", true)
        MPLogger.info(logTag, "panelToggle expanded: $expanded")
    }

    /**
     * 处理 openAlbum 动作（敏感动作需用户确认）
     */
    private fun handleOpenAlbum() {
        MPLogger.info(logTag, "openAlbum starting...")
        // The catch only covers exceptions raised synchronously; when a confirmation dialog is
        // shown, openImagePicker runs later in its callback, outside this try.
        try {
            if (JsBridgeValidator.requiresUserConfirmation("openAlbum")) {
                activity.confirmSensitiveAction("打开相册", "页面请求访问您的相册，是否允许？") {
                    openImagePicker()
                }
            } else {
                openImagePicker()
            }
        } catch (e: Exception) {
            MPLogger.error(logTag, "openAlbum error: ${e.message}", e)
            e.printStackTrace()
        }
    }

    /**
     * 分发 JSBridge 动作到对应的处理方法
     */
    private fun dispatchAction(action: String, body: JSONObject) {
        // Every action reaching here already passed isActionAllowed; a name outside these seven,
        // including the empty string from a missing action field, is only logged.
        when (action) {
            "sendText" -> handleSendText(body)
            "sendMessage" -> handleSendMessage(body)
            "panelToggle" -> handlePanelToggle(body)
            "openAlbum" -> handleOpenAlbum()
            "previewImage" -> handlePreviewImage(body)
            "playVideo" -> handlePlayVideo(body)
            "downloadVideo" -> handleDownloadVideo(body)
            else -> MPLogger.warn(logTag, "Unknown action: $action")
        }
    }

    fun onImagePickerResult(paths: Array<String>) {
        MPLogger.info(logTag, "onImagePickerResult: ${paths.size} images")

        // Returning here means an empty selection never calls addMediaResources on the page.
        if (paths.isEmpty()) {
            MPLogger.info(logTag, "No images selected")
            return
        }

        val jsonArray = JSONArray()
        paths.forEach { path ->
            val mediaItem = JSONObject().apply {
                put("type", "image")
                put("fileURL", path)
            }
            jsonArray.put(mediaItem)
        }

        // JSONArray.toString gives a JSON literal that is also a valid JavaScript expression, with
        // paths escaped; two paths give an array of two objects of the form
        // {"type":"image","fileURL":path}.
        val js = "window.OpenCLawBridge.addMediaResources($jsonArray)"
        activity.evaluateJs(js)
    }

    @JavascriptInterface
    fun postMessage(jsonString: String) {
        try {
            MPLogger.info(logTag, "postMessage raw: $jsonString")
            // This method runs on a WebView background thread, not the UI thread. Malformed JSON
            // throws here and is caught and logged below, so nothing is dispatched.
            val body = JSONObject(jsonString)
            val action = body.optString("action")
            MPLogger.info(logTag, "postMessage action: $action")

            // WebView 的 URL 只能在 UI 线程读取，因此校验放在 UI 线程执行
            activity.runOnUiThread {
                // 统一安全检查入口：所有动作都必须通过域名和动作白名单校验
                if (!isActionAllowed(action)) {
                    MPLogger.warn(logTag, "JSBridge 调用被拦截：来源不可信, action=$action")
                    return@runOnUiThread
                }

                // 按动作分发到对应处理方法
                dispatchAction(action, body)
            }
        } catch (e: Exception) {
            MPLogger.error(logTag, "postMessage error: ${e.message}", e)
        }
    }

    private fun sendMessageToNative(text: String, mediaList: JSONArray?, messageIds: JSONArray?) {
    }

    private fun openImagePicker() {
        val intent = android.content.Intent(
            activity,
            ImagePickerActivity::class.java
        )
        MPLogger.info(logTag, "Starting ImagePickerActivity, intent: $intent")
        // The result arrives in OpenClawActivity.onActivityResult, which passes the paths to
        // onImagePickerResult.
        activity.startActivityForResult(intent, REQUEST_CODE_IMAGE_PICKER)
        MPLogger.info(logTag, "startActivityForResult called")
    }
}
