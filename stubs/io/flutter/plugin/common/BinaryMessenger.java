// Stand-in for Flutter's BinaryMessenger, the line between the app and its Dart side. No Dart runs
// here: the messenger keeps each channel's handler and the calls sent to Dart, so that a run can
// play the Dart side.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryMessenger {
    /** The handler of each channel, by channel name. */
    public final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    /** The calls sent to the Dart side, in order. */
    public final List<MethodCall> sent = new ArrayList<>();

    /** Calls a channel's handler as the Dart side would, and answers what it replied. */
    public Object invokeFromDart(String channel, final String method, Object arguments) {
        final Object[] reply = new Object[1];
        // An unhandled channel throws here; Flutter sends back an empty reply.
        handlers.get(channel).onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = result;
            }

            @Override
            public void notImplemented() {
                throw new UnsupportedOperationException("No implementation for " + method);
            }
        });
        return reply[0];
    }
}
