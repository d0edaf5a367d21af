/*
 * Stand-in for the cloud agent app's InfoProxyService, a host program that is not rebuilt here.
 * It keeps the game's callback and every request it gets, and lets its owner push a result to
 * the game. The host puts it on the device; the manifest does not declare it.
 */
package com.cloud.smart.agent.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.cloud.smart.agent.game.IRequestInfo;
import com.cloud.smart.agent.game.IResponseInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InfoProxyService extends Service {
    private static final String TAG = "InfoProxyService";

    private final List<String> mRequests = new CopyOnWriteArrayList<String>();
    private IResponseInfo mCallback;

    private final IRequestInfo.Stub mBinder = new IRequestInfo.Stub() {
        @Override
        public void sendRequestInfo(String info) {
            Log.i(TAG, "request: " + info);
            mRequests.add(info);
        }

        @Override
        public void onRequestInfoListener(IResponseInfo listener) {
            mCallback = listener;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public List<String> getRequests() {
        return mRequests;
    }

    /** Sends a result to the game through the callback it registered. */
    public void pushResult(String result) throws RemoteException {
        mCallback.onResult(result);
    }
}
