// Stand-in for the shrunk JSON library: a number or boolean, kept as its JSON text.
package app.json;

public final class JsonLiteral extends JsonValue {
    public final String text;

    public JsonLiteral(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
