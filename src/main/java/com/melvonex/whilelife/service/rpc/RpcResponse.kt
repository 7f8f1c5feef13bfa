package com.melvonex.whilelife.service.rpc

import java.io.Serializable

/**
 * RPC响应包装类
 *
 * @param T 数据类型
 */
abstract class RpcResponse<T : Serializable> : Serializable {
    /** 业务状态码  */
    abstract val code: Int?

    /** 错误信息  */
    abstract val message: String?

    /** 响应数据  */
    abstract val data: T?

    /** 是否成功  */
    abstract val success: Boolean
}
