/*
 * Declares six request-response chat calls covering history deletion and query, feedback, answer
 * modification, answer query and sharing. Each method takes one request message and returns one
 * result message. It is bound to the operation type string in its annotation and marked
 * @SignCheck. The methods share no state and need no call order.
 */
package com.mpaas.ai.connection.grpc.model.biz.service.mrpc.chat;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req.ChatAnswerModifyReqPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req.ChatAnswerQueryReqPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req.ChatFeedbackReqPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req.ChatRecordDeleteReqPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req.ChatRecordQueryReqPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req.ChatShareReqPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.result.ChatAnswerModifyResultPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.result.ChatAnswerQueryResultPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.result.ChatFeedbackResultPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.result.ChatRecordDeleteResultPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.result.ChatRecordQueryResultPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.result.ChatShareResultPB;

public interface ChatRpcFacade {
  /**
   * The delete and history query operation types sit under alipay.assistant.history, while the
   * other four sit under alipay.assistant.chat. The annotation string, not the method name,
   * identifies the operation.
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

  /**
   * The operation type is alipay.assistant.chat.share even though the method is simply named
   * share.
   */
  @OperationType("alipay.assistant.chat.share")
  @SignCheck
  ChatShareResultPB share(ChatShareReqPB request);
}
