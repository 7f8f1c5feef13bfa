package event

import org.greenrobot.eventbus.EventBus

object EventBusManager {
    fun post2(event: Any) = EventBus.getDefault().post(event)
    /**
     * Checking isRegistered first means repeated calls never register twice or unregister an
     * unknown subscriber.
     */
    fun register2(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    fun unregister2(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber))
            EventBus.getDefault().unregister(subscriber)
    }
}
