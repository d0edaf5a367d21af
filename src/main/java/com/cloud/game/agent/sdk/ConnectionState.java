/*
 * The two states passed to StateListener when the agent link changes.
 */
package com.cloud.game.agent.sdk;

public enum ConnectionState {
    Connected,
    Disconnected
}
