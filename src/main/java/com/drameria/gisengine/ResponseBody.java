/*
 * Matching is a case-insensitive substring search, so "Application/XML" and "text/xml;
 * charset=utf-8" both go to XML, while a null type goes to JSON.
 */
package com.drameria.gisengine;

/**
 * A parsed response body, queried as a JsonObject.
 */
public abstract class ResponseBody
{
    /**
     * XML when the content type names xml, JSON otherwise.
     */
    public static ResponseBody parse(String body, String contentType) throws ResponseParseException
    {
        if (contentType != null && contentType.toLowerCase().indexOf("xml") >= 0)
            return JsonObject.parseXml(body);
        return new JsonObject(body);
    }
}
