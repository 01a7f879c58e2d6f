package com.pelbelia.live.livegame.gameroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveGameRoomActivityTest {

    private final Host host = new Host();

    public LiveGameRoomActivityTest() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void opensAsAnchorAndAsViewer() throws Exception {
        LiveGameRoomActivity anchor = host.anchor("1001", 2);
        String screen = Host.texts(anchor.findViewById(com.pelbelia.live.R.id.root_content));
        assertTrue(screen, screen.startsWith("用户1001 | ID:1001 | 你画我猜 | 0 | "));
        assertTrue(screen, screen.contains("| 用户1001 | "));
        LiveGameRoomActivity viewer = host.viewer("1002", anchor);
        screen = Host.screen(viewer);
        assertTrue(screen, screen.contains("ID:1001 | 你画我猜 | 0 | 关闭 | 用户1001 | "));
    }
}
