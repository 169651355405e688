/*
 * Pairs each resolution value with a bitrate of 1024 times a factor, e.g. _720 gives 720 and
 * 3,276,800.
 */
package app.profile;

public enum VideoResolution {

    _960(960, 1024*4000),
    _720(720, 1024*3200),
    _640(640, 1024*2800),
    _480P(480, 1024*2000),
    _360P(360, 1024*1600),
    _320P(320, 1024*1200),
    _240P(240, 1024*800);

    public int profile;
    public int bitrate;
    VideoResolution(int profile, int bitrate){
        this.profile = profile;
        this.bitrate = bitrate;
    }

}
