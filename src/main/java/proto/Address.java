/*
 * Holds the four optional string parts of an address as a Wire message with value semantics.
 * equals compares street, city, region and postalCode in declared order, and hashCode folds the
 * same four with a multiplier of 37 and caches the result in the inherited hashCode field. The
 * copy constructor shares each string with its source.
 */
package proto;

import com.squareup.wire.Message;

public final class Address extends Message {
    public String street;

    public String city;

    public String region;

    public String postalCode;

    @Override
    public final boolean equals(final Object other) {
        if (other == this) return true;
        if (!(other instanceof Address)) return false;
        Address that = (Address) other;
        return equals(street, that.street) &&
               equals(city, that.city) &&
               equals(region, that.region) &&
               equals(postalCode, that.postalCode);
    }

    @Override
    public final int hashCode() {
        // A cached 0 means the hash is not yet computed; for example, with only city set to "a",
        // the fold runs 0, 97, 3589, then 132793, and that value is stored.
        int hash = this.hashCode;
        if (hash == 0) {
            hash = (37 * hash) + (street != null ? street.hashCode() : 0);
            hash = (37 * hash) + (city != null ? city.hashCode() : 0);
            hash = (37 * hash) + (region != null ? region.hashCode() : 0);
            hash = (37 * hash) + (postalCode != null ? postalCode.hashCode() : 0);
            this.hashCode = hash;
        }
        return hash;
    }

    public Address() {
    }

    public Address(final Address self) {
        super(self);
        if (self == null) return;

        this.street = self.street;
        this.city = self.city;
        this.region = self.region;
        this.postalCode = self.postalCode;
    }
}
