/*
 * Stand-in for the TV's input service (Context.TV_INPUT_SERVICE), which Robolectric's device does
 * not have: the TvInputManager that Plume asks for lists the HDMI inputs of stubs/data/inputs.tsv,
 * each with its connection state, and tells the callbacks registered with it when something is
 * plugged into an input or taken out (setConnected). It answers only the calls that TvInputManager
 * makes for those, and opens a session on an input, which has a picture once tuned while something
 * is connected to it (the picture itself is not drawn). The runner and the tests call install().
 */
package dev.plume.stubs;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.Icon;
import android.hardware.hdmi.HdmiDeviceInfo;
import android.media.tv.ITvInputClient;
import android.media.tv.ITvInputManager;
import android.media.tv.ITvInputManagerCallback;
import android.media.tv.TvInputInfo;
import android.media.tv.TvInputManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowServiceManager;

public final class TvInputs {
    private static final Map<String, Integer> states = new HashMap<>();
    private static final List<ITvInputManagerCallback> callbacks = new ArrayList<>();
    /** The sessions open: each token with its client, input id and the client's number for it. */
    private static final Map<IBinder, Object[]> sessions = new HashMap<>();

    /** Publishes the service with the inputs of stubs/data/inputs.tsv. */
    public static void install() throws Exception {
        List<TvInputInfo> inputs = new ArrayList<>();
        states.clear();
        callbacks.clear();
        sessions.clear();
        ResolveInfo resolve = new ResolveInfo();
        resolve.serviceInfo = new ServiceInfo();
        resolve.serviceInfo.packageName = "com.example.tv";
        resolve.serviceInfo.name = "com.example.tv.HdmiInputService";
        // TvInputInfo's builder reads the input service's own description from its package, which
        // this device does not have; its constructor takes the same values directly.
        Constructor<TvInputInfo> input = TvInputInfo.class.getDeclaredConstructor(ResolveInfo.class, String.class, int.class,
                boolean.class, CharSequence.class, int.class, Icon.class, Icon.class, Icon.class, String.class, boolean.class,
                boolean.class, int.class, HdmiDeviceInfo.class, boolean.class, int.class, String.class, Bundle.class);
        input.setAccessible(true);
        for (String[] row : InstalledApps.table("inputs.tsv")) {
            inputs.add(input.newInstance(resolve, row[0], TvInputInfo.TYPE_HDMI, true, row[1], 0, null, null, null,
                    null, false, false, 0, null, false, 0, null, null));
            states.put(row[0], row[2].equals("connected") ? TvInputManager.INPUT_STATE_CONNECTED
                    : row[2].equals("standby") ? TvInputManager.INPUT_STATE_CONNECTED_STANDBY : TvInputManager.INPUT_STATE_DISCONNECTED);
        }
        // The service's list, states and the callbacks told of a change; its other calls (sessions,
        // recordings...) get nothing.
        InvocationHandler answers = (proxy, method, args) -> {
            switch (method.getName()) {
                case "getTvInputList":
                    return inputs;
                case "registerCallback":
                    callbacks.add((ITvInputManagerCallback) args[0]);
                    return null;
                case "getTvInputState":
                    return states.getOrDefault((String) args[0], TvInputManager.INPUT_STATE_DISCONNECTED);
                case "getTvInputInfo":
                    for (TvInputInfo info : inputs) {
                        if (info.getId().equals(args[0])) {
                            return info;
                        }
                    }
                    return null;
                case "createSession": {
                    ITvInputClient client = (ITvInputClient) args[0];
                    IBinder token = new Binder();
                    sessions.put(token, new Object[]{client, args[1], args[4]});
                    client.onSessionCreated((String) args[1], token, null, (Integer) args[4]);
                    return null;
                }
                case "tune": {
                    Object[] session = sessions.get((IBinder) args[0]);
                    ITvInputClient client = (ITvInputClient) session[0];
                    if (states.get(session[1]) == TvInputManager.INPUT_STATE_CONNECTED) {
                        client.onVideoAvailable((Integer) session[2]);
                    } else {
                        client.onVideoUnavailable(TvInputManager.VIDEO_UNAVAILABLE_REASON_NOT_CONNECTED, (Integer) session[2]);
                    }
                    return null;
                }
                default:
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) {
                        return false;
                    }
                    if (type == int.class) {
                        return 0;
                    }
                    return type == long.class ? (Object) 0L : null;
            }
        };
        ITvInputManager service = (ITvInputManager) Proxy.newProxyInstance(ITvInputManager.class.getClassLoader(),
                new Class<?>[]{ITvInputManager.class}, answers);
        ShadowServiceManager.addBinderService(Context.TV_INPUT_SERVICE, ITvInputManager.class, service);
    }

    /** Something is plugged into the input, or taken out: the TV tells those who listen. */
    public static void setConnected(String inputId, boolean connected) throws Exception {
        int state = connected ? TvInputManager.INPUT_STATE_CONNECTED : TvInputManager.INPUT_STATE_DISCONNECTED;
        states.put(inputId, state);
        for (ITvInputManagerCallback callback : callbacks) {
            callback.onInputStateChanged(inputId, state);
        }
    }
}
