/*
 * Checks that ApiHttpClient.join puts exactly one slash between base and path. The slash may come
 * from the base and the path at once (first case), from neither (second) or from the base alone
 * (third), and all three must give the same URL.
 */
package com.gallenia.dhroster.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiHttpClientTest {

    @Test
    public void theBaseAndThePathAreJoinedWithOneSlash() {
        assertEquals("http://127.0.0.1/v1/user/login", ApiHttpClient.join("http://127.0.0.1/", "/v1/user/login"));
        assertEquals("http://127.0.0.1/v1/user/login", ApiHttpClient.join("http://127.0.0.1", "v1/user/login"));
        assertEquals("http://127.0.0.1/v1/user/login", ApiHttpClient.join("http://127.0.0.1/", "v1/user/login"));
    }
}
