/*
 * Checks Util's validators with passing and failing cases: an 11-digit mobile passes but one with
 * second digit 2 or only ten digits fails; a six-character password passes but five characters or
 * a space fails; a six-digit SMS code passes but four digits fail. isFastClick passes a first call
 * and flags a second one made right after it.
 */
package com.gallenia.dhroster.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilTest {

    @Test
    public void loginInputsAreCheckedBeforeAnyRequest() {
        assertTrue(Util.isMobileNO("13800000001"));
        assertFalse(Util.isMobileNO("12800000001"));
        assertFalse(Util.isMobileNO("1380000000"));

        assertTrue(Util.isPasswordNo("abc123"));
        assertFalse(Util.isPasswordNo("abc12"));
        assertFalse(Util.isPasswordNo("abc 123"));

        assertTrue(Util.isSmsCodeNO("042917"));
        assertFalse(Util.isSmsCodeNO("4291"));
    }

    @Test
    public void aSecondTapWithinTheIntervalIsDropped() {
        assertFalse(Util.isFastClick());
        assertTrue(Util.isFastClick());
    }
}
