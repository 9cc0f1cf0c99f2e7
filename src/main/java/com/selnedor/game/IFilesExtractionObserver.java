package com.selnedor.game;

/**
 * Told by GameDataManager each time it extracts one file of the game data.
 */
public interface IFilesExtractionObserver {
    void onFileExtracted();
}
