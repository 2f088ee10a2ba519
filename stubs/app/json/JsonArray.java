// Stand-in for the shrunk JSON library: an array of values.
package app.json;

import java.util.ArrayList;
import java.util.Iterator;

public final class JsonArray extends JsonValue implements Iterable<JsonValue> {
    public final ArrayList<JsonValue> values = new ArrayList<>();

    @Override
    public Iterator<JsonValue> iterator() {
        return values.iterator();
    }

    @Override
    public JsonArray asArray() {
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (JsonValue value : values) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(value);
        }
        return sb.append(']').toString();
    }
}
