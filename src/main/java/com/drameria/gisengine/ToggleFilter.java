/*
 * Counter whose on or off state comes from two toggles: each edge flips toggleA for direction 0
 * and toggleB otherwise, and the subclass's combine decides the new state. update returns +1 or -1
 * only when the state changes, and reset clears all three flags.
 */
package com.drameria.gisengine;

abstract class ToggleFilter extends Counter {
    boolean toggleA;
    boolean toggleB;
    boolean state;

    ToggleFilter() {
        super(null);
    }

    public abstract boolean combine(boolean first, boolean second);

    @Override
    public int getSign() {
        return this.state ? 1 : -1;
    }

    @Override
    public int update(Edge rd) {
        int returnDelta = 0;
        if (rd.getDirection() == 0) {
            this.toggleA = !this.toggleA;
        } else {
            this.toggleB = !this.toggleB;
        }

        // For example, if state is false and combine now returns true, state turns true and update
        // returns 1; an unchanged state returns 0.
        boolean newState = this.combine(this.toggleA, this.toggleB);
        if (this.state != newState) {
            this.state = newState;
            returnDelta = this.state ? 1 : -1;
        }

        return returnDelta;
    }

    @Override
    public void reset() {
        this.state = this.toggleB = this.toggleA = false;
    }
}
