/*
 * Converts a small subset of HTML to plain text by reading the input one character at a time
 * through HtmlTextReader. In convert, '<' sends the rest of a tag through readTag and then
 * tagText, '&' sends a name through readEntity and a fixed entity table, and any other character
 * is copied with whitespace collapsed. tagText updates the instance fields that convert reads to
 * choose between the body and header buffers, and nothing resets them, so that state carries over
 * between calls on the same instance. convertUTF8 and removeDoubleBackSlash are separate
 * single-pass unescapers, and encodeutf8 percent-encodes bytes.
 */
package com.drameria.util;

import com.drameria.gisengine.HtmlTextReader;

import java.io.IOException;
import java.io.Reader;

public final class HTML2Text {

    /**
     * The caller has already consumed the opening '<', so it is put back first. A nesting count
     * lets "<a <b>> x" read as the single tag "<a <b>>". At end of input the loop stops and
     * returns the unterminated tag as read.
     */
    private String readTag(Reader in) throws IOException {
        StringBuffer buf = new StringBuffer();
        buf.append('<');

        int bracket = 1;
        while (bracket > 0) {
            int i = in.read();
            if (i == -1) {
                break;
            }
            buf.append((char) i);
            if (i == '<') {
                bracket++;
            } else if (i == '>') {
                bracket--;
            }
        }

        return buf.toString();
    }

    /**
     * Most recognised tags only change state or yield ""; text comes only from dd, dt, li, hr, i,
     * /i, img alt and a closing anchor. Because startsWithTag needs '>' or a space after the name,
     * "<br>" never matches "b", so the order of the tests does not matter. Self-closing forms such
     * as "<br/>" match nothing and yield "".
     */
    private String tagText(String tag) {
        String result = "";
        if (startsWithTag(tag, "body")) {
            inBody = true;
            hasBody = true;
        } else if (startsWithTag(tag, "/body")) {
            inBody = false;
            result = "";
        } else if (startsWithTag(tag, "center")) {
            result = "";
            centered = true;
        } else if (startsWithTag(tag, "/center")) {
            result = "";
            centered = false;
        } else if (startsWithTag(tag, "pre")) {
            result = "";
            preformatted = true;
        } else if (startsWithTag(tag, "/pre")) {
            result = "";
            preformatted = false;
        } else if (startsWithTag(tag, "p")) {
            result = "";
        } else if (startsWithTag(tag, "br")) {
            result = "";
        } else if (startsWithTag(tag, "h1")
                || startsWithTag(tag, "h2")
                || startsWithTag(tag, "h3")
                || startsWithTag(tag, "h4")
                || startsWithTag(tag, "h5")
                || startsWithTag(tag, "h6")
                || startsWithTag(tag, "h7")) {
            result = "";
        } else if (startsWithTag(tag, "/h1")
                || startsWithTag(tag, "/h2")
                || startsWithTag(tag, "/h3")
                || startsWithTag(tag, "/h4")
                || startsWithTag(tag, "/h5")
                || startsWithTag(tag, "/h6")
                || startsWithTag(tag, "/h7")) {
            result = "";
        } else if (startsWithTag(tag, "/dl")) {
            result = "";
        } else if (startsWithTag(tag, "dd")) {
            result = "  * ";
        } else if (startsWithTag(tag, "dt")) {
            result = "      ";
        } else if (startsWithTag(tag, "li")) {
            result = "  * ";
        } else if (startsWithTag(tag, "/ul")) {
            result = "";
        } else if (startsWithTag(tag, "/ol")) {
            result = "";
        } else if (startsWithTag(tag, "hr")) {
            result = "_________________________________________";
        } else if (startsWithTag(tag, "table")) {
            result = "";
        } else if (startsWithTag(tag, "/table")) {
            result = "";
        } else if (startsWithTag(tag, "form")) {
            result = "";
        } else if (startsWithTag(tag, "/form")) {
            result = "";
        } else if (startsWithTag(tag, "b")) {
            result = "";
        } else if (startsWithTag(tag, "/b")) {
            result = "";
        } else if (startsWithTag(tag, "i")) {
            result = "\"";
        } else if (startsWithTag(tag, "/i")) {
            result = "\"";
        } else if (startsWithTag(tag, "img")) {
            // Adding 5 skips the characters of alt=" itself, so <img alt="Logo"> yields "Logo". A
            // missing closing quote yields "".
            int index = tag.indexOf("alt=\"");
            if (index != -1) {
                index += 5;
                int end = tag.indexOf("\"", index);
                result = end == -1 ? "" : tag.substring(index, end);
            }
        } else if (startsWithTag(tag, "a")) {
            // The href is only remembered here and is written after the link text at the closing
            // tag, so <a href="x">site</a> becomes "site [ x ]". A second <a> before the close
            // overwrites it.
            int index = tag.indexOf("href=\"");
            if (index != -1) {
                index += 6;
                int end = tag.indexOf("\"", index);
                pendingLink = end == -1 ? "" : tag.substring(index, end);
            } else {
                pendingLink = "";
            }
        } else if (startsWithTag(tag, "/a")) {
            // An anchor without href, or a repeated </a>, adds nothing.
            if (pendingLink.length() > 0) {
                result = " [ " + pendingLink + " ]";
                pendingLink = "";
            }
        }
        return result;
    }

