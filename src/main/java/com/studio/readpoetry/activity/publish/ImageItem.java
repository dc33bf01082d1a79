/*
 * Holds one image's id, thumbnail and full paths, and selection flag.
 */
package com.studio.readpoetry.activity.publish;

import java.io.Serializable;

/**
 * 封装图片的信息
 */
public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
