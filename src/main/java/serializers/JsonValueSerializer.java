package serializers;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;

import java.lang.reflect.Type;

import springfox.documentation.spring.web.json.Json;

/**
 * Stateless, so the one shared instance serves every caller.
 */
public class JsonValueSerializer implements ObjectSerializer {
    public final static JsonValueSerializer INSTANCE = new JsonValueSerializer();

    // Writes the wrapped JSON text as it is, without quoting it.
    @Override
    public void write(JSONSerializer out, Object object, Object key, Type type, int offset) {
        // Any value other than a Json fails this cast.
        out.getWriter().write(((Json)object).value());
    }
}
