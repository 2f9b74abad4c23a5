/*
 * Refreshes the overlay and redraws its activity's region view. When exactly one region exists, it
 * becomes selectedRegion and gets focus, so a lone crop region is active without a tap.
 */
package avalon.callscreen.icallscreen;

class SelectOnlyItemRunnable implements Runnable {
    final CropOverlay owner;

    SelectOnlyItemRunnable(CropOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refresh();
        owner.activity.regionView.invalidate();
        if (owner.activity.regionView.items.size() == 1) {
            owner.activity.selectedRegion = owner.activity.regionView.items.get(0);
            owner.activity.selectedRegion.setFocused(true);
        }
    }
}
