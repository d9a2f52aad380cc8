package video.test.com.constants;

/**
 * Result codes of the stream player (AC_DISPLAY): OK, or why the call had nothing to do.
 */
public class Constant {
    public static final int AC_PLAYER_ERROR_CODE_OK = 0;
    public static final int AC_PLAYER_ERROR_CODE_NOT_INITIALIZED = 1;
    public static final int AC_PLAYER_ERROR_CODE_ALREADY_INITIALIZED = 2;
    public static final int AC_PLAYER_ERROR_CODE_ALREADY_STOPPED = 3;
}
