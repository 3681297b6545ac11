/*
 * Empty public class with no fields or methods.
 */
package com.alnero.overlay.widget;

public class Showcase {
}
