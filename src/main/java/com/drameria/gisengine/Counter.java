/*
 * Abstract counting state for the area code: reset starts a new run, the state getters report the
 * current side, and update steps over one edge and reports whether the side changed.
 */
package com.drameria.gisengine;

/**
 * Winding rule of an area operation: tells inside from outside as edges are crossed. Subclasses
 * name the state and step methods differently, so each name forwards to the next and every
 * subclass overrides one of each.
 */
public abstract class Counter {
	protected Counter(Counter parent) {
	}

	public abstract void reset();

	/** +1 inside, -1 outside. */
	public int getState() {
		return getSign();
	}

	public int getSign() {
		return currentStep();
	}

	public int currentStep() {
		return getState();
	}

	/** Crosses an edge: +1 on entering, -1 on leaving, 0 if unchanged. */
	public int update(Edge e) {
		return advance(e);
	}

	public int advance(Edge e) {
		return update(e);
	}
}
