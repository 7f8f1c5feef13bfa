/*
 * Row of dynamic_release_item: adds drt as bizType, drv as bizVersion, the processed flag and _id
 * as rowId to the inherited resource fields.
 */
package valratec;

import android.provider.BaseColumns;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.BaseResourceItem;

public class ValraTecModel extends BaseResourceItem implements BaseColumns {
    public String bizType;
    public String bizVersion;
    public boolean processed;
    public int rowId;

    @Override
    public String toString() {
        return "ValraTecModel{id='" + rowId + "', drt='" + bizType + "', drv='" + bizVersion + "', " + "processed='" + processed + "', " + super.toString() + "}";
    }
}
