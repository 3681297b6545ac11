/*
 * Holds twelve colour resource ids in one fixed array.
 */
package bos.consoar.photoeditor.support;

import bos.consoar.photoeditor.soft.R;

/**
 * Colour resources of the editor's palette, in the order the colour grid shows them.
 */
public final class ResourceIds {

    /**
     * These are ids, not colours: each must be resolved through the resources, and an id's index
     * is its place in the grid.
     */
    public static final int[] idsPrimary = {
            R.color.color_paint_1, R.color.color_paint_2, R.color.color_paint_3, R.color.color_paint_4,
            R.color.color_paint_5, R.color.color_paint_6, R.color.color_paint_7, R.color.color_paint_8,
            R.color.color_paint_9, R.color.color_paint_10, R.color.color_paint_11, R.color.color_paint_12
    };

    private ResourceIds() {
    }
}
