/*
 * Parcelable record for one downloadable resource: texts, preview image addresses and local paths,
 * package name and path, version, type, id, point costs, rating, progress and the label for where
 * its local copy comes from. Most accessors just store and return a field, but two getters
 * substitute defaults: the small picture falls back to the big one, and an unset type reads as
 * "-1". writeToParcel sends fields through those getters in a fixed order, so the parcel carries
 * the substituted values rather than nulls. setLocalResourceSource accepts only 0 or 1 and throws
 * otherwise.
 */
package com.fentalix.screensaver.controler.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * 表示一个通用的资源，包括<br/>
 * <td>标题(title)</td><br/>
 * <td>作者(author)</td><br/>
 * <td>描述(desc)</td><br/>
 * <td>key(key)</td><br/>
 * <td>小预览 图(images)</td><br/>
 * <td>大预览 图(images)</td><br/>
 * <td>资源(resource)</td><br/>
 * <td>资源包名(resource_name)</td><br/>
 * <td>版本(resourceVersion)</td><br/>
 * <td>更新时间(lastOperationTime)</td><br/>
 * <td>大小(resourceSize)</td><br/>
 * <td>资源类型(resourceType)</td><br/>
 * <td>资源标识 (resourceId)</td><br/>
 * <td>是否能下载的标签(resourceCanUse)</td><br/>
 * <td>大预览图本地路径(resourceBigPrePath)</td><br/>
 * <td>小预览图本地路径(resourceSmallPath)</td><br/>
 * <td>资源包下载本地路径(resourcePath)</td><br/>
 * </p>
 *
 */

public class CommonResource implements Parcelable{
    private String mResourceTitle;
    private String mResourceAuthor;
    private String mResourceDescription;
    private String mResourceKey;
    private String mSmallPicture;
    private String mBigPicture;
    private String mResource;
    private String mResourceName;
    /**
     * "1.0" until setVersion overrides it.
     */
    private String mResourceVersion = "1.0";
    private String mResourceUpdatetime;
    private String mResourceSize;
    /**
     * Kept null until set; getResourceType then reports "-1".
     */
    private String mResourceType = null;
    private String mResourceId;
    /**
     * A status string, not a boolean; starts as "undownloaded" and is what isResourceCanUse
     * returns.
     */
    private String mResourceCanUse = "undownloaded";
    private String mResourceBigPrePath;
    private String mResourceSmallPath;
    private String mResourcePath;
    /**
     * Pay and download point costs both start at 0 on a new object.
     */
    private int mPayPoint;
    /**
     * -1 until setBgChangeStyle assigns a style.
     */
    private int mBgChangeStyle = -1;
    private int mDownloadPoint;
    /**
     * Star rating as a float, 0 by default.
     */
    private float mResourceLevel;
    /**
     * Independent of mLocalSource: setIsAssets does not touch the source label, and
     * setLocalResourceSource does not touch this flag.
     */
    private boolean mIsAssets = false;
    private int mProgress = 0;
    /**
     * Holds an enum constant's name, so it is always "assests" or "sdcard"; a new object starts as
     * "sdcard".
     */
    private String mLocalSource = LocalSource.sdcard.toString();
    
    /**
     * Raw-typed creator that has to read fields back in exactly the order writeToParcel writes
     * them.
     */
    public static final Parcelable.Creator CREATOR = new CommonResourceCreator();

    /**
     * The constant names are the stored labels, so renaming a constant changes the string kept in
     * mLocalSource.
     */
    public enum LocalSource{
        assests,
        sdcard
    }
    /**
     * 获取该资源是否是assets中的资源
     * @return 是否是assets中的资源
     */
    public boolean isIsAssets() {
        // False unless setIsAssets stored true.
        return mIsAssets;
    }
    /**
     * 获取该资源的本地来源标签
     * @return 本地资源标签
     */
    public String getLocalResourceSource() {
        return mLocalSource;
    }
    

    /**
     * 获取当前资源的下载进度
     * @return 当前资源的下载进度
     */
    public int getProgress() {
        return mProgress;
    }
    
    /**
     * 获取改变壁纸的类型
     * @return 改变壁纸的类型
     */
    public int getBgChangeStyle() {
        return mBgChangeStyle;
    }
    
    /**
     * 获取该资源对应的小预览图，没有时返回大预览图
     * @return 该资源对应的小预览图
     */
    public String getSmallPicture() {
        // Example: with only a big picture "b.jpg" set, this returns "b.jpg"; once a small picture
        // is non-null it is returned instead.
        if(mSmallPicture == null){
            return mBigPicture;
        }
        return mSmallPicture;
    }

    /**
     * 获取该资源对应的大预览图
     * @return 该资源对应的大预览图
     */
    public String getBigPicture() {
        return mBigPicture;
    }

    /**
     * 获取该资源的下载点数
     * @return 该资源的下载点数
     */
    public int getDownloadPoint() {
        return mDownloadPoint;
    }

