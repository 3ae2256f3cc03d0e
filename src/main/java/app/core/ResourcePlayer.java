/*
 * Resolves media URLs by numeric id and plays audio clips. loadResources fills the two id-to-URL
 * maps from server lists. getVideoUrl and getAudioUrl prefer those entries and otherwise build a
 * default static URL from the id. playAudio reuses one shared MediaPlayer until a clip completes,
 * and then the player is released and cleared.
 */
package app.core;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.SparseArray;

import app.http.ApiClient;
import app.image2.ToastUtils;
import app.net.Disposer;

import io.reactivex.Observable;

import java.util.List;

public class ResourcePlayer {

    public static SparseArray<String> videoUrls = new SparseArray<>();
    public static SparseArray<String> audioUrls = new SparseArray<>();

    public static String getVideoUrl(int id) {
        String url = videoUrls.get(id);
        // isEmpty also covers the null returned for an id not in the map.
        if (TextUtils.isEmpty(url)) {
            url = "http://cdn.example/piano/static/video/" + id + ".mp4";
        }
        return url;
    }

    public static String getAudioUrl(int id) {
        String url = audioUrls.get(id);
        if (TextUtils.isEmpty(url)) {
            url = "http://cdn.example/piano/static/audio/" + id + ".mp3";
        }
        return url;
    }

    public static void loadResources() {
        Observable<List<String>> fetchVideoResource = ApiClient.fetchLive("getVideoResource", false);
        Disposer.getInstance().add(fetchVideoResource.subscribe(list -> {
            // Entries are added to the existing map, and an id already present is overwritten.
            for (String url : list) {
                // 文件名（不含扩展名）即资源id
                int start = url.lastIndexOf("/") + 1;
                // Example: a URL ending in "/12.mp4" gives a start after the slash and an end at
                // the dot, so id 12. A missing dot or a non-numeric name throws and the entry is
                // skipped, and id 0 is never stored.
                int end = url.lastIndexOf(".");
                try {
                    int id = Integer.parseInt(url.substring(start, end));
                    if (id != 0) {
                        videoUrls.put(id, url);
                    }
                } catch (Exception e) {
                }
            }
        }, throwable -> ToastUtils.showResource(2131624056)));

        Observable<List<String>> fetchAudioResource = ApiClient.fetchLive("getAudioResource", false);
        Disposer.getInstance().add(fetchAudioResource.subscribe(list -> {
            for (String url : list) {
                // Same parsing as for video, into audioUrls.
                int start = url.lastIndexOf("/") + 1;
                int end = url.lastIndexOf(".");
                try {
                    int id = Integer.parseInt(url.substring(start, end));
                    if (id != 0) {
                        audioUrls.put(id, url);
                    }
                } catch (Exception e) {
                }
            }
        }, throwable -> ToastUtils.showResource(2131624056)));
    }

    public static MediaPlayer player;

    public static void playAudio(final int musicId) {
        try {
            String path = getAudioUrl(musicId);
            // The first call creates the player; later calls reset the existing one, stopping any
            // clip in progress, before loading the new path.
            if (player == null) {
                player = new MediaPlayer();
                player.setLooping(false);
            } else {
                player.reset();
            }
            player.setDataSource(path);
            // Preparation runs asynchronously, and playback starts in onPrepared.
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp != null) {
                        mp.setOnCompletionListener(null);
                        mp.stop();
                        mp.release();
                    }
                    // Clearing the field after release makes the next playAudio build a fresh
                    // player instead of touching the released one.
                    player = null;
                }
            });
        } catch (Exception e) {
            // Failures such as a bad path are printed, and nothing plays.
            e.printStackTrace();
        }
    }
}
