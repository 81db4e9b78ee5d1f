/*
 * Exercises the JsonParse parser from getJsonParse under Robolectric. parseCommon falls back to
 * code -10000 and a fixed message when the body is not JSON, and otherwise copies code and msg.
 * parseRechargeRecord turns content.list into RechargeRecordBean objects in their order and leaves
 * list null when content has none. parseUserInfo stores each parsed user in RosterData, and makes
 * it the signed-in user only when its user_id matches AppConstant.UID.
 */
package com.gallenia.dhroster.util.jsonparse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.bean.myself.RechargeRecordBean;
import com.gallenia.dhroster.constant.AppConstant;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonParseTest {

    private final JsonParse parse = JsonParse.getJsonParse();

    @Test
    public void envelopeDefaultsAndCodes() {
        Map<String, Object> broken = parse.parseCommon("<html>502</html>");
        assertEquals(-10000, broken.get("code"));
        assertEquals("Sorry,it's failed", broken.get("msg"));

        Map<String, Object> expired = parse.parseCommon("{\"code\":2000,\"msg\":\"access_token expired\"}");
        assertEquals(2000, expired.get("code"));
        assertEquals("access_token expired", expired.get("msg"));
    }

    @Test
    public void aListPageBecomesBeans() {
        Map<String, Object> map = parse.parseRechargeRecord("{\"code\":0,\"msg\":\"ok\",\"content\":{\"list\":["
                + "{\"price\":\"30\",\"status\":\"1\",\"updated_at\":\"2026-12-01\"},"
                + "{\"price\":\"60\",\"status\":\"0\",\"updated_at\":\"2026-12-02\"}]}}");
        @SuppressWarnings("unchecked")
        List<RechargeRecordBean> list = (List<RechargeRecordBean>) map.get("list");
        assertEquals(2, list.size());
        assertEquals("60", list.get(1).getPrice());

        assertNull(parse.parseRechargeRecord("{\"code\":0,\"msg\":\"ok\",\"content\":{}}").get("list"));
    }

    @Test
    public void theSignedInUsersDetailBecomesMyCardWithTags() {
        // AppConstant.UID is static and is set before parsing, because parseUserInfo compares
        // content.user_id with it; that is why user 8 below lands only in the user map while the
        // signed-in user stays user 7.
        AppConstant.UID = 7;
        parse.parseUserInfo("{\"code\":0,\"msg\":\"ok\",\"content\":{\"user_id\":\"7\",\"truename\":\"张三\","
                + "\"corp\":\"星河科技\",\"user_tags\":[{\"id\":3,\"name\":\"产品\"}]}}");
        UserBean me = RosterData.getInstance().getMy();
        assertEquals("张三", me.getTruename());
        // user_tags become a map keyed by tag id, so key 3 yields the tag sent with id 3.
        assertEquals("产品", me.getUserTagMap().get(3).getTagName());

        parse.parseUserInfo("{\"code\":0,\"msg\":\"ok\",\"content\":{\"user_id\":\"8\",\"truename\":\"李四\"}}");
        assertEquals("张三", RosterData.getInstance().getMy().getTruename());
        assertEquals("李四", RosterData.getInstance().getUserFromMap("8").getTruename());
    }
}
