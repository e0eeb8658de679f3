/*
 * Holds only a version's name, exposed through a generated getter.
 */
package com.prilato.datatypes.service;

import lombok.Getter;

public class Version {

    @Getter
    private String name;
}
