package com.cyvotia.app346687.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app346687.R;
import com.cyvotia.app346687.link.LinkHandler;

/**
 * Handles an audio link: pauses audio playing from another source,
 * resets the AudioBar and starts loading the entity's audio.
 * @see LinkHandler
 */
final class AudioBarResetListener implements LinkHandler {
    /**
     * The parent WebViewActivity to which this is bound.
     */
    private WebViewActivity activity;

    /**
     * Creates a new AudioBarResetListener for the given WebViewActivity.
     * @param activity the parent WebViewActivity.
     */
    AudioBarResetListener(WebViewActivity activity) {
        // Keeps the activity so the handler can reach its audio player, seek bar and entity each
        // time a link is handled.
        this.activity = activity;
    }

    @Override
    public final void handle(String link) {
        WebViewActivity.showAudioBar(activity);
        boolean audioIsPlaying = activity.audioPlayer.isPlaying();
        String entityMediaUrl = activity.audioPlayer.getCurrentUrl();
        // A player with no media URL yet counts as holding a different URL, so the entity's audio
        // is always loaded then.
        boolean isNewUrl =
            entityMediaUrl == null
                || !activity.entity.getPlayableAudioUrl().equals(entityMediaUrl);
        // Pauses only audio from another source; the entity's own audio keeps playing.
        if (isNewUrl && audioIsPlaying) {
            activity.audioPlayer.pause();
        }
        // If the entity's audio is already playing, the bar is left as it is. Otherwise it is
        // reset and the audio is prepared again.
        if (!audioIsPlaying || isNewUrl) {
            View view = activity.findViewById(R.id.audio_player);
            ImageView playButton = (ImageView) view.findViewById(R.id.audiobar_play);
            ImageView pauseButton = (ImageView) view.findViewById(R.id.audiobar_pause);
            ProgressBar spinner = (ProgressBar) view.findViewById(R.id.audiobar_spinner);
            // Only the spinner shows until the player reports back; both buttons stay hidden
            // meanwhile.
            spinner.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.GONE);
            activity.audioSeekBar.setProgress(0);
            activity.audioSeekBar.setSecondaryProgress(0);
            activity.audioPlayer.prepare();
        }
    }
}
