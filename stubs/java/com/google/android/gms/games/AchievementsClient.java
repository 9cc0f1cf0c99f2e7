// Stand-in for the Play Games achievements client: keeps unlocked achievements; the achievements screen's intent lists them.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.TreeSet;

public final class AchievementsClient {
    public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    public static final String EXTRA_UNLOCKED = "unlocked";
    private final TreeSet<String> unlocked = new TreeSet<>();

    AchievementsClient() {}

    public synchronized void unlock(String id) { unlocked.add(id); }

    public synchronized Task<Intent> getAchievementsIntent() {
        return new Task<>(new Intent(ACTION_SHOW).putExtra(EXTRA_UNLOCKED, unlocked.toArray(new String[0])), null);
    }
}
