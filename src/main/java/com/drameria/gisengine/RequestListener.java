package com.drameria.gisengine;

/**
 * Callbacks made on the request's worker thread. Any exception they throw is caught and printed,
 * so it never aborts the request.
 */
public interface RequestListener {

    //called while the response body is read; contentLength is the content-length header value, or 0 if absent
    public void onDownloadProgress(Object userData, int downloadedBytes, int contentLength);

    //called once from the request's worker thread when the request has ended, whether it succeeded or not
    public void onComplete(Object userData, ServiceResponse response);

    //called with the response body after it has been parsed, before onComplete
    public void onBody(Object userData, String body);

    //called while the request body is written; contentLength is the total number of bytes to upload
    public void onUploadProgress(Object userData, int uploadedBytes, int contentLength);
}
