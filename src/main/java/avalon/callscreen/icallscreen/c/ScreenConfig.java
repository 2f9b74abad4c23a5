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
     * Stored as given; no range check, so zero or negative values are kept.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setText(String text) {
        this.text = text;
    }

    private int timeout;

    public int getTimeout() {
        return timeout;
    }

    /**
     * The meaning of each mode value is decided by callers; nothing here limits it.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public String getText() {
        return text;
    }

    private int mode;
    private String text;
}
