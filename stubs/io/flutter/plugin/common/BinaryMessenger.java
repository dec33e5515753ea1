// Stand-in for Flutter's BinaryMessenger: the link a MethodChannel uses to register its handler and to
// send calls to the Dart side. Not the real engine; lets the project's code run and lets a run play the Dart side.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    void send(String channel, MethodCall call, MethodChannel.Result callback);
}
