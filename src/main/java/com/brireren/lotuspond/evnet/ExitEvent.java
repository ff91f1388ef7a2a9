/*
 * Holds no state; an instance means something only through its class.
 */
package com.brireren.lotuspond.evnet;

public class ExitEvent {
    public ExitEvent() {
    }
}
