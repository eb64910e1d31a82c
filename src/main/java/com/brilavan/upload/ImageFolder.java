/*
 * Holds one folder found by an image scan, with its name, path, cover image and list of images;
 * equality depends only on path and name.
 */
package com.brilavan.upload;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用于扫描手机图片后,图片信息的存贮
 */
public class ImageFolder implements Serializable {
    public String name;                     //当前文件夹的名字
    public String path;                     //当前文件夹的路径
    public ImageItem cover;          //封面图片对象
    public ArrayList<ImageItem> images;     //图片列表

    @Override
    public boolean equals(Object o) {
        try {
            ImageFolder other = (ImageFolder) o;
            // Two folders are equal when both path and name match, ignoring case; a non-folder
            // argument throws ClassCastException, which is logged before falling back to identity
            // comparison.
            return (this.path.equalsIgnoreCase(other.path) && this.name.equalsIgnoreCase(other.name));
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
