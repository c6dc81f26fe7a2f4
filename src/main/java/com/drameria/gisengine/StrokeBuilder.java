package com.drameria.gisengine;

/**
 * Builds the polygons outlining a stroked path into an output path.
 *
 */
class StrokeBuilder extends BaseCurveBuilder
{
    /**
     * Set by moveTo. The first line or curve of the new subpath records prevPoint and prevStart
     * and then clears this flag.
     */
    private boolean startPending = false;

    // Second point of the first segment of the current subpath:
    private FixedPoint prevStart;
    // and the first point of that segment:
    private FixedPoint prevPoint;

    // End point of the previous segment, used for joining with the next one:
    private FixedPoint lastPoint = null;

    // Offsets of the last line inside a curve, not yet added to the curve paths:
    private Segment pendingSegment = null;

    // Collected offsets on both sides of a curve:
    private FixedPath pathData = null;
    private FixedPath pathData2 = null;

    private FixedPath path;

    /**
     * All stroke polygons are written here. This is the constructor's second argument.
     */
    private FixedPath output;

    private FixedPoint startPoint2 = null;

    private boolean inCurve = false;

    /**
     * Starts true so flushJoin adds no caps before moveTo opens a subpath.
     */
    private boolean closed = true;
    private int halfWidth;
    private int startCap;
    private int endCap;
    private int joinStyle;

    public StrokeBuilder(FixedPath path, FixedPath output,
                         StrokeParams params)
    {
        this.path = path;
        this.output = output;

        // Integer halving, so a width of 5 gives 2. startCap is the cap code for the subpath start
        // and endCap for its end. join picks the join: 1 adds the second crossing point, 2 adds a
        // round cap at the join.
        halfWidth = params.width / 2;
        startCap = params.startCap;
        endCap = params.endCap;
        joinStyle = params.join;
    }

    /**
     * Render the cap at the end of a segment with given width and cap style.
     *
     * @param a    start point of segment
     * @param b    end point of segment
     * @param code cap style: 1 adds no cap, 2 uses the round cap points,
     *             any other value the square ones
     */
    private void strokeSegment(FixedPoint a, FixedPoint b, int code)
    {
        // Do nothing for style 1 or zero length segments:
        if (code != 1 && !a.equals(b))
        {
            // The cap sits at b and points away from a. Skipping equal points above keeps a zero
            // direction out of the division below.
            int directionX = b.x - a.x;
            int directionY = b.y - a.y;
            int invLength = FixedPoint.length(directionX, directionY);

            // Select cap points:
            FixedPoint[] cap =
                    (code == 2) ? FixedPath.ROUND_OFFSETS :
                            FixedPath.SQUARE_OFFSETS;

            // Create 2D affine transform for the end point, with
            // the unit vector multiplied by half the line width.
            int hc = halfWidth;
            int halfUnitDirX = FixedMath.multiply(hc, FixedMath.divide(directionX, invLength));
            int halfUnitDirY = FixedMath.multiply(hc, FixedMath.divide(directionY, invLength));
            // Cap points are placed in a frame at b that is scaled by halfWidth along the segment.
            // The polygon starts at (0, CORNER_SCALE) and ends at (0, -CORNER_SCALE).
            Matrix2D m = new Matrix2D(
                    halfUnitDirX, halfUnitDirX,
                    halfUnitDirY, -halfUnitDirY,
                    b.x, b.y);

            // Build the cap polygon in the segment's frame:
            output.moveTo(new FixedPoint(0, FixedPath.CORNER_SCALE).transform(m));
            for (int i = 0; i < cap.length; i++)
            {
                output.lineTo(new FixedPoint(cap[i]).transform(m));
            }
            output.lineTo(new FixedPoint(0, -FixedPath.CORNER_SCALE).transform(m));
            output.close();
        }
    }

    /**
     * Computes the stroke region of a segment and the same region moved
     * by the segment's direction.
     */
    private void strokeLine(FixedPoint startPt, FixedPoint endPt, Segment returnRegion, Segment slave)
    {
        // returnRegion holds the buffered offsets at startPt. slave is the same pair moved by
        // endPt - startPt. For example, start (0,0) and end (10,0) move it by (10,0).
        returnRegion.set(new Segment(startPt, endPt).buffer(halfWidth));

        int dirX = endPt.x - startPt.x;
        int dirY = endPt.y - startPt.y;
        slave.set(returnRegion.start.x + dirX, returnRegion.start.y + dirY,
                dirX + returnRegion.end.x, dirY + returnRegion.end.y);
    }

