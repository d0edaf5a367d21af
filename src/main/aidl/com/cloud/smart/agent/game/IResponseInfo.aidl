package com.cloud.smart.agent.game;

interface IResponseInfo {
    void onResult(String result);
}
