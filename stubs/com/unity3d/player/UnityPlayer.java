// Stand-in for the Unity engine's UnityPlayer, which is not rebuilt here: UnitySendMessage prints
// each message on one line, and keeps it for whoever plays Unity's part to read.
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UnityPlayer {
    /** Each message as "gameObject method arg", in the order they came. */
    public static final List<String> messages = new CopyOnWriteArrayList<>();

    private UnityPlayer() {
    }

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        String line = gameObject + " " + method + " " + arg;
        System.out.println("UnitySendMessage: " + line);
        messages.add(line);
    }
}
