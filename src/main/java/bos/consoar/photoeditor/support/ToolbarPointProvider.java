/*
 * Finds the menu item's view in the toolbar anew on each call and returns the middle of it.
 */
package bos.consoar.photoeditor.support;

import android.graphics.Point;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alnero.overlay.widget.Target;

/**
 * Points the showcase at the centre of one menu item of a toolbar, in window coordinates.
 */
public class ToolbarPointProvider implements Target {

    private final Toolbar toolbar;
    private final int menuItemId;

    public ToolbarPointProvider(Toolbar toolbar, int menuItemId) {
        this.toolbar = toolbar;
        this.menuItemId = menuItemId;
    }

    @Override
    public Point getPoint() {
        View item = toolbar.findViewById(menuItemId);
        // Null when the item has no view or is not laid out yet, so callers get no point before
        // layout.
        if (item == null || item.getWidth() == 0) {
            return null;
        }
        int[] location = new int[2];
        item.getLocationInWindow(location);
        // Example: an item at (300, 40) in the window, 96 by 56 pixels, gives (348, 68).
        return new Point(location[0] + item.getWidth() / 2, location[1] + item.getHeight() / 2);
    }
}
