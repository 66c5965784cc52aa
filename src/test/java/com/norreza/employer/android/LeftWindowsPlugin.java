package com.norreza.employer.android;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric calls this before each test's setup: it lets the requests the test before still had running end
 * (OkHttp names a thread after the URL it calls), so that their answers are posted before the main looper is
 * emptied, and closes the windows that test left open.
 */
public final class LeftWindowsPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        long end = System.currentTimeMillis() + 5000;
        while (AppFlow.requestRunning() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        AppFlow.closeLeftWindows();
    }
}
