/*
 * Turns each player command into a startService intent for PlayerService. Open carries the
 * playable and its origin, stop carries only an origin, and next, play and pause send an empty
 * origin and a null playable.
 */
package com.daldanix.tv4all.service;

import android.content.Context;
import android.content.Intent;

import com.daldanix.tv4all.model.Playable;

/**
 * Starts PlayerService with a command; onStartCommand reads the command, its origin and the
 * playable from the extras.
 */
public class PlayerServiceCommandHelper {

    public static void issueOpenCommand(Context context, String from, Playable playable) {
        issueCommand(context, PlayerService.CMD_OPEN, from, playable);
    }

    public static void issuePlayNextCommand(Context context) {
        issueCommand(context, PlayerService.CMD_PLAY_NEXT, "", null);
    }

    public static void issuePlayCommand(Context context) {
        issueCommand(context, PlayerService.CMD_PLAY, "", null);
    }

    public static void issuePauseCommand(Context context) {
        issueCommand(context, PlayerService.CMD_PAUSE, "", null);
    }

    public static void issueStopCommand(Context context, String from) {
        issueCommand(context, PlayerService.CMD_STOP, from, null);
    }

    private static void issueCommand(Context context, String cmd, String from, Playable playable) {
        Intent intent = new Intent(context, PlayerService.class);
        // The action and the extra share the CMD key: the action marks the intent as a command,
        // and the extra names which one.
        intent.setAction(PlayerService.CMD);
        intent.putExtra(PlayerService.CMD, cmd);
        intent.putExtra(PlayerService.CMD_EXTRA_FROM, from);
        // Playable is Serializable, so this is the Serializable overload; a null playable is
        // stored as a null extra.
        intent.putExtra(PlayerService.CMD_EXTRA_PLAYABLE, playable);
        // Starts the service if it isn't running; otherwise the intent reaches the running
        // instance's onStartCommand.
        context.startService(intent);
    }
}
