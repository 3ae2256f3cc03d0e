// Stand-in for the Cocos2d-x engine's Java side (not served): the renderer object the surface is
// given; the engine draws nothing here.
package org.cocos2dx.lib;

public class Cocos2dxRenderer {
    public Cocos2dxRenderer() {
    }
}
