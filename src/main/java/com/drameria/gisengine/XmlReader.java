/*
 * Extends the tokener's index walking with readers that XmlParser calls by where it stands:
 * nextToken inside a tag, nextMeta inside a declaration, nextContent between tags, and skipPast
 * and readCData to jump over or capture raw text. All move the one shared index, and those that
 * stop at a delimiter call back() so the parser reads it next.
 */
package com.drameria.gisengine;

/**
 * Reads XML text as tokens for XmlParser. Markup characters are returned as the XmlParser
 * Character constants themselves, so the parser can compare them with ==; names, quoted values and
 * text are returned as Strings, with entities resolved.
 */
class XmlReader extends JsonTokener
{
    XmlReader(String s)
    {
        super(s);
    }

    public char nextChar()
    {
        return next();
    }

    /**
     * True while another '<' lies ahead.
     */
    public boolean hasNext()
    {
        // Only looks ahead; text after the last '<' does not count.
        return index < source.length() && source.indexOf('<', index) >= 0;
    }

    /**
     * Moves past the next occurrence of s, or to the end when there is none.
     */
    public boolean skipPast(String s)
    {
        int i = index < source.length() ? source.indexOf(s, index) : -1;
        // Without a match index goes to the end and false is returned, so later reads see end of
        // input.
        index = i < 0 ? source.length() : i + s.length();
        return i >= 0;
    }

    /**
     * After "<!-" without a second '-': gives the character back, so the declaration is read
     * from it up to its '>'.
     */
    public void skipDeclaration()
    {
        back();
    }

    /**
     * The text up to "]]>", which is consumed.
     */
    public String readCData() throws ResponseParseException
    {
        // The text is kept raw, with no entity resolution; a missing "]]>" is an error and index
        // does not move.
        int i = source.indexOf("]]>", index);
        if (i < 0)
            throw syntaxError("Unclosed CDATA");
        String s = source.substring(index, i);
        index = i + 3;
        return s;
    }

    private static Character markup(char c)
    {
        switch (c)
        {
            case '<': return XmlParser.LESS_THAN;
            case '>': return XmlParser.GREATER_THAN;
            case '/': return XmlParser.SLASH;
            case '=': return XmlParser.EQUALS;
            case '!': return XmlParser.BANG;
            case '?': return XmlParser.QUESTION;
        }
        return null;
    }

    /**
     * Resolves the entity after '&': the five named ones and numeric ones; others stay as text.
     */
    private String entity() throws ResponseParseException
    {
        // An '&' with no later ';' stays a literal "&" with index just after it, so the text that
        // follows reads normally.
        int end = source.indexOf(';', index);
        if (end < 0)
            return "&";
        String name = source.substring(index, end);
        String s = null;
        if (name.equals("amp")) s = "&";
        else if (name.equals("lt")) s = "<";
        else if (name.equals("gt")) s = ">";
        else if (name.equals("quot")) s = "\"";
        else if (name.equals("apos")) s = "'";
        else if (name.startsWith("#"))
        {
            try
            {
                // Numeric forms read "#x41" as hex and "#65" as decimal, both code 65; the value
                // is cast to char, so codes above 0xFFFF wrap.
                s = String.valueOf((char) (name.startsWith("#x")
                        ? Integer.parseInt(name.substring(2), 16) : Integer.parseInt(name.substring(1))));
            }
            catch (NumberFormatException e)
            {
                throw syntaxError("Bad character entity &" + name + ";");
            }
        }
        // Unknown names, e.g. "&nbsp;", also give a bare "&", and the name and ';' are then read
        // as ordinary text.
        if (s == null)
            return "&";
        index = end + 1;
        return s;
    }

    /**
     * Inside a tag: a markup Character, a quoted value or a name.
     */
    public Object nextToken() throws ResponseParseException
    {
        char c = nextClean();
        if (c == 0)
            throw syntaxError("Misshaped element");
        if (c == '<')
            throw syntaxError("Misplaced '<'");
        Character m = markup(c);
        if (m != null)
            return m;
        StringBuffer sb = new StringBuffer();
        if (c == '"' || c == '\'')
        {
            char q = c;
            while ((c = next()) != q)
            {
                if (c == 0)
                    throw syntaxError("Unterminated string");
                // Entities are resolved inside quoted values; end of input before the closing
                // quote is an error.
                if (c == '&')
                    sb.append(entity());
                else
                    sb.append(c);
            }
            return sb.toString();
        }
        // A name stops at white space, markup, a quote or a bracket, which is given back for the
        // next call.
        while (c > ' ' && markup(c) == null && "\"'[]".indexOf(c) < 0)
        {
            sb.append(c);
            c = next();
        }
        back();
        if (sb.length() == 0)
        {
            // The offending character is consumed first, so the reported position is just past it.
            next();
            throw syntaxError("Bad character in a name");
        }
        return sb.toString();
    }

    /**
     * Inside a declaration: a markup Character, Boolean.TRUE for anything else, null at the end.
     */
    public Object nextMeta() throws ResponseParseException
    {
        char c = nextClean();
        if (c == 0)
            return null;
        Character m = markup(c);
        if (m != null)
            return m;
        if (c == '"' || c == '\'')
        {
            char q = c;
            // Quoted declaration text is skipped with no entity handling; only its presence is
            // reported.
            while ((c = next()) != q)
            {
                if (c == 0)
                    throw syntaxError("Unterminated string");
            }
            return Boolean.TRUE;
        }
        while (c > ' ' && markup(c) == null && c != '"' && c != '\'')
            c = next();
        back();
        return Boolean.TRUE;
    }

    /**
     * Between tags: LESS_THAN for '<', the trimmed text up to the next '<', or null at the end.
     */
    public Object nextContent() throws ResponseParseException
    {
        char c = nextClean();
        if (c == 0)
            return null;
        if (c == '<')
            return XmlParser.LESS_THAN;
        StringBuffer sb = new StringBuffer();
        // Text is gathered up to the next '<' or the end with entities resolved, and the '<' is
        // left for the next call.
        while (c != 0 && c != '<')
        {
            if (c == '&')
                sb.append(entity());
            else
                sb.append(c);
            c = next();
        }
        back();
        // Trimming removes white space at both ends, e.g. "a b  " gives "a b", while inner spaces
        // stay.
        return sb.toString().trim();
    }
}
