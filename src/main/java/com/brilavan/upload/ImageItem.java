/*
 * Describes one scanned image: its name, path, a separate imagePath with accessors, size,
 * dimensions, MIME type and add time. Two items count as the same image when their path and add
 * time match.
 */
package com.brilavan.upload;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String name;       //图片的名字
    public String path;       //图片的路径
    public String imagePath;
    public long size;         //图片的大小
    public int width;         //图片的宽度
    public int height;        //图片的高度
    public String mimeType;   //图片类型
    public long addTime;      //图片的添加时间

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public boolean equals(Object o) {
        try {
            ImageItem other = (ImageItem) o;
            // The path match ignores case and addTime must be identical, so the same file with a
            // different add time is a different item; other types fall back to identity.
            return (this.path.equalsIgnoreCase(other.path) && this.addTime == other.addTime);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
