/*
 * Interface with no methods; DaPlatform only stores an instance of it.
 */
package com.fentalix.da.wrapper;

public interface StatusListener {
}
