// Stand-in for the shrunk JSON library: a string value.
package app.json;

import org.json.JSONObject;

public final class JsonString extends JsonValue {
    public final String string;

    public JsonString(String string) {
        this.string = string;
    }

    @Override
    public String asString() {
        return string;
    }

    @Override
    public String toString() {
        return quote(string);
    }

    static String quote(String s) {
        return JSONObject.quote(s);
    }
}
