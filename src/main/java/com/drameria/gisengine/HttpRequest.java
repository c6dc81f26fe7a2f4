/*
 * Runs one HTTP request per instance on its own worker thread through the Java ME Connector API,
 * reporting progress, the parsed body and completion to a RequestListener. get fills an instance
 * through startRequest and starts the thread; run calls performRequest, which builds the
 * URL-encoded parameter string, opens the connection, sets headers and writes a POST body
 * (multipart or form parameters). It then reads headers, status, content type and body into a
 * ServiceResponse. The volatile cancelled flag is checked between stages and during transfers, and
 * the connection is closed on every exit. Checked exceptions from helpers escape through rethrow
 * and are caught in run, which always calls onComplete.
 */
package com.drameria.gisengine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class HttpRequest implements Runnable {
    /**
     * Sum of the content-length headers of all responses read by any instance, updated under the
     * class lock; it counts announced lengths, not bytes actually read.
     */
    public static long totalBytesReceived = 0;

    private Object userData = null;
    private String url = null;
    private String method = null;
    private KeyValuePair[] requestHeaders = null;
    private KeyValuePair[] queryParams = null;
    private MultipartForm multipart = null;

    private RequestListener listener = null;

    private Thread worker = null;
    /**
     * Read on the worker thread between stages; volatile so that a write from another thread is
     * seen.
     */
    private volatile boolean cancelled = false;

    /**
     * Total bytes expected for the upload, passed with each upload progress callback.
     */
    private int uploadTotal = 0;

    private int contentLength = 0;

    private int uploadedBytes = 0;
    private int downloadedBytes = 0;

    private HttpRequest() {
    }

    /**
     * Removes one matching pair of surrounding double or single quotes, e.g. 'utf-8' becomes
     * utf-8; unquoted text is returned unchanged.
     */
    private static String stripQuotes(String s) {
        if (s.startsWith("\"") && s.endsWith("\"") ||
                s.startsWith("'") && s.endsWith("'")) {
            return s.substring(1, s.length() - 1);
        } else {
            return s;
        }
    }

    private void performRequest(ServiceResponse response) throws IOException {
        OutputStream os = null;
        HttpConnection connector = null; //to know when to do a 'close'
        StringBuffer params = new StringBuffer();
        // Keys and values are URL-encoded as UTF-8 form data (a space as '+'); null entries are
        // skipped.
        if (queryParams != null && queryParams.length > 0) {
            // Pairs are joined with '&' and null pairs skipped; a null key or value stays null
            // after encode, and StringBuffer.append then writes the text "null".
            for (int i = 0; i < queryParams.length; i++) {
                if (queryParams[i] != null) {
                    if (params.length() > 0) {
                        params.append("&");
                    }
                    params.append(encode(queryParams[i].getKey()));
                    params.append("=");
                    params.append(encode(queryParams[i].getValue()));
                }
            }
        }

        StringBuffer params2 = new StringBuffer(url);
        // Only GET puts the parameters in the URL; for POST the same string becomes the body in
        // writePost.
        if ("GET".equals(method)) {
            if (params.length() > 0) {
                params2.append("?");
                params2.append(params.toString());
            }
        }

        try {
            connector = (HttpConnection)Connector.open(params2.toString());

            connector.setRequestMethod(method);

            if (requestHeaders != null) {
                for (int z = 0; z < requestHeaders.length; z++) {
                    if (requestHeaders[z] != null) {
                        String val = requestHeaders[z].getValue();

                        if (val != null) {
                            connector.setRequestProperty(requestHeaders[z].getKey(), val);
                        }
                    }
                }
            }

            // A cancel here returns with the response still empty, and the finally block still
            // closes the connection.
            if (cancelled) {
                return;
            }

            if ("POST".equals(method)) {
                try {
                    os = connector.openOutputStream();
                    // os is closed in its own finally, so the body is finished before the response
                    // is read.
                    writePost(params, os);
                } finally {
                    if (os != null) {
                        try { os.close(); } catch (IOException e) { /* do nothing */ }
                    }
                }
            }

            if (cancelled) {
                return;
            }

            // Headers are copied before the status check, so a non-200 response still carries
            // them.
            readHeaders(connector, response);

            response.statusCode = connector.getResponseCode();

            // Any status other than 200 ends here with no content type, body or result read.
            if (response.statusCode != 200) {
                return;
            }

            if (cancelled) {
                return;
            }

            readContentType(connector, response);

            readResponseBody(connector, response);

        } finally {
            if (connector != null) {
                connector.close();
            }
        }
    }

    private void writeBody(OutputStream os, byte[] buffer) throws IOException {
        if (!cancelled) {
            // Larger buffers go out in 512-byte chunks with a progress callback after each, e.g.
            // 1300 bytes as 512, 512 and 276, and a cancel stops between chunks; exactly 512 bytes
            // takes the single-write branch.
            if (buffer.length > 512) {
                int z = 0;
                do {
                    int bytesToWrite = Math.min(512, buffer.length - z);
                    if (bytesToWrite > 0) {
                        os.write(buffer, z, bytesToWrite);
                        z += bytesToWrite;
                        uploadedBytes += bytesToWrite;

                        if (listener != null) {
                            try {
                                //especially DON'T throw an exception out from inside here
                                listener.onUploadProgress(userData, uploadedBytes, uploadTotal);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } while (!cancelled && z < buffer.length);
            } else {
                os.write(buffer);
                uploadedBytes += buffer.length;

                if (listener != null) {
                    try {
                        //especially DON'T throw an exception out from inside here
                        listener.onUploadProgress(userData, uploadedBytes, uploadTotal);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static void startRequest(String method, String url, KeyValuePair[] params,
                                     KeyValuePair[] requestHeaders,
                                     RequestListener listener, MultipartForm multipart, Object userData)
    {
        // Fields are set before start, and Thread.start makes them visible to the worker thread.
        HttpRequest request = new HttpRequest();

        request.method = method;
        request.userData = userData;
        request.listener = listener;

        request.url = url;
        request.requestHeaders = requestHeaders;

        request.queryParams = params;

        request.multipart = multipart;

        request.worker = new Thread(request, "Request");
        request.worker.start();
    }
    
    public static void get (String url, KeyValuePair[] params,
                            KeyValuePair[] requestHeaders,
                            RequestListener listener, Object userData)
    {
        // GET passes no multipart form, so no body is written.
        startRequest("GET", url, params, requestHeaders, listener, null, userData);
    }

    private void writePost(StringBuffer params, OutputStream os) {
        try {
            if (multipart != null) {
                // String.getBytes without a charset uses the platform default encoding for the
                // boundary, the part headers and the form string.
                byte[] boundaryBytes = multipart.getBoundary().getBytes();
                byte[] crlfBytes = "\r\n".getBytes();
                byte[] hyphenBytes = "--".getBytes();

                MultipartPart[] parts = multipart.getParts();

                //estimate the total upload size for progress reporting
                for (int i = 0; i < parts.length; i++) {
                    // Each header adds its key, its value and the boundary framing to the running
                    // total, each part adds its data, and the closing boundary is added once after
                    // the loop.
                    KeyValuePair[] hdrs = parts[i].getHeaders();
                    for (int z = 0; z < hdrs.length; z++) {
                        uploadTotal += hdrs[z].getKey().getBytes().length;
                        uploadTotal += hdrs[z].getValue().getBytes().length;
                        uploadTotal += boundaryBytes.length + hyphenBytes.length
                                + (crlfBytes.length * 3);
                    }
                    uploadTotal += parts[i].getData().length;
                }
                uploadTotal += boundaryBytes.length + (hyphenBytes.length * 2)
                        + (crlfBytes.length * 2);

                // Each part is framed as CRLF, "--", boundary, CRLF, then its headers as "key:
                // value" lines, a blank line when it has headers, and its raw data.
                for (int i = 0; i < parts.length && !cancelled; i++) {

                    writeBody(os, crlfBytes);
                    writeBody(os, hyphenBytes);
                    writeBody(os, boundaryBytes);
                    writeBody(os, crlfBytes);

                    boolean needDoubleLine = false;

                    KeyValuePair[] hdrs = parts[i].getHeaders();

                    for (int z = 0; z < hdrs.length; z++) {
                        writeBody(os, new StringBuffer().append(hdrs[z].getKey()).append(": ").append(hdrs[z].getValue()).toString().getBytes());
                        writeBody(os, crlfBytes);

                        needDoubleLine = true;
                    }

                    if (needDoubleLine) {
                        writeBody(os, crlfBytes);
                    }

                    writeBody(os, parts[i].getData());
                }

                //closing boundary
                writeBody(os, crlfBytes);
                writeBody(os, hyphenBytes);
                writeBody(os, boundaryBytes);
                // The "--" after the boundary marks the end of the multipart body.
                writeBody(os, hyphenBytes);
                writeBody(os, crlfBytes);
            } else if (queryParams != null) {
                byte[] buffer = params.toString().getBytes();
                // Form-encoded parameters are sent as one buffer whose length is the whole upload
                // total.
                uploadTotal = buffer.length;
                writeBody(os, buffer);
            } else {
                // Reaching here means neither a multipart form nor parameters were given; the
                // IOException leaves through rethrow like the others.
                throw new IOException("No data to POST - either input args or multipart must be non-null");
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void readResponseBody(HttpConnection connector, ServiceResponse response) {

        try {
            ByteArrayOutputStream baos = null;

            // A missing content-length reads as 0, so the progress callbacks then report a total
            // of 0.
            contentLength = connector.getHeaderFieldInt("content-length", 0);
            synchronized (HttpRequest.class) {
                totalBytesReceived += contentLength;
            }

            byte[] buffer = new byte[512];
            InputStream is = null;

            try {
                is = connector.openInputStream();

                baos = new ByteArrayOutputStream();

                int count = 0;
                do {
                    // read returns −1 at end of stream; the loop also ends once cancelled,
                    // dropping the chunk just read.
                    count = is.read(buffer);
                    if (count > 0 && !cancelled) {
                        baos.write(buffer, 0, count);

                        downloadedBytes += count;

                        if (listener != null) {
                            try {
                                listener.onDownloadProgress(userData, downloadedBytes, contentLength);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } while (count > 0 && !cancelled);
            } finally {
                if (is != null) {
                    is.close();
                }
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // collected bytes below.
                if (baos != null) {
                    baos.close();
                }
            }

            if (!cancelled) {
                // Decoded with the charset readContentType accepted (kept in body), else UTF-8.
                String body = new String(baos.toByteArray(), response.body != null ? response.body : "utf-8");

                try {
                    // The media type stored in errorMessage by readContentType goes to the parser,
                    // and a parse failure surfaces as an IOException.
                    response.result = ResponseBody.parse(body, response.errorMessage);
                    if (listener != null) {
                        try {
                            if (response.getStatusCode() == 200) {
                                listener.onBody(userData, body);
                            } else {
                                listener.onBody(userData, "");
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                } catch (ResponseParseException rpe) {
                    throw new IOException(rpe.getMessage());
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void readHeaders(HttpConnection connector, ServiceResponse response) {
        try {
            int count = 0;
            // The first pass counts headers up to the first index with a null key or value, so the
            // array can be sized; Short.MAX_VALUE only bounds the scan.
            for (int z = 0; z < Short.MAX_VALUE; z++) {
                String key = connector.getHeaderFieldKey(z);
                String val = connector.getHeaderField(z);

                if (key == null || val == null) {
                    break;
                }

                count++;
            }

            response.entries = new KeyValuePair[count];

            // The second pass relies on the connection returning the same headers at the same
            // indexes.
            for (int i = 0; i < Short.MAX_VALUE; i++) {
                String key = connector.getHeaderFieldKey(i);
                String val = connector.getHeaderField(i);

                if (key == null || val == null) {
                    break;
                }

                response.entries[i] = new KeyValuePair(key, val);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void readContentType(HttpConnection connector, ServiceResponse response) {
        try {
            // The media type is kept in errorMessage and the charset in body, e.g. text/xml;
            // charset="UTF-8" yields text/xml and UTF-8.
            response.errorMessage = connector.getHeaderField("content-type");

            // Without a content-type header the response is treated as XML in UTF-8.
            if (response.errorMessage == null) {
                response.errorMessage = "application/xml";
                response.body = "utf-8";
            } else {
                int posn = response.errorMessage.indexOf(';');
                if (posn >= 0) {
                    response.body = response.errorMessage.substring(posn+1).trim();

                    // Text after ';' must contain '='; the charset is everything after the first
                    // '=', trimmed and unquoted.
                    int eqPosn = response.body.indexOf('=');
                    if (eqPosn < 0) {
                        throw new IOException(new StringBuffer().append("Missing charset value: ").append(response.body).toString());
                    }
                    response.body = stripQuotes(response.body.substring(eqPosn+1).trim());

                    response.errorMessage = response.errorMessage.substring(0, posn);
                    response.errorMessage = response.errorMessage.trim();
                }

                if (response.body != null) {
                    String charset = response.body.toLowerCase();
                    // Only charsets that start or end with utf-8, iso-8859-1 or gb2312, ignoring
                    // case, are accepted; any other raises an IOException.
                    boolean ok = charset.startsWith("utf-8") || charset.endsWith("utf-8");
                    if (!ok) {
                        ok = charset.startsWith("iso-8859-1") || charset.endsWith("iso-8859-1");
                    }
                    if (!ok) {
                        ok = charset.startsWith("gb2312") || charset.endsWith("gb2312");
                    }
                    if (!ok) {
                        throw new IOException(new StringBuffer().append("Unsupported charset: ").append(response.body).toString());
                    }
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static String encode(String s) throws IOException {
        // null stays null.
        return (s == null) ? null : URLEncoder.encode(s, "UTF-8");
    }

    @Override
    public void run() {
        // Each run gets a fresh response, which the listener receives even when performRequest
        // fails; a caught Exception is stored in response.exception.
        ServiceResponse response = new ServiceResponse();

        try {

            performRequest(response);

        } catch (Exception e) {
            response.exception = e;

        } finally {
            //the listener is always told, errors other than exceptions still propagate afterwards
            if (listener != null) {
                try {
                    listener.onComplete(userData, response);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T
    {
        // The cast to T is unchecked, so the original Throwable is thrown unchanged, checked or
        // not, without being declared; the RuntimeException return type lets callers write throw
        // rethrow(t) so their flow ends at that statement.
        throw (T)t;
    }
}
