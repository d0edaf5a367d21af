/*
 * Holds the fixed JSON key names, "event" and "data", that split an agent message into an event
 * name and its data; only this package sees it.
 */
package com.cloud.game.agent.sdk;

/**
 * JSON keys of an agent message: the event name and the data object.
 */
final class GameSDKConfig {
    private final String mEventKey = "event";
    private final String mDataKey = "data";

    String getEventKey() {
        return mEventKey;
    }

    String getDataKey() {
        return mDataKey;
    }

    @Override
    public String toString() {
        return "GameSDKConfig{eventKey='" + mEventKey + "', dataKey='" + mDataKey + "'}";
    }
}
