// Stands in for the Tencent IM SDK class TIMMessageStatus (in-process replacement).
package com.tencent;

public enum TIMMessageStatus { Sending, SendSucc, SendFail, HasDeleted }
