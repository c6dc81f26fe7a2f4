package com.drameria.gisengine;

import com.drameria.gis.MapPoint;
import com.drameria.gis.service.IGeocoder;
import com.drameria.gis.service.IGeocodingListener;

import java.util.Hashtable;

/**
 * The geocoding interface for the Google Maps geocoding service. 
 */
public final class GoogleGeocoder implements IGeocoder {
    
    /**
     * The outputType overload cycles through these keys, using one per call.
     */
    private static final String[] API_KEYS = {
    	"YOUR_API_KEY_1",
    	"YOUR_API_KEY_2",
    	"YOUR_API_KEY_3",
    	"YOUR_API_KEY_4",
    	"YOUR_API_KEY_5",
    	"YOUR_API_KEY_6",
    	"YOUR_API_KEY_7",
    	"YOUR_API_KEY_8",
    	"YOUR_API_KEY_9",
    	"YOUR_API_KEY_10"
    };
    /**
     * Static, so every instance shares and advances the same rotation.
     */
    private static int keyIndex = 0;
    /** The default GoogleGeocoder API key. */
	private String apiKey = "YOUR_API_KEY_10";
	/**
	 * If true, queries are sent to the Chinese server.
	 */ 
	private boolean chinaMode = false;
	/**
	 * Geocode results cache.
	 */
	Hashtable cache= new Hashtable();
	/**
	 * Last query string.
	 */
	String lastQuery= null;
	/**
	 * Geocoding service listener.
	 */
	IGeocodingListener listener= null;
	/**
	 * Geocoding request processor.
	 */
	GeocodeRequestor requestor= null;

	/**
	 * Default constructor.
	 */
	public GoogleGeocoder() {
		requestor= new GeocodeRequestor(this);
	}



	/**
	 * Sets the Google Maps API key for this document.
	 * @param apikey the new API key to use for this Google Maps application
	 */
	public void setApiKey(String apikey) {
		apiKey = apikey;
	}

	/**
	 * Sets the chinese geocoding mode.
	 * @param isChina if true the server is set to query Chinese server
	 */
	public void setChinaMode(boolean isChina) {
		chinaMode = isChina;
	}

	/**
	 * Gets the locations corresponding to a given address.
	 * @param address the address to lookup
	 * @param listener the results listener for the geocoding service
	 */
	@Override
	public void getLocations(String address, IGeocodingListener listener) {
		// Only the latest listener and query are kept, and each call overwrites them.
		this.listener= listener;
		lastQuery= address;
		// On a cache hit, the listener is called at once with the single cached point and no
		// request is made.
		MapPoint mapPoint = (MapPoint) cache.get(address);
		if(mapPoint == null) {
			if(!chinaMode) {
				HttpRequest.get("http://maps.google.com/maps/geo", new KeyValuePair[]{
						new KeyValuePair("q", address),
						new KeyValuePair("output", "js"),
						new KeyValuePair("oe", "utf8"),
						new KeyValuePair("key", apiKey),
						null
				}, null, requestor, this);
			} else {
				// The Chinese server request sends no key and adds ie=utf8.
				HttpRequest.get("http://ditu.google.cn/maps/geo", new KeyValuePair[]{
						new KeyValuePair("q", address),
						new KeyValuePair("output", "js"),
						new KeyValuePair("oe", "utf8"),
						new KeyValuePair("ie", "utf8"),
						null
				}, null, requestor, this);
			}
		} else {
			MapPoint[] points = new MapPoint[]{mapPoint};
			listener.done(mapPoint.name, points);
		}
	}

	/**
	 * Gets the locations corresponding to a given address.
	 * Output types 3, 15 and 17 select the Chinese server; each call uses
	 * the next of the built-in API keys.
	 * @param outputType the type of output to request
	 * @param address the address to lookup
	 * @param listener the results listener for the geocoding service
	 */
	@Override
	public void getLocations( final int outputType, String address, IGeocodingListener listener) {
        // Output types 3, 15 and 17 turn China mode on and all others turn it off. The setting
        // persists into later two-argument calls.
        boolean oldChina= (outputType==15 || outputType==3 || outputType==17);
        setChinaMode(oldChina);
		// The key is picked before the request and the index advances afterwards. The modulo keeps
		// it in 0..9, so the call after key 9 uses key 0.
		setApiKey(API_KEYS[keyIndex]);
        getLocations(address, listener);
        keyIndex++;
        keyIndex=keyIndex % 10;
	}
}
