package com.brireren.lotuspond.evnet;

/**
 * Asks the home host to show (true) or hide (false) its bottom tab bar.
 */
public class EventHideHomeTab {

    private boolean show;

    public EventHideHomeTab(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
