// Stand-in for springfox.documentation.spring.web.json.Json (Springfox is a server-side Spring
// library, no fit for an Android app): a JSON text that is written out as it is.
package springfox.documentation.spring.web.json;

public class Json {
    private final String value;

    public Json(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
