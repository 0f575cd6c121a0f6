/*
 * Reads a JSON object from a file bundled in the app assets, decoding its bytes as UTF-8.
 */
package io.didomi.sdk;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONHelper {

    /**
     * Returns null if the asset cannot be opened or read, or if its text is not a JSON object. The
     * error is only printed, so callers must check for null.
     */
    public static JSONObject loadJSONFromAsset(String assetName, Context context) {
        try {
            InputStream is = context.getAssets().open(assetName);
            byte[] buffer = new byte[is.available()];
            //noinspection unused
            int read = is.read(buffer);
            is.close();
            return new JSONObject(new String(buffer, "UTF-8"));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
