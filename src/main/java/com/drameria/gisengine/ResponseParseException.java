/*
 * Checked exception with a message, thrown by ResponseBody.parse and turned into an IOException by
 * readResponseBody.
 */
package com.drameria.gisengine;

public class ResponseParseException extends Exception {
    public ResponseParseException(String x) {
        super(x);
    }
}