    /**
     * Produce the stroke join, if necessary.
     */
    private void joinSegments(FixedPoint a, FixedPoint b, FixedPoint c)
    {
        // Join only when all three points exist and differ from the middle one:
        if (a != null && b != null && c != null && !c.equals(b) && !a.equals(b))
        {
            Segment region0 = new Segment();
            Segment slave0 = new Segment();

            // Compute the offsets for the segment after the join:
            strokeLine(b, c, region0, slave0);

            // Find expanded offsets around the previous segment:
            Segment region1 = new Segment();
            Segment slave1 = new Segment();
            strokeLine(a, b, region1, slave1);

            // A join is drawn only when exactly one pair of offset lines intersects:
            FixedPoint crossA = new FixedPoint(), crossB = new FixedPoint();
            // Each side's offsets form one line per segment. A join is built only when exactly one
            // side's lines cross.
            boolean hitA = Segment.intersects(new Segment(region0.start, slave0.start), new Segment(region1.start, slave1.start),
                    crossA);
            boolean hitB = Segment.intersects(new Segment(region0.end, slave0.end), new Segment(region1.end, slave1.end),
                    crossB);
            FixedPoint turn0 = null, turn1 = null;

            boolean join = false;
            // A crossing x of -Integer.MAX_VALUE is treated as no usable point.
            if (hitA && !hitB && crossA.x != -Integer.MAX_VALUE)
            {
                join = true;
                turn0 = slave1.end;
                turn1 = region0.end;
            }
            else if (!hitA && hitB && crossB.x != -Integer.MAX_VALUE)
            {
                join = true;
                turn0 = slave1.start;
                turn1 = region0.start;
            }

            // Is there anything to do?
            if (join)
            {
                // The polygon fills the gap between the outer corners of the two segments, closing
                // back at the crossing point.
                output.moveTo(hitA ? crossA : crossB);
                output.lineTo(hitA ? turn1 : turn0);
                if (joinStyle == 1)
                {
                    output.lineTo(hitA ? crossB : crossA);
                }

                output.lineTo(hitA ? turn0 : turn1);
                output.close();

                // Build a round join if necessary
                if (joinStyle == 2)
                {
                    // Round joins add a round cap at b, facing away from the crossing point.
                    strokeSegment(!hitB ? crossA : crossB, b, 2);
                }
            }
        }
    }

    /**
     * Joins with the previous segment and starts collecting the offsets of a curve.
     */
    private void startStroke(FixedPoint firstControl)
    {
        // Joins the line before the curve to the curve's first control leg. While inCurve is set,
        // extend() collects offsets into pathData and pathData2 instead of emitting polygons.
        joinSegments(lastPoint, current, firstControl);
        inCurve = true;
        pathData = new FixedPath();
        pathData2 = new FixedPath();
        startPoint2 = new FixedPoint(current);
    }

    /**
     * Emits the stroke polygon of a curve from the collected offsets.
     */
    private void curveTo(FixedPoint aControl,
                         FixedPoint bControl, FixedPoint endPoint)
    {
        inCurve = false;

        // Create the initial offset points for the joining stroke segments:
        if (startPending)
        {
            // When the curve is the first segment of its subpath, its start and first control
            // point become the points for the start cap and the closing join.
            prevPoint = new FixedPoint(startPoint2);

            prevStart = new FixedPoint(aControl);

            // Finished setting up the path start points:
            startPending = false;
        }
        Segment r0 = new Segment();
        Segment ignore0 = new Segment();

        strokeLine(startPoint2, aControl, r0, ignore0);

        // The outline runs from the first leg's offset, along one side, across the last leg, then
        // back down the other side. This keeps it a single loop.
        output.moveTo(r0.start);
        output.append(pathData);

        Segment ignore1 = new Segment();
        Segment r1 = new Segment();
        strokeLine(bControl, endPoint, ignore1, r1);

        output.lineTo(r1.start);
        output.lineTo(r1.end);
        output.appendRange(pathData.size, pathData.count);
        // Walk the second offset path backwards:
        for (int x = pathData2.count - 1, y = pathData2.size - 1; y >= 0;
             y--, x--)
        {
            output.lineTo(pathData2.points[x]);
        }

        output.lineTo(r0.end);

        output.close();

        // Remember the end points and reset the curve state:
        pathData = null;
        pathData2 = null;
        pendingSegment = null;
        // Holding the last control point makes the next join follow the curve's end tangent.
        lastPoint = new FixedPoint(bControl);

        inCurve = false;
    }

