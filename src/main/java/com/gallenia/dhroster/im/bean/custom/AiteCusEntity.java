/*
 * Payload of a custom @-mention message. description is the text the conversation list shows as
 * the summary, and users_id is carried as a single string.
 */
package com.gallenia.dhroster.im.bean.custom;

/**
 * 自定义消息 @ 成员，以 Gson 发送，字段名即 JSON 字段名
 */
public class AiteCusEntity {
    private String description;
    private String users_id;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUsers_id(String users_id) {
        this.users_id = users_id;
    }
}
