package app.game2;

/**
 * Level data handed to the game at startup; nothing reads it yet.
 */
public class LevelInfo {
}
