/*
 * Turns a Location into a GeoResult holding an address. It first tries an online geocoder whose
 * URL template comes from SharedPrefs. When that gives null, it asks the platform Geocoder for one
 * address and joins its lines. resolve is the entry point and returns null when there is no
 * location or when both lookups fail.
 */
package com.lanneren.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.lanneren.prefs.SharedPrefs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Locale;

public final class AddressResolver {
	private Context context;
	private Location location;

	public AddressResolver(Context context, Location location) {
		this.context = context;
		this.location = location;
	}

	private static GeoResult lookupAddressOnline(double latitude,
			double longitude) {
		String baseUrl = SharedPrefs.getGeocoderUrl();
		// The template's two placeholders take latitude and then longitude. %s prints each double
		// in its Java text form, so 31.2 and 121.5 fill in as 31.2 and 121.5.
		String url = String.format(baseUrl, latitude, longitude);
		URL geoUrl;
		GeoResult geoResult = new GeoResult();
		try {
			geoUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// A template that does not form a valid URL gives null, which sends geocodeLocation to
			// the platform geocoder.
			return null;
		}
		URLConnection conn;
		InputStreamReader isr = null;
		try {
			conn = geoUrl.openConnection();
			if (conn != null) {
				isr = new InputStreamReader(
						conn.getInputStream(), "UTF-8");
				BufferedReader reader = new BufferedReader(isr);
				String line = reader.readLine();
				if (line != null) {
					System.out.println(line);
					// Only the first line is read, and the address is all that follows the second
					// comma, with quotes removed. For 200,8,"A, B" the stored address is A, B.
					String[] details = line.split(",", 3);
					String status = details[0];
					// Only status 200 with at least three fields gives a result; any other first
					// line gives null.
					if ((details.length > 2) && ("200".equals(status))) {
						String address = details[2].replace("\"", "");
						geoResult.setAddress(address);
						geoResult.setLatitude(latitude);
						geoResult.setLongitude(longitude);
					} else {
						geoResult = null;
					}
				}
				isr.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A failed connection or read also gives null.
			geoResult = null;
		} finally {
			// a failed read still releases the reader and the connection's stream
			try {
				if (isr != null) isr.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return geoResult;
	}

	private static GeoResult geocodeLocation(Geocoder geoCoder, Location location) {
		if (location == null)
			return null;

		double latitude = location.getLatitude();
		double longitude = location.getLongitude();
		GeoResult res = lookupAddressOnline(latitude, longitude);

		// fall back to the platform geocoder when the online lookup fails
		if (res == null) {
			try {
				res = new GeoResult();
				// Asks for at most one address.
				List<Address> addresses = geoCoder.getFromLocation(latitude,
						longitude, 1);
				// An empty list makes get(0) throw, and the last catch turns that into null.
				Address address = addresses.get(0);
				String addressStr = "";
				for (int i = 0; i < address.getMaxAddressLineIndex() + 1; i++) {
					addressStr += address.getAddressLine(i);
				}
				// An address with no text counts as no result.
				if ("".equals(addressStr)) {
					res = null;
				} else {
					res.setAddress(addressStr);
					res.setLatitude(latitude);
					res.setLongitude(longitude);
				}
			} catch (IllegalArgumentException illegalArgumentException) {
				illegalArgumentException.printStackTrace();
				res = null;
			} catch (IOException ioException) {
				ioException.printStackTrace();
				res = null;
			} catch (Exception exception) {
				exception.printStackTrace();
				res = null;
			}
		}
		return res;
	}

	public final GeoResult resolve() {
		GeoResult res = null;
		// The fallback lookup uses the device's default locale.
		Geocoder geocoder = new Geocoder(context, Locale.getDefault());
		if (location != null) {
			res = geocodeLocation(geocoder, location);
		}
		return res;
	}

}
