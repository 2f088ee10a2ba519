// Stand-in for the shrunk androidx unhandled key callback: answers whether the key was handled.
package x_2;

public interface p_2 {
    boolean a();
}
