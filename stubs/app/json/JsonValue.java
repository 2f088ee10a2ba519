// Stand-in for the shrunk JSON library: a parsed JSON value; toString gives its JSON text.
package app.json;

public abstract class JsonValue {
    public JsonObject asObject() {
        throw new UnsupportedOperationException("Not an object: " + this);
    }

    public JsonArray asArray() {
        throw new UnsupportedOperationException("Not an array: " + this);
    }

    public String asString() {
        throw new UnsupportedOperationException("Not a string: " + this);
    }

    public boolean isNull() {
        return false;
    }
}
