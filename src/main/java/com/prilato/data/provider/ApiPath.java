/*
 * Parses a URI string once with Android's Uri and splits it into endpoint and path text.
 */
package com.prilato.data.provider;

import android.net.Uri;

public class ApiPath {

    private final Uri fullPath;

    public ApiPath(String uri) {
        this.fullPath = Uri.parse(uri);
    }

    private String getAuthority() {
        return fullPath.getAuthority();
    }

    private String getScheme() {
        return fullPath.getScheme();
    }

    public String getEndPoint() {
        return getScheme() + "://" + getAuthority();
    }

    public String getContent() {
        return getFullPath().replace(getEndPoint() + "/", "");
    }

    public String getFullPath() {
        return fullPath.toString();
    }

    public String getLastPathSegment() {
        return fullPath.getLastPathSegment();
    }
}
