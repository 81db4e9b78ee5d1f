/*
 * Envelope shared by custom messages: type selects the kind of payload and content holds it as a
 * plain Object. Readers cast content according to type, for example MyMsgAdapter casts type 13 to
 * TextCusEntity and type 5 to AiteCusEntity.
 */
package com.gallenia.dhroster.im.bean.custom;

/**
 * 自定义消息 {"msg":"","type":n,"content":{}}，以 Gson 发送
 */
public class CustomMsgEntity {
    private String msg;
    /**
     * 0 when never set; MyMsgAdapter treats 0 the same as an unparsed message.
     */
    private int type;
    /**
     * Untyped; a cast that does not match the type fails with ClassCastException in the reader.
     */
    private Object content;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }
}
