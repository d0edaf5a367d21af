/*
 * Holds one EventHandler per event name in a static ConcurrentHashMap shared by the parser and
 * GameSDK; registering a name again replaces its handler, and a null name or handler throws
 * NullPointerException.
 */
package com.cloud.game.agent.sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 事件处理类注册类
 */
class EventHandlerRegister {
    private static final Map<String, EventHandler> HANDLERS
            = new ConcurrentHashMap<String, EventHandler>();

    static EventHandler getEventHandler(String event) {
        return HANDLERS.get(event);
    }

    static void registerEventHandler(String event, EventHandler eventHandler) {
        HANDLERS.put(event, eventHandler);
    }

    public static void unregisterEventHandler(String event) {
        HANDLERS.remove(event);
    }
}
