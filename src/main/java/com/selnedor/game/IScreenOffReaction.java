package com.selnedor.game;

/**
 * Marks the activity that tells the engine whether the screen was on when the game paused.
 */
public interface IScreenOffReaction {
}
