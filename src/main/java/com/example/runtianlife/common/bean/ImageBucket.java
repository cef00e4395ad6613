/*
 * Groups image items under a bucket name; count is stored apart from imageList's size.
 */
package com.example.runtianlife.common.bean;

import java.util.List;

public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