    /**
     * Latches true on the first body tag. From then on convert returns the body text instead of
     * the header text, even after </body>.
     */
    private boolean hasBody = false;
    private boolean inBody = false;
    private boolean preformatted = false;
    private boolean centered = false;
    private String pendingLink = "";

    private boolean isWhitespace(char c) {
        return c == ' ' || c == '\t' || c == '\n';
    }

    /**
     * Both sides are lowercased, so "<BODY>" matches "body". A tab or newline after the name does
     * not count as a boundary.
     */
    private boolean startsWithTag(String tag, String t) {
        tag = tag.toLowerCase();
        String t1 = ("<" + t + ">").toLowerCase();
        String t2 = ("<" + t + " ").toLowerCase();
        return tag.startsWith(t1) || tag.startsWith(t2);
    }

    private String readEntity(Reader in) throws IOException {
        StringBuffer buf = new StringBuffer();
        // If the character after '&' is not a name character, the loop never runs and reset pushes
        // it back. The entity is then "" and convert outputs a bare "&".
        in.mark(1);
        int i = in.read();
        // Collects letters, digits and '#', so "&#60;" yields "#60;". mark(1) before each read lets
        // reset push back exactly the one character that ended the name, so "&foo bar" yields
        // "foo" and convert reads the space again.
        while (isAsciiLetter((char) i) || i == '#' || (i >= '0' && i <= '9')) {
            buf.append((char) i);
            in.mark(1);
            i = in.read();
        }
        // The ';' is kept so that it matches the table keys in convert. Without one, "&lt" stays
        // "lt" and falls through to the default branch unchanged.
        if (i == ';') {
            buf.append(';');
        } else {
            in.reset();
        }

        return buf.toString();
    }

    private boolean isAsciiLetter(char c) {
        return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z';
    }

    public static String encodeutf8(byte buf[]) {

        String encoded = "";
        for (int i = 0; i < buf.length; i++) {
            // Adding 256 forces three hex digits and dropping the first leaves exactly two. For
            // example, 0x0A gives "10a", then "0a", then "%0a", and byte -1 gives "1ff", then
            // "%ff".
            String hexString = Integer.toString((buf[i] & 0xFF) + 256, 16).substring(1);
            encoded += '%' + hexString;
        }

        return encoded;
    }

