/*
 * Plays the chosen video and lets the user pick a range on a VideoTracerView. rangeListener
 * receives range, position and drag events from the view and stores startTime and duration in
 * milliseconds. It also shows the start, duration and end in seconds. The activity reads the
 * stored values through the getters when the user confirms. setVideoPath must be called before
 * onActivityCreated, which hands the path to both the tracer and the VideoView. Audio focus is
 * requested once there and abandoned in onDestroy.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.videocorp;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import videocompress.videotomp3.mp3cutter.videotomp3converter.cn.R;
import videocompress.videotomp3.mp3cutter.videotomp3converter.widgets.videocutview.VideoCutViewBar;
import videocompress.videotomp3.mp3cutter.videotomp3converter.widgets.videocutview.VideoTracerView;

public class VideoCorpFragment extends Fragment {
    public String videoPath;
    public long startTime;
    /**
     * Both values stay 0 until the range bar first reports.
     */
    public long duration;
    public VideoView videoView;
    public TextView durationText;
    public TextView startTimeText;
    public TextView endTimeText;
    public VideoTracerView tracerView;
    public View rootView;
    public AudioManager audioManager;
    public VideoCutViewBar.VideoCropViewBarListener rangeListener = new VideoCropCallback() {
        public void onRangeChanged(long startms, long durationms) {
            Log.i("VideoCorpFragment", "onRangeChanged " + startms + ";" + durationms);
            VideoCorpFragment.this.startTime = startms;
            VideoCorpFragment.this.duration = durationms;
            // Milliseconds become seconds for the format argument, so startms 12500 shows as 12.5.
            VideoCorpFragment.this.startTimeText.setText(VideoCorpFragment.this.getActivity().getString(R.string.cr, (float)startms * 1.0F / 1000.0F));
            VideoCorpFragment.this.durationText.setText(VideoCorpFragment.this.getActivity().getString(R.string.cq, (float)durationms * 1.0F / 1000.0F));
            // The end is start plus duration: 12500 + 3000 ms shows as 15.5.
            VideoCorpFragment.this.endTimeText.setText(VideoCorpFragment.this.getActivity().getString(R.string.cr, (float)(startms + durationms) * 1.0F / 1000.0F));
        }

        public void onDragEnd() {
            Log.i("VideoCorpFragment", "onTouchUp:");
            // Playback restarts from the newly chosen start once the drag ends, after onDragStart
            // paused it.
            VideoCorpFragment.this.videoView.seekTo((int)VideoCorpFragment.this.startTime);
            VideoCorpFragment.this.videoView.start();
        }

        public void onDragStart() {
            Log.i("VideoCorpFragment", "onTouchDown:");
            VideoCorpFragment.this.videoView.pause();
        }

        // Moving the window changes only the start. The end is recomputed from the stored
        // duration, and the duration label is left unchanged.
        public void onPositionChanged(long startms) {
            VideoCorpFragment.this.startTime = startms;
            Log.i("VideoCorpFragment", "onTouchChange " + startms);
            VideoCorpFragment.this.startTimeText.setText(VideoCorpFragment.this.getActivity().getString(R.string.cr, (float)startms * 1.0F / 1000.0F));
            VideoCorpFragment.this.endTimeText.setText(VideoCorpFragment.this.getActivity().getString(R.string.cr, (float)(startms + VideoCorpFragment.this.duration) * 1.0F / 1000.0F));
        }

        public void onError(String msg) {
            Log.i("VideoCorpFragment", "onError " + msg);
        }
    };

    public void setVideoPath(String path) {
        this.videoPath = path;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getDuration() {
        return this.duration;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.b0, container, false);
        return this.rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The null check keeps focus from being requested twice if onActivityCreated runs again.
        if (this.audioManager == null) {
            this.audioManager = (AudioManager) this.getContext().getSystemService(Context.AUDIO_SERVICE);
            // A null listener means focus changes are never reported to this fragment.
            this.audioManager.requestAudioFocus((AudioManager.OnAudioFocusChangeListener) null, 3, 1);
        }

        this.videoView = (VideoView)this.rootView.findViewById(R.id.i4);
        this.durationText = (TextView)this.rootView.findViewById(R.id.hl);
        this.endTimeText = (TextView)this.rootView.findViewById(R.id.hm);
        this.startTimeText = (TextView)this.rootView.findViewById(R.id.hn);
        this.tracerView = (VideoTracerView)this.rootView.findViewById(R.id.hz);
        this.tracerView.setOnVideoCropViewBarListener(this.rangeListener);
        this.tracerView.setVideoPath(this.videoPath);
        this.videoView.setVideoPath(this.videoPath);
        this.videoView.start();
    }

    @Override
    public void onDestroy() {
        if (this.audioManager != null) {
            // Abandons with the same null listener used in the request, then clears the field so a
            // second destroy does nothing.
            this.audioManager.abandonAudioFocus((AudioManager.OnAudioFocusChangeListener) null);
            this.audioManager = null;
        }

        super.onDestroy();
    }

    /**
     * The callbacks VideoCutViewBar delivers: the selected range, the start while scrolling, the
     * start and end of a drag, and a failed load.
     */
    public interface VideoCropCallback extends VideoCutViewBar.VideoCropViewBarListener {
        /**
         * Both startms and durationms are in milliseconds, matching the units the fragment stores
         * and the dialog uses.
         */
        void onRangeChanged(long startms, long durationms);

        void onPositionChanged(long startms);

        void onDragStart();

        void onDragEnd();

        void onError(String msg);
    }
}
