/*
 * Turns a registration result code into a user-facing Chinese message: 0 means success, 1101 to
 * 1109 each name a missing or invalid field, and 1201 as well as any unlisted code fall back to
 * the same failure text.
 */
package com.gallenia.dhroster.api;

public class LoginCodeUtil {
	/** 获取注册结果提示 */
	public static String getRegisterCodeMsg(int code) {
		String msg;
		switch (code) {
		case 0:
			msg = "注册成功";
			break;
		case 1101:
			msg = "无参数提供";
			break;
		case 1102:
			msg = "手机号不能为空";
			break;
		case 1103:
			msg = "手机号码格式不正确";
			break;
		case 1104:
			msg = "手机号已被注册";
			break;
		case 1105:
			msg = "该手机号与邀请码未绑定";
			break;
		case 1106:
			msg = "验证码不能为空";
			break;
		case 1107:
			msg = "密码不能为空";
			break;
		case 1108:
			msg = "确认密码不能为空";
			break;
		case 1109:
			msg = "请勾选协议";
			break;
		case 1201:
			msg = "注册失败";
			break;
		default:
			msg = "注册失败";
			break;
		}

		return msg;
	}
}
