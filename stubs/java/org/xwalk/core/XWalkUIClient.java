/*
 * Stands for the Crosswalk runtime's UI client (dialogs, titles, full screen of the page); the
 * app's subclass overrides nothing, so the stand-in holds nothing.
 */
package org.xwalk.core;

public class XWalkUIClient {

    public XWalkUIClient(XWalkView view) {
    }
}
