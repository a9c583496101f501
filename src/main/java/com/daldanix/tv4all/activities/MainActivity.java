/*
 * Player screen driven by the service's broadcasts and by the static PlayerService.sService. It
 * listens from onStart to onStop, redraws through updateViews on each event, and asks the service
 * to announce itself when it starts. User taps become play, pause or stop commands. The
 * SurfaceHolder callbacks track the video surface and hand the current one, or null, to the
 * service's player on each redraw. Webview modes load the playable's URL into the WebView, and a
 * playable change hides it again.
 */
package com.daldanix.tv4all.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.daldanix.tv4all.R;
import com.daldanix.tv4all.helpers.EventsHelper;
import com.daldanix.tv4all.model.Playable;
import com.daldanix.tv4all.service.PlayerService;
import com.daldanix.tv4all.service.PlayerServiceCommandHelper;

/**
 * The player screen: the current playable's name and playback state, a play/pause control, the
 * video surface for the service's player, and a WebView for the webview modes.
 */
public class MainActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    public TextView mTvName;
    public TextView mTvState;
    public Button mBtnPlayPause;
    public WebView mWebView;
    public Surface mSurface;

    /**
     * Registered actions with no case of their own, which here is only the state change, fall to
     * default and just redraw.
     */
    public final BroadcastReceiver mEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.example.mytvportugal.events.PLAYER_ERROR":
                    mTvState.setText(R.string.player_error);
                    break;
                case "com.example.mytvportugal.events.EVENT_PLAYER_WEBVIEW":
                    // The service may be gone by the time the event arrives, so a null service or
                    // playable shows nothing.
                    Playable playable = PlayerService.sService != null ? PlayerService.sService.getmCurrentPlayable() : null;
                    if (playable != null) {
                        showPage(playable);
                    }
                    break;
                case "com.example.mytvportugal.events.STOP_APP":
                    finish();
                    break;
                case "com.example.mytvportugal.events.EVENT_PLAYER_PLAYABLE_CHANGE":
                    // Hidden first so that updateViews can show the page again if the new playable
                    // is also in a webview mode, because that check skips a WebView that is
                    // already visible.
                    mWebView.setVisibility(View.GONE);
                    updateViews();
                    break;
                default:
                    updateViews();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        mTvName = findViewById(R.id.tv_player_name);
        mTvState = findViewById(R.id.tv_player_state);
        mBtnPlayPause = findViewById(R.id.btn_play_pause);
        mWebView = findViewById(R.id.web_view);
        ((SurfaceView) findViewById(R.id.surface_view)).getHolder().addCallback(this);

        mBtnPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerService service = PlayerService.sService;
                // Loading counts as playing here, so a tap while a stream loads pauses it; with no
                // service the tap sends play.
                if (service != null && (service.isPlaying() || service.isLoading())) {
                    PlayerServiceCommandHelper.issuePauseCommand(MainActivity.this);
                } else {
                    PlayerServiceCommandHelper.issuePlayCommand(MainActivity.this);
                }
            }
        });
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventsHelper.registerReceiver(this, mEventReceiver,
                "com.example.mytvportugal.events.PLAYER_STATE_CHANGE",
                "com.example.mytvportugal.events.EVENT_PLAYER_PLAYABLE_CHANGE",
                "com.example.mytvportugal.events.PLAYER_ERROR",
                "com.example.mytvportugal.events.EVENT_PLAYER_WEBVIEW",
                "com.example.mytvportugal.events.STOP_APP");
        // Redraws at once instead of waiting for the first event, because events sent while the
        // screen was stopped were not received.
        updateViews();
        // Sent after registering so that any broadcast this request triggers reaches the receiver.
        EventsHelper.sendEvent(this, "com.example.mytvportugal.events.PLAYER_GET_PLAYER");
    }

    @Override
    protected void onStop() {
        // Pairs with the registration in onStart.
        EventsHelper.unregisterReceiver(this, mEventReceiver);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back does the same as the close button, so it stops playback instead of only leaving the
        // screen.
        close();
    }

    /**
     * The user leaves the player: playback and the stream-address refresh of the lists stop.
     */
    public void close() {
        PlayerServiceCommandHelper.issueStopCommand(this, "MainActivity");
        EventsHelper.sendEvent(this, "com.example.mytvportugal.events.STOP_EXTERNAL_HANDLER");
        finish();
    }

    public void updateViews() {
        PlayerService service = PlayerService.sService;
        // With no running service there is nothing to show, and the views keep their last text.
        if (service == null) {
            return;
        }
        Playable playable = service.getmCurrentPlayable();
        mTvName.setText(playable != null ? playable.getName() : "");
        // The service may have opened a webview mode before this screen listened for it.
        if (playable != null && mWebView.getVisibility() != View.VISIBLE
                && (playable.getMode().equals("webview") || playable.getMode().equals("webview2"))) {
            showPage(playable);
        }
        // The checks run in order. A no-results error wins over every state. Then state 2 shows
        // loading and 3 shows playing, a paused service shows paused, and 100 shows no stream. Any
        // other state clears the text.
        int state = service.mPlaybackState;
        if (service.mPlayerErrorNoResults) {
            mTvState.setText(R.string.player_error);
        } else if (state == 2) {
            mTvState.setText(R.string.player_loading);
        } else if (state == 3) {
            mTvState.setText(R.string.player_playing);
        } else if (service.isPaused()) {
            mTvState.setText(R.string.player_paused);
        } else if (state == 100) {
            mTvState.setText(R.string.player_no_stream);
        } else {
            mTvState.setText("");
        }
        mBtnPlayPause.setText(service.isPlaying() || service.isLoading() ? R.string.player_pause : R.string.player_play);
        if (service.player != null) {
            // Passes the current surface, so the player draws into the live surface, or is
            // detached after surfaceDestroyed.
            service.player.setVideoSurface(mSurface);
        }
    }

    public void showPage(Playable playable) {
        mWebView.setVisibility(View.VISIBLE);
        mWebView.loadUrl(playable.getUrl());
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Each surface change triggers a redraw, so the new surface reaches the player.
        mSurface = holder.getSurface();
        updateViews();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared before the redraw, so the player stops drawing into a surface that is being
        // destroyed.
        mSurface = null;
        updateViews();
    }
}
