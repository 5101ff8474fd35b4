/*
 * Declares no methods; it is an empty marker interface.
 */
package com.belbevo.sksps.utils;

public interface FragmentInterfaceVisibility {
}
