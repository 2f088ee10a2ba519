/*
 * Every reporting entry point passes its message and throwable to logErrorMessage, which prints to
 * standard error. parseJson reads all the text a Reader supplies, parses one value with org.json,
 * and converts it recursively through toJson into app.json types. Both read errors and syntax
 * errors come out as JsonException.
 */
package app.util;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import app.json.JsonArray;
import app.json.JsonException;
import app.json.JsonLiteral;
import app.json.JsonNull;
import app.json.JsonObject;
import app.json.JsonString;
import app.json.JsonValue;

/**
 * Error reporting: prints the message and the stack trace of a failure. Also reads JSON text into
 * app.json values.
 */
public final class ErrorLog {
    public static ErrorLog mainLog;
    public static ErrorLog backupLog = new ErrorLog(0);
    public static boolean enabled;
    public final int level;

    public ErrorLog(int level) {
        this.level = level;
    }

    public static void report(String message, Throwable t) {
        logErrorMessage(message, t);
    }

    public static void log(String message, Throwable t) {
        logErrorMessage(message, t);
    }

    public static void logException(String message, Throwable t) {
        logErrorMessage(message, t);
    }

    public static void logErrorMessage(String message, Throwable t) {
        // Prints the message, then a space and the throwable's toString. For example ("Load", new
        // IOException("x")) prints "Load java.io.IOException: x", followed by the stack trace.
        System.err.println(message + (t == null ? "" : " " + t));
        if (t != null) {
            t.printStackTrace();
        }
    }

    public static void logError(Throwable t) {
        // With an empty message the printed line begins with the space before the throwable.
        logErrorMessage("", t);
    }

    /** Hexadecimal identity hash of the object. */
    public static String hexAddress(Object o) {
        // Uses the identity hash, not hashCode, so two equal but distinct objects usually print
        // different values.
        return Integer.toHexString(System.identityHashCode(o));
    }

    /** Parses the whole text of the reader as one JSON value. */
    public static JsonValue parseJson(Reader reader) {
        StringWriter text = new StringWriter();
        try {
            char[] buffer = new char[4096];
            // Copies 4096 characters at a time until read returns -1, so the whole input is held
            // in memory before parsing starts.
            for (int n; (n = reader.read(buffer)) != -1; ) {
                text.write(buffer, 0, n);
            }
            return toJson(new JSONTokener(text.toString()).nextValue());
        } catch (IOException e) {
            throw new JsonException(e);
        } catch (JSONException e) {
            // Syntax errors are wrapped in an IOException first, so callers always find an IO
            // cause inside JsonException.
            throw new JsonException(new IOException(e));
        }
    }

    private static JsonValue toJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            JsonObject result = new JsonObject();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Each member value is converted recursively, so nested objects and arrays come
                // out as nested app.json values.
                result.members.put(key, toJson(object.get(key)));
            }
            return result;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            JsonArray result = new JsonArray();
            for (int i = 0; i < array.length(); i++) {
                result.values.add(toJson(array.get(i)));
            }
            return result;
        }
        if (value instanceof String) {
            return new JsonString((String) value);
        }
        // Both Java null and the org.json NULL marker map to the single JsonNull instance.
        if (value == null || value == JSONObject.NULL) {
            return JsonNull.INSTANCE;
        }
        // Numbers and booleans keep only their text. For example 3.5 becomes "3.5" and true
        // becomes "true".
        return new JsonLiteral(value.toString());
    }
}
