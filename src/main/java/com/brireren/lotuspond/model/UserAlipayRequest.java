/*
 * Result holding one Lists object with a single String param.
 */
package com.brireren.lotuspond.model;

public class UserAlipayRequest extends BaseModel {

    public Lists list;

    public static class Lists {

        public String param;
    }
}
