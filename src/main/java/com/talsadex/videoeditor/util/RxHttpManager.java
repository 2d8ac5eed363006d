package com.talsadex.videoeditor.util;

import android.app.Application;

import com.talsadex.videoeditor.R;

import rxhttp.wrapper.param.RxHttp;

public class RxHttpManager {

    /**
     * Points RxHttp at the app's server address (the server_url setting).
     */
    public static void init(Application application) {
        // Requests made later are resolved against this base address, so init must run before
        // them.
        RxHttp.setBaseUrl(application.getString(R.string.server_url));
    }
}
