/*
 * Runs three lookups through one GisMapService and prints what comes back: geocoding of two
 * addresses, a route between them, and the place of an IP address. Java's http.proxyHost and
 * http.proxyPort properties are pointed at the port StandInServer.start returns, so the service's
 * HTTP requests go through that local server. Each request gets a new EngineExample as its
 * listener, and the main thread blocks in await until one of the done callbacks hands over the
 * answer.
 */
package com.drameria.example;

import com.drameria.gis.MapDirection;
import com.drameria.gis.MapPoint;
import com.drameria.gis.service.IGeocodingListener;
import com.drameria.gis.service.IIpAddressGeocodingListener;
import com.drameria.gis.service.IRoutingListener;
import com.drameria.gisengine.GisMapService;

import standin.StandInServer;

/**
 * Geocodes two addresses, routes between them and locates an IP address through the engine's
 * service bundle, against the stand-in server. Arguments: from, to, ip.
 */
public class EngineExample implements IGeocodingListener, IRoutingListener, IIpAddressGeocodingListener {

    /**
     * Written by set on the callback's thread and read by await on the main thread; both hold this
     * object's monitor.
     */
    private Object answer;
    /**
     * Never reset to false, so one instance answers one request only; that is why main makes a new
     * listener for every call.
     */
    private boolean answered;

    public static void main(String[] args) throws Exception {
        String from = args.length > 0 ? args[0] : "Zhongshan Park";
        String to = args.length > 1 ? args[1] : "Lujiazui";
        String ip = args.length > 2 ? args[2] : "58.33.10.20";
        int port = StandInServer.start();
        // Set before any request is made, so the service's connections already use the local port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));

        GisMapService service = new GisMapService();
        String[] addresses = { from, to };
        for (int i = 0; i < addresses.length; i++) {
            EngineExample e = new EngineExample();
            service.geocoder.getLocations(addresses[i], e);
            MapPoint[] places = (MapPoint[]) e.await();
            System.out.println(addresses[i] + ": " + places.length + " place(s)");
            for (int j = 0; j < places.length; j++) {
                System.out.println("  " + places[j].name + " at " + places[j].point.lat() + ", " + places[j].point.lng());
            }
        }

        EngineExample e = new EngineExample();
        service.directionQuery.getDirection("from: " + from + " to: " + to, e);
        MapDirection route = (MapDirection) e.await();
        // Only the first route is printed; a null result prints as no route and the step loop
        // below is skipped.
        System.out.println("Route: " + (route == null ? "null (no route)" : route.routes[0].distance + " m"));
        for (int i = 0; route != null && i < route.routes[0].steps.length; i++) {
            MapDirection.MapStep step = route.routes[0].steps[i];
            System.out.println("  " + (i + 1) + ". " + step.description + " (" + step.distance + " m)");
        }

        e = new EngineExample();
        service.ipAddressGeocoder.getLocations(ip, e);
        MapPoint place = (MapPoint) e.await();
        System.out.println(ip + ": " + (place == null ? "null (" + com.drameria.gis.service.IpAddressGeocoder.IP_NOT_FOUND + ")"
                : place.name + " at " + place.point.lat() + ", " + place.point.lng()));
        // the stand-in server's dispatcher thread would keep the JVM running
        System.exit(0);
    }

    public void done(String query, MapPoint[] result) { set(result); }

    public void done(String query, MapDirection result) { set(result); }

    public void done(String ipAddress, MapPoint location) { set(location); }

    /**
     * Any of the three done overloads ends here; notifyAll wakes the main thread blocked in await.
     */
    private synchronized void set(Object value) {
        answer = value;
        answered = true;
        notifyAll();
    }

    private synchronized Object await() throws InterruptedException {
        // Loops instead of waiting once, so a spurious wakeup before set runs cannot return a null
        // answer.
        while (!answered) {
            wait();
        }
        return answer;
    }
}