    /**
     * 获取该资源的描述
     * @return 该资源的描述
     */
    public String getResourceDescription() {
        return mResourceDescription;
    }

    /**
     * 获取该资源的标识
     * @return 该资源的标识
     */
    public String getResourceId() {
        return mResourceId;
    }

    /**
     * 获取该资源的唯一标识符
     * 
     * @return 该资源的唯一标识码
     */
    public String getResourceKey() {
        return mResourceKey;
    }

    /**
     * 获取该资源星级
     * @return 该资源的星级
     */
    public float getResourceLevel() {
        return mResourceLevel;
    }

    /**
     * 获取该资源的大小
     * @return 该资源的大小
     */
    public String getResourceSize() {
        return mResourceSize;
    }

    /**
     * 获取该资源的标题
     * @return 该资源的标题
     */
    public String getResourceTitle() {
        return mResourceTitle;
    }

    /**
     * 获取该资源的类型，未设置时为"-1"
     * @return 该资源的类型
     */
    public String getResourceType() {
        // Null becomes "-1", so callers never get null here; any value the caller set is returned
        // unchanged.
        return mResourceType == null ? "-1" : mResourceType;
    }
    
    /**
     * 获取该资源的作者
     * @return 该资源的作者
     */
    public String getResourceAuthor() {
        return mResourceAuthor;
    }
    
    /**
     * 获取最后更新时间
     * @return 最后更新时间
     */
    public String getLastOperationTime() {
        // Backed by mResourceUpdatetime, which setLastOpertaionTime writes.
        return mResourceUpdatetime;
    }
    
    /**
     * 获取当前资源的支付点数
     * @return 当前资源的支付点数
     */
    public int getPayPoint() {
        return mPayPoint;
    }

    /**
     * 获取当前资源的版本
     * @return 该资源的版本
     */
    public String getVersion() {
        return mResourceVersion;
    }
    
    /**
     * 该资源是否可用
     * @return 该资源是否可用
     */
    public String isResourceCanUse() {
        // Returns the status string, such as the default "undownloaded", not a true/false answer.
        return mResourceCanUse;
    }
    
    /**
     * 获取该资源的集合地址
     * @return 该资源的集合地址
     */
    public String getResource() {
        return mResource;
    }
    
    /**
     * 获取该资源下载到指定目录的压缩包名字
     * @return 该资源下载到指定目录的压缩包名字
     */
    public String getResourceName() {
        return mResourceName;
    }

    /**
     * 获取大预览图的本地路径
     * @return 大预览图的本地路径
     */
    public String getResourceBigPrePath() {
        return mResourceBigPrePath;
    }
    
    /**
     * 获取小预览图的本地路径
     * @return 小预览图的本地路径
     */
    public String getResourceSmallPath() {
        return mResourceSmallPath;
    }
    
    /**
     * 获取该资源的本地路径
     * @return 该资源的本地路径
     */
    public String getResourcePath() {
        return mResourcePath;
    }
    
    /**
     * 设置当前资源是否是assets中的资源
     * 
     * @param flag 当前资源是否是assets中的资源
     */
    public void setIsAssets(boolean flag) {
        mIsAssets = flag;
    }
    
    /**
     * 设置当前资源的本地来源标签
     * @param localSource 0-assets，1-sdcard
     */
    public void setLocalResourceSource(int localSource) {
        // Example: 0 stores "assests", 1 stores "sdcard", and 2 or -1 throws a RuntimeException,
        // leaving the previous label in place.
        if(localSource == 0){
            mLocalSource = LocalSource.assests.toString();
        }else if(localSource == 1){
            mLocalSource = LocalSource.sdcard.toString();
        }else{
            throw new RuntimeException("设置本地的资源的来源只能是0或者1");
        }
    }
    
    /**
     * 设置当前资源的下载进度
     * @param progress 当前资源下载的进度
     */
    public void setProgress(int progress) {
        // Stored as given; the value is not clamped to any range.
        mProgress = progress;
    }
    
    /**
     * 设置改变壁纸的类型
     * @param bgChangeStyle 改变壁纸的类型
     */
    public void setBgChangeStyle(int bgChangeStyle) {
        mBgChangeStyle = bgChangeStyle;
    }
    
    /**
     * 设置该资源对应的小预览图
     * @param smallPicture 该资源对应的小预览图
     */
    public void setSmallPicture(String smallPicture) {
        // Setting null makes getSmallPicture fall back to the big picture again.
        mSmallPicture = smallPicture;
    }

    /**
     * 设置该资源对应的大预览图
     * @param bigPicture 该资源对应的大预览图
     */
    public void setBigPicture(String bigPicture) {
        mBigPicture = bigPicture;
    }

    /**
     * 设置该资源的描述
     * @param resourceDescription 该资源的描述
     */
    public void setResourceDescription(String resourceDescription) {
        mResourceDescription = resourceDescription;
    }

