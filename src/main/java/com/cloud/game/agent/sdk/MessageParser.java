/*
 * Contract for splitting an agent message string into events.
 */
package com.cloud.game.agent.sdk;

/**
 * Turns a message from the agent into events.
 */
public interface MessageParser {
    void parseMessage(String message);
}
