// Stand-in for the game's native side (its C++ library): a Robolectric shadow of naomic whose
// native methods keep and print each value they receive.
package com.norsalio.heroxzombies;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(naomic.class)
public class ShadowNaomic extends ShadowActivity {
    public static final List<String> received = new ArrayList<>();

    private static void receive(String call) {
        received.add(call);
        System.out.println("native " + call);
    }

    @Implementation
    protected static void Purchases(int index) {
        receive("Purchases(" + index + ")");
    }

    @Implementation
    protected static void GetUUID(String uuid) {
        receive("GetUUID(" + uuid + ")");
    }

    @Implementation
    protected static void GetLanguage(String language) {
        receive("GetLanguage(" + language + ")");
    }
}
