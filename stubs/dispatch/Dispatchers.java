// Stand-in for the shrunk coroutine dispatchers: a main dispatcher with no immediate variant.
package dispatch;

import app.coroutines.MainDispatcher;

public final class Dispatchers {
    public static final MainDispatcher MAIN = new MainDispatcher() {
        @Override
        public MainDispatcher immediate() {
            throw new UnsupportedOperationException();
        }
    };
}
