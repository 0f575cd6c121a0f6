/*
 * Static helpers for IAB consent values kept in SharedPreferences. One turns a set of numeric ids
 * into a fixed-length string of "0" and "1" characters. One sets the CMP-present flag to true only
 * when it is not already true. One removes a list of keys in a single batched edit.
 */
package io.didomi.sdk.TCF;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TCFHelper {

    // Position i of the result is "1" when id i + 1 is in the set
    protected static String getBitString(Set<Integer> set, Integer length) {
        // The length must be non-negative, since a negative size fails when the array is created.
        // Ids below 1 or above length never show up in the result. For example, the set {1, 3}
        // with length 4 gives "1010".
        Boolean[] rawBits = new Boolean[length];
        for (int i = 0; i < length; i++) {
            int key = i + 1;
            if (set.contains(key)) {
                rawBits[i] = true;
            } else {
                rawBits[i] = false;
            }
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            String bit = rawBits[i] ? "1" : "0";
            builder.append(bit);
        }
        return builder.toString();
    }

    public static void handleCMPPresentFlag(SharedPreferences sharedPreferences) {
        // Reading with a false default means a missing flag and a stored false both lead to a
        // write, while an existing true opens no editor.
        if (!sharedPreferences.getBoolean("IABConsent_CMPPresent", false)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("IABConsent_CMPPresent", true);
            editor.apply();
        }
    }

    public static void clearSharedPreferences(SharedPreferences sharedPreferences, String[] keysToRemove) {
        // Only keys that are actually present are collected, so when none exist no editor is
        // opened and nothing is applied.
        List keysToRemoveExisting = new ArrayList<String>();
        for (String key : keysToRemove) {
            if (sharedPreferences.contains(key)) {
                keysToRemoveExisting.add(key);
            }
        }
        if (keysToRemoveExisting.size() > 0) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            for (Object key : keysToRemoveExisting) {
                editor.remove((String) key);
            }
            editor.apply();
        }
    }
}
