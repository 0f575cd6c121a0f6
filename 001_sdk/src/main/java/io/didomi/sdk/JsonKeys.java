/*
 * Checks that a Gson JsonObject holds every given key. hasKeys delegates to hasAllKeys, which
 * stops at the first absent key and returns true when no keys are passed.
 */
package io.didomi.sdk;

import com.google.gson.JsonObject;

public abstract class JsonKeys {
    private static final boolean hasAllKeys(JsonObject jsonObject, String... keys) {
        for (String str : keys) {
            if (!jsonObject.has(str)) {
                return false;
            }
        }
        return true;
    }

    public static final boolean hasKeys(JsonObject jsonObject, String... keys) {
        return hasAllKeys(jsonObject, keys);
    }
}
