package com.prilato.datatypes.service;

import lombok.Getter;

/**
 * The date is text in the form "yyyy-MM-dd HH:mm:ss".
 */
public class EstimatedDay {

    @Getter
    private String date;
}
