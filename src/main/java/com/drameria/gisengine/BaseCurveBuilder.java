/*
 * Tracks a path's start and current point as path commands arrive, flattening each quadratic or
 * cubic curve into 24 straight steps by forward differencing and passing every step to extend,
 * which here only moves the current point. The start point is fixed by the first moveTo after
 * construction, reset or closePath.
 */
package com.drameria.gisengine;

class BaseCurveBuilder implements GeometryListener {
    protected final FixedPoint startPoint = new FixedPoint();
    protected final FixedPoint current = new FixedPoint();
    protected boolean started;

    public BaseCurveBuilder() {
    }

    public FixedPoint getCurrent() {
        return current;
    }

    @Override
    public void end() {
    }

    @Override
    public void moveTo(FixedPoint p) {
        // Only the first move of a path fixes the start point; later moves before a close just
        // relocate the current point.
        if (!started) {
            startPoint.set(p);
            started = true;
        }
        current.set(p);
    }

    @Override
    public void addQuadratic(FixedPoint control, FixedPoint dest) {
        FixedPoint cur = new FixedPoint(current);
        // With step h = 1/24 (576 = 24²), d2xy is (P0 − 2C + D)·h² and the first difference adds
        // 2(C − P0)·h; e.g. P0.x 0, C.x 288 and D.x 576 give d2xy 0 and dxy 24, so the points run
        // 24, 48, … 552.
        FixedPoint d2xy = new FixedPoint((current.x - 2 * control.x + dest.x) / 576, (current.y - 2 * control.y + dest.y) / 576);
        FixedPoint d2xy2 = new FixedPoint(d2xy.x * 2, d2xy.y * 2);
        FixedPoint dxy = new FixedPoint(d2xy.x + (control.x - current.x) * 2 / 24, d2xy.y + (control.y - current.y) * 2 / 24);
        for (int i = 0; i < 23; i++) {
            cur.add(dxy);
            dxy.add(d2xy2);
            extend(cur);
        }
        // The 23 loop steps reach t = 23/24, and the endpoint is added exactly rather than through
        // the accumulated differences.
        extend(dest);
    }

    @Override
    public void addCubic(FixedPoint control1, FixedPoint control2, FixedPoint dest) {
        FixedPoint d2xy = new FixedPoint((current.x - 2 * control1.x + control2.x), (current.y - 2 * control1.y + control2.y));
        FixedPoint d3xy = new FixedPoint(3 * (control1.x - control2.x) - current.x + dest.x, 3 * (control1.y - control2.y) - current.y + dest.y);
        FixedPoint cur = new FixedPoint(current);
        // Forward differences of the cubic with h = 1/24 (13824 = 24³): the first is 3(C1 − P0)h +
        // 3·d2·h² + d3·h³, the second 6·d2·h² + 6·d3·h³, and the constant third 6·d3·h³.
        FixedPoint dxy = new FixedPoint((control1.x - current.x) * 3 / 24 + d2xy.x * 3 / 576 + d3xy.x / 13824, (control1.y - current.y) * 3 / 24 + d2xy.y * 3 / 576 + d3xy.y / 13824);
        FixedPoint d2xy2 = new FixedPoint(d2xy.x * 6 / 576 + d3xy.x * 6 / 13824, d2xy.y * 6 / 576 + d3xy.y * 6 / 13824);
        FixedPoint d3xy3 = new FixedPoint(d3xy.x * 6 / 13824, d3xy.y * 6 / 13824);

        for (int i = 0; i < 23; i++) {
            cur.add(dxy); //make this next
            dxy.add(d2xy2);
            d2xy2.add(d3xy3);
            extend(cur);
        }
        extend(dest);
    }

    @Override
    public void extend(FixedPoint p) {
        current.set(p);
    }

    @Override
    public void closePath() {
        // Clearing started makes the next moveTo begin a new path with a new start point.
        extend(startPoint);
        started = false;
    }

    @Override
    public void reset() {
        started = false;
    }
}