    /**
     * 设置该资源的标识
     * @param resourceId 该资源的标识
     */
    public void setResourceId(String resourceId) {
        mResourceId = resourceId;
    }

    /**
     * 设置该资源的唯一标识符
     * @param resourceKey 该资源的唯一标识符
     */
    public void setResourceKey(String resourceKey) {
        mResourceKey = resourceKey;
    }

    /**
     * 设置该资源星级
     * @param resourceLevel 该资源的星级
     */
    public void setResourceLevel(float resourceLevel) {
        mResourceLevel = resourceLevel;
    }

    /**
     * 设置该资源的大小
     * @param resourceSize 该资源的大小
     */
    public void setResourceSize(String resourceSize) {
        mResourceSize = resourceSize;
    }
    
    /**
     * 设置该资源的标题
     * @param resourceTitle 该资源的标题
     */
    public void setResourceTitle(String resourceTitle) {
        mResourceTitle = resourceTitle;
    }

    /**
     * 设置该资源的类型
     * @param resourceType 该资源的类型
     */
    public void setResourceType(String resourceType) {
        // Setting null makes getResourceType report "-1" again.
        mResourceType = resourceType;
    }
    
    /**
     * 设置该资源的作者
     * @param resourceAuthor 该资源的作者
     */
    public void setResourceAuthor(String resourceAuthor) {
        mResourceAuthor = resourceAuthor;
    }
    
    /**
     * 设置最后更新时间
     * @param lastOpertaionTime 最后更新时间
     */
    public void setLastOpertaionTime(String lastOpertaionTime) {
        mResourceUpdatetime = lastOpertaionTime;
    }
    
    /**
     * 设置当前资源的支付点数
     * @param payPoint 当前资源的支付点数
     */
    public void setPayPoint(int payPoint) {
        mPayPoint = payPoint;
    }

    /**
     * 设置当前资源的版本
     * @param version 该资源的版本
     */
    public void setVersion(String version) {
        mResourceVersion = version;
    }
    
    /**
     * 设置该资源的可用状态
     * @param resourceCanUse 该资源的可用状态
     */
    public void setResourceCanUse(String resourceCanUse) {
        mResourceCanUse = resourceCanUse;
    }
    
    /**
     * 设置该资源的集合地址
     * @param resource 该资源的集合地址
     */
    public void setResource(String resource) {
        mResource = resource;
    }

    /**
     * 设置该资源下载到指定目录的压缩包名字
     * @param resourceName 该资源下载到指定目录的压缩包名字
     */
    public void setResourceName(String resourceName) {
        mResourceName = resourceName;
    }
    
    /**
     * 设置该大预览图的本地路径
     * @param resourceBigPrePath 大预览图的本地路径
     */
    public void setResourceBigPrePath(String resourceBigPrePath) {
        mResourceBigPrePath = resourceBigPrePath;
    }

    /**
     * 设置该小预览图的本地路径
     * @param resourceSmallPath 该小预览图本地路径
     */
    public void setResourceSmallPath(String resourceSmallPath) {
        mResourceSmallPath = resourceSmallPath;
    }
    
    /**
     * 设置该资源的本地路径
     * @param resourcePath 该资源的本地路径
     */
    public void setResourcePath(String resourcePath) {
        mResourcePath = resourcePath;
    }
    
    /**
     * 设置该资源的下载点数
     * @param downloadPoint 该资源的下载点数
     */
    public void setDownloadPoint(int downloadPoint) {
        mDownloadPoint = downloadPoint;
    }
    
    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }
    @Override
    public void writeToParcel(Parcel out, int flag) {
        // Write order is seventeen strings, then four ints, one float and the assets flag; the
        // creator must read in this same order or every later field shifts.
        out.writeString(getResourceTitle());
        out.writeString(getResourceAuthor());
        out.writeString(getResourceDescription());
        out.writeString(getResourceKey());
        // Written through the getter, so a missing small picture goes out as the big picture and
        // comes back as a small picture.
        out.writeString(getSmallPicture());
        out.writeString(getBigPicture());
        out.writeString(getResource());
        out.writeString(getResourceName());
        out.writeString(getVersion());
        out.writeString(getLastOperationTime());
        out.writeString(getResourceSize());
        // Also through the getter, so an unset type is written as "-1", not null.
        out.writeString(getResourceType());
        out.writeString(getResourceId());
        out.writeString(isResourceCanUse());
        out.writeString(getResourceBigPrePath());
        out.writeString(getResourceSmallPath());
        out.writeString(getResourcePath());
        out.writeInt(getPayPoint());
        out.writeInt(getBgChangeStyle());
        out.writeInt(getDownloadPoint());
        out.writeInt(getProgress());
        out.writeFloat(getResourceLevel());
        // The assets flag travels as the string "true" or "false" rather than a parcel boolean.
        out.writeString(String.valueOf(isIsAssets()));
    }
}
