/*
 * Adapts the AppConnect SDK to the DaPlatform base under the name "BOBO", requesting and spending
 * points, showing offers, more and pop-up ads, and tracking a GettingStatus. Point replies reach
 * either this object or a PointsNotifier, and both post a task to the handler that stores the
 * count and status. setStatusListener does first-time SDK setup on NEVER_GOT and retries after
 * GET_FAILED.
 */
package com.fentalix.da.wrapper.bobo;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.fentalix.controler.tools.dialog.MarketHelper;
import com.fentalix.da.wrapper.AdParams;
import com.fentalix.da.wrapper.AdUseRightManager;
import com.fentalix.da.wrapper.DaPlatform;
import com.fentalix.da.wrapper.GettingStatus;
import com.fentalix.da.wrapper.StatusListener;
import com.fentalix.screensaver.controler.content.ScreenContentCache;
import com.mobiware.AppConnect;
import com.mobiware.UpdatePointsNotifier;

public class SubDaPlatform extends DaPlatform implements UpdatePointsNotifier{
    /**
     * The no-argument constructor binds it to the looper of the thread that builds this platform,
     * so point results are applied there.
     */
    Handler handler = new Handler();
    Context context;
    
    public SubDaPlatform(Context context) {
        super(context, "BOBO");
        this.context = context;
    }
    
    @Override
    public final void requestAd() {
        // Blocks a second request while one is pending.
        if(getStatus() == GettingStatus.GETTING){
            return;
        }
        if(MarketHelper.isNetworkAvailable(getContext())){
            // This object is the notifier, so the reply lands in getUpdatePoints or
            // getUpdatePointsFailed below.
            AppConnect.getInstance(context).getPoints(this);
            setStatus(GettingStatus.GETTING);
            ScreenContentCache.logInfo(this, "正在获取bobo point");
        }else{
            ScreenContentCache.logInfo(this, "网络没开，不能获取bobo point");
        }
    }

    @Override
    protected final void spendPoints2(int pointCount) {
        AppConnect.getInstance(context).spendPoints(pointCount, this);
    }

    @Override
    protected final void showAdWithParams(Context context, AdParams adParams) {
        // adParams is ignored; the SDK is found by the platform's context while the caller's
        // context shows the offers.
        AppConnect.getInstance(this.context).showAppOffers(context);
    }

    @Override
    protected final void setStatusListener(StatusListener listener) {
        super.setStatusListener(listener);
        // GETTING and HAVE_GOT skip the request entirely.
        if(getStatus() == GettingStatus.NEVER_GOT || getStatus() == GettingStatus.GET_FAILED){
            if(getStatus() == GettingStatus.NEVER_GOT){
                // One-time SDK setup with the ad id and pid, done before the points request in
                // this same call.
                AppConnect.getInstance(this.getAdId(), this.getPid(), context);
                AppConnect.getInstance(context).setAdViewClassName("com.fentalix.da.wrapper.bobo.MyMobiView");
                AppConnect.getInstance(context).setCrashReport(false);
            }
            
            if(MarketHelper.isNetworkAvailable(getContext())){
                AppConnect.getInstance(context).getPoints(new PointsNotifier(this));
                setStatus(GettingStatus.GETTING);
                ScreenContentCache.logInfo(this, "正在获取bobo point");
                new PopAdInitThread(this).start();
            }else{
                ScreenContentCache.logInfo(this, "网络没开，不能获取bobo point");
            }
        }
    }

    @Override
    public final void clearContext() {
        super.clearContext();
        AppConnect.getInstance(context).close();
    }

    @Override
    protected View getQuitAdView(Context context) {
        return AppConnect.getInstance(this.context).getPopAdView(context);
    }

    @Override
    public void getUpdatePoints(String currencyName, int pointTotal) {
        handler.post(new PointsGrantTask(this, pointTotal));
    }

    @Override
    public void getUpdatePointsFailed(String error) {
        setStatus(GettingStatus.GET_FAILED);
        ScreenContentCache.logError(this, "获取bobo point失败，请检查网络或者软件串号");
    }

    @Override
    protected final boolean isAutoShow() {
        String isWhiteUser = AppConnect.getInstance(context).getConfig("IS_WHITE_USER");
        // A null config or any value other than "true" enables all ad use rights.
        if("true".equals(isWhiteUser)){
            AdUseRightManager.getInstance(context).disableAll();
        }else{
            AdUseRightManager.getInstance(context).enableAll();
        }
        // Always true; the config only decides which rights are enabled.
        return true;
    }

    @Override
    protected void onShowMore(Context context) {
        AppConnect.getInstance(this.context).showMore(context);
    }

    @Override
    protected void onShowPopAd(Context context) {
        AppConnect.getInstance(this.context).showPopAd(context);
    }

    @Override
    protected void onShowPush(Context context) {
        return;
    }
}
