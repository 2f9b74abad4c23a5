package avalon.callscreen.icallscreen.c;

/**
 * Holds screen settings; fields keep Java defaults (null, 0) until set.
 */
public class ScreenConfig {

    private String theme;

    public String getTheme() {
        return theme;
    }

    /**
     * Background drawable resource; stored as given, with no check.
     */
    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setText(String text) {
        this.text = text;
    }

    private int backgroundRes;

    public int getBackgroundRes() {
        return backgroundRes;
    }

    /**
     * Icon drawable resource; stored as given, with no check.
     */
    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getText() {
        return text;
    }

    private int iconRes;
    private String text;
}
