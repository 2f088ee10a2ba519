/*
 * Chaining helpers: start puts two strings into a new builder, and finish appends two more and
 * returns the whole text.
 */
package app.text;

/** String building helpers for file paths. */
public final class JsonBuilder {
    public static StringBuilder start(String a, String b) {
        return new StringBuilder(a).append(b);
    }

    public static String finish(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }
}
