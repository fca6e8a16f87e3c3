/*
 * Collects location fixes from the GPS and network providers and hands the best one to
 * AddressResolver. A single instance, created on the first getInstance call, owns one listener per
 * provider. requestUpdates registers both listeners, stopUpdates removes both, and getBestLocation
 * reads whichever listener holds a fix. resolveAddress resolves only when some listener has a fix.
 */
package com.lanneren.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public final class LocationHelper {
    
    private Context context;
    
    private LocationManager locationManager;
    private static LocationHelper instance = null;

    /**
     * Index 0 listens to GPS and index 1 to the network. requestUpdates' indexes and
     * getBestLocation's order both depend on this layout.
     */
    LocationListenerImpl[] listeners = {
            new LocationListenerImpl(this,LocationManager.GPS_PROVIDER),
            new LocationListenerImpl(this,LocationManager.NETWORK_PROVIDER)         
    };

    @SuppressWarnings("unused")
	private GeoResult lastAddress;
    
    private LocationHelper(Context ctx){
        context  = ctx;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
    
    /**
     * The context from the first call is kept; contexts passed later are ignored.
     */
    public static LocationHelper getInstance(Context ctx) {
        if(instance == null) {
            instance = new LocationHelper(ctx);
        }
        return instance;
    }
    
    public final void  requestUpdates(){
        if (locationManager!= null) {
            
            try{
                // Updates arrive at most every 10000 ms and only after 100 m of movement, as
                // LocationManager's minTime and minDistance. Each provider has its own try, so a
                // missing permission or provider for one still lets the other register.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 100, listeners[1]);
            }catch(SecurityException e){
                System.out.println("fail to request location update, ignore");
            }catch(IllegalArgumentException e){
                System.out.println("provider does not exist " + e.getMessage());
            }
            
            try{
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 100, listeners[0]);
            }catch(SecurityException e){
                System.out.println("fail to request location update, ignore");
            }catch(IllegalArgumentException e){
                System.out.println("provider does not exist " + e.getMessage());
            }
        }
    }
    
    public final void  stopUpdates(){
        if (locationManager!= null) {
            for (int i=0; i<listeners.length;i++) {
                try{
                    // Each removal has its own try, so a failure on one listener does not skip the
                    // other.
                    locationManager.removeUpdates(listeners[i]);
                }catch(Exception e){
                    System.out.println("fail to remove location listners, ignore");
                }
                
            }                   
        }
    }
    
    public final Location getBestLocation(){
        // The GPS listener is checked first, so a GPS fix wins over a network fix when both exist.
        for (int i=0; i<listeners.length; i++) {
            LocationListenerImpl listener = listeners[i];
            Location location = listener.getLocation();
            if (location != null) {
                return location;
            }
        }
        return null;
    }
    
    public final GeoResult resolveAddress(){
        if (getBestLocation() == null) {
            return null;
        }
        // AddressResolver may open a network connection, so this call blocks until the lookup
        // finishes.
        GeoResult res = new AddressResolver(context, getBestLocation()).resolve();
        lastAddress = res;
        return res;
    }

}
