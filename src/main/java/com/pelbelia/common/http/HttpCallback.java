package com.pelbelia.common.http;

/**
 * 服务器返回 {code, msg, info}，info 的每一项以 JSON 文本给出，在主线程回调
 */
public abstract class HttpCallback {
    public abstract void onSuccess(int code, String msg, String[] info);
}
