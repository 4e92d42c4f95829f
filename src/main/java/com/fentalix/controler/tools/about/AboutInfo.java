package com.fentalix.controler.tools.about;

/**
 * Holds the text values read from the "about" XML resource, one field per element. Each field
 * stays null when its element is missing from that file, so callers must check for null before
 * using it. The names mircolog and mircologValue are spelled this way on purpose, because they
 * match the element names "mircolog" and "mircolog_value" that AboutParser looks for. Renaming one
 * side without the other would leave that field unread. The getters and setters only store and
 * return the values and do nothing else.
 */
public final class AboutInfo
{
    private String shareChannel;
    private String installApk;
    private String goodEvaluate;
    private String shareBluetooth;
    private String microChannel;
    private String mircolog;
    private String mircologValue;
    private String installVersion;
    private String curVersion;
    /**
     * @return the shareChannel
     */
    public final String getShareChannel()
    {
        return shareChannel;
    }
    /**
     * @param shareChannel the shareChannel to set
     */
    public final void setShareChannel(String shareChannel)
    {
        this.shareChannel = shareChannel;
    }
    /**
     * @return the installApk
     */
    public final String getInstallApk()
    {
        return installApk;
    }
    /**
     * @param installApk the installApk to set
     */
    public final void setInstallApk(String installApk)
    {
        this.installApk = installApk;
    }
    /**
     * @return the goodEvaluate
     */
    public final String getGoodEvaluate()
    {
        return goodEvaluate;
    }
    /**
     * @param goodEvaluate the goodEvaluate to set
     */
    public final void setGoodEvaluate(String goodEvaluate)
    {
        this.goodEvaluate = goodEvaluate;
    }
    /**
     * @return the shareBluetooth
     */
    public final String getShareBluetooth()
    {
        return shareBluetooth;
    }
    /**
     * @param shareBluetooth the shareBluetooth to set
     */
    public final void setShareBluetooth(String shareBluetooth)
    {
        this.shareBluetooth = shareBluetooth;
    }
    /**
     * @return the microChannel
     */
    public final String getMicroChannel()
    {
        return microChannel;
    }
    /**
     * @param microChannel the microChannel to set
     */
    public final void setMicroChannel(String microChannel)
    {
        this.microChannel = microChannel;
    }
    /**
     * @return the mircolog
     */
    public final String getMircolog()
    {
        return mircolog;
    }
    /**
     * @param mircolog the mircolog to set
     */
    public final void setMircolog(String mircolog)
    {
        this.mircolog = mircolog;
    }
    /**
     * @return the mircologValue
     */
    public final String getMircologValue()
    {
        return mircologValue;
    }
    /**
     * @param mircologValue the mircologValue to set
     */
    public final void setMircologValue(String mircologValue)
    {
        this.mircologValue = mircologValue;
    }
    /**
     * @return the installVersion
     */
    public final String getInstallVersion()
    {
        return installVersion;
    }
    /**
     * @param installVersion the installVersion to set
     */
    public final void setInstallVersion(String installVersion)
    {
        this.installVersion = installVersion;
    }
    /**
     * @return the curVersion
     */
    public final String getCurVersion()
    {
        return curVersion;
    }
    /**
     * @param curVersion the curVersion to set
     */
    public final void setCurVersion(String curVersion)
    {
        this.curVersion = curVersion;
    }
    
}
