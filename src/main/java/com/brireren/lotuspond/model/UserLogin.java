/*
 * Login result with expire_time, token and msg as top-level String fields.
 */
package com.brireren.lotuspond.model;

public class UserLogin extends BaseModel {

    public String expire_time;
    public String token;
    public String msg;
}
