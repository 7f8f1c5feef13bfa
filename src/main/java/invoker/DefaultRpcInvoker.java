package invoker;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.rpc.RpcFactory;
import com.alipay.mobile.common.rpc.RpcInvoker;

import java.lang.reflect.Type;

/** The sign-in gateway's invoker: requests and answers are fastjson beans (their @JSONField names). */
public class DefaultRpcInvoker extends RpcInvoker {
    public DefaultRpcInvoker(RpcFactory factory) {
        super(factory);
    }

    @Override
    protected String serialize(Object[] args) {
        return JSON.toJSONString(args);
    }

    @Override
    protected Object deserialize(String json, Type type) {
        return JSON.parseObject(json, type);
    }
}
