/*
 * Picks which push gateway address (host:port) to connect to, and moves through a comma-separated
 * server list when connections keep failing. Three preference keys hold the state:
 * CONNECT_SERVER_LIST, CONNECT_SERVER_INFO for the current server, and CONNECT_SERVER_CNT for its
 * failure count as a decimal string. getServerInfo is the entry point. It starts at the list's
 * first entry and moves on once incFailedCnt has raised the count to 3. It falls back to the
 * manifest-declared gateway when the list runs out or lacks the server. setServerList installs a
 * new list and clears the current server and count, so selection restarts.
 */
package push.core;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.pushsdk.util.PushUtil;
import com.alipay.pushsdk.util.log.LogUtil;

import app.push2.PushPrefs;

public class ConnectServerManager {
    private static final String logTag = LogUtil.makeLogTag(ConnectServerManager.class);
    private Context context = null;
    /**
     * Passed to String.split as a regular expression; a comma has no special meaning there, so
     * entries split on literal commas.
     */
    private static String serverSeparator = ",";

    public ConnectServerManager(Context context) {
        this.context = context;
    }

    /**
     * With the current server cleared, the next getServerInfo starts again from the first list
     * entry.
     */
    private void resetServerState() {
        PushPrefs prefs = PushPrefs.getInstance(context);
        prefs.putString("CONNECT_SERVER_INFO", "");
        prefs.putString("CONNECT_SERVER_CNT", "0");
    }

    // 返回默认服务器
    public String getDefaultServer() {
        // Joins the manifest meta-data values rome.push.gw and rome.push.port as host:port, the
        // same form as list entries.
        String server = PushUtil.getMetaData(context, "rome.push.gw")
                + ":" + PushUtil.getMetaData(context, "rome.push.port");
        LogUtil.d("getDefaultServer is:" + server);
        return server;
    }

    // 根据服务器获取其在服务器列表中的索引--比如：s---> 0,1,2
    private int getIndexByServer(String server) {
        String serverList = null;

        // 在server不为null并且不空的条件下，查找server所在服务器列表位置目标索引
        int index = -1;
        // A null or empty server, an empty list, or a list without the server all yield -1.
        if (null != server && 0 != server.length()) {
            PushPrefs pref = PushPrefs.getInstance(context);
            serverList = pref.getString("CONNECT_SERVER_LIST");

            LogUtil.d(logTag, "getIndexByServer serverList=" + serverList);
            // 服务器列表信息,有可能是null或空
            if ((null != serverList) && (0 < serverList.length())) {
                String[] serverIps = serverList.split(serverSeparator); // 对于地址列表,按照逗号分割
                LogUtil.d(logTag, "getIndexByServer serverList.len=" + serverIps.length);
                for (int i = 0; i < serverIps.length; i++) {
                    // Matching ignores case but nothing else, so with the list "a:1, b:2" the
                    // entry " b:2" does not match "b:2".
                    if (server.equalsIgnoreCase(serverIps[i])) {
                        index = i;
                        break;
                    }
                }
            }

            LogUtil.d(logTag, "getIndexByServer server=" + server + ", index=" + index);
        }
        return index;
    }

    /**
     * Example with the list "a:1,b:2": index 1 gives "b:2", index 2 is past the end and gives the
     * default server, and a null or empty list gives "" for any index.
     */
    private String getServerByIndex(int curIndex) {
        String serverList = null;
        String server = "";
        PushPrefs pref = PushPrefs.getInstance(context);
        serverList = pref.getString("CONNECT_SERVER_LIST");
        if (null != serverList) {
            int serverLen = serverList.length(); // 列表长度
            LogUtil.d(logTag, "getServerByIndex serverLen=" + serverLen + ", serverList=" + serverList);
            if (0 < serverLen) {
                String[] serverIps = serverList.split(serverSeparator);

                if (curIndex < serverIps.length) {
                    server = serverIps[curIndex];
                } else {
                    server = getDefaultServer(); // 如果index超出列表，那么使用默认服务器
                }
            }
        } else {
            LogUtil.d(logTag, "getServerByIndex serverList is null.");
        }

        LogUtil.d(logTag, "getServerByIndex index=" + curIndex + ", server=" + server);
        return server;
    }

    /**
     * Returns the stored count only when server is the stored current server; any other server
     * gets 0 without storage being touched. The stored count must parse with Integer.valueOf.
     */
    public int getFailedCnt(String server) {
        PushPrefs pref = PushPrefs.getInstance(context);
        String serverCntStr = null;
        String curServer = pref.getString("CONNECT_SERVER_INFO"); // connect server info
        int count = 0;
        // 不空，并且当前server和「传递进来的server ip:port字符串」相同
        LogUtil.d(logTag, "getFailedCnt curServer=" + curServer + ", server=" + server);
        if ((null != curServer) &&
                (curServer.equalsIgnoreCase(server))) {
            // 当前服务器的失败次数
            serverCntStr = pref.getString("CONNECT_SERVER_CNT");
            if ((null != serverCntStr) &&
                    (0 < serverCntStr.length())) {
                count = Integer.valueOf(serverCntStr);
            } else {
                // An empty stored count is rewritten as "0".
                resetFailedCnt(server);
            }
        }

        LogUtil.d(logTag, "getFailedCnt count=" + count);
        return count;
    }

