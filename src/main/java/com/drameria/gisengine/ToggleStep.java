package com.drameria.gisengine;

/**
 * ToggleStep is a simple counter that alternates between the values +1 and -1,
 * starting at -1.
 */
public class ToggleStep extends Counter {

    /** Flag used for toggling. */
    private boolean toggled;

    public ToggleStep() {
        // After a reset, advance yields +1, -1, +1, and so on.
        super(null);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.drameria.gisengine.Counter#currentStep()
     */
    @Override
    public int currentStep() {
        // Returns the value of the last advance, or -1 before any advance.
        return (toggled ? 1 : -1);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.drameria.gisengine.Counter#advance(com.drameria.gisengine.Edge)
     */
    @Override
    public int advance(final Edge edge) {
        toggled = !toggled;
        return (toggled ? 1 : -1);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.drameria.gisengine.Counter#reset()
     */
    @Override
    public void reset() {
        toggled = false;
    }
}
