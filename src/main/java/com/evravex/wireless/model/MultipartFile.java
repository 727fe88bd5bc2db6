/*
 * Value object for one file to upload, with everything except the content type set once in the
 * constructor.
 */
package com.evravex.wireless.model;

/**
 * One file part of a multipart POST (api/AvatarUploader): the file name, its bytes and the form
 * field it is sent under. The content type is not passed in and defaults to a JPEG image.
 */
public final class MultipartFile {
	private String fileName;
	/**
	 * The array passed in is stored as it is, and getData returns that same array, so later
	 * changes to it show up in the upload.
	 */
	private byte[] data;
	private String fieldName;
	private String contentType = "image/jpeg";

	public MultipartFile(String fileName, byte[] data, String fieldName) {
		this.fileName = fileName;
		this.data = data;
		this.fieldName = fieldName;
	}

	public final String getFileName() {
		return fileName;
	}

	public final byte[] getData() {
		return data;
	}

	public final String getFieldName() {
		return fieldName;
	}

	public final String getContentType() {
		return contentType;
	}
}
