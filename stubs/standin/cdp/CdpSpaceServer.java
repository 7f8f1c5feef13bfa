// Stand-in for the content delivery (ad) server, which can't be had: an in-process request API
// that answers space queries from a data file given to it. The file holds
// {"ttlSeconds": n, "spaces": [space, ...]} with spaces in the SDK's SpaceInfo JSON shape. A query
// for codes gets the spaces with those codes (an empty list gets all of them), each stamped with an
// expiry (reqRpcTime) ttlSeconds from now; result code "0" with the list, "1" when none matches.
// Install it with MCdpApi.API.api().setCdpRequestApi(new CdpSpaceServer(file)).
package standin.cdp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.cdp.api.IMCdpRequestApi;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceQueryReq;
import com.mpaas.cdp.structure.SpaceQueryResp;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class CdpSpaceServer implements IMCdpRequestApi {
    private final File dataFile;
    private final AtomicInteger queries = new AtomicInteger();

    public CdpSpaceServer(File dataFile) {
        this.dataFile = dataFile;
    }

    /** How many queries this server has answered. */
    public int queryCount() {
        return queries.get();
    }

    @Override
    public boolean isEnableRpcFace() {
        return false;
    }

    @Override
    public Object initSpaceInfo(String requestJson) {
        return answer(requestJson);
    }

    @Override
    public Object querySpaceInfo(String requestJson) {
        return answer(requestJson);
    }

    private SpaceQueryResp answer(String requestJson) {
        queries.incrementAndGet();
        SpaceQueryReq req = JSON.parseObject(requestJson, SpaceQueryReq.class);
        SpaceQueryResp resp = new SpaceQueryResp();
        JSONObject data;
        try {
            data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            resp.resultCode = "2";
            resp.resultDesc = "no data: " + e.getMessage();
            return resp;
        }
        long expiry = System.currentTimeMillis() + data.getLongValue("ttlSeconds") * 1000L;
        List<SpaceInfo> spaces = new ArrayList<>();
        JSONArray all = data.getJSONArray("spaces");
        for (int i = 0; all != null && i < all.size(); i++) {
            SpaceInfo space = all.getJSONObject(i).toJavaObject(SpaceInfo.class);
            boolean asked = req.spaceCodeList == null || req.spaceCodeList.isEmpty()
                    || req.spaceCodeList.contains(space.spaceCode);
            if (asked) {
                space.reqRpcTime = expiry;
                spaces.add(space);
            }
        }
        resp.resultCode = spaces.isEmpty() ? "1" : "0";
        resp.resultDesc = spaces.isEmpty() ? "no space" : "ok";
        resp.spaceInfoList = spaces;
        return resp;
    }
}
