package com.alibaba.security.url.model;

/**
 * An IPv4 or IPv6 subnet of an SSRF list, e.g. {@code 10.0.0.0/8} or {@code fc00::/7}. Without
 * {@code /n} it is the one address.
 */
public class SubnetMask implements SSRFMatcherMask {

    private final String address;
    private final int mask;

    public SubnetMask(String address, int mask) {
        this.address = address;
        this.mask = mask;
    }

    /**
     * @throws IllegalArgumentException when the mask is not a number of bits of the address
     */
    public static SubnetMask parse(String text) {
        String value = text.trim();
        // Any ':' means IPv6, so the full mask is 128 bits, else 32.
        int max = value.indexOf(':') >= 0 ? 128 : 32;
        int slash = value.indexOf('/');
        if (slash < 0) {
            return new SubnetMask(value, max);
        }
        int mask = Integer.parseInt(value.substring(slash + 1).trim());
        if (mask < 0 || mask > max) {
            throw new IllegalArgumentException("Illegal subnet mask " + text);
        }
        return new SubnetMask(value.substring(0, slash).trim(), mask);
    }

    public String getAddress() {
        return address;
    }

    public int getMask() {
        return mask;
    }

    @Override
    public String toString() {
        return address + "/" + mask;
    }
}
