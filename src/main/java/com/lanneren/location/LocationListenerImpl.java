/*
 * Remembers the latest usable fix from one location provider for LocationHelper. getLocation
 * returns that fix only while hasFix is set; a new fix sets it and disabling the provider clears
 * it.
 */
package com.lanneren.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class LocationListenerImpl implements LocationListener {
	
    final LocationHelper owner;
	Location lastLocation;
	boolean hasFix;
	String provider;
	
	public LocationListenerImpl(LocationHelper parent, String provider){
		this.owner = parent;
		this.hasFix = false;
		this.provider = provider;
		// One Location is allocated up front and overwritten with set, so the object returned is
		// the same one that later fixes update.
		lastLocation = new Location(provider);
	}
	
	public final Location getLocation(){
		if (hasFix) {
			return lastLocation;
		}
		return null;
	}

	@Override
	public final void onLocationChanged(Location location) {
		// A fix at exactly 0,0 is ignored; one nonzero coordinate is enough to accept it.
		if ((location.getLatitude() != 0) || (location.getLongitude() != 0)){
			System.out.println(" provider " + provider + " get data at " + System.currentTimeMillis());
			lastLocation.set(location);
			hasFix = true;	
		}		
	}

	@Override
	public final void onProviderDisabled(String providerName) {
		// The old fix is kept but hidden until a new one arrives.
		hasFix = false;	
	}

	@Override
	public final void onProviderEnabled(String providerName) {	
	}

	@Override
	public final void onStatusChanged(String providerName, int status, Bundle extras) {	
	}

}
