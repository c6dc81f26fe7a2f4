/*
 * Requests directions for a path, optionally with a type, through a listener.
 */
package com.drameria.gis.service;

public interface IDirectionQuery {
    public void getDirection(int type, String path, IRoutingListener listener);

    public void getDirection(String path, IRoutingListener listener);
}
