/*
 * Carries a search request as a Wire message: page, sort, a filter list, limit, query text and a
 * token. All six fields take part in equals and in a hash that is folded with 37 and cached after
 * the first call. The copy constructor shares everything except filters, which it runs through
 * Message.copyOf.
 */
package proto;

import com.squareup.wire.Message;

import java.util.Collections;
import java.util.List;

public final class Query2 extends Message {
    public static final Integer DEFAULT_SIZE = 0;

    public static final List EMPTY_FILTERS = Collections.emptyList();

    /**
     * DEFAULT_PAGE reuses DEFAULT_SIZE's boxed 0, so editing DEFAULT_SIZE changes the page default
     * too.
     */
    public static final Integer DEFAULT_PAGE = DEFAULT_SIZE;

    public Integer page;

    public String sort;

    public List filters;

    public Integer limit;

    public String query;

    public String token;

    @Override
    public final boolean equals(final Object other) {
        if (other == this) return true;
        if (!(other instanceof Query2)) return false;
        Query2 that = (Query2) other;
        return equals(page, that.page) &&
               equals(sort, that.sort) &&
               equals(filters, that.filters) &&
               equals(limit, that.limit) &&
               equals(query, that.query) &&
               equals(token, that.token);
    }

    @Override
    public final int hashCode() {
        int hash = this.hashCode;
        if (hash == 0) {
            hash = (37 * hash) + (page != null ? page.hashCode() : 0);
            hash = (37 * hash) + (sort != null ? sort.hashCode() : 0);
            // Filters adds 1 when null, as an empty list would; for example, page 1 and sort "a"
            // give 1 and 134, then 4959 after filters and 183483 after limit.
            hash = (37 * hash) + (filters != null ? filters.hashCode() : 1);
            hash = (37 * hash) + (limit != null ? limit.hashCode() : 0);
            hash = (37 * hash) + (query != null ? query.hashCode() : 0);
            hash = (37 * hash) + (token != null ? token.hashCode() : 0);
            this.hashCode = hash;
        }
        return hash;
    }

    public Query2() {
    }

    @SuppressWarnings("unchecked")
    public Query2(final Query2 self) {
        super(self);
        if (self == null) return;

        this.page = self.page;
        this.sort = self.sort;
        this.filters = Message.copyOf(self.filters);
        this.limit = self.limit;
        this.query = self.query;
        this.token = self.token;
    }
}
