/*
 * Plain holder of a channel's id and display name for the payment list.
 */
package com.wancms.sdk.domain;

/**
 * A payment channel offered to the player.
 */
public class ChannelMessage {
    public int channelId;
    public String channelName;
}
