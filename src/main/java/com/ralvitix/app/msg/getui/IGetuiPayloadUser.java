/*
 * Callback for screens that want to learn of each dispatched push, receiving its numeric code and
 * payload text.
 */
package com.ralvitix.app.msg.getui;

/**
 * 收到推送消息时回调，供各界面按推送码刷新
 *
 */
public interface IGetuiPayloadUser {  
    public void OnPayloadReceive(int pushCode, String data);  
}
