/*
 * Turns a JSON message from the agent into a call on the EventHandler registered for its event
 * name, using the event and data key names taken from GameSDKConfig.
 */
package com.cloud.game.agent.sdk;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class DefaultMessageParser implements MessageParser {
    private final String mEventKey;
    private final String mDataKey;

    public DefaultMessageParser(GameSDKConfig config) {
        mEventKey = config.getEventKey();
        mDataKey = config.getDataKey();
    }

    @Override
    public void parseMessage(String message) {
        GameLogger.d("try parse: " + message);
        if (TextUtils.isEmpty(message)) {
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(message);
        } catch (JSONException e) {
            GameLogger.e("parseResult", e);
            return;
        }
        try {
            // With event key "event" and data key "data", {"event":"pay","data":{"id":1}} looks up
            // the handler for "pay" and later passes it the string {"id":1}; a missing handler
            // stops here before the data key is read.
            String event = json.getString(mEventKey);
            final EventHandler eventHandler = EventHandlerRegister.getEventHandler(event);
            if (eventHandler == null) {
                GameLogger.e("No EventHandler found for event: " + event);
                return;
            }
            final JSONObject data = json.getJSONObject(mDataKey);
            // The handler runs on the main thread some time after parseMessage has returned.
            MainExecutor.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    eventHandler.onEvent(data.toString());
                }
            });
        } catch (JSONException e) {
            GameLogger.e("parseResult", e);
        }
    }
}
