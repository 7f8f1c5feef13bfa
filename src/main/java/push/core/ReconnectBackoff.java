/*
 * Produces growing wait times between reconnect attempts, held in static fields that every caller
 * in the process shares. Successive calls return 3, 15, 30, 60, 120, 240 and then 300 seconds, and
 * stay at 300 after that. reset restarts the sequence at 3.
 */
package push.core;

import com.alipay.pushsdk.util.log.LogUtil;

/**
 * 作用：与「退避重新连接算法」相关的
 */
public class ReconnectBackoff {
    private static final String logTag = LogUtil.makeLogTag(ReconnectBackoff.class);
    /**
     * The initial 15 is overwritten by the first call, because attemptCount starts at -1.
     */
    private static int waitSeconds = 15;
    private static int attemptCount = -1;

    public static int getAttemptCount() {
        return attemptCount;
    }

    public static void reset() {
        attemptCount = -1;
        waitSeconds = 3;
    }

    public static int nextWaitSeconds() {
        if (-1 == attemptCount) {
            waitSeconds = 3;
        } else {
            if (0 == attemptCount) { // 第二次重连等 15s
                waitSeconds = 15;
            } else {
                waitSeconds *= 2; // 之后按2的倍数递增--退避策略算法
            }
        }
        attemptCount++;

        if (waitSeconds >= 60 * 5) { // 等待时间上限为5分钟
            waitSeconds = (60 * 5);
        }
        LogUtil.d(logTag, "waiting seconds=" + waitSeconds);
        return waitSeconds;
    }
}
