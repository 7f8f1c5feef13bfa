package com.melvonex.whilelife.service.rpc

/** A failed call of the app's backend through MRpcClient. */
class RpcException(message: String, cause: Throwable? = null) : Exception(message, cause)
