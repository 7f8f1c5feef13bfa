package com.melvonex.whilelife.api

import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Uploads one file as the multipart part "file"; the response body is the file's URL as text.
 */
interface FileUploadApiService {

    @Multipart
    @POST("file/upload")
    suspend fun uploadFile(@Part file: MultipartBody.Part): ResponseBody
}
