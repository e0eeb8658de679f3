package com.prilato.datatypes.product;

/**
 * No caller reads a member, so Gson skips the keys sent for it.
 */
public class Brand {
}
