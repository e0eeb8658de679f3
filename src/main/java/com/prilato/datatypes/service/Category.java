/*
 * A category's UUID and name, with read-only accessors.
 */
package com.prilato.datatypes.service;

public class Category {

    private String uuid;
    private String name;

    public String getUuid() { return this.uuid; }

    public String getName() { return this.name; }
}
