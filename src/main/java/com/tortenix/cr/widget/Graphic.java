/*
 * Empty class that declares no fields or methods, so it has only the implicit default constructor.
 */
package com.tortenix.cr.widget;

public class Graphic {
}
