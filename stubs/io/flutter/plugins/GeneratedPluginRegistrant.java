// Stand-in for Flutter's generated plugin registrant. The project uses no Flutter plugins, so it
// registers nothing. Not the real engine.
package io.flutter.plugins;

import io.flutter.plugin.common.PluginRegistry;

public final class GeneratedPluginRegistrant {
    public static void registerWith(PluginRegistry registry) {
    }
}
