// Stand-in for Flutter's FlutterView: a plain View that is the channels' messenger. Not the real
// engine; lets the project's code run and lets a run play the Dart side: callFromDart delivers a call
// to a channel's handler, getInvocations reads back what native invoked.
package io.flutter.view;

import android.content.Context;
import android.view.View;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterView extends View implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final List<Invocation> invocations = new ArrayList<>();

    public FlutterView(Context context) {
        super(context);
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result callback) {
        invocations.add(new Invocation(channel, call.method, call.arguments, callback));
    }

    public void callFromDart(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), result);
        }
    }

    public List<Invocation> getInvocations() {
        return invocations;
    }

    public static final class Invocation {
        public final String channel;
        public final String method;
        public final Object arguments;
        public final MethodChannel.Result callback;

        Invocation(String channel, String method, Object arguments, MethodChannel.Result callback) {
            this.channel = channel;
            this.method = method;
            this.arguments = arguments;
            this.callback = callback;
        }
    }
}
