/*
 * Wraps the default greenrobot EventBus. Register and unregister check isRegistered first, so
 * repeated or unmatched calls never reach EventBus.
 */
package event

import org.greenrobot.eventbus.EventBus

object EventBusManager {
    val instance: EventBusManager get() = this

    fun post(event: Any) = EventBus.getDefault().post(event)
    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    fun unregister(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber))
            EventBus.getDefault().unregister(subscriber)
    }
}
