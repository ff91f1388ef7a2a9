/*
 * Result holding one Lists object with a single gold String.
 */
package com.brireren.lotuspond.model;

public class WelfareReceiveAward extends BaseModel {

    public Lists list;

    public static class Lists {

        public String gold;
    }
}
