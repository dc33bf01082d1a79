/*
 * Holds a folder's name, its image count and its image list.
 */
package com.studio.readpoetry.activity.publish;

import java.util.List;

/**
 * 封装图片所在文件夹的信息
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
