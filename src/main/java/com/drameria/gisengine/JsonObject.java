/*
 * Holds a JSON object as a Hashtable from keys to values and converts it to and from text. The
 * tokener constructor parses brace-delimited text and stores each pair through put. put rejects
 * null keys and non-finite numbers, and drops null values. Path lookups split a path with
 * PathTokenizer, walk to the object holding the last token with resolvePath, then read that token
 * as a key. Output goes through toString for compact text or toPrettyString for indented text,
 * with quote escaping keys and strings.
 */
package com.drameria.gisengine;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class JsonObject extends ResponseBody
{

    /**
     * NULL is a NullValue object, so it can be stored where a Java null would instead make put
     * remove the key.
     */
    public static final Boolean    TRUE  = new Boolean(true);
    public static final Boolean    FALSE = new Boolean(false);
    public static final Object     NULL  = new NullValue();
    /**
     * Never holds null keys or values: put rejects the first and turns the second into a removal.
     */
    private Hashtable              entries;

    public JsonObject()
    {
        entries = new Hashtable();
    }

    JsonObject(JsonTokener jsontokener) throws ResponseParseException
    {
        this();
        // Each loop pass reads one key, its separator and its value, then the ',' ';' or '}' that
        // follows.
        if (jsontokener.nextClean() != '{')
            throw jsontokener.syntaxError("A JSONObject text must begin with '{'");
        while (true)
        {
            switch (jsontokener.nextClean())
            {
                // A zero character from nextClean is taken as the end of the text before any
                // closing brace.
                case 0: // '\0'
                    throw jsontokener.syntaxError("A JSONObject text must end with '}'");

                case 125: // '}'
                    return;

                default:
                    // Any other character starts a key, so it is pushed back for nextValue to read
                    // whole.
                    jsontokener.back();
                    break;
            }
            // The key is whatever value nextValue reads, turned into text with toString, so it
            // need not be a quoted string.
            String s = jsontokener.nextValue().toString();
            char c = jsontokener.nextClean();
            // Accepts '=' or '=>' as well as ':'; after '=', a following character other than '>'
            // is pushed back.
            if (c == '=')
            {
                if (jsontokener.next() != '>')
                    jsontokener.back();
            }
            else if (c != ':')
            {
                throw jsontokener.syntaxError("Expected a ':' after a key");
            }
            // put replaces an earlier value under the same key, so the last duplicate wins, and a
            // null value removes the key.
            put(s, jsontokener.nextValue());
            switch (jsontokener.nextClean())
            {
                case 59: // ';'
                case 44: // ','
                    // A separator directly followed by '}' ends the object, so one trailing comma
                    // or semicolon is accepted.
                    if (jsontokener.nextClean() == '}')
                        return;
                    jsontokener.back();
                    break;

                case 125: // '}'
                    return;

                default:
                    throw jsontokener.syntaxError("Expected a ',' or '}'");
            }
        }
    }

    public JsonObject(String s) throws ResponseParseException
    {
        this(new JsonTokener(s));
    }

    /**
     * Walks the tokens from index i and returns the object that holds the last token, or null when
     * a step finds no object. For tokens a . b . c it recurses into a at index 2 and into b at
     * index 4, then stops because c has no following token; callers read c from the returned
     * object via lastElement. A token followed by '[' must be followed by a number, ']' and '.';
     * for a [ 2 ] . c it recurses into element 2 of array a at index 5.
     */
    static JsonObject resolvePath(JsonObject jsonobj, 
        Vector vector, int i) throws ResponseParseException
    {
        if (jsonobj != null)
        {
            int j = vector.size();
            do
            {
                if (i >= j)
                    break;
                String s = (String) vector.elementAt(i);
                // A lone delimiter character where a key is expected means the path is malformed,
                // for example one that starts with '.'.
                if (s.length() == 1 && PathTokenizer.isDelimiter(s.charAt(0)))
                    throw new ResponseParseException((new StringBuffer()).append(
                        "Syntax error: path cannot start with a delimiter: ").append(s)
                        .toString());
                // Token i is the last one, so the current object is its holder and is returned.
                if (i + 1 >= j)
                    break;
                switch (((String) vector.elementAt(i + 1)).charAt(0))
                {
                    default:
                        // Any other following token is stepped onto as the next key; if it is a
                        // lone delimiter, the check above throws on the next pass.
                        i++;
                        break;

                    case 46: // '.'
                        // A missing key or a non-object value gives null, which the recursive call
                        // returns unchanged.
                        return resolvePath(jsonobj.optJSONObject(s), vector, i + 2);

                    case 91: // '['
                        String dimensionToken;
                        int k;
                        String closeToken;
                        int l;
                        JsonArray jsonarray;
                        if (j > i + 2)
                            dimensionToken = (String) vector.elementAt(i + 2);
                        else
                            throw new ResponseParseException((new StringBuffer()).append(
                                "Syntax error: array must be followed by a dimension: ")
                                .append(s).toString());
                        try
                        {
                            k = Integer.parseInt(dimensionToken);
                        }
                        catch (NumberFormatException _ex)
                        {
                            throw new ResponseParseException(
                                (new StringBuffer())
                                    .append("Syntax error: illegal array dimension: ")
                                    .append(dimensionToken).toString());
                        }
                        if (j > i + 3)
                            closeToken = (String) vector.elementAt(i + 3);
                        else
                            throw new ResponseParseException((new StringBuffer()).append(
                                "Syntax error: array dimension must be closed: ").append(dimensionToken)
                                .toString());
                        if (closeToken.length() != 1 || closeToken.charAt(0) != ']')
                            throw new ResponseParseException((new StringBuffer()).append(
                                "Syntax error: illegal close of array dimension: ").append(closeToken)
                                .toString());
                        if (j > i + 4)
                        {
                            String separatorToken = (String) vector.elementAt(i + 4);
                            if (separatorToken.length() != 1 || separatorToken.charAt(0) != '.')
                                throw new ResponseParseException((new StringBuffer()).append(
                                    "Syntax error: illegal separator after array: ").append(closeToken)
                                    .toString());
                            // l points at the '.' separator and is moved one past it below, where
                            // the walk continues inside the array element.
                            l = i + 4;
                        }
                        else
                        {
                            throw new ResponseParseException(
                                (new StringBuffer())
                                    .append(
                                        "Syntax error: array close must be followed by a separator: ")
                                    .append(s).toString());
                        }
                        jsonarray = jsonobj.optJSONArray(s);
                        // The key is missing or does not hold an array, so the path cannot
                        // resolve.
                        if (jsonarray == null)
                            return null;
                        l++;
                        // An element that is not a JsonObject makes the recursive call return
                        // null.
                        return resolvePath(jsonarray.get(k) instanceof JsonObject ? (JsonObject) jsonarray.get(k) : null, vector, l);
                }
            } while (true);
        }
        return jsonobj;
    }

    /**
     * Rejects NaN and infinities first; trimNumber then drops trailing fractional zeros, so Double
     * 2.50 gives '2.5' and 3.0 gives '3'.
     */
    public static String numberToString(Object obj) throws ResponseParseException
    {
        if (obj == null)
            throw new ResponseParseException("Null pointer");
        checkFinite(obj);
        String s = obj.toString();
        s = trimNumber(s);
        return s;
    }

    /**
     * Pretty-print form of one value: i is the indent step and j the current indent, both passed
     * to nested containers. A null value, or one whose equals(null) is true, prints as null.
     */
    static String valueToString(Object obj, int i, int j)
        throws ResponseParseException
    {
        if (obj == null || obj.equals(null))
            return "null";
        // Errors from toJSONString, or a non-String result, are ignored, and the value falls
        // through to the type checks below; unknown types end as quote(toString()).
        try
        {
            if (obj instanceof JsonString)
            {
                Object jsonText = ((JsonString) obj).toJSONString();
                if (jsonText instanceof String)
                    return (String) jsonText;
            }
        }
        catch (Exception _ex)
        {
        }
        if (obj instanceof Float) return numberToString(obj);
        if (obj instanceof Double) return numberToString(obj);
        if (obj instanceof Byte) return numberToString(obj);
        if (obj instanceof Short) return numberToString(obj);
        if (obj instanceof Integer) return numberToString(obj);
        if (obj instanceof Long) return numberToString(obj);
        if (obj instanceof Boolean) return obj.toString();
        // Nested containers get the same step and current indent, so their entries line up under
        // this level.
        if (obj instanceof JsonObject) return ((JsonObject) obj).toPrettyString(i, j);
        if (obj instanceof JsonArray) return ((JsonArray) obj).toPrettyString(i, j);
        else
            return quote(obj.toString());
    }

    /**
     * Trims only text with a '.' after its first character and no exponent. '1.500' becomes '1.5'
     * and '2.000' becomes '2', while '100', '.50' and '1.0E10' stay unchanged.
     */
    public static String trimNumber(String s)
    {
        if (s.indexOf('.') > 0
            && s.indexOf('e') < 0
            && s.indexOf('E') < 0)
        {
            for (; s.endsWith("0"); s = s.substring(0, s.length() - 1));
            if (s.endsWith("."))
                s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    /**
     * Only Double and Float are checked; any other type, including null, passes without error.
     */
    static void checkFinite(Object obj) throws ResponseParseException
    {
        if (obj != null)
            if (obj instanceof Double)
            {
                if (((Double) obj).isInfinite() || ((Double) obj).isNaN())
                    throw new ResponseParseException(
                        "JSON does not allow non-finite numbers");
            }
            else if (obj instanceof Float
                && (((Float) obj).isInfinite() || ((Float) obj).isNaN()))
                throw new ResponseParseException(
                    "JSON does not allow non-finite numbers.");
    }

    public static JsonObject parseXml(String s) throws ResponseParseException
    {
        return XmlParser.parse(s);
    }

    private JsonArray getArrayByPath(String s) throws ResponseParseException
    {
        Vector vector = (new PathTokenizer(s)).tokenize();
        JsonObject jsonobj = resolvePath(this, vector, 0);
        if (jsonobj != null)
            return jsonobj.optJSONArray((String) vector.lastElement());
        else
            return null;
    }

    /**
     * Compact form used by toString. Unlike valueToString, a failing or non-String toJSONString
     * throws, and nested objects and arrays are written by their own toString without indentation.
     */
    static String writeValue(Object obj) throws ResponseParseException
    {
        if (obj == null || obj.equals(null))
            return "null";
        String s;
        if (obj instanceof JsonString)
        {
            Object jsonText = null;
            try
            {
                jsonText = ((JsonString) obj).toJSONString();
            }
            catch (Exception exception)
            {
                throw new ResponseParseException(exception.getMessage());
            }
            if (jsonText instanceof String)
            {
                s = (String) jsonText;
                return s;
            }
            else
            {
                throw new ResponseParseException((new StringBuffer())
                    .append("Bad value from toJSONString: ").append(jsonText).toString());
            }
        }
        if (obj instanceof Float)
            s = numberToString(obj);
        else
            if (obj instanceof Double)
                s = numberToString(obj);
            else
                if (obj instanceof Byte)
                    s = numberToString(obj);
                else
                    if (obj instanceof Short)
                        s = numberToString(obj);
                    else
                        if (obj instanceof Integer)
                            s = numberToString(obj);
                        else
                            if (obj instanceof Long)
                                s = numberToString(obj);
                            else
                                if ((obj instanceof Boolean) || (obj instanceof JsonObject)
                                    || (obj instanceof JsonArray))
                                    s = obj.toString();
                                else
                                    s = quote(obj.toString());
        return s;
    }

    /**
     * Wraps text in double quotes with JSON escapes; null and empty input both give just a pair of
     * quotes.
     */
    public static String quote(String s)
    {
        if (s == null || s.length() == 0)
            return "\"\"";
        int i = s.length();
        StringBuffer stringbuffer = new StringBuffer(i + 4);
        stringbuffer.append('"');
        // Tracks the previous character so that '/' is escaped only directly after '<'.
        char previous = '\0';
        for (int j = 0; j < i; j++)
        {
            char ch = s.charAt(j);
            switch (ch)
            {
                case 92: // '\\'
                case 34: // '"'
                    stringbuffer.append('\\');
                    stringbuffer.append(ch);
                    break;

                case 47: // '/'
                    // escape "</" so the text can be embedded in HTML
                    if (previous == '<')
                        stringbuffer.append('\\');
                    stringbuffer.append(ch);
                    break;

                case 8: // '\b'
                    stringbuffer.append("\\b");
                    break;

                case 9: // '\t'
                    stringbuffer.append("\\t");
                    break;

                case 10: // '\n'
                    stringbuffer.append("\\n");
                    break;

                case 12: // '\f'
                    stringbuffer.append("\\f");
                    break;

                case 13: // '\r'
                    stringbuffer.append("\\r");
                    break;

                default:
                    if (ch < ' ')
                    {
                        String hex = (new StringBuffer())
                            .append("000")
                            .append(Integer.toHexString(ch)).toString();
                        stringbuffer.append((new StringBuffer()).append("\\u")
                            .append(hex.substring(hex.length() - 4))
                            .toString());
                    }
                    else
                    {
                        stringbuffer.append(ch);
                    }
                    break;
            }
            previous = ch;
        }

        stringbuffer.append('"');
        return stringbuffer.toString();
    }

    /**
     * Any boxed number widens to double. A String is parsed with Double.valueOf, so "12.5" gives
     * 12.5; text that fails to parse, or any other type, throws. A missing key throws through get.
     */
    public double getDouble(String s) throws ResponseParseException
    {
        Object obj = get(s);
        double d;
        if (obj instanceof Byte)
            d = ((Byte) obj).byteValue();
        else if (obj instanceof Short)
            d = ((Short) obj).shortValue();
        else if (obj instanceof Integer)
            d = ((Integer) obj).intValue();
        else if (obj instanceof Long)
            d = ((Long) obj).longValue();
        else if (obj instanceof Float)
            d = ((Float) obj).floatValue();
        else if (obj instanceof Double)
            d = ((Double) obj).doubleValue();
        else if (obj instanceof String)
            try
            {
                d = Double.valueOf((String) obj).doubleValue();
            }
            catch (Exception _ex)
            {
                throw new ResponseParseException((new StringBuffer())
                    .append("JSONObject[").append(quote(s)).append("] is not a number.")
                    .toString());
            }
        else
            throw new ResponseParseException((new StringBuffer()).append(
                "JSONObject[").append(quote(s)).append("] is not a number.").toString());
        return d;
    }

    public int size()
    {
        return entries.size();
    }

    /**
     * Wider values are cast, so 3.9 becomes 3 and -3.9 becomes -3, and a Long outside the int
     * range keeps only its low 32 bits. A String goes through getDouble first, so "7.8" gives 7.
     */
    public int getInt(String s) throws ResponseParseException
    {
        Object obj = get(s);
        int i;
        if (obj instanceof Byte)
            i = ((Byte) obj).byteValue();
        else if (obj instanceof Short)
            i = ((Short) obj).shortValue();
        else if (obj instanceof Integer)
            i = ((Integer) obj).intValue();
        else if (obj instanceof Long)
            i = (int) ((Long) obj).longValue();
        else if (obj instanceof Float)
            i = (int) ((Float) obj).floatValue();
        else if (obj instanceof Double)
            i = (int) ((Double) obj).doubleValue();
        else if (obj instanceof String)
            i = (int) getDouble(s);
        else
            throw new ResponseParseException((new StringBuffer()).append(
                "JSONObject[").append(quote(s)).append("] is not a number.").toString());
        return i;
    }

    /**
     * Returns i unchanged on any failure, including a missing key or a value that is not a number.
     */
    public int optInt(String s, int i)
    {
        try
        {
            i = getInt(s);
        }
        catch (Exception _ex)
        {
        }
        return i;
    }

    public JsonObject optJSONObject(String s)
    {
        Object obj = opt(s);
        return obj instanceof JsonObject ? (JsonObject) obj : null;
    }

    /**
     * Collects repeated values under one key. The first is stored as is, the second replaces it
     * with a new array of both, and later ones are appended to that array. An existing array value
     * is appended to as well, even if it was stored with put.
     */
    public JsonObject accumulate(String s, Object obj)
        throws ResponseParseException
    {
        checkFinite(obj);
        Object current = opt(s);
        if (current == null)
            put(s, obj);
        else
            if (current instanceof JsonArray)
                ((JsonArray) current).add(obj);
            else
                put(s, (new JsonArray()).add(current).add(obj));
        return this;
    }

    public JsonArray optJSONArray(String s)
    {
        Object obj = opt(s);
        return obj instanceof JsonArray ? (JsonArray) obj : null;
    }

    /**
     * opt gives null both for a missing key and for a null key, and put never stores null, so
     * either case throws not found.
     */
    public Object get(String s) throws ResponseParseException
    {
        Object obj = opt(s);
        if (obj == null)
            throw new ResponseParseException((new StringBuffer()).append(
                "JSONObject[").append(quote(s)).append("] not found.").toString());
        else
            return obj;
    }

    public String toPrettyString(int i) throws ResponseParseException
    {
        return toPrettyString(i, 0);
    }

    /**
     * A single entry stays on one line, like {"a": 1}. With more entries each goes on its own line
     * indented by j + i spaces, nested values get that deeper indent, and the closing brace sits
     * on a line indented by j. With i of 2 and j of 0, keys a and b give '{', '  "a": 1,', '  "b":
     * 2' and '}' on four lines. Entry order follows the Hashtable's enumeration, not insertion.
     */
    String toPrettyString(int i, int j) throws ResponseParseException
    {
        int k = size();
        if (k == 0)
            return "{}";
        Enumeration enumeration = keys();
        StringBuffer stringbuffer = new StringBuffer("{");
        int l = j + i;
        if (k == 1)
        {
            Object key = enumeration.nextElement();
            stringbuffer.append(quote(key.toString()));
            stringbuffer.append(": ");
            stringbuffer.append(valueToString(
                entries.get(key), i, j));
        }
        else
        {
            while (enumeration.hasMoreElements())
            {
                Object key = enumeration.nextElement();
                // Only the first entry is written without a leading comma, since until then the
                // buffer holds just '{'.
                if (stringbuffer.length() > 1)
                    stringbuffer.append(",\n");
                else
                    stringbuffer.append('\n');
                for (int space = 0; space < l; space++)
                {
                    stringbuffer.append(' ');
                }

                stringbuffer.append(quote(key.toString()));
                stringbuffer.append(": ");
                stringbuffer.append(valueToString(entries.get(key), i, l));
            }

            if (stringbuffer.length() > 1)
            {
                stringbuffer.append('\n');
                for (int space = 0; space < j; space++)
                {
                    stringbuffer.append(' ');
                }

            }
        }
        stringbuffer.append('}');
        return stringbuffer.toString();
    }

    /**
     * Any stored value is returned as its toString text; the fallback is used only when the key is
     * absent or null.
     */
    public String optString(String s, String fallback)
    {
        Object obj = opt(s);
        return obj != null ? obj
            .toString() : fallback;
    }

    public Enumeration keys()
    {
        return entries.keys();
    }

    public int optIntOrZero(String s)
    {
        return optInt(s, 0);
    }

    /**
     * A null value deletes the key rather than storing it; a Double or Float NaN or infinity
     * throws before anything changes.
     */
    public JsonObject put(String s, Object obj) throws ResponseParseException
    {
        if (s == null)
        {
            throw new ResponseParseException("Null key.");
        }
        else
        {
            if (obj != null)
            {
                checkFinite(obj);
                entries.put(s, obj);
            }
            else
            {
                remove(s);
            }
            return this;
        }
    }

    /**
     * A null key yields null here instead of reaching Hashtable.get, which throws on null.
     */
    public Object opt(String s)
    {
        return s != null ? entries.get(s) : null;
    }

    public String optStringOrEmpty(String s)
    {
        return optString(s, "");
    }

    /**
     * The path resolves to the object holding its last token, which is then read as a key. An
     * unresolved path, a missing key or a non-numeric value gives 0.
     */
    public int getIntByPath(String s) throws ResponseParseException
    {
        Vector vector = (new PathTokenizer(s)).tokenize();
        JsonObject jsonobj = resolvePath(this, vector, 0);
        if (jsonobj != null)
            return jsonobj.optIntOrZero((String) vector.lastElement());
        else
            return 0;
    }

    public Object remove(String s)
    {
        return entries.remove(s);
    }

    /**
     * Gives 0 both for an empty array and for a path or key that does not lead to an array.
     */
    public int getArrayLength(String s) throws ResponseParseException
    {
        JsonArray jsonarray = getArrayByPath(s);
        if (jsonarray != null)
            return jsonarray.length();
        else
            return 0;
    }

    /**
     * Returns null when the path does not resolve, but an empty string when only the final key is
     * missing.
     */
    public String getStringByPath(String s) throws ResponseParseException
    {
        Vector vector = (new PathTokenizer(s)).tokenize();
        JsonObject jsonobj = resolvePath(this, vector, 0);
        if (jsonobj != null)
            return jsonobj.optStringOrEmpty((String) vector.lastElement());
        else
            return null;
    }

    /**
     * Compact single-line form with ':' and ',' and no spaces. Any exception while writing a value
     * makes the whole result null.
     */
    public String toString()
    {
        String s = null;
        try
        {
            Enumeration enumeration = keys();
            StringBuffer stringbuffer = new StringBuffer("{");
            while (enumeration.hasMoreElements())
            {
                if (stringbuffer.length() > 1)
                    stringbuffer.append(',');
                Object key = enumeration.nextElement();
                stringbuffer.append(quote(key.toString()));
                stringbuffer.append(':');
                stringbuffer.append(writeValue(entries.get(key)));
            }
            stringbuffer.append('}');
            s = stringbuffer.toString();
        }
        catch (Exception _ex)
        {
        }
        return s;
    }
}
