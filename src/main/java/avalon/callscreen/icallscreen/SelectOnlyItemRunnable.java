package avalon.callscreen.icallscreen;

class SelectOnlyItemRunnable implements Runnable {
    final CropOverlay owner;

    SelectOnlyItemRunnable(CropOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refresh();
        owner.cropView.regionView.invalidate();
        // A single remaining region is selected and focused automatically. With none or several
        // regions, the selection is left unchanged.
        if (owner.cropView.regionView.items.size() == 1) {
            owner.cropView.selectedRegion = owner.cropView.regionView.items.get(0);
            owner.cropView.selectedRegion.setFocused(true);
        }
    }
}
