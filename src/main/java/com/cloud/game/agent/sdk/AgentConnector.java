/*
 * Keeps a binder connection to an agent service in another package, found by intent action and
 * package name, and uses it to send string requests and receive string results. Binding starts in
 * the constructor. Every failure route goes through reconnect, which marks the connector
 * disconnected, tells the StateListener and schedules another bind attempt on the main thread:
 * agent not installed, bind throwing, service disconnect or a dead remote during send. On connect
 * the response callback is registered with the remote side, and every non-empty result it delivers
 * goes to the current MessageParser.
 */
package com.cloud.game.agent.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cloud.smart.agent.game.IRequestInfo;
import com.cloud.smart.agent.game.IResponseInfo;

import java.util.List;

final class AgentConnector {
    private static final String SERVICE_PACKAGE_NAME = "com.cloud.smart.agent.service";
    private static final String INFO_PROXY_SERVICE = "com.cloud.smart.agent.service.InfoProxyService";

    private final Context mContext;
    private IRequestInfo mIRequestInfo;

    /**
     * Set true only in onServiceConnected and false only in reconnect; attemptToBindService
     * returns early while it is true, so a scheduled retry that lands after a successful bind does
     * nothing.
     */
    private boolean mIsConnected = false;

    private StateListener mStateListener;

    private MessageParser mMessageParser;

    AgentConnector(Context context, GameSDKConfig config) {
        mContext = context;
        mMessageParser = new DefaultMessageParser(config);
        attemptToBindService();
    }

    private void attemptToBindService() {
        GameLogger.d("AgentConnector attemptToBindService start, isConnected = " + mIsConnected);
        if (mIsConnected) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(INFO_PROXY_SERVICE);
        intent.setPackage(SERVICE_PACKAGE_NAME);
        // When no service answers the intent, a retry is already scheduled inside the check and
        // binding is skipped.
        if (delayIfAgentNotInstalled(intent)) {
            return;
        }
        try {
            mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            GameLogger.e("AgentConnector attemptToBindService failed", e);
            // Retry delays are 5000 ms after a bind exception or a missing agent, 2000 ms after a
            // disconnect and 0 ms after a dead object on send.
            reconnect(5 * 1000);
        }
    }

    private void tryRegisterCallback() {
        try {
            // This gives the remote side the IResponseInfo it delivers results to; a
            // RemoteException is only logged, and the connection still counts as up.
            mIRequestInfo.onRequestInfoListener(callback);
        } catch (RemoteException e) {
            GameLogger.e("tryRegisterCallback", e);
        }
    }

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mIRequestInfo = IRequestInfo.Stub.asInterface(iBinder);
            GameLogger.d("AgentConnector connected");
            mIsConnected = true;
            tryRegisterCallback();
            notifyStateChanged();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            GameLogger.d("AgentConnector disconnected");
            reconnect(2000);
        }
    };


    /**
     * Returns true only when the remote call returned without exception; empty text, no
     * connection, no interface or a remote failure all yield false, and nothing is kept for a
     * later retry.
     */
    public boolean sendMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            GameLogger.d("try to send empty message, ignored");
            return false;
        }

        if (!mIsConnected) {
            GameLogger.d("try to send: " + message + " .but not connected");
            return false;
        }

        if (mIRequestInfo != null) {
            try {
                mIRequestInfo.sendRequestInfo(message);
                GameLogger.d("send: " + message);
                return true;
            } catch (DeadObjectException e) {
                // With delay 0 the rebind is still posted to the main handler, so it runs after
                // this method returns rather than inline.
                reconnect(0);
                GameLogger.e("sendMessage", e);
                return false;
            } catch (RemoteException e) {
                GameLogger.e("sendMessage", e);
                return false;
            }
        }
        return false;
    }

    /**
     * Incoming binder calls arrive on a binder thread; the parser decides where handlers run, and
     * DefaultMessageParser posts them to the main thread.
     */
    private final IResponseInfo.Stub callback = new IResponseInfo.Stub() {
        @Override
        public void onResult(String result) {
            if (TextUtils.isEmpty(result)) {
                return;
            }
            if (mMessageParser != null) {
                mMessageParser.parseMessage(result);
            }
        }
    };

    private boolean delayIfAgentNotInstalled(Intent intent) {
        // An empty or null list means the package is absent or exposes no service for this action.
        List<ResolveInfo> pkgList = mContext.getPackageManager()
                .queryIntentServices(intent, 0);
        if (pkgList != null && !pkgList.isEmpty()) {
            return false;
        }
        GameLogger.d("AgentConnector try to connect the Agent, but not installed.");
        reconnect(5 * 1000);
        return true;
    }

    private void reconnect(long delayMillis) {
        mIsConnected = false;
        notifyStateChanged();
        // Disconnected is published before every delayed attempt, so listeners hear it again on
        // each retry cycle while the agent stays unavailable.
        MainExecutor.runOnMainThread(delayMillis, new Runnable() {
            @Override
            public void run() {
                attemptToBindService();
            }
        });
    }

    public boolean isConnected() {
        return mIsConnected;
    }

    /**
     * Setting a listener does not report the current state; it hears only later changes.
     */
    public void setStateListener(StateListener stateListener) {
        mStateListener = stateListener;
    }

    private void notifyStateChanged() {
        if (mStateListener == null) {
            return;
        }
        if (isConnected()) {
            mStateListener.onConnectionStateChanged(ConnectionState.Connected);
        } else {
            mStateListener.onConnectionStateChanged(ConnectionState.Disconnected);
        }
    }

    public void setMessageParser(MessageParser messageParser) {
        mMessageParser = messageParser;
    }
}
