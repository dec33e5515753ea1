// Stand-in for Flutter's PluginRegistry: only a marker here, as the project registers no plugins.
// Not the real engine.
package io.flutter.plugin.common;

public interface PluginRegistry {
}
