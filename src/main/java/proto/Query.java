/*
 * A message of three lists, a distinct flag, an offset and a keyword, created empty or copied from
 * another Query. equals and hashCode cover all six fields in declaration order, and hashCode
 * caches its result in the inherited hashCode field.
 */
package proto;

import com.squareup.wire.Message;

import java.util.Collections;
import java.util.List;

public final class Query extends Message {

  public static final List DEFAULT_FILTERS = Collections.emptyList();
  public static final List DEFAULT_ORDERS = Collections.emptyList();
  public static final Boolean DEFAULT_DISTINCT = Boolean.valueOf(false);
  public static final List DEFAULT_JOINS = Collections.emptyList();
  public static final Integer DEFAULT_OFFSET = Integer.valueOf(0);

  public List filters;
  public List orders;
  public Boolean distinct;
  public List joins;
  public Integer offset;
  public String keyword;

  public Query(Query other) {
    super(other);
    if (other == null) {
      return;
    }
    // The three lists go through Message.copyOf; distinct, offset and keyword are assigned
    // directly.
    this.filters = Message.copyOf(other.filters);
    this.orders = Message.copyOf(other.orders);
    this.distinct = other.distinct;
    this.joins = Message.copyOf(other.joins);
    this.offset = other.offset;
    this.keyword = other.keyword;
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof Query)) {
      return false;
    }
    Query o = (Query) other;
    return equals(filters, o.filters) && 
        equals(orders, o.orders) && 
        equals(distinct, o.distinct) && 
        equals(joins, o.joins) && 
        equals(offset, o.offset) && 
        equals(keyword, o.keyword);
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Because a null filters list starts the hash at 1, an all-null Query hashes to 71,219,487
      // rather than 0 (1, 38, 1406, 52023, 1,924,851, then 71,219,487), so its cached value is
      // reused instead of being recomputed.
      result = (filters != null ? filters.hashCode() : 1);
      result = result * 37 + (orders != null ? orders.hashCode() : 1);
      result = result * 37 + (distinct != null ? distinct.hashCode() : 0);
      result = result * 37 + (joins != null ? joins.hashCode() : 1);
      result = result * 37 + (offset != null ? offset.hashCode() : 0);
      result = result * 37 + (keyword != null ? keyword.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public Query() {}
}
