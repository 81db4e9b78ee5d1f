/*
 * Immutable holder for one uploaded file. FormPost.post writes its parameter name, file name and
 * content type into the part header, then writes the raw bytes.
 */
package com.gallenia.dhroster.util;

/**
 * 表单上传的一个文件：数据、文件名、表单字段名与内容类型
 */
public class FormFile {

	private final byte[] data;
	private final String fileName;
	private final String parameterName;
	private final String contentType;

	public FormFile(byte[] data, String fileName, String parameterName, String contentType) {
		this.data = data;
		this.fileName = fileName;
		this.parameterName = parameterName;
		this.contentType = contentType;
	}

	public byte[] getData() {
		return data;
	}

	public String getFileName() {
		return fileName;
	}

	public String getParameterName() {
		return parameterName;
	}

	public String getContentType() {
		return contentType;
	}
}
