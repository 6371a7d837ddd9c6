// Stand-in for the Cocos2d-x engine's helper: tasks run in order on one thread named GLThread,
// as the engine's GL thread would run them.
package org.cocos2dx.lib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxHelper {
    private static final ExecutorService sGLThread =
            Executors.newSingleThreadExecutor(r -> new Thread(r, "GLThread"));

    public static void runOnGLThread(final Runnable r) {
        sGLThread.execute(r);
    }
}
