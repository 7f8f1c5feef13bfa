/*
 * Sends engine log events through AntEvent using a fixed event id and biz type.
 */
package com.alipay.mobile.antcube.handler;

import com.alipay.mobile.common.logging.api.antevent.AntEvent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.dalvebex.cube.cubebridge.CubeKit;
import com.dalvebex.cube.platform.handler.ICKEventListener;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "com-mpaas-cube-adapter-cubeadapter", Product = ":com-mpaas-cube-adapter-cubeadapter", Level = "product")
public class CKEventHandler implements ICKEventListener {

    private static CKEventHandler sEventHandler = new CKEventHandler();

    /**
     * Every event shares this id and is told apart only by its biz_name and sub_name params.
     */
    private static final String EVENT_ACTION_ID = "1010106";

    public static CKEventHandler getInstance(){ return  sEventHandler ;}

    private CKEventHandler(){ }

    /**
     * The info map is flattened with toString into the single param1 value. A null map leaves
     * param1 out.
     */
    public void event(String bizName, String subName,String message, Map<String, Object> info) {
        AntEvent.Builder builder = new AntEvent.Builder();
        builder.setEventID(EVENT_ACTION_ID);
        builder.setBizType("cubeengine");
        builder.setLoggerLevel(2) ;
        builder.addExtParam("version",CubeKit.getVersion());
        builder.addExtParam("biz_name",bizName);
        builder.addExtParam("sub_name",subName);
        builder.addExtParam("message",message);
        if (info != null){
            builder.addExtParam("param1",info.toString());
        }
        builder.build().send();
    }

}