    /**
     * 比如说，第一次尝试连接服务器时，本地还没有保存当前服务器
     */
    public String getServerInfo() {
        PushPrefs pref = PushPrefs.getInstance(context);
        String target = pref.getString("CONNECT_SERVER_INFO");
        String curServer = target; // 直接拿上一次链接使用的服务器
        int count = -1;
        int curIndex = -1;

        LogUtil.d(logTag, "getServerInfo curServer=" + curServer);
        // With no current server yet, the first list entry becomes current with a count of 0. An
        // empty list returns "" and leaves the stored state unchanged.
        if (null == curServer || 0 == curServer.length()) {
            LogUtil.d(logTag, "getServerInfo index=" + 0);
            target = getServerByIndex(0);
            LogUtil.d(logTag, "getServerInfo by index target=" + target);
            if (TextUtils.isEmpty(target)) {
                return "";
            }

            pref.putString("CONNECT_SERVER_INFO", target);
            resetFailedCnt(target);
        }

        // 失败次数达到上限时切换到列表中的下一个服务器
        count = getFailedCnt(target);
        // Example with the list "a:1,b:2,c:3": current "b:2" at count 3 moves to "c:3". Current
        // "c:3" at count 3 moves past the end to the default server.
        if (count >= 3) {
            LogUtil.d(logTag, "getServerInfo count(" + count + ") beyond MAX_SERVER_TRY_CONN!");
            curIndex = getIndexByServer(target);
            if (-1 == curIndex) {
                LogUtil.d("getServerInfo curIndex = -1 use default");
                target = getDefaultServer(); // 使用默认服务器
            } else {
                // 从缓存中读取服务器列表
                String serverList = pref.getString("CONNECT_SERVER_LIST");
                if ((null != serverList) && (0 < serverList.length())) {
                    target = getServerByIndex(curIndex + 1);
                } else {
                    target = getDefaultServer();
                }
            }

            // Zeroing the new target's count gives it three fresh attempts.
            pref.putString("CONNECT_SERVER_INFO", target);
            resetFailedCnt(target);
        }

        LogUtil.d(logTag, "getServerInfo target=" + target);
        return target;
    }

    // curServer & usedServer-ip:port,有可能两个服务器ip:port
    public void incFailedCnt(String usedServer) {
        PushPrefs pref = PushPrefs.getInstance(context);
        String curServer = pref.getString("CONNECT_SERVER_INFO");
        String countStr = pref.getString("CONNECT_SERVER_CNT");
        int count = 1;

        LogUtil.d(logTag, "incFailedCnt usedServer=" + usedServer +
                ", curServer=" + curServer +
                ", serverCnt=" + countStr);
        // A failure reported for a server that is no longer current is ignored, so a late report
        // can't count against the newly chosen one.
        if ((null != curServer) && (!curServer.equalsIgnoreCase(usedServer))) {
            LogUtil.d(logTag, "incFailedCnt diff server!");
            return;
        }

        if ((null != countStr) &&
                (0 < countStr.length())) {
            // Example: a stored "2" becomes "3", so the next getServerInfo switches servers.
            count += Integer.valueOf(countStr); // 用于控制切换服务器
        }

        LogUtil.d(logTag, "incFailedCnt count=" + count);
        pref.putString("CONNECT_SERVER_CNT", String.valueOf(count));
    }

    // 是否是默认服务器
    public boolean isDefaultServer(String server) {
        return getDefaultServer().equalsIgnoreCase(server);
    }

    // 重置失败次数
    public void resetFailedCnt(String server) {
        PushPrefs prefs = PushPrefs.getInstance(context);
        String curServer = prefs.getString("CONNECT_SERVER_INFO");
        // Also makes server the current one, so the zeroed count always belongs to the stored
        // current server.
        if ((null != curServer) && (!curServer.equalsIgnoreCase(server))) {
            LogUtil.d(logTag, "resetFailedCnt curServer=" + curServer
                    + ", server=" + server);
            prefs.putString("CONNECT_SERVER_INFO", server);
        }

        LogUtil.d(logTag, "resetFailedCnt count will be reset");
        prefs.putString("CONNECT_SERVER_CNT", "0");
    }

    // 设置服务器xxx,xxx,xxx.....列表
    public void setServerList(String servers) {
        // A null or empty list is ignored and the existing state is kept.
        if (null != servers) {
            if (0 < servers.length()) {
                PushPrefs pref = PushPrefs.getInstance(context);
                pref.putString("CONNECT_SERVER_LIST", servers);

                resetServerState();
            }
        }
    }

    /**
     * Advances without waiting for three failures, after getServerInfo (which may itself rotate).
     * An empty or default server has nothing to advance through. A server absent from the list
     * gives index -1, so the first entry is chosen.
     */
    public void toNextServer() {
        String curServer = getServerInfo();
        int curIndex = 0;
        String target = "";
        if ((0 == curServer.length()) || isDefaultServer(curServer)) {
            LogUtil.d(logTag, "toNextServer return directly.");
            return;
        }

        curIndex = getIndexByServer(curServer);
        target = getServerByIndex(curIndex + 1);

        LogUtil.d(logTag, "toNextServer nextServer=" + target);
        resetFailedCnt(target);
    }
}
