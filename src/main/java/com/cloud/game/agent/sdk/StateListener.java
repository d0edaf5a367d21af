/*
 * Callback interface told of each agent connection change as a ConnectionState.
 */
package com.cloud.game.agent.sdk;

public interface StateListener {
    void onConnectionStateChanged(ConnectionState state);
}
