package com.anythink.expressad.foundation.player;

import android.media.MediaPlayer;

/**
 * <P>MediaPlayer 控制类.</P></BR>
 * 负责 MediaPlayer 的资源设置与异步准备.
 */
public final class MediaPlayerController {

    /**
     * {@link MediaPlayer}
     */
    private MediaPlayer mediaPlayer;
    Object lock = new Object();
    /**
     * {@link MediaPlayer#prepareAsync()} 是否完成
     */
    private volatile boolean prepared = false;
    /**
     * 资源是否已设置
     */
    private volatile boolean sourceSet;
    /**
     * 资源 url 地址
     */
    private String sourceUrl;
    /**
     * {@link MediaPlayer.OnPreparedListener}
     */
    private volatile MediaPlayer.OnPreparedListener preparedListener;

    /**
     * 设置视频资源,并进行 {@link MediaPlayer#prepareAsync()}
     *
     * @param player    {@link MediaPlayer}
     * @param sourceUrl 视频资源 url
     */
    public final void prepare(MediaPlayer player, String sourceUrl) {
        this.mediaPlayer = player;
        this.sourceUrl = sourceUrl;
        // This is set before prepareAsync runs, so it stays true even when preparation fails.
        sourceSet = true;
        this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared(MediaPlayer mp) {
                // Holding the lock while calling the listener means setPreparedListener waits
                // until the callback returns. A listener set after preparation finishes is never
                // called, so callers should check isPrepared.
                synchronized (lock) {
                    prepared = true;
                    if (null != preparedListener) {
                        preparedListener.onPrepared(mp);
                    }
                }
            }
        });

        // sourceUrl is handed to the player before prepareAsync. If either throws, prepared stays
        // false and the listener never fires.
        try {
            this.mediaPlayer.setDataSource(sourceUrl);
            this.mediaPlayer.prepareAsync();
        } catch (Throwable e) {
            // 准备失败时忽略
        }
    }

    /**
     * 判断资源是否已设置
     *
     * @return {@code true} 是,否则 {@code false}
     */
    private boolean hasSource() {
        synchronized (lock) {
            return sourceSet;
        }
    }

    /**
     * 判断 {@link MediaPlayer#prepareAsync()}是否完成
     *
     * @return {@code true} 完成,否则 {@code false}
     */
    public final boolean isPrepared() {
        synchronized (lock) {
            return prepared;
        }
    }

    /**
     * 设置 {@link MediaPlayer.OnPreparedListener}
     *
     * @param preparedListener {@link MediaPlayer.OnPreparedListener}
     */
    public final void setPreparedListener(MediaPlayer.OnPreparedListener preparedListener) {
        synchronized (lock) {
            this.preparedListener = preparedListener;
        }
    }

    /**
     * 获取视频地址
     *
     * @return 视频地址字符串
     */
    private String getSourceUrl() {
        return sourceUrl;
    }

    /**
     * @return {@link MediaPlayer}
     */
    public final MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

}
