/*
 * Offers the same six request-response chat calls as ChatRpcFacade, with the same operation type
 * strings, plus one streaming call, streamChat. The unary methods each map one request message to
 * one result message under @SignCheck. streamChat is bound through @StreamRpc instead of
 * @OperationType and is the only method here without @SignCheck. Its caller supplies a stream
 * context and an observer for incoming ChatResultPB messages before anything is sent, and gets
 * back a client for pushing ChatReqPB messages.
 */
package com.mpaas.ai.connection.grpc.model.biz.service.mrpc.chat;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.stream.annotation.StreamRpc;
import com.alipay.mobile.stream.api.mpaas.MPStreamClient;
import com.alipay.mobile.stream.api.mpaas.MPStreamContext;
import com.alipay.mobile.stream.api.mpaas.MpStreamResponseObserver;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req.ChatAnswerModifyReqPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req.ChatAnswerQueryReqPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req.ChatFeedbackReqPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req.ChatRecordDeleteReqPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req.ChatRecordQueryReqPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req.ChatReqPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req.ChatShareReqPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.result.ChatAnswerModifyResultPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.result.ChatAnswerQueryResultPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.result.ChatFeedbackResultPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.result.ChatRecordDeleteResultPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.result.ChatRecordQueryResultPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.result.ChatResultPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.result.ChatShareResultPB;

public interface StreamChatRpcFacade {
  /**
   * The six operation type strings from here down to share are identical to those declared in
   * ChatRpcFacade.
   */
  @OperationType("alipay.assistant.history.delete")
  @SignCheck
  ChatRecordDeleteResultPB deleteHistoryChatRecord(ChatRecordDeleteReqPB request);

  @OperationType("alipay.assistant.chat.feedback")
  @SignCheck
  ChatFeedbackResultPB feedback(ChatFeedbackReqPB request);

  @OperationType("alipay.assistant.chat.answer.modify")
  @SignCheck
  ChatAnswerModifyResultPB modifyChatAnswer(ChatAnswerModifyReqPB request);

  @OperationType("alipay.assistant.chat.answer.query")
  @SignCheck
  ChatAnswerQueryResultPB queryChatAnswer(ChatAnswerQueryReqPB request);

  @OperationType("alipay.assistant.history.chat")
  @SignCheck
  ChatRecordQueryResultPB queryHistoryChatRecord(ChatRecordQueryReqPB request);

  @OperationType("alipay.assistant.chat.share")
  @SignCheck
  ChatShareResultPB share(ChatShareReqPB request);

  /**
   * 流式大模型问答服务.
   *
   * <p>出入参的mPaas定义为： 客户端  -> {@link ChatReqPB}  <- 上游{@link ChatResultPB}
   *
   * @param ctx rpc上下文
   * @param streamResponseObserver 结果响应
   * @return client
   */
  @StreamRpc("alipay.assistant.llm.stream.chat")
  MPStreamClient<ChatReqPB> streamChat(MPStreamContext ctx,
      MpStreamResponseObserver<ChatResultPB> streamResponseObserver);
}