    /**
     * Converts the given string on the (subset) of HTML to pseudo-text.
     * Tags are removed or replaced by simple text markers, known entities
     * are replaced by corresponding text.
     *
     * @param ip the string to convert.
     * @return the text after conversion.
     */
    public String convert(String ip) {
        // Text before the body tag goes to header and text after it goes to op. This lets a
        // fragment with no body tag still return its text.
        StringBuffer op = new StringBuffer();
        StringBuffer header = new StringBuffer();
        HtmlTextReader in = new HtmlTextReader(this, ip);
        try {
            for (int i = in.read(); i != -1; i = in.read()) {
                String append;
                if (i == '<') {
                    append = tagText(readTag(in));
                } else if (i == '&') {
                    String entity = readEntity(in);
                    if (entity.equals("lt;") || entity.equals("#60;")) {
                        append = "<";
                    } else if (entity.equals("gt;") || entity.equals("#62;")) {
                        append = ">";
                    } else if (entity.equals("amp;") || entity.equals("#38;")) {
                        append = "&";
                    } else if (entity.equals("nbsp;")) {
                        append = " ";
                    } else if (entity.equals("quot;") || entity.equals("#34;")) {
                        append = "\"";
                    } else if (entity.equals("copy;") || entity.equals("#169;")) {
                        append = "[Copyright]";
                    } else if (entity.equals("reg;") || entity.equals("#174;")) {
                        append = "[Registered]";
                    } else if (entity.equals("trade;") || entity.equals("#153;")) {
                        append = "[Trademark]";
                    } else {
                        // Unknown or unterminated entities are copied back with their '&', so
                        // "&foo;" and "&#65;" stay unchanged.
                        append = "&" + entity;
                    }
                } else {
                    // Outside pre, each space, tab or newline becomes a single space unless the
                    // target buffer already ends in whitespace. So "a \n b" becomes "a b". A '\r'
                    // is not treated as whitespace and is copied.
                    if (!preformatted && isWhitespace((char) i)) {
                        StringBuffer t = inBody ? op : header;
                        append = t.length() > 0 &&
                                isWhitespace(t.charAt(t.length() - 1)) ? "" : " ";
                    } else {
                        append = "" + (char) i;
                    }
                }

                if (inBody) {
                    op.append(append);
                } else {
                    header.append(append);
                }
            }
        } catch (Exception e) {
            in.close();
        }

        if (hasBody) {
            return op.toString().trim();
        } else {
            return header.toString().trim();
        }
    }

    public String convertUTF8(String ip) {
        StringBuffer op = new StringBuffer();
        HtmlTextReader in = new HtmlTextReader(this, ip);
        try {
            for (int i = in.read(); i != -1; i = in.read()) {
                String append;
                if (i == '\\') {
                    i = in.read();
                    switch (i) {
                        case 'x': {
                            String temp = "";
                            for (int ii = 0; ii < 2; ii++) {
                                char ser = (char) in.read();
                                temp += String.valueOf(ser);
                            }
                            append = String.valueOf((char) Integer.parseInt(temp, 16));
                        }
                        break;
                        case 'u': {
                            String temp = "";
                            for (int ii = 0; ii < 4; ii++) {
                                char ser = (char) in.read();
                                temp += String.valueOf(ser);
                            }
                            append = String.valueOf((char) Integer.parseInt(temp, 16));
                        }
                        break;
                        default:
                            // Other escapes keep their backslash, and a trailing lone backslash is
                            // kept as well.
                            append = i == -1 ? "\\" : "\\" + (char) i;
                    }
                } else {
                    append = "" + (char) i;
                }

                op.append(append);
            }
        } catch (Exception e) {
            in.close();
        }

        return op.toString().trim();
    }

    /**
     * Each pair of backslashes becomes one, while a backslash before any other character is copied
     * with it. Input a\\b gives a\b, and with three backslashes the first two collapse and the
     * third pairs with the following character.
     */
    public String removeDoubleBackSlash(String ip) {
        StringBuffer op = new StringBuffer();
        HtmlTextReader in = new HtmlTextReader(this, ip);
        try {
            for (int i = in.read(); i != -1; i = in.read()) {
                String append;
                if (i == '\\') {
                    i = in.read();
                    if (i == '\\') {
                        append = "\\";
                    } else {
                        append = i == -1 ? "\\" : "\\" + (char) i;
                    }
                } else {
                    append = "" + (char) i;
                }

                op.append(append);
            }
        } catch (Exception e) {
            in.close();
        }

        return op.toString().trim();
    }
}
