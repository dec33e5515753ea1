// Stand-in for Flutter's FlutterMain. There is no engine to load, so startInitialization only
// remembers that it was called. Not the real engine.
package io.flutter.view;

import android.content.Context;

public final class FlutterMain {
    private static boolean initialized;

    public static void startInitialization(Context applicationContext) {
        initialized = true;
    }
}
