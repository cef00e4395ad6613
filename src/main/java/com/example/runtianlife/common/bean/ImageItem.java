/*
 * Describes one selectable image by id, thumbnail path and full path; isSelected starts false.
 */
package com.example.runtianlife.common.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String imageId;
    public  String thumbnailPath;
    public  String imagePath;
    public boolean isSelected=false;
}
