/*
 * Robolectric tests cover GameSDK, the static client that binds to the agent's InfoProxyService,
 * and its connection states, messages, pushed events and logging. setUp clears GameSDK's private
 * static connector and turns logging off, so every test starts uninitialised. installAgent
 * registers the stub service with the package manager and tells the shadow application which
 * binder a bind with the action and package intent gets. Tests call init, add a state listener and
 * then drive the main looper, so connection callbacks, retries and posted events run only when the
 * test idles it.
 */
package com.cloud.game.agent.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.cloud.smart.agent.service.InfoProxyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameSDKTest {
    /**
     * The service class name equals the action string, so ACTION serves as both the intent action
     * and the component class.
     */
    private static final String ACTION = "com.cloud.smart.agent.service.InfoProxyService";
    private static final String PACKAGE = "com.cloud.smart.agent.service";

    private Application app;
    private final List<ConnectionState> states = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Without this reset a connector left by an earlier test would make init and isConnected
        // see old state.
        Field connector = GameSDK.class.getDeclaredField("sAgentConnector");
        connector.setAccessible(true);
        connector.set(null, null);
        // The log switch is static and logsUnderGameSdkTagOnlyWhenEnabled turns it on, so each
        // test starts with it off.
        GameSDK.setLogEnable(false);
    }

    /** Puts the agent stand-in on the device, as the agent app's install would. */
    private InfoProxyService installAgent() {
        ComponentName component = new ComponentName(PACKAGE, ACTION);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(component);
        // The filter lets the package manager resolve the action to this component.
        shadowOf(app.getPackageManager()).addIntentFilterForService(component, new IntentFilter(ACTION));
        InfoProxyService agent = Robolectric.setupService(InfoProxyService.class);
        Intent intent = new Intent(ACTION).setPackage(PACKAGE);
        // Robolectric gives the stub's binder to any bindService whose intent equals this one,
        // action plus package.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, agent.onBind(intent));
        return agent;
    }

    private InfoProxyService initConnected() {
        InfoProxyService agent = installAgent();
        GameSDK.init(app);
        GameSDK.setConnectionStateListener(states::add);
        // Binding callbacks arrive through the main looper, so the state is Connected only after
        // this idle.
        shadowOf(Looper.getMainLooper()).idle();
        return agent;
    }

    @Test
    public void initConnectsToTheInstalledAgent() {
        initConnected();
        // The listener may see earlier states first, so only the last one is checked.
        assertEquals(ConnectionState.Connected, states.get(states.size() - 1));
        assertTrue(GameSDK.isConnected());
    }

    @Test
    public void withoutAgentStaysDisconnectedAndRetriesEveryFiveSeconds() {
        GameSDK.init(app);
        GameSDK.setConnectionStateListener(states::add);
        // Moves main-looper time forward five seconds, running whatever connect attempt falls due;
        // with no agent installed it still fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(GameSDK.isConnected());
        assertEquals(ConnectionState.Disconnected, states.get(states.size() - 1));

        installAgent();
        // The next attempt finds the agent just installed and connects, without a second init.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(GameSDK.isConnected());
        assertEquals(ConnectionState.Connected, states.get(states.size() - 1));
    }

    @Test
    public void sendMessageReachesTheAgent() {
        InfoProxyService agent = initConnected();
        assertTrue(GameSDK.sendMessage("{\"cmd\":\"pause\"}"));
        // An empty message returns false and is never passed on: the agent records only the first
        // request.
        assertFalse(GameSDK.sendMessage(""));
        assertEquals(1, agent.getRequests().size());
        assertEquals("{\"cmd\":\"pause\"}", agent.getRequests().get(0));
    }

    @Test(expected = IllegalStateException.class)
    public void sendMessageBeforeInitThrows() {
        // setUp cleared the connector, so this call comes before any init.
        GameSDK.sendMessage("hello");
    }

    @Test
    public void pushedEventReachesItsHandlerOnTheMainThread() throws Exception {
        InfoProxyService agent = initConnected();
        GameSDK.registerEventHandler("pay", events::add);
        // The stub calls the callback on the test thread, yet the handler has not run: dispatch
        // goes through the main looper.
        agent.pushResult("{\"event\":\"pay\",\"data\":{\"money\":6}}");
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // The handler receives only the data object's JSON text, not the whole message.
        assertEquals("[{\"money\":6}]", events.toString());
        GameSDK.unregisterEventHandler("pay");
    }

    @Test
    public void unknownEventsBadTextAndUnregisteredHandlersAreDropped() throws Exception {
        InfoProxyService agent = initConnected();
        GameSDK.registerEventHandler("pay", events::add);
        agent.pushResult("{\"event\":\"other\",\"data\":{}}");
        agent.pushResult("not json");
        GameSDK.unregisterEventHandler("pay");
        // Sent after unregistering, so no handler is left for it; with the unknown event and the
        // non-JSON text, all three are dropped without an exception.
        agent.pushResult("{\"event\":\"pay\",\"data\":{}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
    }

    @Test
    public void gameParserReplacesTheDefault() throws Exception {
        InfoProxyService agent = initConnected();
        GameSDK.registerEventHandler("pay", events::add);
        List<String> raw = new ArrayList<>();
        // A custom parser gets the raw text, and the built-in event dispatch does not run, so
        // registered handlers get nothing.
        GameSDK.setMessageParser(raw::add);
        agent.pushResult("{\"event\":\"pay\",\"data\":{}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[{\"event\":\"pay\",\"data\":{}}]", raw.toString());
        assertTrue(events.isEmpty());
        GameSDK.unregisterEventHandler("pay");
    }

    @Test
    public void logsUnderGameSdkTagOnlyWhenEnabled() {
        initConnected();
        assertTrue(ShadowLog.getLogsForTag("GameSDK").isEmpty());
        GameSDK.setLogEnable(true);
        GameSDK.sendMessage("hello");
        // The first entry after enabling is the send log, formatted as "send: " plus the message.
        assertEquals("send: hello", ShadowLog.getLogsForTag("GameSDK").get(0).msg);
    }
}
