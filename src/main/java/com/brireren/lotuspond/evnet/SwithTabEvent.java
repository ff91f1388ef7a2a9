/*
 * Carries a single int tab that is fixed at construction and read through getTab.
 */
package com.brireren.lotuspond.evnet;

public class SwithTabEvent {

    private int tab;

    public SwithTabEvent(int tab) {
        this.tab = tab;
    }

    public int getTab() {
        return tab;
    }
}
