/*
 * Empty interface with no methods; implementing it adds no behavior.
 */
package com.fenrofen.sdk;

public interface MarkerCallback {
}
