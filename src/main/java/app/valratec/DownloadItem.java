package app.valratec;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.ExtraData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One released item to fetch: the item's fields, the release version and kind, the file names it is
 * stored under (resId-resVersion, ".diff" for a diff) and the networks it may be fetched on (the
 * comma-separated "net" extra data; none means any).
 */
public class DownloadItem {
    public final String bizType;
    public final String version;
    public final String resId;
    public final String resVersion;
    public final Integer resStatus;
    public final String fileUrl;
    public final String fileMD5;
    public final String fileContent;
    public final String diffUrl;
    public final String diffMD5;
    public final String diffContent;
    public final int diffFileSize;
    public final String fileName;
    public final String diffFileName;
    public final List<String> netTypes = new ArrayList<>();

    public DownloadItem(DynamicResourceBizType bizType, String version, DynamicResourceItem item) {
        this.bizType = bizType.name();
        this.version = version;
        resId = item.resId;
        resVersion = item.resVersion;
        resStatus = item.resStatus;
        fileUrl = item.fileUrl;
        fileMD5 = item.fileMD5;
        fileContent = item.fileContent;
        diffUrl = item.diffUrl;
        diffMD5 = item.diffMD5;
        diffContent = item.diffContent;
        diffFileSize = item.diffFileSize;
        fileName = resId + "-" + resVersion;
        diffFileName = fileName + ".diff";
        if (item.resExtraData != null) {
            for (ExtraData data : item.resExtraData) {
                if ("net".equals(data.key) && data.value != null) netTypes.addAll(Arrays.asList(data.value.split(",")));
            }
        }
    }

    @Override
    public String toString() {
        return "DownloadItem{" + bizType + "@" + version + ", " + resId + "@" + resVersion + ", fileUrl='" + fileUrl + "', diffUrl='" + diffUrl + "'}";
    }
}
