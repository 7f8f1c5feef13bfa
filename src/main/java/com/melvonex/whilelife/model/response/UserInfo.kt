/*
 * User profile record, where avatar, token and the separate nickName and nickname fields may be
 * null.
 */
package com.melvonex.whilelife.model.response

data class UserInfo(
    var code: String,
    var body: String,
    var avatar: String?,
    var address: String,
    var mobile: String,
    val nickName: String?,
    val nickname: String?,
    val token: String?
)
