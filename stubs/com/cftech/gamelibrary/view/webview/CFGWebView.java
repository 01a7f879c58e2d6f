// Stand-in of the game SDK's web view: loads the game's page and hands it the bridge "CFGame",
// through which the page reports avatar clicks and users' game states to the biz callback.
package com.cftech.gamelibrary.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

import com.cftech.gamelibrary.CFGameSDK;

public class CFGWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public CFGWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new CFGameSDK.JsBridge(), "CFGame");
    }

    public void loadGame(int gameId, String url) {
        CFGameSDK.onGameLoaded(this);
        loadUrl(url);
    }
}
