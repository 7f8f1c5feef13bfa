/*
 * Holds a list of values, a code, a host and a path as a Wire message. equals checks the four
 * fields in declared order, and hashCode folds them with 37 and caches the total in the inherited
 * field. The copy constructor runs values through Message.copyOf and shares the other three.
 */
package proto;

import com.squareup.wire.Message;

import java.util.Collections;
import java.util.List;

public final class Result2 extends Message {
    public static final List EMPTY_VALUES = Collections.emptyList();

    public static final Integer DEFAULT_CODE = 0;

    public List values;

    public Integer code;

    public String host;

    public String path;

    @Override
    public final boolean equals(final Object other) {
        if (other == this) return true;
        if (!(other instanceof Result2)) return false;
        Result2 that = (Result2) other;
        return equals(values, that.values) &&
               equals(code, that.code) &&
               equals(host, that.host) &&
               equals(path, that.path);
    }

    @Override
    public final int hashCode() {
        int hash = this.hashCode;
        if (hash == 0) {
            // An empty or null values list gives 1; with code 200 and host and path null, the fold
            // continues 237, 8769, then 324453.
            hash = (37 * hash) + (values != null ? values.hashCode() : 1);
            hash = (37 * hash) + (code != null ? code.hashCode() : 0);
            hash = (37 * hash) + (host != null ? host.hashCode() : 0);
            hash = (37 * hash) + (path != null ? path.hashCode() : 0);
            this.hashCode = hash;
        }
        return hash;
    }

    public Result2() {
    }

    @SuppressWarnings("unchecked")
    public Result2(final Result2 self) {
        super(self);
        if (self == null) return;

        this.values = Message.copyOf(self.values);
        this.code = self.code;
        this.host = self.host;
        this.path = self.path;
    }
}
