/*
 * Abstract Android Service whose static player field holds one IMediaPlayer for the whole class.
 */
package com.dormelin.weeye.widget.media;

import android.app.Service;

public abstract class MediaPlayerService extends Service {
    public static IMediaPlayer player;

    public MediaPlayerService() {
    }

}
