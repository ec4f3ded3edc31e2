/*
 * Identifies one image by its MediaStore id, file path and thumbnail path.
 */
package com.lorvitix.photo;

/**
 * 相册中的一张图片
 */
public class ImageItem {
	public String imageId;
	/** 缩略图路径，可能为空 */
	public String thumbnailPath;
	public String imagePath;
}
