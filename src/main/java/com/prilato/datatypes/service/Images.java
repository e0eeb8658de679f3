/*
 * Preview and thumbnail texts, decals and a list of all images; Lombok generates the decals and
 * list accessors.
 */
package com.prilato.datatypes.service;

import com.prilato.datatypes.product.Decals;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class Images {

    private String preview;
    private String thumbnail;
    @Getter
    @Setter
    private Decals decals;
    @Getter
    @Setter
    private List<String> all = new ArrayList<>();

    public String getPreview() {
        return this.preview;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }
}
