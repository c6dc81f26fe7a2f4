/*
 * Keeps JSON values in a Vector filled either by add or by the parsing constructor, which pulls
 * values from the tokener until the closing bracket. get bounds-checks the index and throws the
 * parser's exception type; both writers hand each element to JsonObject, toPrettyString for
 * indented text and toString for compact text.
 */
package com.drameria.gisengine;

import java.util.Vector;

/**
 * Ordered list of JSON values.
 */
public class JsonArray
{
    private final Vector list = new Vector();

    public JsonArray()
    {
    }

    /**
     * Parses one array. Values may be separated by ';' as well as ','; a separator right before
     * ']' is accepted.
     */
    JsonArray(JsonTokener x) throws ResponseParseException
    {
        if (x.nextClean() != '[')
            throw x.syntaxError("A JSONArray text must start with '['");
        // An empty array returns before any value is read; otherwise back() gives the first
        // character to nextValue.
        if (x.nextClean() == ']')
            return;
        x.back();
        while (true)
        {
            list.addElement(x.nextValue());
            switch (x.nextClean())
            {
                case ';':
                case ',':
                    // A trailing separator is tolerated, so "[1,]" ends here holding one element.
                    if (x.nextClean() == ']')
                        return;
                    x.back();
                    break;
                case ']':
                    return;
                default:
                    throw x.syntaxError("Expected a ',' or ']'");
            }
        }
    }

    public JsonArray add(Object obj)
    {
        list.addElement(obj);
        return this;
    }

    public Object get(int i) throws ResponseParseException
    {
        // Negative or too-large indexes throw instead of returning null.
        if (i < 0 || i >= list.size())
            throw new ResponseParseException("JSONArray[" + i + "] not found.");
        return list.elementAt(i);
    }

    public int length()
    {
        return list.size();
    }

    /**
     * Like JsonObject.toPrettyString: one element stays on one line, more go one per line.
     */
    String toPrettyString(int i, int j) throws ResponseParseException
    {
        int n = length();
        if (n == 0)
            return "[]";
        if (n == 1)
            return "[" + JsonObject.valueToString(list.elementAt(0), i, j) + "]";
        StringBuffer sb = new StringBuffer("[\n");
        for (int k = 0; k < n; k++)
        {
            if (k > 0)
                sb.append(",\n");
            // Elements are indented by j+i spaces and pass j+i on as their own indent, while the
            // closing bracket returns to j.
            for (int s = 0; s < j + i; s++)
                sb.append(' ');
            sb.append(JsonObject.valueToString(list.elementAt(k), i, j + i));
        }
        sb.append('\n');
        for (int s = 0; s < j; s++)
            sb.append(' ');
        return sb.append(']').toString();
    }

    /**
     * Compact form; null if any value fails to write.
     */
    public String toString()
    {
        try
        {
            StringBuffer sb = new StringBuffer("[");
            for (int k = 0; k < list.size(); k++)
            {
                if (k > 0)
                    sb.append(',');
                sb.append(JsonObject.writeValue(list.elementAt(k)));
            }
            return sb.append(']').toString();
        }
        catch (Exception e)
        {
            // Any exception from writeValue turns the whole text into null rather than a partial
            // string.
            return null;
        }
    }
}
