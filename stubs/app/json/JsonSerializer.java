// Stand-in for the shrunk JSON library: writes a value as JSON text.
package app.json;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;

public final class JsonSerializer {
    public Writer newWriter(Writer writer) {
        return new BufferedWriter(writer);
    }

    public void serialize(JsonValue value, Writer writer) throws IOException {
        writer.write(value.toString());
        writer.flush();
    }
}
