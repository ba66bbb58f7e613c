/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.amap.location.placeholder;

public class Placeholder {
}
