/*
 * Order check result: an int zt and a String tzinfoid.
 */
package com.brireren.lotuspond.model;

public class PtCheckOrder extends BaseModel {

    public Lists list;

    public static class Lists {

        public int zt;
        public String tzinfoid;
    }
}
