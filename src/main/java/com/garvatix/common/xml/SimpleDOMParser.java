/*
 * Reads the whole stream as UTF-8 and scans it left to right for '<'. Each start tag becomes an
 * element, and two stacks that are pushed and popped together track the open elements and the text
 * gathered for each. Comments, processing instructions and declarations are skipped, CDATA is
 * copied verbatim, and other text is entity-decoded by decode and character. An end tag closes the
 * innermost open element, whatever name it carries. end and tagEnd find where each construct
 * stops, and every structural error surfaces as an IOException.
 */
package com.garvatix.common.xml;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A lenient, non-validating XML parser that builds a {@link SimpleElement} tree. It accepts tag
 * names JDOM refuses (such as <code>${tag}</code>) and keeps its own stack, so deeply nested
 * documents do not exhaust the thread's stack.
 */
public class SimpleDOMParser {
    /**
     * Group 1 holds up to six hex digits, group 2 up to seven decimal digits and group 3 a named
     * entity. These bounds keep parseInt in int range: at most 0xFFFFFF or 9999999. For example,
     * &#x41; yields code point 65, which is "A".
     */
    private static final Pattern REFERENCE = Pattern.compile("&(?:#[xX]([0-9a-fA-F]{1,6})|#([0-9]{1,7})|(lt|gt|quot|apos|amp));");
    private static final Map<String, String> NAMED_ENTITIES = Map.of("lt", "<", "gt", ">", "quot", "\"", "apos", "'", "amp", "&");
    /**
     * Group 1 is the name, and group 3 or group 4 holds a double- or single-quoted value. An
     * unquoted value does not match, so that attribute is silently dropped.
     */
    private static final Pattern ATTRIBUTE = Pattern.compile("([^\\s=]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')");

    public SimpleElement parse(InputStream stream) throws IOException {
        String xml = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        // texts.peek() always collects text for open.peek(), because both stacks change on the
        // same start and end tags.
        Deque<SimpleElement> open = new ArrayDeque<SimpleElement>();
        Deque<StringBuilder> texts = new ArrayDeque<StringBuilder>();
        SimpleElement root = null;
        int pos = 0;
        while (pos < xml.length()) {
            int lt = xml.indexOf('<', pos);
            if (lt < 0) {
                lt = xml.length();
            }
            // Text outside every element, before the root or after it closes, has no builder and
            // is discarded.
            if (!texts.isEmpty()) {
                texts.peek().append(decode(xml.substring(pos, lt)));
            }
            if (lt == xml.length()) {
                break;
            }
            if (xml.startsWith("<!--", lt)) {
                pos = end(xml, "-->", lt);
            } else if (xml.startsWith("<![CDATA[", lt)) {
                int close = xml.indexOf("]]>", lt);
                if (close < 0) {
                    throw new IOException("Unterminated CDATA section");
                }
                if (!texts.isEmpty()) {
                    // lt + 9 skips the nine characters of "<![CDATA[", and the content is appended
                    // without entity decoding.
                    texts.peek().append(xml, lt + 9, close);
                }
                pos = close + 3;
            } else if (xml.startsWith("<?", lt)) {
                pos = end(xml, "?>", lt);
            } else if (xml.startsWith("<!", lt)) {
                // A '[' before the first '>' marks a declaration with an internal subset, which
                // ends at "]>" rather than the first '>'.
                int bracket = xml.indexOf('[', lt);
                int gt = xml.indexOf('>', lt);
                pos = bracket >= 0 && bracket < gt ? end(xml, "]>", lt) : end(xml, ">", lt);
            } else if (xml.startsWith("</", lt)) {
                if (open.isEmpty()) {
                    throw new IOException("Unexpected end tag at " + lt);
                }
                SimpleElement element = open.pop();
                String text = texts.pop().toString();
                // Whitespace-only text is dropped, so indentation between children is not kept.
                // Text around children accumulates in one builder: <a>x<b/>y</a> gives a the text
                // "xy".
                if (text.trim().length() > 0) {
                    element.setText(text);
                }
                pos = end(xml, ">", lt);
            } else {
                int gt = tagEnd(xml, lt);
                // For "<br/>", gt points at '>' and gt - 1 at '/', so the element is self-closing.
                boolean empty = xml.charAt(gt - 1) == '/';
                String tag = xml.substring(lt + 1, empty ? gt - 1 : gt).trim();
                // The name runs to the first whitespace, so "item sku='a1'" gives the name "item"
                // and the attribute text " sku='a1'".
                int nameEnd = 0;
                while (nameEnd < tag.length() && !Character.isWhitespace(tag.charAt(nameEnd))) {
                    nameEnd++;
                }
                SimpleElement element = new SimpleElement(tag.substring(0, nameEnd));
                Matcher attribute = ATTRIBUTE.matcher(tag.substring(nameEnd));
                while (attribute.find()) {
                    // Prefixed namespace declarations are skipped, while a plain "xmlns" attribute
                    // is kept like any other.
                    if (!attribute.group(1).startsWith("xmlns:")) {
                        String value = attribute.group(3) != null ? attribute.group(3) : attribute.group(4);
                        element.setAttribute(attribute.group(1), decode(value));
                    }
                }
                if (open.isEmpty()) {
                    if (root != null) {
                        // A second element opening while no element is open would be a second
                        // top-level element.
                        throw new IOException("More than one root element");
                    }
                    root = element;
                } else {
                    open.peek().addChildElement(element);
                }
                // Self-closing elements are never pushed, so they need no end tag and receive no
                // text.
                if (!empty) {
                    open.push(element);
                    texts.push(new StringBuilder());
                }
                pos = gt + 1;
            }
        }
        // This catches empty input, input with only comments or text, and input that ends while
        // elements are still open.
        if (root == null || !open.isEmpty()) {
            throw new IOException("Missing or unterminated root element");
        }
        return root;
    }

