/*
 * Holds no state; an instance means something only through its class.
 */
package com.brireren.lotuspond.evnet;

/**
 * 更新活动列表
 */
public class UpdateActivityEvent {
    public UpdateActivityEvent() {
    }
}
