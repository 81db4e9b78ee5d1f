// Stands in for the Tencent IM SDK class TIMTextElem (in-process replacement).
package com.tencent;

public class TIMTextElem extends TIMElem {
    private String text;

    public TIMElemType getType() { return TIMElemType.Text; }

    public void setText(String text) { this.text = text; }

    public String getText() { return text; }
}
