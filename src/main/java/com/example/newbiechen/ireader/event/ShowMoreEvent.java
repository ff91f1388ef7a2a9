package com.example.newbiechen.ireader.event;

/**
 * Posted when the "查看更多" cell of a winner roster is tapped; the roster screen then shows every
 * winner.
 */
public class ShowMoreEvent {
    public ShowMoreEvent() {
    }
}
