/*
 * Acts as a Boolean callback. When it receives true, it copies top-level asset files with chosen
 * extensions into the external files folder. It then runs the optional follow-up callback in
 * either case.
 */
package com.melvonex.whilelife.tools

import android.content.Context
import android.content.res.AssetManager
import java.io.File

class CopyAssertCallback(private val context: Context,private val callback: (() -> Unit)?) :
    (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // On false, no copying is done, but the follow-up callback still runs.
        if (value) {
            val assets: AssetManager = context.assets
            val fileNames = assets.list("")
            if (fileNames != null) {
                // 只复制指定后缀的资源文件，已存在的文件跳过
                val filteredFiles =
                    fileNames.filter {
                        it.endsWith(".alp") || it.endsWith(".bin") || it.endsWith(".dat") || it.endsWith(".zip") || it.endsWith(
                            ".png"
                        )
                    }
                filteredFiles.forEach { fileName ->
                    val file = File(ExternalFilesDir.dirPath, fileName)
                    // Because an existing file is kept, a changed asset with the same name is not
                    // copied again over an older copy.
                    if (!file.exists()) {
                        assets.open(fileName).use { inputStream ->
                            file.writeBytes(inputStream.readBytes())
                        }
                    }
                }
            }
        }
        callback?.invoke()
    }
}
