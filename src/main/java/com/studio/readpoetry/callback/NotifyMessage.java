/*
 * Callback with a single no-argument sendMessage hook that passes no data to the receiver.
 */
package com.studio.readpoetry.callback;

/**
 * 信息接收器
 */
public interface NotifyMessage {
    void sendMessage();
}
