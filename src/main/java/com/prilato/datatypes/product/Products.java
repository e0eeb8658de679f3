package com.prilato.datatypes.product;

/**
 * An order line. No caller reads a member, so Gson skips the keys sent for it.
 */
public class Products {
}
