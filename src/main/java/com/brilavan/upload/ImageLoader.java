package com.brilavan.upload;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * 因为不同的项目可能会使用到不同的图片加载框架,提供一个接口,所有的图片加载,均通过该接口提供,如有不同,可以实现该类,并在初始化的时候传递初实现类的对象即可
 */
public interface ImageLoader extends Serializable {

    /**
     * 加载并显示图片
     *
     * @param activity 页面对象
     * @param path 图片的路径或网络连接地址
     * @param imageView 显示图片的控件
     * @param width 加载时的宽度
     * @param height 加载时的高度
     */
    void displayImage(Activity activity, String path, ImageView imageView,int width, int height);

    /** 清除图片缓存 */
    void clearMemoryCache();
}
