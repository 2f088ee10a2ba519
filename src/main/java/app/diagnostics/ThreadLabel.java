/*
 * Per-thread String slot without an initial value, so each thread starts with null.
 */
package app.diagnostics;

public final class ThreadLabel extends ThreadLocal<String> {}
