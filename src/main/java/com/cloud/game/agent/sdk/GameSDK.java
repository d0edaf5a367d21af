/*
 * Static entry point that owns a single AgentConnector: init creates it once with a default
 * GameSDKConfig, and sendMessage, setConnectionStateListener and setMessageParser then forward to
 * it. Those three throw IllegalStateException before init, while isConnected simply answers false.
 * Handler registration works at any time because the registry is static.
 */
package com.cloud.game.agent.sdk;

import android.content.Context;

public class GameSDK {
    private GameSDK() {
    }

    private static AgentConnector sAgentConnector;

    public static void init(Context context) {
        init(context, new GameSDKConfig());
    }

    /**
     * Private, so every caller gets a default GameSDKConfig; a second call only logs and keeps the
     * first connector.
     */
    private static synchronized void init(Context context, GameSDKConfig config) {
        if (context == null) {
            throw new NullPointerException("context is null.");
        }
        if (config == null) {
            throw new NullPointerException("config is null.");
        }
        GameLogger.w("You are using Cloud-Game-SDK of version 1.0.1");
        if (sAgentConnector == null) {
            // Holding the application context keeps the connector from retaining an Activity the
            // caller passed in.
            sAgentConnector = new AgentConnector(context.getApplicationContext(), config);
            GameLogger.w("GameSDK has been initialized successfully with config: " + config);
        } else {
            GameLogger.w("Just initialize the GameSDK once.");
        }
    }

    public static boolean isConnected() {
        return sAgentConnector != null && sAgentConnector.isConnected();
    }

    private static synchronized void checkIfInitialized() {
        if (sAgentConnector == null) {
            throw new IllegalStateException("please init the GameSDK first.");
        }
    }

    public static void setLogEnable(boolean enable) {
        GameLogger.logEnable = enable;
    }

    public static boolean sendMessage(String message) {
        checkIfInitialized();
        return sAgentConnector.sendMessage(message);
    }

    public static void registerEventHandler(String event, EventHandler eventHandler) {
        EventHandlerRegister.registerEventHandler(event, eventHandler);
    }

    public static void unregisterEventHandler(String event) {
        EventHandlerRegister.unregisterEventHandler(event);
    }

    public static void setConnectionStateListener(StateListener stateListener) {
        checkIfInitialized();
        sAgentConnector.setStateListener(stateListener);
    }

    public static void setMessageParser(MessageParser messageParser) {
        checkIfInitialized();
        sAgentConnector.setMessageParser(messageParser);
    }
}
