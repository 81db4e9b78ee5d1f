/*
 * Declares an empty class with no fields or methods.
 */
package com.gallenia.dhroster.ui.activity.search;

public class SearchUtil {
}
