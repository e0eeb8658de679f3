package com.prilato.datatypes.order;

/**
 * No caller reads a member, so Gson skips the keys sent for it.
 */
public class Transaction {
}
