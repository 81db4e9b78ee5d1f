/*
 * Checks AddressUtils' pinyin helpers: getPinYinHeadChar gives upper-case initials for Chinese
 * names and upper-cases Latin text, getPingYin gives lower-case initials, and indexStr has 26
 * entries.
 */
package com.gallenia.dhroster.ui.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AddressUtilsTest {

    @Test
    public void membersAreIndexedByTheirNamesFirstLetter() {
        assertEquals("ZS", AddressUtils.getPinYinHeadChar("张三"));
        assertEquals("HM", AddressUtils.getPinYinHeadChar("黑马"));
        assertEquals("TOM", AddressUtils.getPinYinHeadChar("tom"));
        assertEquals("ls", AddressUtils.getPingYin("李四"));
        assertEquals(26, AddressUtils.indexStr.length);
    }
}
