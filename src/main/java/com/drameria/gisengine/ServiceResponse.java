package com.drameria.gisengine;

/**
 *
 * this class encapsulates the response returned by a map engine
 */
public final class ServiceResponse
{
    /**
     * Fields are package-private so the engine can fill them in directly, while callers outside
     * the package only see the getters.
     */
    ResponseBody result;
    int statusCode;
    Exception exception;
    String errorMessage;
    String body;
    KeyValuePair[] entries;

    ServiceResponse()
    {
        result = null;
        // Stays 404 until the engine code in this package stores a real status, so a response that
        // is never filled in reads as not found.
        statusCode = 404;
        exception = null;
        errorMessage = null;
        body = null;
        entries = null;
    }

    /**
     *
     * @return the status code of this response
     */
    public int getStatusCode()
    {
        return statusCode;
    }

    /**
     *
     * @return the result of this response
     */
    public ResponseBody getResult()
    {
        return result;
    }

    /**
     *
     * @return the exception raised while serving the request, if any
     */
    public Exception getException()
    {
        return exception;
    }
}
