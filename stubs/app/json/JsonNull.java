// Stand-in for the shrunk JSON library: the null value.
package app.json;

public final class JsonNull extends JsonValue {
    public static final JsonNull INSTANCE = new JsonNull();

    @Override
    public boolean isNull() {
        return true;
    }

    @Override
    public String toString() {
        return "null";
    }
}
