// Stand-in for ijkplayer's IjkLibLoader (tv.danmaku.ijk.media.player): the native library loader
// type. The stand-in player loads no native library.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
}
