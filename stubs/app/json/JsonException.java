// Stand-in for the shrunk JSON library: an unchecked wrapper of an I/O failure.
package app.json;

import java.io.IOException;

public final class JsonException extends RuntimeException {
    public JsonException(IOException cause) {
        super(cause);
    }
}
