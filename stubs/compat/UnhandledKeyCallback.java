// Stand-in for the shrunk androidx unhandled key callback: answers whether the key was handled.
package compat;

public interface UnhandledKeyCallback {
    boolean onUnhandledKey();
}
