/*
 * Playback event callbacks for ExposureVideoPlayer: most pass the player, buffering also passes a
 * percentage, and errors carry only the exception.
 */
package nz.co.mivizo.exposurevideoplayer;

public interface VideoListeners {
    void OnVideoStopped(ExposureVideoPlayer player);

    void OnVideoStarted(ExposureVideoPlayer player);

    void OnVideoBuffering(ExposureVideoPlayer player, int percent);

    void OnVideoFinished(ExposureVideoPlayer player);

    void OnVideoPaused(ExposureVideoPlayer player);

    void OnVideoRestart(ExposureVideoPlayer player);

    void OnVideoError (Exception e);
}
