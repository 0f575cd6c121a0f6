/*
 * Works out the user's two-letter country code once, at construction, and tells whether that code
 * is in the SDK's list of GDPR countries. When the app configuration says GDPR applies globally,
 * no lookup is made and the code stays null. Otherwise the device's last known network location is
 * reverse-geocoded first. Only if that yields nothing is the remote location endpoint queried, and
 * its listener writes the code into the shared field. Callers must treat getCode as possibly null,
 * since every failure path leaves the code unset.
 */
package io.didomi.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import io.didomi.sdk.config.ConfigurationRepository;
import io.didomi.sdk.remote.ConnectivityHelper;
import io.didomi.sdk.remote.HttpRequestHelper;
import io.didomi.sdk.remote.HttpResponseJSONListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CountryHelper {
    /**
     * Null until a lookup succeeds; written by loadCountry and by the HTTP listener callbacks.
     */
    private String countryCode;
    private ConfigurationRepository configurationRepository;

    public CountryHelper(ConfigurationRepository configurationRepository, Context context,
                  ConnectivityHelper connectivityHelper, HttpRequestHelper httpRequestHelper) {
        this.configurationRepository = configurationRepository;
        if (configurationRepository.getAppConfiguration().getApp().getGdprAppliesGlobally()) {
            countryCode = null;
        } else {
            loadCountry(context, connectivityHelper, httpRequestHelper);
        }
    }

    private String getCountryFromLocation(Context context) {
        try {
            // Get last known location from the network provider.
            LocationManager locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            // Either coarse or fine permission is enough; only when both are missing does the
            // method return before touching the location service.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Log.i("Location permissions are not granted.(Manifest.permission.ACCESS_COARSE_LOCATION or Manifest.permission.ACCESS_FINE_LOCATION)");
                return null;
            }
            // Uses only the cached fix from the network provider, so no new location request is
            // made; a device with no cached fix yields null here.
            Location location = locationManager
                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                return null;
            }

            // Get location data from the recently retrieved Location.
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();

            // Use reverse Geocode to translate coordinates to address
            Geocoder geocoder = new Geocoder(context);
            // Asks for at most one address; an empty list means the coordinates could not be
            // resolved.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses.size() <= 0) {
                return null;
            }
            String countryCode = addresses.get(0).getCountryCode();
            if (countryCode != null) {
                return countryCode;
            }
        } catch (Exception e) {
            // Any failure, such as a geocoder I/O error or a security exception, is swallowed and
            // treated as an unknown country.
            Log.i("Unable to get the user country code from the device", e);
        }

        return null;
    }

    private void fetchCountryFromApi(ConnectivityHelper connectivityHelper, HttpRequestHelper httpRequestHelper) {
        // Without connectivity no request is sent and the code stays null.
        if (connectivityHelper.isConnected()) {
            httpRequestHelper.doGetCall("https://mobile.api.consent-portal.example/locations/current", new HttpResponseJSONListener() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    if (jsonObject.has("country_code") && !jsonObject.isNull("country_code")) {
                        try {
                            String countryCode = jsonObject.getString("country_code");
                            // Only values of exactly two characters are kept; a longer value, or a
                            // missing or null field, leaves the current code in place.
                            if (countryCode.length() == 2) {
                                CountryHelper.this.countryCode = countryCode;
                            }
                        } catch (JSONException e) {
                            Log.e("Unable to get the country code from API response", e);
                        }
                    }
                }

                @Override
                public void onFailure(JSONObject jsonObject) {
                    // A failed request clears the code, so isGDPRCountry then tests null against
                    // the list.
                    countryCode = null;
                }
            });
        } else {
            Log.i("No connection to API server.");
        }
    }

    private void loadCountry(Context context, ConnectivityHelper connectivityHelper, HttpRequestHelper httpRequestHelper) {
        // The device location wins; the network call is only a fallback when it yields null.
        countryCode = getCountryFromLocation(context);

        if (countryCode == null) {
            fetchCountryFromApi(connectivityHelper, httpRequestHelper);
        }
    }

    @Nullable
    public String getCode() {
        return countryCode;
    }

    public boolean isGDPRCountry() {
        // Plain membership test against the SDK configuration's list; with no resolved code the
        // lookup is contains(null).
        return configurationRepository.getSdkConfiguration().getGdprCountryCodes().contains(countryCode);
    }
}