    /**
     * Flush the last segment
     */
    private void flushJoin()
    {
        // Caps belong only on open subpaths. closePath() sets closed first, so a closed path gets a
        // join instead.
        if (!closed)
        {
            if (prevPoint != null && prevStart != null)
            {
                strokeSegment(prevStart, prevPoint, startCap);
            }
            if (lastPoint != null)
            {
                strokeSegment(lastPoint, current, endCap);
            }
        }
    }

    @Override
    public void end()
    {
        flushJoin();
    }

    @Override
    public void moveTo(FixedPoint aPoint)
    {
        // Starting a new subpath first caps the previous open one.
        flushJoin();

        startPending = true;
        closed = false;
        // Cleared so the first segment of the new subpath sets them, and no join reaches back
        // into the previous subpath; the new subpath closes back to its own start.
        prevPoint = prevStart = lastPoint = null;
        started = false;
        super.moveTo(aPoint);
    }

    @Override
    public void addQuadratic(FixedPoint offPoint, FixedPoint bPoint)
    {
        // startStroke and curveTo bracket the super call, so any extend() it makes is collected
        // rather than emitted.
        startStroke(offPoint);
        super.addQuadratic(offPoint, bPoint);
        curveTo(offPoint, offPoint, bPoint);
    }

    @Override
    public void addCubic(FixedPoint offP0, FixedPoint offP1, FixedPoint bPoint)
    {
        startStroke(offP0);
        super.addCubic(offP0, offP1, bPoint);
        curveTo(offP0, offP1, bPoint);
    }

    @Override
    public void closePath()
    {
        closed = true;

        // Connect to origin:
        if (prevPoint != null && prevStart != null && lastPoint != null && current != null)
        {
            // Joins the last segment to the first around the start point. If the path already
            // ended at the start, lastPoint serves as the incoming point, avoiding a zero-length
            // segment.
            joinSegments(prevPoint.equals(current) ? lastPoint : current, prevPoint, prevStart);
        }
        // Close by connecting the endpoint to the start, marking the path closed:
        extend(startPoint);
        started = false;
    }

    /**
     * Strokes a line to the given point.
     */
    @Override
    public void extend(FixedPoint extensionPoint)
    {
        // A zero-length segment adds nothing. Returning here also keeps the join code from
        // comparing equal points.
        if (extensionPoint.equals(current))
        {
            return;
        }

        FixedPoint cur = current;
        Segment r0 = new Segment();
        Segment moved = new Segment();
        strokeLine(cur, extensionPoint, r0, moved);
        if (inCurve)
        {
            // Project the previous offsets into the curve paths:
            if (pendingSegment != null)
            {
                // Offsets are committed only when another segment follows. The final leg is drawn
                // by curveTo from bControl to endPoint.
                pathData.lineTo(pendingSegment.start);
                pathData2.lineTo(pendingSegment.end);
            }
            // Remember the new segment for now:
            pendingSegment = new Segment(moved);
        }
        else
        {
            if (startPending)
            {
                // The first straight segment's ends are kept for the start cap and for the closing
                // join.
                prevPoint = new FixedPoint(current);
                prevStart = new FixedPoint(extensionPoint);
                // Finished setting up the path start points:
                startPending = false;
            }

            // Join with the previous segment:
            joinSegments(lastPoint, current, extensionPoint);
            // Emit the stroke polygon of this segment:
            output.moveTo(r0.start);
            // Quad made of the region start, the moved start, the moved end and the region end.
            output.lineTo(moved.start);
            output.lineTo(moved.end);
            output.lineTo(r0.end);
            output.lineTo(r0.start);

            output.close();

            // Remember the end points of the present segment for the next one:
            lastPoint = new FixedPoint(current);
        }
        // Runs last. Until this call, current is still this segment's start, which the join above
        // and lastPoint rely on.
        super.extend(extensionPoint);
    }
}
