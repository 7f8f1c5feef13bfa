package serializers;

import json.JsonOutput;
import json.JsonSerializer;

import java.lang.reflect.Type;

import springfox.documentation.spring.web.json.Json;

/**
 * Stateless, so the one shared instance serves every caller.
 */
public class JsonValueSerializer implements JsonSerializer{
    public final static JsonValueSerializer INSTANCE = new JsonValueSerializer();

    // Writes the wrapped JSON text as it is, without quoting it.
    @Override
    public void writeValue(JsonOutput out, Object asString, Object key, Type type, int offset) {
        // Any value other than a Json fails this cast.
        out.getWriter().write(((Json)asString).value());
    }
}
