// Stand-in for the Flutter embedding's FlutterEngine: it runs no Dart, but keeps the messenger
// that the app's channels use and attaches the plugins added to it.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;

public class FlutterEngine {
    private final Context context;
    private final BinaryMessenger dartExecutor = new BinaryMessenger();
    private final PluginRegistry plugins = new PluginRegistry();

    public FlutterEngine(Context context) {
        this.context = context.getApplicationContext();
    }

    public BinaryMessenger getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    public class PluginRegistry {
        public void add(FlutterPlugin plugin) {
            // A second add attaches again; Flutter's engine ignores it.
            plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(context, dartExecutor));
        }
    }
}
