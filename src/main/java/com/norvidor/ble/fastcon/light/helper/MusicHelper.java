/*
 * Reads the device's audio library into a list of track records and loads cover art bitmaps for
 * those tracks. getMp3InfoList checks the media read permission first, then copies rows from the
 * MediaStore audio table, filters and deduplicates them, and sorts the result. getArtwork tries
 * the album-art provider first, then getArtworkFromFile, and finally getDefaultArtwork when the
 * caller allows a fallback. computeSampleSize turns the size measured in a bounds-only decode into
 * a downscale factor, and formatTime renders a millisecond duration as minutes and seconds.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.Mp3Bean;
import com.norvidor.ble.fastcon.light.util.EPermissionUtils;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MusicHelper {

    /**
     * Base provider URI for album art; an album id is appended to it to address one album's cover.
     */
    private static final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
    private static final String TAG = "MusicUtil";

    public static List<Mp3Bean> getMp3InfoList(Context context) {
        List<Mp3Bean> list = new ArrayList<>();
        // Android 13 and later use the audio-specific media permission; older releases use the
        // general storage permission.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;

        // Without the permission the method returns an empty list instead of querying the
        // provider.
        if (!EPermissionUtils.isGranted(permission)) {
            return list;
        }
        ContentResolver cr = context.getContentResolver();
        // A null projection returns every column, so each field below is looked up by name.
        Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                String title = cursor.getString((cursor
                        .getColumnIndex(MediaStore.Audio.Media.TITLE)));

                // Titles are compared without case and the first kept row wins, so "Song" blocks a
                // later "SONG"; a row dropped by the duration or artist filter is never in the
                // list and so never blocks a later row.
                if (!isContain(list, title)) {
                    Mp3Bean mp3Bean = new Mp3Bean();
                    mp3Bean.title = title;
                    mp3Bean.url = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Audio.Media.DATA));
                    mp3Bean.artist = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    mp3Bean.duration = cursor.getLong(cursor
                            .getColumnIndex(MediaStore.Audio.Media.DURATION));
                    mp3Bean.id = cursor.getLong(cursor
                            .getColumnIndex(MediaStore.Audio.Media._ID));
                    mp3Bean.album = cursor.getInt(cursor
                            .getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));

                    // Tracks whose path contains this marker are flagged as built-in, which moves
                    // them to the front when sorting.
                    mp3Bean.isBuildIn = mp3Bean.url.contains("broadlink");

                    // Keeps only tracks longer than 5 seconds (5000 ms) whose artist is not the
                    // provider's "<unknown>" placeholder.
                    if (mp3Bean.duration > 5 * 1000 && !"<unknown>".equalsIgnoreCase(mp3Bean.artist)) {
                        list.add(mp3Bean);
                    }
                }
            }
        } finally {
            // Closing in finally releases the cursor even if reading a column throws.
            cursor.close();
        }

        try {
            // Built-in tracks sort before all others; within each group, titles sort
            // alphabetically without regard to case.
            Collections.sort(list, new Comparator<Mp3Bean>() {
                @Override
                public int compare(Mp3Bean lhs, Mp3Bean rhs) {
                    if (lhs.isBuildIn && !rhs.isBuildIn) {
                        return -1;
                    } else if (!lhs.isBuildIn && rhs.isBuildIn) {
                        return 1;
                    }
                    return lhs.title.compareToIgnoreCase(rhs.title);
                }
            });
        } catch (Exception e) {
            // If sorting throws, the error is logged and the list is returned in whatever order it
            // then has.
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Case-insensitive linear scan over titles already collected; the cost grows with the list
     * size.
     */
    private static boolean isContain(List<Mp3Bean> list, String title) {
        for (Mp3Bean bean : list) {
            if (bean.title.equalsIgnoreCase(title)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Formats milliseconds as MM:SS. Example: 125000 gives min 2, shown as "02", and a remainder
     * of 5000 ms, padded to "05000", whose first two digits give "05", so the result is "02:05".
     */
    public static String formatTime(long time) {
        String hh, mm, ss;
        long min, sec;
        min = time / (60 * 1000);
        hh = min + "";
        sec = (time % (60 * 1000));
        ss = sec + "";
        if (hh.length() < 2) {
            hh = 0 + hh;
        } else {
            hh = min + "";
        }
        // The remainder of a minute is padded to five digits so that its first two characters are
        // always whole seconds; a remainder of 999 ms becomes "00999", which reads as "00".
        if (ss.length() == 4) {
            ss = 0 + "" + sec;
        } else if (ss.length() == 3) {
            ss = 0 + "" + 0 + sec;
        } else if (ss.length() == 2) {
            ss = 0 + "" + 0 + 0 + sec;
        } else if (ss.length() == 1) {
            ss = 0 + "" + 0 + 0 + 0 + sec;
        }
        return hh + ":" + ss.trim().substring(0, 2);
    }


    /**
     * Returns a cover sized for a small target (40 px) or a large one (600 px). A negative album
     * id falls back to song-scoped art, and a missing album file falls through to
     * getArtworkFromFile.
     */
    public Bitmap getArtwork(Context context, long song_id, long album_id, boolean allowdefault, boolean small) {
        if (album_id < 0) {
            if (song_id >= 0) {
                Bitmap bm = getArtworkFromFile(context, song_id, -1);
                if (bm != null) {
                    return bm;
                }
            }
            if (allowdefault) {
                return getDefaultArtwork(context, small);
            }
            return null;
        }
        ContentResolver res = context.getContentResolver();
        Uri uri = ContentUris.withAppendedId(albumArtUri, album_id);
        // The provider stream cannot be rewound after the bounds pass, so it is closed here and
        // opened again before the real decode.
        if (uri != null) {
            InputStream in = null;
            try {
                in = res.openInputStream(uri);
                BitmapFactory.Options options = new BitmapFactory.Options();
                //先制定原始大小
                options.inSampleSize = 1;
                //只进行大小判断
                options.inJustDecodeBounds = true;
                //调用此方法得到options得到图片大小
                BitmapFactory.decodeStream(in, null, options);
                /**
                 * 我们的目标是在你N pixel的画面上显示。所以需要调用computeSampleSize得到图片缩放的比例
                 * */
                if (small) {
                    options.inSampleSize = computeSampleSize(options, 40);
                } else {
                    /**
                     * 这里需要注意的是，我们无法对Uri引用的图片进行复用，所以要重新加载图片
                     * */
                    options.inSampleSize = computeSampleSize(options, 600);
                }
                //我们得到了缩放比例，现在开始正式读入Bitmap数据
                options.inJustDecodeBounds = false;
                options.inDither = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                in = res.openInputStream(uri);
                //根据options参数，减少所需要的内存
                return BitmapFactory.decodeStream(in, null, options);
            } catch (FileNotFoundException ignored) {
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Reached only when opening the album URI threw FileNotFoundException, because every
            // other path through the try block returns.
            Bitmap bm = getArtworkFromFile(context, song_id, album_id);
            if (bm != null) {
                // A bitmap with no known config is copied to RGB_565; if that copy fails, the
                // default artwork is returned when allowed.
                if (bm.getConfig() == null) {
                    bm = bm.copy(Bitmap.Config.RGB_565, false);
                    if (bm == null && allowdefault) {
                        return getDefaultArtwork(context, small);
                    }
                }
            } else if (allowdefault) {
                bm = getDefaultArtwork(context, small);
            }
            return bm;
        }
        return null;
    }

    /**
     * Opens art by file descriptor. A negative album id selects the song-scoped albumart URI and
     * any other value selects the album URI; passing both ids negative throws
     * IllegalArgumentException.
     */
    private static Bitmap getArtworkFromFile(Context context, long songid, long albumid) {
        Bitmap bm = null;
        if (albumid < 0 && songid < 0) {
            throw new IllegalArgumentException("---------------------MusicUtilMust specify an album or a song id");
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            FileDescriptor fd = null;
            if (albumid < 0) {
                Uri uri = Uri.parse("content://media/external/audio/media/" + songid + "/albumart");
                ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
                if (pfd != null) {
                    fd = pfd.getFileDescriptor();
                }
            } else {
                Uri uri = ContentUris.withAppendedId(albumArtUri, albumid);
                ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
                if (pfd != null) {
                    fd = pfd.getFileDescriptor();
                }
            }
            options.inSampleSize = 1;
            // 只进行大小判断
            options.inJustDecodeBounds = true;
            // 调用此方法得到options得到图片大小
            BitmapFactory.decodeFileDescriptor(fd, null, options);
            // The real decode uses a fixed sample size of 100 rather than one computed from the
            // bounds that were just measured.
            options.inSampleSize = 100;
            // 我们得到了缩放比例，现在开始正式读入Bitmap数据
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // 根据options参数，减少所需要的内存
            bm = BitmapFactory.decodeFileDescriptor(fd, null, options);
        } catch (FileNotFoundException e) {
            // A missing file is logged and the method returns null, which callers treat as having
            // no artwork.
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * Decodes the app icon resource as RGB_565 for use as placeholder artwork.
     */
    public static Bitmap getDefaultArtwork(Context context, boolean small) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        if (small) {
            BitmapFactory.decodeStream(
                    context.getResources().openRawResource(R.mipmap.icon_app), null,
                    opts);
        }
        return BitmapFactory.decodeStream(
                context.getResources().openRawResource(R.mipmap.icon_app), null,
                opts);
    }

    /**
     * Picks the largest whole-number ratio of either side to target, then lowers it by one for
     * each side that would fall below target. Example: 2000x1500 with target 600 gives max(3, 2) =
     * 3, and 1500/3 = 500 < 600, so the result is 2. Images smaller than target on both sides give
     * 1.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int target) {
        int w = options.outWidth;
        int h = options.outHeight;
        int candidateW = w / target;
        int candidateH = h / target;
        int candidate = Math.max(candidateW, candidateH);
        if (candidate == 0) {
            return 1;
        }
        if (candidate > 1) {
            if ((w > target) && (w / candidate) < target) {
                candidate -= 1;
            }
        }
        if (candidate > 1) {
            if ((h > target) && (h / candidate) < target) {
                candidate -= 1;
            }
        }
        return candidate;
    }
}
