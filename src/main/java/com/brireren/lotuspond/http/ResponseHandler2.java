package com.brireren.lotuspond.http;

/**
 * The name MainHttp's TkLists overload takes for WeixinHandler: onSuccess receives the whole body
 * of an HTTP 200 answer, envelope included, on the main thread.
 */
public abstract class ResponseHandler2 extends WeixinHandler {
}
