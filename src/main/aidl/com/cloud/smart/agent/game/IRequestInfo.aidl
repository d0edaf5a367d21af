package com.cloud.smart.agent.game;

import com.cloud.smart.agent.game.IResponseInfo;

interface IRequestInfo {
    void sendRequestInfo(String info);

    void onRequestInfoListener(IResponseInfo listener);
}
