/*
 * Holds only an action's name, exposed through a generated getter.
 */
package com.prilato.datatypes.service;

import lombok.Getter;

public class Action {

    @Getter
    private String name;
}
