// Stand-in for Flutter's FlutterFragmentActivity: a FragmentActivity whose content is a FlutterView.
// Not the real engine; lets the project's code run and lets a run play the Dart side.
package io.flutter.app;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterView;

public class FlutterFragmentActivity extends FragmentActivity implements PluginRegistry {
    private FlutterView flutterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterView = new FlutterView(this);
        setContentView(flutterView);
    }

    public FlutterView getFlutterView() {
        return flutterView;
    }
}
