/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.lorvitix;

public class BaseUiListener {
}
