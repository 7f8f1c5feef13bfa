/*
 * Login reply with success flag, numeric code, message and string payload.
 */
package com.melvonex.whilelife.model.response

data class LoginResponse(
    var success: Boolean,
    var code: Int,
    var message: String,
    var data: String
)
