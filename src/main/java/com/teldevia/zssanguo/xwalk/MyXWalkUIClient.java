/*
 * Installs XWalkUIClient behaviour unchanged; no callback is overridden.
 */
package com.teldevia.zssanguo.xwalk;

import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

public class MyXWalkUIClient  extends XWalkUIClient {
    public MyXWalkUIClient(XWalkView view) {
        super(view);
    }

}
