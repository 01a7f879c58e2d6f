package com.pelbelia.live.livegame.gameroom;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The README's start, left out of the tests: opens a room as in the README, runs it for ten seconds
 * and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomStart {

    @Test
    public void start() throws Exception {
        Host host = new Host();
        LiveGameRoomActivity room = host.anchor("1001", 2);
        if ("viewer".equals(System.getProperty("open"))) {
            room = host.viewer("1002", room);
        }
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            host.idle();
        }
        System.out.println("screen: " + Host.shows(room) + Host.dialogs() + "\n  toast: " + ShadowToast.getTextOfLatestToast());
    }
}
