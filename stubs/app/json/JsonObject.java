// Stand-in for the shrunk JSON library: an object whose members keep their insertion order.
package app.json;

import java.util.LinkedHashMap;
import java.util.Map;

public final class JsonObject extends JsonValue {
    public final LinkedHashMap<String, JsonValue> members = new LinkedHashMap<>();

    /** The member's value, or null when there is none. */
    public JsonValue get(String name) {
        return members.get(name);
    }

    @Override
    public JsonObject asObject() {
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, JsonValue> member : members.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(JsonString.quote(member.getKey())).append(':').append(member.getValue());
        }
        return sb.append('}').toString();
    }
}
