/*
 * Maps a trigger type string to its handler. "0", "1" and "2" give OpenTriggerEvent, "10" gives
 * UserTriggerEvent, "11", "12", "13", "15" and "17" give SysTriggerEvent, and "14" and "18" give
 * NetTriggerEvent. Null and every other value, such as "16", give null. A created trigger then
 * receives its type and pushTrack.
 */
package push.trigger;

import push.core.PushService;

public class TriggerFactory {

    public static TriggerEvent create(PushService service, String triggerType, String pushTrack) {
        TriggerEvent triggerEvent = null;
        if (triggerType != null) {
            // For these digit strings equalsIgnoreCase behaves the same as equals.
            if (triggerType.equalsIgnoreCase("0") || triggerType.equalsIgnoreCase("1") || triggerType.equalsIgnoreCase("2")) {
                triggerEvent = new OpenTriggerEvent(service);
            } else if (triggerType.equalsIgnoreCase("10")) {
                triggerEvent = new UserTriggerEvent(service);
            } else if (triggerType.equalsIgnoreCase("11") || triggerType.equalsIgnoreCase("12") || triggerType.equalsIgnoreCase("13")
                    || triggerType.equalsIgnoreCase("17") || triggerType.equalsIgnoreCase("15")) {
                triggerEvent = new SysTriggerEvent(service);
            } else if (triggerType.equalsIgnoreCase("14") || triggerType.equalsIgnoreCase("18")) {
                triggerEvent = new NetTriggerEvent(service);
            }
        }
        // Type and track are set only after construction, so callers must check for null before
        // calling execute.
        if (triggerEvent != null){
            triggerEvent.setTriggerType(triggerType);
            triggerEvent.pushTrack = pushTrack;
        }
        return triggerEvent;
    }
}
