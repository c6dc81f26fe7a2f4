package com.drameria.gisengine;

/**
 * Records the geometry it receives and builds a dashed copy of a path.
 */
class DashedPath extends BaseCurveBuilder
{
    private int[] commands = null;
    private FixedPoint[] points = null;
    private int commandCount = 0;
    private int pointCount = 0;
    private int[] dashPattern = null;
    private int dashIndex = 0;
    private int dashOffset = -1;
    private boolean penDown = false;
    private FixedPath path;

    /**
     * Here dashOffset is a start index into dashPattern, not the distance kept in the field of the
     * same name, which stays at -1.
     */
    public DashedPath(FixedPath path, int[] dashPattern, int dashOffset)
    {
        this.path = new FixedPath(path);
        // Dashing is set up only if more than one pattern entry remains from the start index.
        // Otherwise dashPattern stays null and toPath returns the stored copy undashed.
        if (dashPattern.length - dashOffset > 1)
        {
            points = new FixedPoint[16];
            commands = new int[16];
            this.dashPattern = new int[dashPattern.length - dashOffset];
            System.arraycopy(dashPattern, dashOffset, this.dashPattern, 0,
                    dashPattern.length - dashOffset);
            // Feeds the copied path back into this object, so the overridden extend, moveTo and
            // closePath record its moves, lines and closes.
            replay(this);
        }
    }

    /**
     * Grows by the larger of the requested size and 16. For example, a full 16-slot array asked
     * for one more slot becomes 32 slots.
     */
    private void ensureCapacity(int commandSize, int pointSize)
    {
        if (commands == null)
        {
            commands = new int[16];
        }
        if (points == null)
        {

            points = new FixedPoint[16];
        }
        //insufficient command capacity
        if (commandCount + commandSize > commands.length)
        {
            //grow the command array, and copy the old one
            int[] newCommands = new int[commands.length + (commandSize > 16 ? commandSize : 16)];
            if (commandCount > 0)
            {
                System.arraycopy(commands, 0, newCommands, 0, commandCount);
            }
            commands = newCommands;
        }
        if (pointCount + pointSize > points.length)
        {
            //grow the point array, and copy the old one
            FixedPoint[] newPoints =
                    new FixedPoint[points.length + (pointSize > 16 ? pointSize : 16)];
            if (pointCount > 0)
            {
                System.arraycopy(points, 0, newPoints, 0, pointCount);
            }
            points = newPoints;
        }
    }

    /**
     * Command codes: 1 and 2 take one point, 3 takes two, 4 takes three, 6 and 0 take none.
     * pointIndex has to advance by exactly these counts to stay aligned with commands.
     */
    private void replay(GeometryListener listener)
    {
        if (listener != null)
        {
            int commandIndex = 0, pointIndex = 0;
            listener.reset();

            while (commandIndex < path.commandCount)
            {
                switch (path.commands[commandIndex++])
                {
                    case 0:
                        break;
                    case 1:
                        listener.extend(path.points[pointIndex++]);
                        break;
                    case 2:
                        listener.moveTo(path.points[pointIndex++]);
                        break;
                    case 3:
                        listener.addQuadratic(path.points[pointIndex++],
                                path.points[pointIndex++]);
                        break;
                    case 4:
                        listener.addCubic(path.points[pointIndex++],
                                path.points[pointIndex++],
                                path.points[pointIndex++]);
                        break;
                    case 6:
                        listener.closePath();
                        break;
                    // An unknown code stops the replay without calling end().
                    default:
                        return;
                }
            }
            listener.end();
        }
    }

    /**
     * The dashOffset field holds the distance along the current segment to the next pen toggle,
     * and a negative value means the first pattern entry has not been loaded yet. The pen starts
     * up, so the first toggle moves.
     */
    private void applyDash(FixedPath path, Segment segment)
    {
        if (dashOffset < 0)
        {
            dashOffset = dashPattern[dashIndex];
            dashIndex = (dashIndex + 1) % dashPattern.length;
        }
        FixedPoint p = segment.interpolate(dashOffset);
        // Loops until interpolate yields null past the segment, toggling the pen and advancing
        // through the pattern cyclically.
        while (p != null)
        {
            //the pen is down
            if (penDown)
            {
                path.lineTo(p);
            } //the pen is up
            else
            {
                path.moveTo(p);
            }
            penDown = !penDown;
            dashOffset += dashPattern[dashIndex];
            p = segment.interpolate(dashOffset);
            dashIndex = (dashIndex + 1) % dashPattern.length;
        }
        //now add the end point of this segment, with the updated state of
        //the pen.
        if (penDown)
        {
            path.lineTo(segment.end);
        } else
        {
            path.moveTo(segment.end);
        }
        // Carries the leftover distance into the next segment, so dashes continue across corners.
        // For example, with pattern {10, 5} on a segment of length 12, the toggles fall at 10 and
        // then 15. 15 is past the end, so 15 - 12 = 3 is carried over.
        dashOffset -= segment.size();
    }

    private void appendLine(FixedPoint p)
    {
        commands[commandCount++] = 2;
        // Stores a new FixedPoint built from p rather than p itself.
        points[pointCount++] = new FixedPoint(p);
    }

    private void appendClose()
    {
        commands[commandCount++] = 6;
    }

    private void appendMove(FixedPoint p)
    {
        commands[commandCount++] = 1;
        points[pointCount++] = new FixedPoint(p);
    }

    /**
     * Create and return a new instance of the path that contains all the dashes.
    */
    public FixedPath toPath()
    {
        FixedPath ret;
        //if there is no dash pattern specified
        if (dashPattern == null)
        {
            // Returns the stored copy itself, so repeated calls give the same object.
            ret = path;
        }
        else
        {
            ret = new FixedPath();
            int commandIndex = 0, pointIndex = 0;
            //Create a segment with default 0 value. It will be reused for performance
            //optimization.
            Segment segment = new Segment();
            while (commandIndex < commandCount)
            {
                switch (commands[commandIndex++])
                {
                    case 2:
                        ret.moveTo(points[pointIndex]);
                        pointIndex++;
                        break;
                    case 1:
                        // Uses the previously recorded point as the segment start. A line command
                        // therefore needs a move or line recorded before it.
                        segment.set(points[pointIndex - 1], points[pointIndex]);
                        applyDash(ret, segment);
                        pointIndex++;
                        break;
                    case 6:
                        ret.close();
                        break;
                    default:
                        break;
                }
            }
        }
        return ret;
    }

    /**
     * @see GeometryListener#extend
     */
    @Override
    public void extend(FixedPoint p)
    {
        super.extend(p);
        // Called before appending because the append methods write without bounds checks.
        ensureCapacity(1, 1);
        appendMove(p);
    }

    @Override
    public void closePath()
    {
        super.closePath();
        // A close stores a command but no point.
        ensureCapacity(1, 0);
        appendClose();
    }

    /**
     * @see GeometryListener#moveTo
     */
    @Override
    public void moveTo(FixedPoint p)
    {
        super.moveTo(p);
        ensureCapacity(1, 1);
        appendLine(p);
    }
}
