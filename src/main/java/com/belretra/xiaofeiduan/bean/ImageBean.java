/*
 * Holds one string, the path read from the upload reply.
 */
package com.belretra.xiaofeiduan.bean;

/**
 * Reply of the avatar upload: the stored image's path.
 */
public class ImageBean {

	private String path;

	public String getPath() {
		return path;
	}
}
