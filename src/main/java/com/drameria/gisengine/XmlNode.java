package com.drameria.gisengine;

/**
 * One parsed XML element: attributes, children and "content" text as entries.
 */
public class XmlNode extends JsonObject
{
}
