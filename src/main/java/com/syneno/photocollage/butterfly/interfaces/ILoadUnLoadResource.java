/*
 * Paired no-argument hooks, one for loading a resource and one for releasing it.
 */
package com.syneno.photocollage.butterfly.interfaces;

public interface ILoadUnLoadResource {
    void loadResource();
    void unLoadResource();
}
