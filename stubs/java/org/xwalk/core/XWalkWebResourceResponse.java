/*
 * Stands for the Crosswalk runtime's answer to a resource request: the data and how to read it.
 * XWalkResourceClient.createXWalkWebResourceResponse makes one.
 */
package org.xwalk.core;

import java.io.InputStream;

public class XWalkWebResourceResponse {

    private final String mimeType;
    private final String encoding;
    private final InputStream data;

    XWalkWebResourceResponse(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getEncoding() {
        return encoding;
    }

    public InputStream getData() {
        return data;
    }
}
