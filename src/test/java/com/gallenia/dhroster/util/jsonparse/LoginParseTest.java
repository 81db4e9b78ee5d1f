/*
 * Checks LoginParse.parseLogin on three bodies. A success gives code 0, its numeric user_id as the
 * string "7", the access and refresh tokens, and null for mobile. A refusal has its code and msg
 * copied. A non-JSON body gets the same -10000 code and message as JsonParse.parseCommon.
 */
package com.gallenia.dhroster.util.jsonparse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Map;

import org.junit.Test;

public class LoginParseTest {

    @Test
    public void parseLoginReadsTokensMessagesAndFallsBack() {
        LoginParse parse = LoginParse.getJsonParse();

        Map<String, Object> ok = parse.parseLogin("{\"code\":0,\"msg\":\"ok\",\"content\":"
                + "{\"user_id\":7,\"access_token\":\"a1\",\"refresh_token\":\"r1\",\"sig\":\"s\"}}");
        assertEquals(0, ok.get("code"));
        assertEquals("7", ok.get("user_id"));
        assertEquals("a1", ok.get("access_token"));
        assertEquals("r1", ok.get("refresh_token"));
        assertNull(ok.get("mobile"));

        Map<String, Object> refused = parse.parseLogin("{\"code\":1001,\"msg\":\"密码错误\"}");
        assertEquals(1001, refused.get("code"));
        assertEquals("密码错误", refused.get("msg"));

        Map<String, Object> broken = parse.parseLogin("<html>502</html>");
        assertEquals(-10000, broken.get("code"));
        assertEquals("Sorry,it's failed", broken.get("msg"));
    }
}
