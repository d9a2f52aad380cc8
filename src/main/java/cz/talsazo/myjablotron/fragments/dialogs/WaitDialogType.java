package cz.talsazo.myjablotron.fragments.dialogs;

/**
 * Look of a WaitDialog: its background and spinner colour.
 */
public enum WaitDialogType {
    DEFAULT,
    TRANSPARENT,
    CONTENT,
    CONTENT_COVER,
    CONTENT_COVER_DARK_SMALL,
    LIGHT_COLOR,
    LIGHT_COLOR_COVER,
    MEDIA
}
