/*
 * Turns a broadcast with the action mpaas.push.mock into a PushMessage and passes it to the
 * dispatcher given at construction; other actions are ignored.
 */
package app.push5;

import app.push3.PushMessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mpush.dispatch.PacketDispatcher;

import org.json.JSONException;

/**
 * Receives mock push broadcasts and hands the parsed message to the dispatcher.
 */
public class MockPushReceiver extends BroadcastReceiver {
    private final PacketDispatcher dispatcher;

    public MockPushReceiver(PacketDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("mpaas.push.mock".equals(action)) {
            // The message travels as a string extra named data; without it nothing is dispatched.
            String messageStr = intent.getStringExtra("data");
            if (messageStr == null) {
                return;
            }
            // The string is encoded with the platform default charset through getBytes(); a
            // JSONException from parsing drops the message silently before dispatch runs.
            try {
                // Create Request
                PushMessage request = PushMessage.fromBytes(messageStr.getBytes());
                dispatcher.dispatch(request);
            } catch (JSONException e) {
                // ignore
            }
        }
    }
}
