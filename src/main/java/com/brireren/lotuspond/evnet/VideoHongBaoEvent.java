package com.brireren.lotuspond.evnet;

/**
 * Posted when a reward card is tapped; type is the card's type ("meirixj", "meirijb", "signhb",
 * "sharexj", "readtk", "videojb", "readxj").
 */
public class VideoHongBaoEvent {

    private String type;

    public VideoHongBaoEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
