/*
 * Declares an empty class with no fields or methods.
 */
package com.gallenia.dhroster.im.utils;

public class ImUtil {
}
