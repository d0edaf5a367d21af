/*
 * Callback interface that takes one event's data object as JSON text.
 */
package com.cloud.game.agent.sdk;

/**
 * Handles one event; data is the JSON of the event's data object.
 */
public interface EventHandler {
    void onEvent(String data);
}