    /**
     * Returns the index just past the terminator, where scanning resumes.
     */
    private static int end(String xml, String terminator, int from) throws IOException {
        int index = xml.indexOf(terminator, from);
        if (index < 0) {
            throw new IOException("Missing \"" + terminator + "\" after position " + from);
        }
        return index + terminator.length();
    }

    /** The index of the '>' that ends the start tag at <code>lt</code>: the first one outside a quoted value. */
    private static int tagEnd(String xml, int lt) throws IOException {
        // A value of 0 means outside quotes, so in <a t="x>y"> the inner '>' is skipped.
        char quote = 0;
        for (int i = lt + 1; i < xml.length(); i++) {
            char c = xml.charAt(i);
            if (quote != 0) {
                quote = c == quote ? 0 : quote;
            } else if (c == '"' || c == '\'') {
                quote = c;
            } else if (c == '>') {
                return i;
            }
        }
        throw new IOException("Missing \">\" after position " + lt);
    }

    /** Decodes the five named entities and character references in one pass. */
    private static String decode(String text) {
        // The replacement text is not rescanned, so "&amp;lt;" becomes "&lt;" rather than "<".
        // quoteReplacement makes a decoded '$' or '\' literal.
        return REFERENCE.matcher(text).replaceAll(reference -> Matcher.quoteReplacement(character(reference)));
    }

    /** The text a reference stands for; a numeric one that names no character is kept as written, as the parser is lenient. */
    private static String character(MatchResult reference) {
        if (reference.group(3) != null) {
            return NAMED_ENTITIES.get(reference.group(3));
        }
        int codePoint = reference.group(1) != null ? Integer.parseInt(reference.group(1), 16) : Integer.parseInt(reference.group(2));
        // For example, "&#1114112;" is past the highest code point, so it stays as written.
        return Character.isValidCodePoint(codePoint) ? new String(Character.toChars(codePoint)) : reference.group();
    }
}
