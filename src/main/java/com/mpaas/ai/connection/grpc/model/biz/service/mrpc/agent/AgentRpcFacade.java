/*
 * Declares four request-response agent calls: lookups in bulk, by single agent, by recommendation
 * and by search. Each method takes one request message and returns one result message. It is bound
 * to the operation type string in its annotation and marked @SignCheck. The calls share no state
 * and need no order between them.
 */
package com.mpaas.ai.connection.grpc.model.biz.service.mrpc.agent;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.agent.req.AgentRecReqPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.agent.req.AgentSearchReqPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.agent.req.BatchAgentQueryReqPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.agent.result.AgentQueryResultPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.agent.result.AgentRecResultPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.agent.result.AgentSearchResultPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.agent.result.BatchAgentQueryResultPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req.AgentQueryReqPB;

public interface AgentRpcFacade {
  @OperationType("alipay.assistant.agent.list.query")
  @SignCheck
  BatchAgentQueryResultPB batchQueryAgent(BatchAgentQueryReqPB request);

  /**
   * The request type of queryAgent comes from the chat.req package, while the other three request
   * types come from agent.req.
   */
  @OperationType("alipay.assistant.agent.query")
  @SignCheck
  AgentQueryResultPB queryAgent(AgentQueryReqPB request);

  @OperationType("alipay.assistant.agent.rec")
  @SignCheck
  AgentRecResultPB recommendAgent(AgentRecReqPB request);

  @OperationType("alipay.assistant.agent.search")
  @SignCheck
  AgentSearchResultPB searchAgent(AgentSearchReqPB request);
}
