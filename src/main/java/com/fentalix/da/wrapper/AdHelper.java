/*
 * Declares an empty abstract base type with no members of its own.
 */
package com.fentalix.da.wrapper;

abstract public class AdHelper {
}
