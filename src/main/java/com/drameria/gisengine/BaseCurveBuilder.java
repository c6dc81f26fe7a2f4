package com.drameria.gisengine;

/**
 * Flattens curves into 24 straight steps by forward differencing and passes each point to extend.
 */
class BaseCurveBuilder implements GeometryListener {
    protected final Point2 startPoint = new Point2();
    protected final Point2 current = new Point2();
    protected boolean started;

    public BaseCurveBuilder() {
    }

    public Point2 getCurrent() {
        return current;
    }

    @Override
    public void end() {
    }

    @Override
    public void moveTo(Point2 p) {
        if (!started) {
            startPoint.set(p);
            started = true;
        }
        current.set(p);
    }

    @Override
    public void addQuadratic(Point2 control, Point2 dest) {
        Point2 cur = new Point2(current);
        // Step h = 1/24. The second difference is 2(p0 - 2c + p1)h², and the first step is 2(c -
        // p0)h + (p0 - 2c + p1)h², with 576 = 24².
        Point2 d2xy = new Point2((current.x - 2 * control.x + dest.x) / 576, (current.y - 2 * control.y + dest.y) / 576);
        Point2 d2xy2 = new Point2(d2xy.x * 2, d2xy.y * 2);
        Point2 dxy = new Point2(d2xy.x + (control.x - current.x) * 2 / 24, d2xy.y + (control.y - current.y) * 2 / 24);
        // Only 23 interior points are generated and dest is added exactly, so accumulated rounding
        // never moves the endpoint.
        for (int i = 0; i < 23; i++) {
            cur.add(dxy);
            dxy.add(d2xy2);
            extend(cur);
        }
        extend(dest);
    }

    @Override
    public void addCubic(Point2 control1, Point2 control2, Point2 dest) {
        Point2 d2xy = new Point2((current.x - 2 * control1.x + control2.x), (current.y - 2 * control1.y + control2.y));
        Point2 d3xy = new Point2(3 * (control1.x - control2.x) - current.x + dest.x, 3 * (control1.y - control2.y) - current.y + dest.y);
        Point2 cur = new Point2(current);
        // Cubic forward differencing with h = 1/24, where 576 = 24² and 13824 = 24³.
        Point2 dxy = new Point2((control1.x - current.x) * 3 / 24 + d2xy.x * 3 / 576 + d3xy.x / 13824, (control1.y - current.y) * 3 / 24 + d2xy.y * 3 / 576 + d3xy.y / 13824);
        Point2 d2xy2 = new Point2(d2xy.x * 6 / 576 + d3xy.x * 6 / 13824, d2xy.y * 6 / 576 + d3xy.y * 6 / 13824);
        Point2 d3xy3 = new Point2(d3xy.x * 6 / 13824, d3xy.y * 6 / 13824);

        for (int i = 0; i < 23; i++) {
            cur.add(dxy); //make this next
            dxy.add(d2xy2);
            d2xy2.add(d3xy3);
            extend(cur);
        }
        extend(dest);
    }

    @Override
    public void extend(Point2 p) {
        current.set(p);
    }

    @Override
    public void closePath() {
        // Closes the figure by returning to the first point added.
        extend(startPoint);
        started = false;
    }

    @Override
    public void reset() {
        started = false;
    }
}
