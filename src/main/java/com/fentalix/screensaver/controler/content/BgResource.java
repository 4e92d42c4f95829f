/*
 * Parcelable holder for a background picture: remote and local paths of its small and big images,
 * its name, a download status string and an in-use flag. The setters and getters only store and
 * return values, and writeToParcel flattens all seven fields into strings in a fixed order.
 */
package com.fentalix.screensaver.controler.content;

import android.os.Parcel;
import android.os.Parcelable;

public class BgResource implements Parcelable{
    /**
     * False until setBgResourceStatus marks this resource as the one in use.
     */
    private boolean mCurrentUse = false;
    private String mSmallPicture;
    private String mBigPicture;
    /**
     * Starts as "undownloaded" until setDownloadStatus replaces it.
     */
    private String mDownloadStatus = "undownloaded";
    private String mName;
    private String mSmallPicturePath;
    private String mBigPicturePath;
    

    /**
     * Raw-typed creator; it has to read the seven strings back in the order writeToParcel writes
     * them.
     */
    public static final Parcelable.Creator CREATOR = new BgResourceCreator();

    public BgResource(){
      //do nothing
    }
    
    /**
     * 获取本地资源是否被当前使用
     * @return true-正在被使用，false-没有被使用
     */
    public boolean getBgResourceStatus() {
        return mCurrentUse;
    }

    /**
     * 获取该本地预览图的大图
     * @return 此本地预览图的大图下载路径
     */
    public String getBigPicture() {
        return mBigPicture;
    }
    
    /**
     * 获取该本地预览图的大图本地路径
     * @return 此本地预览图的大图本地路径
     */
    public String getBigPicturePath() {
        return mBigPicturePath;
    }

    /**
     * 获取本地预览图的下载状态
     * @return 下载状态
     */
    public String getDownloadStatus() {
        return mDownloadStatus;
    }

    /**
     * 获取本地预览图的名字
     * @return 名字
     */
    public String getName() {
        return mName;
    }

    /**
     * 获取该本地预览图的小图
     * @return 此本地预览图的小图下载路径
     */
    public String getSmallPicture() {
        return mSmallPicture;
    }
    
    /**
     * 获取该本地预览图的小图本地路径
     * @return 此本地预览图的小图本地路径
     */
    public String getSmallPicturePath() {
        return mSmallPicturePath;
    }
    
    /**
     * 设置本地资源是否被当前使用
     * @param flag 是否正在被使用
     */
    public void setBgResourceStatus(boolean flag) {
        mCurrentUse = flag;
    }
    
    /**
     * 设置该本地预览图的大图
     * @param bigPicture 此本地预览图的大图下载路径
     */
    public void setBigPicture(String bigPicture) {
        mBigPicture = bigPicture;
    }
    
    /**
     * 设置该本地预览图的大图片本地路径
     * @param path 此本地预览图的大图本地路径
     */
    public void setBigPicturePath(String path) {
        mBigPicturePath = path;
    }
    
    /**
     * 设置本地预览图的下载状态
     * @param downloadStatus 下载状态
     */
    public void setDownloadStatus(String downloadStatus) {
        mDownloadStatus = downloadStatus;
    }
    
    /**
     * 设置本地预览图的名字
     * @param name 名字
     */
    public void setName(String name) {
        mName = name;
    }
    /**
     * 设置该本地预览图的小图
     * @param smallPicture 此本地预览图的下载路径
     */
    public void setSmallPicture(String smallPicture) {
        mSmallPicture = smallPicture;
    }

    /**
     * 设置该本地预览图的小图片本地路径
     * @param path 此本地预览图的小图本地路径
     */
    public void setSmallPicturePath(String path) {
        mSmallPicturePath = path;
    }
    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }
    @Override
    public void writeToParcel(Parcel out, int flag) {
        // The flag is written as the string "true" or "false", not as a parcel boolean, so the
        // reader must parse it back.
        out.writeString(String.valueOf(getBgResourceStatus()));
        // Unset fields are written as null strings and read back as null.
        out.writeString(getSmallPicture());
        out.writeString(getBigPicture());
        out.writeString(getDownloadStatus());
        out.writeString(getName());
        out.writeString(getSmallPicturePath());
        out.writeString(getBigPicturePath());
    }
}
