/*
 * Bundles request settings as a Wire message: a name, a retry count, a url, a timeout, a header
 * list and three boolean flags. equals compares the eight fields in declared order. hashCode folds
 * them with 37 and stores the result in the inherited hashCode field, so later calls skip the
 * work. The copy constructor shares every value except headers, which goes through Message.copyOf.
 */
package proto;

import com.squareup.wire.Message;

import java.util.Collections;
import java.util.List;

public final class Options extends Message {
    public static final Integer DEFAULT_RETRY = 0;

    public static final Long DEFAULT_TIMEOUT = 0L;

    public static final List EMPTY_HEADERS = Collections.emptyList();

    public static final Boolean DEFAULT_FLAG = false;

    /**
     * DEFAULT_ACTIVE and DEFAULT_VISIBLE both resolve to DEFAULT_FLAG's false, so changing
     * DEFAULT_FLAG's initializer changes all three.
     */
    public static final Boolean DEFAULT_ACTIVE = DEFAULT_FLAG;

    public static final Boolean DEFAULT_VISIBLE = DEFAULT_ACTIVE;

    public String name;

    public Integer retries;

    public String url;

    public Long timeout;

    public List headers;

    public Boolean secure;

    public Boolean cached;

    public Boolean verbose;

    @Override
    public final boolean equals(final Object other) {
        if (other == this) return true;
        if (!(other instanceof Options)) return false;
        Options that = (Options) other;
        return equals(name, that.name) &&
               equals(retries, that.retries) &&
               equals(url, that.url) &&
               equals(timeout, that.timeout) &&
               equals(headers, that.headers) &&
               equals(secure, that.secure) &&
               equals(cached, that.cached) &&
               equals(verbose, that.verbose);
    }

    @Override
    public final int hashCode() {
        int hash = this.hashCode;
        // Once cached, the value is returned without rereading the fields, so a field changed
        // after the first call leaves the hash stale.
        if (hash == 0) {
            hash = (37 * hash) + (name != null ? name.hashCode() : 0);
            hash = (37 * hash) + (retries != null ? retries.hashCode() : 0);
            hash = (37 * hash) + (url != null ? url.hashCode() : 0);
            hash = (37 * hash) + (timeout != null ? timeout.hashCode() : 0);
            // Headers uses 1 for null, the hash of an empty list, so null and empty headers give
            // the same hash.
            hash = (37 * hash) + (headers != null ? headers.hashCode() : 1);
            hash = (37 * hash) + (secure != null ? secure.hashCode() : 0);
            hash = (37 * hash) + (cached != null ? cached.hashCode() : 0);
            hash = (37 * hash) + (verbose != null ? verbose.hashCode() : 0);
            this.hashCode = hash;
        }
        return hash;
    }

    public Options() {
    }

    @SuppressWarnings("unchecked")
    public Options(final Options self) {
        super(self);
        if (self == null) return;

        this.name = self.name;
        this.retries = self.retries;
        this.url = self.url;
        this.timeout = self.timeout;
        this.headers = Message.copyOf(self.headers);
        this.secure = self.secure;
        this.cached = self.cached;
        this.verbose = self.verbose;
    }
}
