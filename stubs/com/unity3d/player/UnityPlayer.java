// Stand-in for the Unity engine's UnityPlayer, which this machine lacks: only the one call the
// plug-in makes. Each message is kept in order, for the engine's side (the example, the tests).
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    /** Every message sent, as "gameObject.method(message)". */
    public static final List<String> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message)
    {
        // Only recorded, never delivered.
        messages.add(gameObject + "." + method + "(" + message + ")");
    }
}
