package com.drameria.gisengine;

/**
 * Builds an XmlNode tree from XML text. Comments, "<?...?>" items and declarations are skipped,
 * and each element is added to its parent node under its tag name.
 */
class XmlParser
{
	/**
	 * The Character '&'.
	 */
	public static final Character AMPERSAND = new Character('&');
	/**
	 * The Character '''.
	 */
	public static final Character APOSTROPHE = new Character('\'');
	/**
	 * The Character '!'.
	 */
	public static final Character BANG = new Character('!');
	/**
	 * The Character '='.
	 */
	public static final Character EQUALS = new Character('=');
	/**
	 * The Character '>'.
	 */
	public static final Character GREATER_THAN = new Character('>');
	/**
	 * The Character '<'.
	 */
	public static final Character LESS_THAN = new Character('<');
	/**
	 * The Character '?'.
	 */
	public static final Character QUESTION = new Character('?');
	/**
	 * The Character '"'.
	 */
	public static final Character QUOTE = new Character('"');

	/**
	 * The Character '/'.
	 */
	public static final Character SLASH = new Character('/');

    /**
     * Parse XML values and store them in an XmlNode.
     *
     * @param x An XmlReader object containing the source string.
     * @param context An XmlNode that will store the parsed tags.
     * @param name the tagName in the case of nested tags.
     * @return true if the close tag is 'processed'.
     * @throws ResponseParseException If a syntax error is found.
     */
    private static boolean parseElement(XmlReader x,
                                               XmlNode context, String name)
            throws ResponseParseException {
        // The token is compared with == against the Character constants above, so the reader must
        // return those same instances. Any String token is a tag or attribute name.
        Object token = x.nextToken();
        XmlNode src;

        // <!

        if (token == BANG) {
            // After "<!", a "--" starts a comment and "[" must start a CDATA section. Anything
            // else is read as a declaration.
            char c = x.nextChar();
            if (c == '-') {
                if (x.nextChar() == '-') {
                    x.skipPast("-->");
                    return false;
                }
                x.skipDeclaration();
            } else if (c == '[') {
                // Only "<![CDATA[" is accepted here. An empty CDATA section adds nothing to the
                // content.
                if (x.nextToken().equals("CDATA") && x.nextChar() == '[') {
                    String string = x.readCData();
                    if (string.length()>0) {
                        context.accumulate("content", string);
                    }
                    return false;
                }
                throw x.syntaxError("Expected 'CDATA['");
            }
            // Depth counter for nested '<' inside a declaration. For example, <!DOCTYPE a
            // [<!ENTITY b "c">]> goes 1, 2, 1, 0 and stops at the final '>'.
            int i = 1;
            do {
                token = x.nextMeta();
                if (token == null) {
                    throw x.syntaxError("Missing '>' after '<!'.");
                } else if (token == LESS_THAN) {
                    i += 1;
                } else if (token == GREATER_THAN) {
                    i -= 1;
                }
            } while (i > 0);
            return false;
        } else if (token == QUESTION) {

            // <?
            x.skipPast("?>");
            return false;
        } else if (token == SLASH) {

            // Close tag </

            if (name == null || !x.nextToken().equals(name)) {
                throw x.syntaxError("Mismatched close tag");
            }
            if (x.nextToken() != GREATER_THAN) {
                throw x.syntaxError("Misshaped close tag");
            }
            // Returning true tells the caller that its element is closed.
            return true;

        } else if (token instanceof Character) {
            throw x.syntaxError("Misshaped tag");

            // Open tag <

        } else {
            String tagName = (String) token;
            // When token is null, the next pass reads a fresh token. Otherwise it reuses the token
            // already read.
            token = null;
            src = new XmlNode();
            for (;;) {
                if (token == null) {
                    token = x.nextToken();
                }
				// attribute = value
                if (token instanceof String) {
                    String atr=(String) token;
                    token = x.nextToken();
                    if (token == EQUALS) {
                        token = x.nextToken();
                        if (!(token instanceof String)) {
                            throw x.syntaxError("Missing value");
                        }
                        src.accumulate(atr, token);
                        token = null;
                    } else {
                        // An attribute without '=' gets an empty value. The token read after it is
                        // kept for the next pass.
                        src.accumulate(atr, "");
                    }

                // Empty tag <.../>

                } else if (token == SLASH) {
                    if (x.nextToken() != GREATER_THAN) {
                        throw x.syntaxError("Misshaped tag");
                    }
                    // A self-closing tag adds its node with only its attributes.
                    context.accumulate(tagName, src);
                    return false;

                // Content, between <...> and </...>

                } else if (token == GREATER_THAN) {
                    for (;;) {
                        token = x.nextContent();
                        // End of input is accepted only at top level, where name is null.
                        if (token == null) {
                            if (name != null) {
                                throw x.syntaxError("Unclosed tag " + name);
                            }
                            return false;
                        } else if (token instanceof String) {
                            String string = (String) token;
                            if (string.length()>0) {
                                src.accumulate("content", string);
                            }

                        // Nested element

                        } else if (token == LESS_THAN) {
                            if (parseElement(x, src, tagName)) {
		                        // The closed element is collapsed before it is added. With no
		                        // attributes or children it becomes "", with only text it becomes
		                        // that string, and otherwise the node itself is added.
		                        if (src.size() == 0) {
		                            context.accumulate(tagName, "");
		                        } else if (src.size() == 1 && src.opt("content") != null) {
		                            context.accumulate(tagName, src.opt("content"));
		                        } else {
		                            context.accumulate(tagName, src);
		                        }
                                return false;
                            }
                        }
                    }
                } else {
                    throw x.syntaxError("Misshaped tag");
                }
            }
        }
    }

    /**
     * This method converts a XML document into an XmlNode.
     * Nesting is indicated by nested XmlNodes.
     * XML attributes and content is added as String objects.
     *
     * Comments, prologs and DTDs are ignored.
     *
     * @param string The source string.
     * @return A simple XmlNode.
     * @throws ResponseParseException If a syntax error is found.
     */
    public static XmlNode parse(String string) throws ResponseParseException{
        XmlNode context = new XmlNode();
        XmlReader x = new XmlReader(string);
        // Each pass skips to the next '<' and parses one top-level item, so text outside tags is
        // dropped.
        while (x.hasNext()) {
            x.skipPast("<");
            parseElement(x,context,null);
        }
        return context;
    }

}
