/*
 * Plain holder of one account-server answer, filled by AccountApi.
 */
package com.wancms.sdk.domain;

/**
 * The account server's answer; code 1 is success.
 */
public class ResultCode {
    public int code;
    public String msg;
    public String username;
    public String password;
}
