/*
 * An immutable holder for a cached group's name, type and avatar URL: they are set once in the
 * constructor and only read afterwards.
 */
package com.gallenia.dhroster.im.utils;

/**
 * 群资料缓存项：群名、群头像和群类型（"Public"、"Private"、"ChatRoom"）
 */
public class GroupInfo {
	private String name;
	private String type;
	private String faceUrl;

	public GroupInfo(String name, String type, String faceUrl) {
		this.name = name;
		this.type = type;
		this.faceUrl = faceUrl;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getFaceUrl() {
		return faceUrl;
	}
}
