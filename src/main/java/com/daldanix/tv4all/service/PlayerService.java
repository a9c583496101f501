/*
 * Runs the app's media playback as an Android media browser service: it holds the current Playable
 * and plays its stream either on a local ExoPlayer or on a cast receiver through CastPlayer.
 * Commands arrive by start intents (routed by onStartCommand to mPlayback), by app broadcasts
 * handled in mEventReceiver, and by bound clients through Binder. open() validates the playable's
 * URL and queues it, play() turns the URL into a looping media source and hands it to the active
 * target, and the ExoPlayer callbacks translate player state into the mPlaybackState codes and
 * broadcast each change. A cast session listener swaps mPlayback between LocalPlayback and
 * CastPlayback, while DelayedStopHandler is rescheduled after commands and stops to run a check
 * STOP_DELAY later.
 */
package com.daldanix.tv4all.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import androidx.media.MediaBrowserServiceCompat;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.images.WebImage;
import com.daldanix.tv4all.MyApplication;
import com.daldanix.tv4all.activities.ChooseActivity;
import com.daldanix.tv4all.db.object.TvChannel;
import com.daldanix.tv4all.helpers.EventsHelper;
import com.daldanix.tv4all.model.Playable;
import com.daldanix.tv4all.playback.CastPlayback;
import com.daldanix.tv4all.playback.LocalPlayback;
import com.daldanix.tv4all.playback.Playback;
import com.daldanix.tv4all.playback.PlaybackManager;
import com.daldanix.tv4all.utils.ReachabilityTestTask;
import com.daldanix.tv4all.utils.Utils;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the ExoPlayer video and event listener interfaces so the same instance can be
 * registered on both the local player and the cast player, and the playback manager's callback so
 * session state changes flow back into this service.
 */
public class PlayerService extends MediaBrowserServiceCompat implements VideoRendererEventListener, Player.EventListener, PlaybackManager.PlaybackServiceCallback {
    /**
     * Used both as the start intent action and as the extra key carrying the sub-command;
     * onStartCommand only acts when the action equals this value.
     */
    public static final String CMD = "NOTIFICATION_COMMAND";
    public static final String CMD_STOP = "STOP";
    public static final String CMD_OPEN = "OPEN";
    public static final String CMD_OPEN_LAST_RADIO = "OPEN_LAST_RADIO";
    public static final String CMD_PAUSE = "PAUSE";
    public static final String CMD_PLAY = "PLAY";
    public static final String CMD_PLAY_NEXT = "PLAY_NEXT";
    public static final String CMD_PLAY_STOP = "PLAY_STOP";
    public static final String CMD_RESTORE = "RESTORE";
    public static final String CMD_FAVORITE = "FAVORITE";
    public static final String CMD_CLOSE = "CLOSE";
    public static final String CMD_ALARM = "ALARM";
    public static final String CMD_RADIO_FROM_INTENT = "INTENT_RADIO";
    public static final int IDLE_DELAY = 30 * 1000;
    /**
     * Delay in milliseconds (30 s) between the last start command or stop and the delayed stop
     * check.
     */
    public static final int STOP_DELAY = 30000;
    public static final String CMD_EXTRA_FROM = "EXTRA_FROM";
    public static final String CMD_EXTRA_PLAYABLE = "EXTRA_PLAYABLE";
    public static final String TAG = "PlayerService";
    /**
     * Assigned in onCreate and read statically by DelayedStopHandler.
     */
    public static PlayerService sService;
    /**
     * One meter is shared by every metered data source factory and the track selector, so
     * bandwidth estimates carry over between streams.
     */
    public static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    /**
     * Session extras key holding the cast device's friendly name while a cast session is started;
     * removed again when the session ends.
     */
    public static final String EXTRA_CONNECTED_CAST = "com.example.tv4all.CAST_NAME";

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only reacts while the service
     * exists.
     */
    public final BroadcastReceiver mEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or one without an action is ignored.
            String action = intent != null ? intent.getAction() : null;

            if (action == null) {
                return;
            }

