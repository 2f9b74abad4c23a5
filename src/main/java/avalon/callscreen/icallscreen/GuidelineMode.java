package avalon.callscreen.icallscreen;

/**
 * When a crop region draws its handles; the ordinal is the CropImageView style's fourth attribute.
 */
enum GuidelineMode {
    Changing, Always, Never
}
