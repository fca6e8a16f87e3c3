package com.lanneren.task.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public final class FormFile {
	private byte[] bytes;
	private InputStream stream;
	private String fileName;
	private String fieldName;
	private String contentType = "application/octet-stream";

	/**
	 * If the file cannot be opened, the error is only printed and stream stays null. The upload
	 * then writes getBytes() instead, and with no bytes either it fails with code "1".
	 */
	public FormFile(String path, String fileName, String formField, String contentType) {
		File file = new File(path);
		try {
			this.stream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		this.fileName = fileName;
		this.fieldName = formField;
		this.contentType = contentType;
	}
	public byte[] getBytes() {
		return bytes;
	}
	public InputStream getStream() {
		return stream;
	}
	public String getFileName() {
		return fileName;
	}
	public String getFieldName() {
		return fieldName;
	}
}
