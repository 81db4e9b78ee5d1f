/*
 * Holds a host's phone field; AvActivity stores the room owner's user id in it.
 */
package com.gallenia.dhroster.qav;

/**
 * 直播间主持人
 */
public class MemberInfo {
    private String userPhone;

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
