// Stand-in for the ad-configuration SDK's image download listener.
package us.renbenix.advconfigdata.Interface;

public interface AdvDownLoadLisenter {
    void onLoadSuccess(String url, String localPath);

    void onLoadProgress(String url, int progress);

    void onLoadFailed(String url, int code, String msg);
}
