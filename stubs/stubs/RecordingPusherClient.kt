/*
 * Opens no connection and delivers no events. Initialize only marks the client connected, and
 * subscribe and bind only add a channel–event pair to a set that unbind removes from and close
 * empties.
 */
package stubs

import app.host.HostInterface

/**
 * STAND-IN for the realtime (Pusher) chat client the tabs' pages drive, which can't be had here: it
 * keeps the channel state the pages set and records every call, in order, for tests to read.
 */
class RecordingPusherClient : HostInterface.PusherClient {

    val calls: MutableList<String> = mutableListOf()
    var channel: String? = null
        private set
    var connected = false
        private set
    private var minimized = false
    private val bindings = mutableSetOf<Pair<String?, String?>>()

    override fun initialize(key: String?, channel: String?, cluster: String?, auth: String?) {
        record("initialize", key, channel, cluster, auth)
        this.channel = channel
        connected = true
    }

    override fun subscribe(channel: String?, event: String?, callback: String?, origin: String) {
        record("subscribe", channel, event, callback, origin)
        bindings += channel to event
    }

    override fun bind(channel: String?, event: String?) {
        record("bind", channel, event)
        bindings += channel to event
    }

    override fun unbind(channel: String?, event: String?) {
        record("unbind", channel, event)
        bindings -= channel to event
    }

    override fun trigger(event: String?, data: String?) = record("trigger", event, data)

    override fun sendMessage(channel: String?, event: String?, data: String?) = record("sendMessage", channel, event, data)

    override fun onMessageReceived(data: String?) = record("onMessageReceived", data)

    /** Paused while minimized. */
    override fun isPaused(): Boolean = minimized

    override fun minimize(minimized: Boolean) {
        record("minimize", minimized)
        this.minimized = minimized
    }

    override fun close() {
        record("close")
        bindings.clear()
    }

    override fun disconnect() {
        record("disconnect")
        connected = false
    }

    override fun hide(data: String?) = record("hide", data)

    private fun record(name: String, vararg args: Any?) {
        calls += name + args.joinToString(",", "(", ")")
    }
}
