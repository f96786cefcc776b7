/*
 * Warns in the log when the role info a game passes lacks a server ID, role ID, role name or
 * level.
 */
package com.quicksdk.apiadapter.sanxianggame;

import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Checks the role info the game passed and logs each required field that is empty.
 */
public class CheckGameRoleInfo {

    /**
     * Only logs under ActivityAdapter's tag; the role is neither changed nor rejected, null and ""
     * both count as empty, and the other fields are not checked.
     */
    public static void setGameRoleInfo(GameRoleInfo roleInfo) {
        String tag = ActivityAdapter.tag;
        if (TextUtils.isEmpty(roleInfo.getServerID())) {
            Log.e(tag, "GameRoleInfo: serverID is empty");
        }
        if (TextUtils.isEmpty(roleInfo.getGameRoleID())) {
            Log.e(tag, "GameRoleInfo: gameRoleID is empty");
        }
        if (TextUtils.isEmpty(roleInfo.getGameRoleName())) {
            Log.e(tag, "GameRoleInfo: gameRoleName is empty");
        }
        if (TextUtils.isEmpty(roleInfo.getGameRoleLevel())) {
            Log.e(tag, "GameRoleInfo: gameRoleLevel is empty");
        }
    }
}
