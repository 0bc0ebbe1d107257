/*
 * Streams one learning item's audio with a MediaPlayer and toggles it with a single button. The
 * title and URL arrive as fragment arguments. Creating the view sets the URL as the data source
 * and prepares it asynchronously, and the prepared callback enables the button and starts
 * playback.
 */
package com.renverel.sankhya.Activity.Controller.MediaPlayer;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.renverel.sankhya.Models.LearningData;
import com.renverel.sankhya.R;

import java.io.IOException;

/**
 * Plays one learning item's audio, streamed from the server. The player is released when the
 * fragment's view goes, as MainActivity removes or replaces it.
 */
public class AudioPlayerFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance and onCreate.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_AUDIO_URL = "audioUrl";

    private String title;
    private String audioUrl;
    /**
     * Created in onCreateView and released and nulled in onDestroyView, so it lives only as long
     * as the view.
     */
    private MediaPlayer mediaPlayer;
    private Button playPauseBtn;

    public AudioPlayerFragment() {
        // Required empty public constructor
    }

    public static AudioPlayerFragment newInstance(LearningData item) {
        AudioPlayerFragment fragment = new AudioPlayerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, item.getTitle());
        args.putString(ARG_AUDIO_URL, item.getAudioUrl());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            audioUrl = getArguments().getString(ARG_AUDIO_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_player, container, false);
        ((TextView) view.findViewById(R.id.audioTitleTv)).setText(title);
        playPauseBtn = (Button) view.findViewById(R.id.playPauseBtn);
        // Enabled once the audio is prepared: the player can't start before.
        playPauseBtn.setEnabled(false);
        playPauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reached only once the button is enabled, after preparation, so start and pause
                // act on a prepared player. The label names what the next tap does.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playPauseBtn.setText("Play");
                } else {
                    mediaPlayer.start();
                    playPauseBtn.setText("Pause");
                }
            }
        });

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                playPauseBtn.setEnabled(true);
                // Playback starts without a tap; the label then shows Pause.
                mp.start();
                playPauseBtn.setText("Pause");
            }
        });
        try {
            mediaPlayer.setDataSource(audioUrl);
            // Returns at once; buffering happens in the background and ends in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // On a bad data source the button stays disabled, so the click handler is not reached.
            Toast.makeText(getActivity(), "Audio not available", Toast.LENGTH_LONG).show();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the player's native resources; nulling the field drops the reference to the
        // released player.
        mediaPlayer.release();
        mediaPlayer = null;
    }

    public interface OnAudioPlayerFragmentInteractionListener {
        void onAudioPlayerFragmentInteraction(Uri uri);
    }
}
