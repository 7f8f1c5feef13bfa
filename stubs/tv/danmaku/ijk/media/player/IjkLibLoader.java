// Stand-in for ijkplayer's native library loader callback.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName);
}
