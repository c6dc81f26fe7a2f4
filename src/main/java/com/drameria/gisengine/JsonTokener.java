/*
 * Walks a string with one index that next advances and back rewinds, so readers can look one
 * character ahead and give it back when it belongs to the next token. nextValue chooses by the
 * first non-blank character and passes this tokener to JsonObject and JsonArray for nested values,
 * so all parsing shares the index.
 */
package com.drameria.gisengine;

/**
 * Reads JSON text one character or one value at a time. Past the end, next() returns 0.
 */
public class JsonTokener
{
    final String source;
    int index;

    public JsonTokener(String s)
    {
        source = s;
        index = 0;
    }

    /**
     * Steps back one character, so the last one read is read again.
     */
    public void back()
    {
        if (index > 0)
            index--;
    }

    public char next()
    {
        if (index < source.length())
            return source.charAt(index++);
        // index grows even past the end, so back() after a 0 makes the next call return 0 again
        // instead of re-reading the last real character.
        index++;
        return 0;
    }

    /**
     * The next character that is not white space, or 0 at the end.
     */
    public char nextClean()
    {
        char c;
        // Space and every control character count as white space, since all are at or below ' '.
        do
        {
            c = next();
        } while (c != 0 && c <= ' ');
        return c;
    }

    /**
     * Reads up to the closing quote, which is consumed, resolving backslash escapes.
     */
    public String nextString(char quote) throws ResponseParseException
    {
        StringBuffer sb = new StringBuffer();
        while (true)
        {
            char c = next();
            // A raw line break inside quotes is an error, as is the end of input.
            if (c == 0 || c == '\n' || c == '\r')
                throw syntaxError("Unterminated string");
            if (c == quote)
                return sb.toString();
            if (c != '\\')
            {
                sb.append(c);
                continue;
            }
            c = next();
            switch (c)
            {
                case 'b': sb.append('\b'); break;
                case 't': sb.append('\t'); break;
                case 'n': sb.append('\n'); break;
                case 'f': sb.append('\f'); break;
                case 'r': sb.append('\r'); break;
                case 'u':
                    // A u escape needs four more characters in the source, parsed as hex, e.g.
                    // "0041" gives code 65, and index then skips them.
                    if (index + 4 > source.length())
                        throw syntaxError("Bad \\u escape");
                    try
                    {
                        sb.append((char) Integer.parseInt(source.substring(index, index + 4), 16));
                    }
                    catch (NumberFormatException e)
                    {
                        throw syntaxError("Bad \\u escape");
                    }
                    index += 4;
                    break;
                // Any other escaped character, such as a quote, slash or backslash, is kept as
                // itself.
                default:
                    sb.append(c);
            }
        }
    }

    /**
     * A string, number, boolean, null, JsonObject or JsonArray. An unquoted word that is not a
     * number or keyword is returned as a string.
     */
    public Object nextValue() throws ResponseParseException
    {
        char c = nextClean();
        switch (c)
        {
            case '"':
            case '\'':
                return nextString(c);
            case '{':
                back();
                return new JsonObject(this);
            case '[':
                back();
                return new JsonArray(this);
        }
        StringBuffer sb = new StringBuffer();
        // Unquoted text runs up to a delimiter, control character or the end, which back() then
        // returns for the caller.
        while (c >= ' ' && ",:]}/\\\"[{;=#".indexOf(c) < 0)
        {
            sb.append(c);
            c = next();
        }
        back();
        String s = sb.toString().trim();
        if (s.length() == 0)
            throw syntaxError("Missing value");
        if (s.equals("true"))
            return JsonObject.TRUE;
        if (s.equals("false"))
            return JsonObject.FALSE;
        if (s.equals("null"))
            return JsonObject.NULL;
        char b = s.charAt(0);
        if ((b >= '0' && b <= '9') || b == '-' || b == '.')
        {
            try
            {
                long l = Long.parseLong(s);
                // Whole numbers that fit an int become Integer and larger ones Long, e.g.
                // 3000000000; others fall through to Double, then to the plain string.
                if (l == (int) l)
                    return new Integer((int) l);
                return new Long(l);
            }
            catch (NumberFormatException e)
            {
            }
            try
            {
                return Double.valueOf(s);
            }
            catch (NumberFormatException e)
            {
            }
        }
        // Words such as abc, or number-like ones that parse as neither, e.g. 1.2.3, come back as
        // Strings.
        return s;
    }

    public ResponseParseException syntaxError(String message)
    {
        return new ResponseParseException(message + " at character " + index);
    }
}
