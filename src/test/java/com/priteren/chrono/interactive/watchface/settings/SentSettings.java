package com.priteren.chrono.interactive.watchface.settings;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.google.android.gms.wearable.DataMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps each int a settings screen puts into the DataMap that it sends to the phone, since Play
 * services, which would carry the map, isn't installed under Robolectric.
 */
@Implements(DataMap.class)
public class SentSettings {

    /**
     * Static, so it is shared by every test. Callers clear it when they need only one screen's
     * ints.
     */
    static final Map<String, Integer> INTS = new HashMap<>();

    @RealObject
    private DataMap real;

    @Implementation
    protected void putInt(String key, int value) {
        INTS.put(key, value);
        // Calls the real putInt as well, so the map the screen sends still holds the value.
        reflector(DataMapReflector.class, real).putInt(key, value);
    }

    @ForType(DataMap.class)
    interface DataMapReflector {
        @Direct
        void putInt(String key, int value);
    }
}
