// Stand-in of the game SDK's entry point (the game host is not rebuilt): it keeps the callbacks
// that the app registers and the game window that is open, and ends the game on quit or finish.
package com.cftech.gamelibrary;

import android.webkit.JavascriptInterface;

import com.cftech.gamelibrary.view.webview.CFGWebView;

public class CFGameSDK {

    private static ICFBizCallback sBizCallback;
    private static ICFGameLifecycle sLifecycle;
    private static CFGWebView sGameView;

    public static void setBizCallback(ICFBizCallback callback) {
        sBizCallback = callback;
    }

    public static void setCFGameLifecycle(ICFGameLifecycle lifecycle) {
        sLifecycle = lifecycle;
    }

    public static void onGameLoaded(CFGWebView view) {
        sGameView = view;
    }

    public static void finishGameWindow() {
        endGame();
    }

    private static void endGame() {
        CFGWebView view = sGameView;
        if (view != null) {
            sGameView = null;
            if (sLifecycle != null) {
                sLifecycle.onGameEnd(view.getUrl());
            }
            view.loadUrl("about:blank");
        }
    }

    public static class GameLifecycleApi {
        public static void quitGame() {
            endGame();
        }
    }

    // What the game page calls: {"isIn":true} or false as a user sits down or stands up.
    public static class JsBridge {
        @JavascriptInterface
        public void onAvatarClick(String uid) {
            if (sBizCallback != null) {
                sBizCallback.onAvatarClick(uid);
            }
        }

        @JavascriptInterface
        public void onUserGameState(String uid, String dataJson) {
            if (sBizCallback != null) {
                sBizCallback.onUserGameState(uid, dataJson);
            }
        }
    }
}
