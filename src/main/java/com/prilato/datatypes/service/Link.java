package com.prilato.datatypes.service;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * Filled only by deserialisation. rel is a list, so a rel test matches whole elements.
 */
public class Link {

    @Getter
    private String title;
    @Getter
    private final List<String> rel = new ArrayList<>();
    @Getter
    private String href;
}
