/*
 * Holds an address together with the coordinates it was resolved for. The address starts empty,
 * and getAddress removes every occurrence of the fixed literal it replaces before returning it.
 */
package com.lanneren.location;

public final class GeoResult {
	private String address;
	
	private double latitude;
	
	private double longitude;
	
	public GeoResult(){
		address = "";
	}

	public final String getAddress() {
		return this.address.replace("中国", "");
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
