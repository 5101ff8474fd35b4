/*
 * Declares an empty class with no fields or methods.
 */
package com.belbevo.sksps.utils;

public class ErrorMessages {
}
