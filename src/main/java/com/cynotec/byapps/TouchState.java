package com.cynotec.byapps;

/** Enumeration of the touch states */
public enum TouchState {
    /**
     * ANIMATE_ZOOM lasts while a TouchZoomAnimation runs. Double tap acts only in NONE.
     */
    NONE,DRAG,ZOOM,FLING,ANIMATE_ZOOM;
}
