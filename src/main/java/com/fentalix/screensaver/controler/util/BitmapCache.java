package com.fentalix.screensaver.controler.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.fentalix.controler.tools.image.BitmapLoader;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Process-wide map from image base directory to its BitmapLoader, so each directory gets one
 * loader. The lazy getInstance and the HashMap have no synchronisation.
 */
public final class BitmapCache {
    private static BitmapCache instance = null;
    
    private HashMap<String, BitmapLoader> cache = null;
    
    private BitmapCache(){
      if(cache == null){
          cache = new HashMap();
      }
    }
    
    /**
     * Created on first use and kept for the life of the process.
     */
    public static BitmapCache getInstance(){
        if(instance == null){
            instance = new BitmapCache();
        }
        return instance;
    }
    
    /**
     * 根据 参数中的 字符串路径 和图片目录， 加载相应的bitmap对象 
     * 
     * @param imgPath 图片路径
     * @param numberFlag 编号
     * @param imgBaseDir 图片目录
     * @return
     */
    public final Bitmap loadBitmapAt(String imgPath,int numberFlag,String imgBaseDir) {
      // A directory seen for the first time gets a loader here, so callers never need to register
      // one beforehand.
      if(!cache.containsKey(imgBaseDir)){
          registerLoader(imgBaseDir);
      }
      InputStream inputStream = cache.get(imgBaseDir).openStreamAt(imgPath,numberFlag,imgBaseDir);
      // BitmapFactory returns null when the stream cannot be decoded, and that null is passed
      // straight back.
      return BitmapFactory.decodeStream(inputStream);
    }
    
    /**
     * 根据 参数中的字符串路径 和图片目录加载相应的bitmap
     * @param path 图片
     * @param imgDir 路径目录
     * @return
     */
    public final Bitmap loadBitmap(String path,String imgDir) {
      if(!cache.containsKey(imgDir)){
          registerLoader(imgDir);
      }
      InputStream inputStream = cache.get(imgDir).openStream(path, imgDir);
      return BitmapFactory.decodeStream(inputStream);
    }
    
    /**
     * This always replaces any existing loader for the directory with a fresh one, so calling it
     * again resets that directory's loader.
     */
    public final void registerLoader(String imgBaseDir){
      if(cache.containsKey(imgBaseDir)){
          cache.remove(imgBaseDir);
      }
      BitmapLoader loader = new BitmapLoader(imgBaseDir);
      cache.put(imgBaseDir, loader);
    }
    
    /**
     * 根据 参数中的 字符串路径和图片目录加载相应的 Drawable 对象 
     * 
     * @param imgPath 图片路径
     * @param numberFlag 编号
     * @param imgBaseDir 图片目录
     * @return
     */
    public final Drawable loadDrawableAt(String imgPath,int numberFlag,String imgBaseDir) {
      if(!cache.containsKey(imgBaseDir)){
          registerLoader(imgBaseDir);
      }
      InputStream inputStream = cache.get(imgBaseDir).openStreamAt(imgPath,numberFlag,imgBaseDir);
      
      Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
      // A null bitmap from decoding still produces a Drawable here, rather than a null result.
      return new BitmapDrawable(bitmap);
    }
    
    /**
     * 根据 参数中的 字符串路径和图片目录加载相应的drawable 
     * @param path 图片路径
     * @param imgDir 图片路径目录
     * @return
     */
    public final Drawable loadDrawable(String path,String imgDir) {
      if(!cache.containsKey(imgDir)){
          registerLoader(imgDir);
      }
      InputStream inputStream = cache.get(imgDir).openStream(path, imgDir);
      
      Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
      // As with loadDrawableAt, a failed decode still yields a Drawable wrapping null.
      return new BitmapDrawable(bitmap);
    }

    /**
     * 打开图片路径图片流
     * @param path 图片路径
     * @param imgBaseDir 图片的基路径
     * @return
     */
    public final InputStream openStream(String path,String imgBaseDir) {
      if(!cache.containsKey(imgBaseDir)){
          registerLoader(imgBaseDir);
      }
      // The caller receives the open stream and is responsible for closing it.
      return cache.get(imgBaseDir).openStream(path, imgBaseDir);
    }
    
    /**
     * 根据 参数中的 字符串路径和图片目录获取相应的file 
     * @param path 图片路径
     * @param imgBaseDir 图片的基路径
     * @return
     */
    public final File getFile(String path,String imgBaseDir) {
      if(!cache.containsKey(imgBaseDir)){
          registerLoader(imgBaseDir);
      }
      return cache.get(imgBaseDir).getFile(path, imgBaseDir);
    }
}
