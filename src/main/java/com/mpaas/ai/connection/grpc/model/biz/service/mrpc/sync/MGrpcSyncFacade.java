/*
 * Declares one streaming channel bound through @StreamRpc. The caller passes a stream context and
 * an observer for incoming SingleSyncMsgPB messages, and gets back a client for sending
 * SyncBindMsgPB messages. There are no unary calls and no @SignCheck.
 */
package com.mpaas.ai.connection.grpc.model.biz.service.mrpc.sync;

import com.alipay.mobile.stream.annotation.StreamRpc;
import com.alipay.mobile.stream.api.mpaas.MPStreamClient;
import com.alipay.mobile.stream.api.mpaas.MPStreamContext;
import com.alipay.mobile.stream.api.mpaas.MpStreamResponseObserver;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.sync.SingleSyncMsgPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.sync.SyncBindMsgPB;

public interface MGrpcSyncFacade {

  /**
   * mGrpc 信令链接channel.
   *
   * @param streamContext rpc上下文
   * @param streamResponseObserver 结果响应
   * @return client
   */
  @StreamRpc("alipay.assistant.mgrpc.sync")
  MPStreamClient<SyncBindMsgPB> sync(MPStreamContext streamContext,
      MpStreamResponseObserver<SingleSyncMsgPB> streamResponseObserver);

}
