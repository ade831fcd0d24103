/*
 * Writes Java interface source text for a set of catalog message ids: for each id, the summary and
 * any non-empty detail each become a Javadoc stub, an @Message annotation holding the text, and a
 * String method signature. dumpMessage works out the argument list once and shares it between the
 * comment and the signature, so parameter names and count match. Catalog tokens such as ${3} are
 * renumbered into contiguous zero-based {n} placeholders in the annotation. The static TOKENS
 * table is filled by the constructor, and the lookup methods depend on it.
 */
package com.garvatix.common.util;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class I18nDumper {
    private static final String INDENT = "    ";

    /**
     * Index i holds the token for number i + 1, so TOKENS[0] is "${1}" and TOKENS[24] is "${25}".
     */
    I18nDumper() {
        for (int i = 0; i < TOKENS.length; i++) {
            TOKENS[i] = "${" + (i + 1) + "}";
        }
    }

    /**
     * Only tokens ${1} to ${25} are recognised; a higher number never yields an argument or a
     * renumbered placeholder.
     */
    private static final String[] TOKENS = new String[25];

    public void dump(Set<String> ids, Writer writer) throws IOException {
        for (String id : ids) {
            Message message = MessageCatalog.getMessage(id);
            dumpMessage(id, "Summary", message.getSummary(), writer);
            // The summary is always written, even when empty, but an empty detail produces no
            // method.
            if (message.getDetail().length() > 0) {
                dumpMessage(id, "Detail", message.getDetail(), writer);
            }
        }

        // The writer is flushed but not closed, so the caller keeps ownership of it.
        writer.flush();
    }

    private void dumpMessage(String id, String suffix, String message, Writer writer) throws IOException {
        List<String> arguments = determineArguments(message);

        dumpComment(id, suffix, arguments, writer);
        dumpAnnotation(message, writer);
        dumpMethodSignature(id, suffix, arguments, writer);

        writer.append('\n');
    }

    private void dumpComment(String id, String suffix, List<String> arguments, Writer writer) throws IOException {
        writer.append(INDENT + "/**\n");
        writer.append(INDENT + " * ");
        // For id "FOO_BAR" and suffix "Summary" this writes "Generates a FOO_BAR summary message."
        writer.append("Generates a " + id + " " + suffix.toLowerCase() + " " + "message." + "\n");

        writer.append(INDENT + " *\n");
        for (String argument : arguments) {
            writer.append(INDENT + " * @param " + argument + " TODO" + "\n");
        }
        writer.append(INDENT + " * @return the message\n");

        writer.append(INDENT + " */\n");
    }

    private void dumpAnnotation(String message, Writer writer) throws IOException {
        writer.append(INDENT + "@Message(\"");
        writer.append(encode(convertTokens(message)));
        writer.append("\")");
        writer.append('\n');
    }

    private void dumpMethodSignature(String id, String suffix, List<String> arguments, Writer writer) throws IOException {
        writer.append(INDENT + "String ");
        // The method name is the converted id followed by the suffix as given, so "FOO_BAR" with
        // "Detail" becomes "fooBarDetail".
        writer.append(convertToHumpback(id));
        writer.append(suffix);
        writer.append('(');

        StringBuilder argList = new StringBuilder();
        for (String argument : arguments) {
            argList.append("String ");
            argList.append(argument);
            argList.append(", ");
        }
        // Removes the trailing ", " left by the loop; with no arguments nothing is written and the
        // signature reads "()".
        if (argList.length() > 0) {
            writer.append(argList.subSequence(0, argList.length() - 2));
        }

        writer.append(");");
        writer.append('\n');
    }

    /**
     * Underscores are dropped, the character after one is upper-cased and every other character
     * lower-cased, so "MSG_NOT_FOUND" becomes "msgNotFound"; a run of underscores acts like one,
     * and a trailing underscore just disappears.
     */
    private CharSequence convertToHumpback(CharSequence seq) {
        StringBuilder rv = new StringBuilder();
        boolean upper = false;
        for (int i = 0; i < seq.length(); i++) {
            if (seq.charAt(i) == '_') {
                upper = true;
            } else if (upper) {
                rv.append(Character.toUpperCase(seq.charAt(i)));
                upper = false;
            } else {
                rv.append(Character.toLowerCase(seq.charAt(i)));
            }
        }

        return rv;
    }


    /**
     * Escapes the text for a Java string literal: a backslash becomes two backslashes, a quote
     * gets a backslash before it, and a newline becomes the three characters backslash, backslash,
     * n.
     */
    private CharSequence encode(CharSequence seq) {
        StringBuilder rv = new StringBuilder();

        for (int i = 0; i < seq.length(); i++) {
            if (seq.charAt(i) == '\n') {
                rv.append("\\\\n");
            } else if (seq.charAt(i) == '\\') {
                rv.append("\\\\");
            } else if (seq.charAt(i) == '"') {
                rv.append("\\\"");
            } else {
                rv.append(seq.charAt(i));
            }
        }

        return rv;
    }

    /**
     * Arguments keep the catalog numbering and ascending order, so a message using ${1} and ${3}
     * yields token1 and token3.
     */
    private List<String> determineArguments(String message) {
        List<String> arguments = new ArrayList<String>();

        for (int i = 0; i < TOKENS.length; i++) {
            if (message.contains(TOKENS[i])) {
                arguments.add("token" + (i + 1));
            }
        }

        return arguments;
    }

    /**
     * The token replacement set used in the catalog set allows for skipping of tokens, while our convention is that
     * we only have contiguous and numbering starting from ${1}.
     */
    private String convertTokens(String message) {
        // Counts how many lower-numbered tokens occur in the message.
        int index = 0;
        final String[] tokenReplacements = new String[TOKENS.length];

        for (int i = 0; i < TOKENS.length; i++) {
            // The placeholder is assigned before the count is bumped, so each token maps to the
            // number of present tokens below it. For "${1} of ${3}": ${1} gets {0}, ${2} gets {1}
            // but is absent, and ${3} gets {1}, giving "{0} of {1}", which lines up with the
            // arguments token1 and token3.
            tokenReplacements[i] = "{" + index + "}";

            if (message.contains(TOKENS[i])) {
                index++;
            }
        }

        TokenReplacer.LookupStrategy lookupStrategy = new TokenReplacer.LookupStrategy() {
            @Override
            public String getReplacementValue(final String tokenName) {
                String rv;

                try {
                    // A non-numeric token name, or a number outside 1 to 25, makes the lookup
                    // return null.
                    int ndx = Integer.parseInt(tokenName) - 1;
                    rv = tokenReplacements[ndx];
                } catch (ArrayIndexOutOfBoundsException e) {
                    rv = null;
                } catch (NumberFormatException e) {
                    rv = null;
                }

                return rv;
            }
        };

        return TokenReplacer.replace(message, lookupStrategy, lookupStrategy);
    }
}