            switch (action) {
                case "com.example.mytvportugal.events.STOP_PLAYER":
                    // destroyPlayer leaves the player alive while the floating view flag is set.
                    destroyPlayer();
                    break;
                // Every query is answered with a state change broadcast.
                case "com.example.mytvportugal.events.PLAYER_GET_PLAYER":
                    EventsHelper.sendEvent(getApplicationContext(), "com.example.mytvportugal.events.PLAYER_STATE_CHANGE");
                    break;
                case "com.example.mytvportugal.events.FLOATING_VIEW_START_ACTIVITY":
                    // The flag is set before the activity starts so that later destroyPlayer calls
                    // keep the player running; in this code only onDestroy sets it back to false.
                    mIsFloatingView = true;
                    Intent chooseActivity = new Intent(getApplicationContext(), ChooseActivity.class);
                    chooseActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    chooseActivity.putExtra("Floating_view", "true");
                    // Passed as a Serializable extra, matching how onStartCommand reads
                    // CMD_EXTRA_PLAYABLE; null is passed on when nothing is current.
                    chooseActivity.putExtra("Playable", (Serializable) mCurrentPlayable);
                    startActivity(chooseActivity);
                    break;

            }
        }
    };
    // The media content type that's sent to the Cast device
    private static final String MIME_TYPE_VIDEO_MP4 = "video/mp4";
    /**
     * streamurl and streammode are cached by play() and keep their last values when
     * mCurrentPlayable is null.
     */
    public String userAgent, streamurl, streammode;
    /**
     * Set by onPlayerError and cleared again by every state change handled in
     * onPlayerStateChanged.
     */
    public boolean mPlayerErrorNoResults = false;
    /**
     * Built once in onCreate with the shared bandwidth meter and used for media chunks and
     * progressive streams. Because onCreate runs before any playable is set, this factory carries
     * no Referer header; only the manifest factories built per call in buildMediaSource see the
     * current playable's mode.
     */
    public DataSource.Factory mediaDataSourceFactory;
    public CastPlayer castPlayer;
    public MediaSource videoSource;
    /**
     * Keeps the previous URI when play() finds no URL.
     */
    public Uri mp4VideoUri;
    public SimpleExoPlayer player;
    /**
     * Held so onPlayerError can prepare the same source again.
     */
    public LoopingMediaSource loopingSource;
    public MediaSessionCompat mMediaSession;
    public Bundle mSessionExtras;
    public MediaSessionConnector mMediaSessionConnector;
    /**
     * Mirrors the PlaybackStateCompat state from onPlaybackStateUpdated; separate from the numeric
     * mPlaybackState codes.
     */
    public int mPlayerState = Player.STATE_IDLE;
    public Playable mCurrentPlayable;
    public String mCurrentStream;
    public boolean mIsFloatingView = false;
    // 2 = loading, 3 = playing, 4 = paused/stopped, 100 = no stream available
    public int mPlaybackState = -1;
    public Playback mPlayback;
    /**
     * True between onBind and onUnbind.
     */
    public boolean mServiceInUse;
    public PlaybackManager mPlaybackManager;
    public MediaRouter mMediaRouter;
    public SessionManager mCastSessionManager;
    public SessionManagerListener<CastSession> mCastSessionManagerListener;
    /**
     * Created in onCreate, which Android runs before onBind and onStartCommand, so both can use it
     * without a null check.
     */
    public DelayedStopHandler mDelayedStopHandler;

    //Instance
    public Binder mBinder = new Binder();

    /**
     * Synchronized on the service, the same monitor used by open and stop, so a release cannot
     * interleave with opening a new stream. It is a no-op while the floating view is active. Only
     * the local player and videoSource are dropped; loopingSource and castPlayer stay as they are.
     */
    public synchronized void destroyPlayer() {
        if (player != null && !mIsFloatingView) {
            videoSource = null;
            player.release();
            player = null;
        }
    }

    public int getPlayerState() {
        return mPlayerState;
    }

    public Playable getmCurrentPlayable() {
        return mCurrentPlayable;
    }

    public Playback getmPlayback() {
        return mPlayback;
    }

    /**
     * The state checks read mPlaybackState: 2 is loading, 3 playing, and 4 or 1 count as both
     * paused and stopped. With the initial -1 every check returns false.
     */
    public boolean isLoading() {
        return mPlaybackState == 2;
    }

    public boolean isPaused() {
        return mPlaybackState == 4 || mPlaybackState == 1;
    }

    public boolean isPlaying() {
        return mPlaybackState == 3;
    }

    public boolean isStoped() {
        return (mPlaybackState == 4 || mPlaybackState == 1);
    }

    public static final int NOTIFICATION_ID = 543;

    /**
     * open replaces the contents with the single URL it is about to play and stop clears it;
     * onUnbind keeps the service alive while it is not empty.
     */
    public Queue<String> mItemsToPlay = new LinkedList<>();

    @Override
    public IBinder onBind(Intent intent) {
        // A new binding cancels any pending delayed stop check.
        mDelayedStopHandler.removeCallbacksAndMessages(null);
        mServiceInUse = true;
        // Broadcasts the current state so the newly bound client can refresh its view.
        EventsHelper.sendEvent(this, "com.example.mytvportugal.events.PLAYER_STATE_CHANGE");
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sService = this;
        mDelayedStopHandler = new DelayedStopHandler(this);
        // Four actions are registered, but mEventReceiver has cases for only three; the
        // orientation event matches no case there and nothing happens.
        EventsHelper.registerReceiver(this,
                mEventReceiver,
                "com.example.mytvportugal.events.STOP_PLAYER",
                "com.example.mytvportugal.events.PLAYER_CHANGE_ORIENTATION",
                "com.example.mytvportugal.events.PLAYER_GET_PLAYER",
                "com.example.mytvportugal.events.FLOATING_VIEW_START_ACTIVITY");

        // Start a new MediaSession
        mMediaSession = new MediaSessionCompat(this, "MediaService");
        // Publishes the session token to the media browser framework so controllers can connect to
        // this session.
        setSessionToken(mMediaSession.getSessionToken());
        // mPlayback has to exist before the PlaybackManager, which receives it, and the session
        // callback comes from the manager so media buttons and transport controls go through it.
        mPlayback = new LocalPlayback(this);
        mPlaybackManager = new PlaybackManager(this, getResources(), mPlayback, this, mMediaSession);
        mMediaSession.setCallback(mPlaybackManager.getMediaSessionCallback());
        mMediaSession.setFlags(
                MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                        MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        if (!mMediaSession.isActive()) {
            mMediaSession.setActive(true);
        }

        // The cast listener edits this bundle and calls setExtras again to publish each change.
        mSessionExtras = new Bundle();
        mMediaSession.setExtras(mSessionExtras);

        // Must be set before buildDataSourceFactory, because the HTTP data source factory reads
        // userAgent when it is built.
        userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.12; rv:61.0) Gecko/20100101 Firefox/61.0";

        //Create the media data source factory
        mediaDataSourceFactory = buildDataSourceFactory(true);

        // Casting is wired up only when Google Play services report success; any exception leaves
        // mCastSessionManager null, which onDestroy checks before removing the listener.
        final int isGooglePlayServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (isGooglePlayServicesAvailable == ConnectionResult.SUCCESS) {
            try {
                mCastSessionManager = CastContext.getSharedInstance(this).getSessionManager();
                mCastSessionManagerListener = new CastSessionManagerListener();
                mCastSessionManager.addSessionManagerListener(mCastSessionManagerListener, CastSession.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventsHelper.unregisterReceiver(this, mEventReceiver);
        if (mCastSessionManager != null) {
            mCastSessionManager.removeSessionManagerListener(mCastSessionManagerListener, CastSession.class);
        }
        // After release the session must not be used again, so nothing below touches it.
        mMediaSession.release();
        // No floating view outlives the service, so the player is released in any case.
        mIsFloatingView = false;
        // With the flag cleared just above, this call always releases an existing local player.
        destroyPlayer();

        // Cancels a pending stop check so the handler does not run after the service is gone.
        mDelayedStopHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPlaybackStart() {
        // Reactivates the session in case onPlaybackStop deactivated it.
        mMediaSession.setActive(true);

        mDelayedStopHandler.removeCallbacksAndMessages(null);

        // The service needs to continue running even after the bound client
        // disconnects, so that playback can continue in the background.  We need to call
        // startService(), so that the service can be started and can outlive any bound clients.
        startService(new Intent(getApplicationContext(), PlayerService.class));
    }

    @Override
    public void onPlaybackStateUpdated(PlaybackStateCompat newState) {
        // Update the session's state accordingly:
        mMediaSession.setPlaybackState(newState);

        // Stores the PlaybackStateCompat state constant, not one of the mPlaybackState codes.
        mPlayerState = newState.getState();
    }

    @Override
    public void onPlaybackStop() {
        // The session stays active while the state code is 3 (playing) or 2 (loading); any other
        // code starts the idle path.
        if (!isPlaying() && !isLoading()) {
            // Service is no longer necessary. Will be started again if needed:
            mMediaSession.setActive(false);
            mDelayedStopHandler.removeCallbacksAndMessages(null);

            // Schedule the delayed stop check in case something else starts playback immediately
            mDelayedStopHandler.sendEmptyMessageDelayed(0, STOP_DELAY);
            // false keeps the notification shown while leaving the foreground state.
            stopForeground(false);
        }
    }

    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId) {
        // Any start command cancels the pending stop check; a new one is scheduled after the
        // command runs.
        mDelayedStopHandler.removeCallbacksAndMessages(null);
        if (startIntent != null) {
            String action = startIntent.getAction();
            if (action != null && action.equals(CMD)) {
                // The command extra must be present when the action matches: a switch on a null
                // String throws NullPointerException.
                String cmd = startIntent.getStringExtra(CMD);

                String from = startIntent.getStringExtra(CMD_EXTRA_FROM);
                // May be null; OPEN still forwards it to mPlayback.open, but only a non-null value
                // replaces mCurrentPlayable.
                Playable playable = (Playable) startIntent.getSerializableExtra(CMD_EXTRA_PLAYABLE);

                switch (cmd) {
                    case CMD_OPEN:
                        if (playable != null) {
                            // Also broadcasts the playable change event.
                            setmCurrentPlayable(playable);
                        }
                        mPlayback.open(playable, from);
                        break;
                    case CMD_PAUSE:
                        // PAUSE and PLAY are ignored until a playable has been set, while
                        // PLAY_NEXT and RESTORE go straight to mPlayback.
                        if (mCurrentPlayable != null) {
                            mPlayback.pause();
                        }
                        break;
                    case CMD_PLAY:
                        if (mCurrentPlayable != null) {
                            mPlayback.play();
                        }
                        break;
                    case CMD_PLAY_NEXT:
                        mPlayback.play();
                        break;
                    case CMD_RESTORE:
                        mPlayback.restore();
                        break;
                    case CMD_CLOSE:
                    // CLOSE and STOP share one path and pass the caller's origin on to
                    // mPlayback.stop.
                    case CMD_STOP:
                        mPlayback.stop(false, from);
                        break;
                    default:
                        break;
                }
            }
        }

        // Schedule the delayed stop check:
        mDelayedStopHandler.removeCallbacksAndMessages(null);
        // Because the check is rescheduled on every command, it runs STOP_DELAY after the most
        // recent one.
        Message msg = mDelayedStopHandler.obtainMessage();
        mDelayedStopHandler.sendMessageDelayed(msg, STOP_DELAY);


        return START_NOT_STICKY; // Means we started the service, but don't want it to restart in case it's killed.
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Swiping the task away releases the player (unless the floating view keeps it), tells the
        // app to stop and ends the service.
        destroyPlayer();
        EventsHelper.sendEvent(this, "com.example.mytvportugal.events.STOP_APP");
        stopSelf();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        mServiceInUse = false;

        Log.e(PlayerService.class.getName(), "service unbound!");

        // Only the playing code 3 keeps the service running here; loading or paused falls through
        // to the queue check.
        if (isPlaying()) {
            // something is currently playing, so don't stop the service now.
            Log.e(PlayerService.class.getName(), "not stoping self! isPlaying() || mPausedByTransientLossOfFocus");

            // Returning true asks Android to call onRebind when a client binds again.
            return true;
        }

        // A queued stream also keeps the service alive, since open fills the queue before playback
        // starts.
        if (mItemsToPlay != null && !mItemsToPlay.isEmpty()) {
            Log.e(PlayerService.class.getName(), "not stoping self! (mItemsToPlay != null && !mItemsToPlay.isEmpty()) || mMediaplayerHandler.hasMessages(TRACK_ENDED)");

            return true;
        }

        Log.e(PlayerService.class.getName(), "stoping self!");
        // Releases the player before stopping the service itself.
        destroyPlayer();
        stopSelf();

        return true;
    }

    public void open(Playable playable) {
        synchronized (this) {

            // The old player goes first, so even a failed open leaves no stale stream playing.
            destroyPlayer();

            if (playable == null) {
                return;
            } else {
                mCurrentPlayable = playable;
                // Clears the stream of the previous playable.
                mCurrentStream = null;
            }
            String streamUrl = null;
            // getMode must not return null here, or this check throws NullPointerException.
            if (mCurrentPlayable.getMode().equals("webview") || mCurrentPlayable.getMode().equals("webview2")) {
                EventsHelper.sendEvent(this, "com.example.mytvportugal.events.EVENT_PLAYER_WEBVIEW");
            } else {
                if (mCurrentPlayable instanceof TvChannel) {
                    // Hidden channels never get a stream URL, so they end in the no-stream branch
                    // below.
                    if (!((TvChannel) mCurrentPlayable).getHidden()) {
                        streamUrl = mCurrentPlayable.getUrl();
                    }
                } else {
                    streamUrl = mCurrentPlayable.getUrl();
                }

                if (streamUrl == null || streamUrl.isEmpty()) {
                    destroyPlayer();
                    // 100 is the no-stream-available code; none of the state checks return true
                    // for it.
                    mPlaybackState = 100;

                    EventsHelper.sendEvent(this, "com.example.mytvportugal.events.PLAYER_STATE_CHANGE");
                } else {
                    mItemsToPlay.clear();
                    mItemsToPlay.add(streamUrl);
                    // The reachability test runs on the shared thread pool and only shows a
                    // network error toast when it fails; playback is not blocked or cancelled by
                    // its result.
                    new ReachabilityTestTask(new ReachabilityTestTask.ReachabilityListener() {
                        @Override
                        public void onFalse() {
                            Utils.showToast(PlayerService.this, "NETWORK_ERROR");
                        }

                        @Override
                        public void onTrue() {
                        }
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    PlayerServiceCommandHelper.issuePlayNextCommand(this);
                }
            }
        }
    }

    /**
     * The target is chosen by the type of mPlayback, so after a cast session swap the cast player
     * is paused instead of the local one.
     */
    public void pause() {
        if (mPlayback instanceof CastPlayback) {
            if (castPlayer != null) {
                castPlayer.setPlayWhenReady(false);
            }
        } else {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
        }
    }

    /**
     * Builds a new track selector on each call, bound to the shared bandwidth meter so adaptive
     * selection uses the estimates gathered so far.
     */
    public void play(){
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        DefaultLoadControl loadControl = new DefaultLoadControl();

        // With no current playable the URL cached by an earlier call is reused; if there never was
        // one, mp4VideoUri stays null.
        if (mCurrentPlayable != null) {
            streamurl = mCurrentPlayable.getUrl();
            streammode = mCurrentPlayable.getMode();
        }

        if(streamurl != null) {
            mp4VideoUri = Uri.parse(streamurl);
        }

        videoSource = null;

        // An empty override means the type is inferred from the URI itself; an unsupported type
        // throws IllegalStateException out of play().
        videoSource = buildMediaSource(mp4VideoUri, "");

        // Looping restarts the stream when it reaches its end instead of leaving the player ended.
        loopingSource = new LoopingMediaSource(videoSource);

        if (mPlayback instanceof CastPlayback) {
            try {
                loadMedia();

                // Reached only when loadMedia did not throw, so a JSONException leaves the state
                // code unchanged.
                mPlaybackState = 2;
            } catch (JSONException e) {
                // Cast metadata could not be built; nothing is loaded
            }
        } else {
            // A fresh player is created on every play() so the new track selector applies. The
            // previous instance is released first, even while the floating view is active, since
            // nothing keeps it once it is replaced.
            if (player == null) {
                //Create ExoPlayer
                player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
            } else {
                player.release();
                player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
            }

            //Prepare ExoPlayer and add listeners
            player.prepare(loopingSource);
            // Each call uses a new player, so this service is registered once per player instance
            // and listeners do not pile up.
            player.addListener(this);
            player.setPlayWhenReady(true);
            player.setVideoDebugListener(this);
        }
    }

    /**
     * restore and resume both just resume the existing local player without preparing it again;
     * with no player, or on the cast path, they do nothing.
     */
    public void restore(){
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    public void resume() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }

    }

    /**
     * Every change is broadcast so the UI can show the new playable.
     */
    public void setmCurrentPlayable(Playable currentPlayable) {
        this.mCurrentPlayable = currentPlayable;
        EventsHelper.sendEvent(this, "com.example.mytvportugal.events.EVENT_PLAYER_PLAYABLE_CHANGE");
    }

    public void setmPlaybackState(int mPlaybackState) {
        this.mPlaybackState = mPlaybackState;
    }

    public void setmPlayerState(int mPlayerState) {
        this.mPlayerState = mPlayerState;
    }

    /**
     * Clears the queue first so onUnbind no longer sees pending work; destroyPlayer still respects
     * the floating view flag, and the notification stays because stopForeground gets false.
     */
    public synchronized void stop() {
        mItemsToPlay.clear();
        destroyPlayer();
        stopForeground(false);
    }

    /**
     * The origin is ignored; this overload behaves exactly like stop().
     */
    public synchronized void stop(String from) {
        stop();
    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // A null root tells the media browser framework to refuse browsing connections, so only
        // the session token is used.
        return null;
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {

    }

    public class Binder extends android.os.Binder {
        public PlayerService getService() {
            return PlayerService.this;
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    public MediaSource buildMediaSource(Uri uri, String overrideExtension) {
        int type;
        if (TextUtils.isEmpty(overrideExtension)) {
            type = Util.inferContentType(uri);
        } else {
            type = Util.inferContentType("." + overrideExtension);
        }
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // allow non-IDR keyframes and detect access units
        extractorsFactory.setTsExtractorFlags(9);
        extractorsFactory.setTsExtractorMode(129);

        switch (type) {
            case C.TYPE_DASH:
                // Manifests are fetched through a new unmetered factory, while the media chunks
                // use the shared metered mediaDataSourceFactory, so only chunk downloads feed the
                // bandwidth estimate.
                return new DashMediaSource(uri, buildDataSourceFactory(false),
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory), null, null);
            case C.TYPE_SS:
                return new SsMediaSource(uri, buildDataSourceFactory(false),
                        new DefaultSsChunkSource.Factory(mediaDataSourceFactory), null, null);
            case C.TYPE_HLS:
                return new HlsMediaSource(uri, buildDataSourceFactory(false), null, null);
            case C.TYPE_OTHER:
                // Progressive and TS streams use the extractor factory configured above.
                return new ExtractorMediaSource(uri, mediaDataSourceFactory, extractorsFactory, null, null);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * true selects the shared meter and false selects none.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // DefaultDataSourceFactory serves local, asset and content URIs itself and passes http and
        // https to the HTTP factory built here.
        return new DefaultDataSourceFactory(this, bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter));
    }

    /**
     * Returns a {@link HttpDataSource.Factory}.
     */
    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        DefaultHttpDataSourceFactory httpDataSourceFactory =
                new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);

        // The header is chosen when the factory is built, from the playable current at that
        // moment; getMode must not return null.
        if (mCurrentPlayable != null && mCurrentPlayable.getMode().contains("easyview")) {
            httpDataSourceFactory.setDefaultRequestProperty("Referer", "https://easyview.eu");
        }

        return httpDataSourceFactory;
    }

    /**
     * Always false.
     */
    public boolean useExtensionRenderers() {
        return false;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.v(TAG, "Listener-onPlayerStateChanged..." + playbackState);
        // playWhenReady with STATE_READY gives 3, playWhenReady with STATE_BUFFERING gives 2, and
        // playWhenReady false in any state gives 4. playWhenReady true with STATE_IDLE or
        // STATE_ENDED changes nothing and sends no event. For example, pause() produces (false,
        // READY) and so code 4.
        if (playWhenReady && playbackState == Player.STATE_READY) {
            mPlayerErrorNoResults = false;
            mPlaybackState = 3;
            EventsHelper.sendEvent(this, "com.example.mytvportugal.events.PLAYER_STATE_CHANGE");
        } else if (playWhenReady) {
            if (playbackState == Player.STATE_BUFFERING) {
                mPlayerErrorNoResults = false;
                mPlaybackState = 2;
                EventsHelper.sendEvent(this, "com.example.mytvportugal.events.PLAYER_STATE_CHANGE");
            }
        } else {
            mPlayerErrorNoResults = false;
            mPlaybackState = 4;
            EventsHelper.sendEvent(this, "com.example.mytvportugal.events.PLAYER_STATE_CHANGE");
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }

    @Override
    public void onVideoInputFormatChanged(Format format) {

    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

    }

    @Override
    public void onRenderedFirstFrame(Surface surface) {

    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {

    }

    @Override
    public void onVideoEnabled(DecoderCounters counters) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Log.v(TAG, "Listener-onRepeatModeChanged...");
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.v(TAG, "Listener-onPlayerError...");
        // Set for every error type, but only the three types listed below trigger a retry.
        mPlayerErrorNoResults = true;
        switch (error.type) {
            case ExoPlaybackException.TYPE_SOURCE:
            case ExoPlaybackException.TYPE_RENDERER:
            case ExoPlaybackException.TYPE_UNEXPECTED:
                // Stops the local player and prepares the same looping source again with playback
                // requested, then broadcasts the error so the UI can react.
                player.stop();
                player.prepare(loopingSource);
                player.setPlayWhenReady(true);
                EventsHelper.sendEvent(this, "com.example.mytvportugal.events.PLAYER_ERROR");
                break;
        }
    }

    /**
     * Handles the delayed stop check of the service.
     */
    public static class DelayedStopHandler extends Handler {
        public final PlayerService mMediaService;

        public DelayedStopHandler(PlayerService service) {
            mMediaService = service;
        }

        @Override
        public void handleMessage(Message msg) {
            // The check stops early while ChooseActivity is running or while the service is
            // playing or loading.
            if (ChooseActivity.isRunningChooseActivity) {
                return;
            }

            // Reads the static sService rather than the mMediaService field.
            if (sService != null && (sService.isPlaying() || sService.isLoading())) {
                return;
            }

            Log.e(DelayedStopHandler.class.getName(), "DelayedStopHandler stoping self!");
        }
    }

    /**
     * A started session stops the current playback, stores the device name in the session extras
     * and switches to a CastPlayback; an ended session removes the name and switches back to a
     * LocalPlayback. Both send a session update event before calling switchToPlayback.
     */
    public class CastSessionManagerListener implements SessionManagerListener<CastSession> {

        private CastSessionManagerListener() {
        }

        @Override
        public void onSessionEnded(CastSession session, int error) {
            // Removing the key and calling setExtras again publishes the change to connected
            // controllers.
            mSessionExtras.remove(EXTRA_CONNECTED_CAST);
            mMediaSession.setExtras(mSessionExtras);



            mPlayback = new LocalPlayback(PlayerService.this);

            EventsHelper.sendEvent(PlayerService.this, "com.example.mytvportugal.events.EVENT_CAST_SESSION_UPDATE");

            mPlaybackManager.switchToPlayback(mPlayback, false);
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
        }

        @Override
        public void onSessionResumeFailed(CastSession session, int error) {

        }

        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            // Stored before the switch so controllers reading the extras can show the device name.
            mSessionExtras.putString(EXTRA_CONNECTED_CAST, session.getCastDevice().getFriendlyName());

            // The old playback is stopped before mPlayback is replaced, because it is no longer
            // reachable afterwards.
            mPlayback.stop(false, "");

            mPlayback = new CastPlayback(PlayerService.this, mMediaSession, PlayerService.this);


            EventsHelper.sendEvent(PlayerService.this, "com.example.mytvportugal.events.EVENT_CAST_SESSION_UPDATE");

            mPlaybackManager.switchToPlayback(mPlayback, true);
        }

        @Override
        public void onSessionStarting(CastSession session) {

        }

        @Override
        public void onSessionStartFailed(CastSession session, int error) {

        }

        @Override
        public void onSessionEnding(CastSession session) {
            // This is our final chance to update the underlying stream position
            // before the session ends.
            mPlaybackManager.getPlayback().updateLastKnownStreamPosition();
        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {

        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {

        }
    }

    /**
     * Metadata comes from the current playable, or a fixed welcome title when there is none. The
     * queue item is loaded onto the shared CastPlayer only once its session-availability listener
     * reports an available session.
     */
    private void loadMedia() throws JSONException {
        Playable playableItem = getmCurrentPlayable();
        MediaMetadataCompat trackMetaData = null;
        if (playableItem != null) {
            MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, String.valueOf(playableItem.getRank()))
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, playableItem.getName())
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, playableItem.getSigla());

            trackMetaData = builder.build();
        } else {
            trackMetaData = new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, "Welcome to myTVPortugal")
                    .build();
        }
        int startIndex = 0;

        // Get the necessary data from the metadata.
        JSONObject customData = new JSONObject();
        customData.put("item_id", startIndex);
        // The queue item is built first and is captured by the listener below.
        MediaQueueItem mediaItems = buildMediaQueueItem(trackMetaData);
        // One cast player serves every play(), so its listener is registered once.
        if (castPlayer == null) {
            // Uses the application's cast context; this service is added as listener, so the cast
            // player's state changes and errors reach the same callbacks as the local player's.
            castPlayer = new CastPlayer(MyApplication.getInstance().getmCastContext());
            castPlayer.addListener(this);
        }
        // Each call replaces the previous availability listener, so only the most recently built
        // item is loaded when a session becomes available.
        castPlayer.setSessionAvailabilityListener(new CastPlayer.SessionAvailabilityListener() {
            @Override
            public void onCastSessionAvailable() {
                // Starts at position 0, since live streams have no saved position.
                castPlayer.loadItem(mediaItems, 0);
            }

            @Override
            public void onCastSessionUnavailable() {

            }
        });
    }

    /**
     * Reads the title, image URL and stream URL straight from the current playable, so one must be
     * set. The URL is the cast content id, declared as a buffered MP4 stream, and autoplay makes
     * the receiver start as soon as it loads.
     */
    private MediaQueueItem buildMediaQueueItem(MediaMetadataCompat trackMetaData) {
        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        String title = getmCurrentPlayable().getName();
        movieMetadata.putString(MediaMetadata.KEY_TITLE, title);
        // The image URL is parsed as given; no check is made before it goes to the receiver.
        movieMetadata.addImage(new WebImage(Uri.parse(getmCurrentPlayable().getImage_url())));

        String contentId = getmCurrentPlayable().getUrl();
        MediaInfo mediaInfo = new MediaInfo.Builder(contentId)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(MIME_TYPE_VIDEO_MP4)
                .setMetadata(movieMetadata)
                .build();

        return new MediaQueueItem.Builder(mediaInfo)
                .setAutoplay(true).build();
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onSeekProcessed() {

    }

    /**
     * No notification is built here; the callback is left empty.
     */
    @Override
    public void onNotificationRequired(){

    }
}
