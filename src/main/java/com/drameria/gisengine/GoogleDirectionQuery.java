/*
 * Sends route queries as HTTP GET requests to one of two Google navigation endpoints, with
 * responses handed to a DirectionResponseParser built around this instance. The routing-type
 * overload picks the endpoint from the routing type, takes the next key from a static list, sends
 * the request, then moves a shared static index so that successive calls rotate through the keys.
 * The two-argument overload reads the useChinaServer and apiKey fields, so a caller using it
 * directly must set those first.
 */
package com.drameria.gisengine;

import com.drameria.gis.MapDirection;
import com.drameria.gis.service.IDirectionQuery;
import com.drameria.gis.service.IRoutingListener;

/**
 * This class connects to the Google routing engine and provides a simple interface to query Google route direction services. 
 *
 */
public final class GoogleDirectionQuery implements IDirectionQuery {

	/**
	 * Shared by all instances and advanced once per routed query, wrapping to 0 after the last
	 * entry of apiKeys.
	 */
	private static int keyIndex = 0;
	private String apiKey = "YOUR_API_KEY_10";
	DirectionResponseParser responseParser = null;
	MapDirection direction = null;
	IRoutingListener listener = null;
	String query = null;
	boolean useChinaServer = false;

	public GoogleDirectionQuery(){
		this.responseParser = new DirectionResponseParser(this);
		this.direction = new MapDirection();
	}
	
	public void setApiKey(String s)
	{
		apiKey = s;
	}
	public void setUseChinaServer(boolean s)
	{
		useChinaServer = s;
	}

	@Override
	public void getDirection(int routingType,String query, IRoutingListener listener) {
		// routing types 15, 3 and 17 are queried from the China server
		useChinaServer = 
			 routingType == 15 || 
			 routingType == 3 ||
			 routingType == 17;
		setUseChinaServer(useChinaServer);
		// use the keys in turn
		setApiKey(apiKeys[keyIndex]); 
		// The index moves only after the request is issued, so this call uses the key at the index
		// on entry.
		getDirection(query,listener);
		keyIndex++;
		keyIndex %= apiKeys.length;
	}

	@Override
	public void getDirection(String query, IRoutingListener listener) {
		// Stored on the instance, which is also passed to HttpRequest.get and was given to the
		// parser.
		this.listener = listener;
		this.query = query;
		String url;
		// The default endpoint sends the key parameter; the other sends no key and adds an
		// input-encoding parameter.
		if (!useChinaServer)
		{
			url ="http://maps.google.com/maps/nav";
			KeyValuePair[] param = { new KeyValuePair("q",query), 
					new KeyValuePair("output","js"), 
					new KeyValuePair("oe","utf8"),
					new KeyValuePair("key",apiKey),
					null
			}; 
			 HttpRequest.get(url, param,  null, this.responseParser, this);
		}
		else
		{
			url ="http://ditu.google.cn/maps/nav";
			KeyValuePair[] param = { new KeyValuePair("q",query),  
					new KeyValuePair("output","js"), 
					new KeyValuePair("ie","utf8"),
					new KeyValuePair("oe","utf8"),
					null
			}; 
			HttpRequest.get(url, param,  null, this.responseParser, this);
		}
	}
	
	private static final String []apiKeys = {
            "YOUR_API_KEY_1", 
			"YOUR_API_KEY_2", 
			"YOUR_API_KEY_3", 
			"YOUR_API_KEY_4",
			"YOUR_API_KEY_5",
			"YOUR_API_KEY_6",
			"YOUR_API_KEY_7",
			"YOUR_API_KEY_8",
			"YOUR_API_KEY_9",
			"YOUR_API_KEY_10",
	};		
}
