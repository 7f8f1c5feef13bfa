/*
 * Casts any object to Geocoder.GeocodeListener; an object of another type makes the cast throw
 * ClassCastException.
 */
package com.melvonex.whilelife.util;

import android.location.Geocoder;

public abstract class GeocodeListenerCaster {
    public static Geocoder.GeocodeListener asGeocodeListener(Object listener) {
        return (Geocoder.GeocodeListener) listener;
    }
}
