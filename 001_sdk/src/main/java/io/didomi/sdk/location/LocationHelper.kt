package io.didomi.sdk.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import io.didomi.sdk.Log
import javax.inject.Inject

/**
 * LocationHelper
 *
 * The location helper is used to determine the country where a user is located
 * based on the current device location
 */
class LocationHelper @Inject constructor(private val context: Context) {

    /**
     * Returns the address from the last location of the device
     */
    fun getLastKnownAddress(): Address? {
        // This check must come before fetchLastKnownLocation, whose permission lint warning is
        // suppressed on the strength of it.
        if (isLocationPermissionMissing()) {
            // Tracking locations without the following permissions is not allowed
            Log.i("Location permissions are not granted: Manifest.permission.ACCESS_COARSE_LOCATION or Manifest.permission.ACCESS_FINE_LOCATION")
            return null
        }

        // Only the cached last fix is read and no new fix is requested, so the result can be null
        // or stale.
        val location = fetchLastKnownLocation()
        if (location == null) {
            Log.i("Unable to get the user last location")
            return null
        }

        return getAddressFromLocation(location)
    }

    /**
     * Get the last known location of the device
     *
     * Requires runtime permissions
     */
    @SuppressLint("MissingPermission")
    private fun fetchLastKnownLocation(): Location? {
        // The cast is nullable, so a missing location service yields null instead of a crash.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        // Network provider will use Wi-Fi and external resources to provide the device location
        return locationManager?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
    }

    @VisibleForTesting
    fun getAddressFromLocation(location: Location): Address? {
        return try {
            // At most one address is requested. Geocoder failures are caught and become null, and
            // an empty or null result list also becomes null.
            val addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1)
            addresses?.firstOrNull()
        } catch (e: Exception) {
            Log.i("Unable to get the user country code from the device", e)
            null
        }
    }

    /**
     * A new Geocoder is built on every access.
     */
    @VisibleForTesting
    val geocoder: Geocoder
        get() = Geocoder(context)

    /**
     * Returns true when neither of the following permissions is granted:
     *
     * android.permission.ACCESS_COARSE_LOCATION
     * android.permission.ACCESS_FINE_LOCATION
     *
     * Either one is enough to allow collecting locations
     */
    private fun isLocationPermissionMissing(): Boolean {
        // Both permissions must be denied for this to return true; granting either one is enough.
        return (ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED)
    }
}
