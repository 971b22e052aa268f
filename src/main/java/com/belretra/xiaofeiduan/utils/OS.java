/*
 * Holds two public mutable static ints that are shared process-wide and start at zero.
 */
package com.belretra.xiaofeiduan.utils;

public class OS {
    public static int WIDTH = 0;
    public static int DENSITY = 0;
}
