package avalon.callscreen.icallscreen;

/**
 * What a touch on a crop region does: nothing, move the region or resize it.
 */
enum CropAction {
    None, Move, Grow
}
