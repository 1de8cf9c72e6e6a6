/*
 * Stand-in for the com.zhy okhttputils library's StringCallback (see OkHttpUtils beside it).
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/**
 * The library's StringCallback extends its generic Callback, which also has onBefore, onAfter and
 * inProgress hooks. This stub has only the two result methods.
 */
public abstract class StringCallback {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
