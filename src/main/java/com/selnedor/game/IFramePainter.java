package com.selnedor.game;

/**
 * Marks the activity whose GL surface the engine paints its frames into.
 */
public interface IFramePainter {
}
