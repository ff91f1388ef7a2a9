package com.brireren.lotuspond.evnet;

/**
 * Resumes (true) or pauses (false) the video reward ring.
 */
public class ProgressStartStopEvent {

    private boolean start;

    public ProgressStartStopEvent(boolean start) {
        this.start = start;
    }

    public boolean isStart() {
        return start;
    }
}
