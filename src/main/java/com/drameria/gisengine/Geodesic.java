/*
 * Computes the distance and the two azimuths between two latitude/longitude points, either with a
 * spherical law-of-cosines solution or with an iterative Vincenty inverse solution on an ellipsoid
 * chosen from a fixed table. solve converts inputs to radians, dispatches on solverMode, turns
 * azimuths into degrees and distances into the selected unit, and distance returns only the
 * distance. Table radii are in nautical miles, so ellipsoidal distances come out in nautical miles
 * before the 1.852 factor for kilometres.
 */
package com.drameria.gisengine;

import com.drameria.gis.geometry.GeoLatLng;
import com.drameria.util.MathEx;

public class Geodesic {
    // semi-major axis in nautical miles, inverse flattening
    private static double[][] ellipsoids = {
        {0.0, 0.0},
        {3437.7467707849396, Double.POSITIVE_INFINITY}, // sphere
        {3443.918466522678, 298.257223563}, // WGS 84
        {3443.955939524838, 294.9786982138}, // Clarke 1866
        {3444.0539956803455, 297.0},
        {3443.976781857451, 298.3},
        {3443.518982181425, 299.1528},
        {3443.9173866090714, 298.26},
        {3443.922786177106, 298.25},
        {3440.0647948164146, 1E09} // large sphere
    };

    // 1 selects the spherical solution, any other value is an index into the ellipsoids table
    private int solverMode = 2;

    // 1 for nautical miles, 2 for kilometres
    private int unitSystem = 2;

    public Geodesic(int spheroid, int units) {
        // For a non-negative argument, % 10 keeps the index within the ten table rows; e.g. 12
        // selects row 2, and 1 selects the spherical solution.
        solverMode = spheroid % 10;
        unitSystem = units;
        // Any unit code other than 1 or 2 falls back to kilometres.
        if (unitSystem > 2 || unitSystem < 1) {
            unitSystem = 2;
        }
    }

    /**
     * Protect acos from invalid domain.
     */
    private double safeAcos(double v) {
        if (MathEx.abs(v) > 1) {
            // v/|v| clamps to exactly ±1, so a rounding result such as 1.0000000002 yields acos(1)
            // = 0 instead of NaN.
            v = v / MathEx.abs(v);
        }
        return MathEx.acos(v);
    }

    /**
     * Protect atan2() from invalid input.
     */
    private double atan2Positive(double y, double x) {
        double v = 0;
        // Results lie in [0, 2π): a negative x adds π, and a positive x with negative y adds 2π,
        // e.g. y −1, x 1 gives −π/4 + 2π = 7π/4; both zero yields 0.
        if (x < 0.0) v = MathEx.atan(y / x) + Math.PI;
        if ((x > 0.0) && (y >= 0.0)) v = MathEx.atan(y / x);
        if ((x > 0.0) && (y < 0.0)) v = MathEx.atan(y / x) + 2 * Math.PI;
        if ((x == 0.0) && (y == 0.0)) v = 0;
        if ((x == 0.0) && (y < 0.0)) v = Math.PI * 3 / 2;
        if ((x == 0.0) && (y > 0.0)) v = Math.PI / 2;
        return v;
    }
    
    /**
     * Solve the spherical inverse problem.
     * <p/>
     * lat1, lon1 is the first location; lat2, lon2 is the second location
     * <p/>
     * All in radians.
     */
    private Point3D sphericalInverse(double lat1, double lon1,
                                     double lat2, double lon2) {

        // Do not solve antipodal nodes.
        if ((lat1 + lat2 == 0.0) &&
            (MathEx.abs(lon1 - lon2) == Math.PI) &&
            (MathEx.abs(lat1) != Math.PI / 2)) {
            throw new IllegalArgumentException(
                "Course between antipodal points is undefined");
        }
        // Central angle from the spherical law of cosines, clamped against rounding outside [−1,
        // 1].
        double delta = safeAcos(
            MathEx.sin(lat1) * MathEx.sin(lat2) +
            MathEx.cos(lat1) * MathEx.cos(lat2) * MathEx.cos(lon1 - lon2));
        double alpha1;
        double alpha2;
        // A zero distance or a start at the south pole has no defined bearing, so 2π is used; a
        // start at the north pole gets π.
        if ((delta == 0.0) || (lat1 == -Math.PI / 2)) {
            alpha1 = 2 * Math.PI;
        } else if (lat1 == Math.PI / 2) {
            alpha1 = Math.PI;
        } else {
            alpha1 = (MathEx.sin(lat2) - MathEx.sin(lat1) * MathEx.cos(delta)) /
                     (MathEx.sin(delta) * MathEx.cos(lat1));
            // The sign of the longitude difference chooses between the acos result and its
            // complement to 2π, so the bearing covers the full circle.
            alpha1 = (MathEx.sin(lon2 - lon1) < 0) ? safeAcos(alpha1) : 2 * Math.PI - safeAcos(alpha1);
        }
        if ((delta == 0.0) || (lat2 == -Math.PI / 2)) {
            alpha2 = 0.0;
        } else if (lat2 == Math.PI / 2) {
            alpha2 = Math.PI;
        } else {
            alpha2 = (MathEx.sin(lat1) - MathEx.sin(lat2) * MathEx.cos(delta)) /
                     (MathEx.sin(delta) * MathEx.cos(lat2));
            alpha2 = (MathEx.sin(lon1 - lon2) < 0) ? safeAcos(alpha2) : 2 * Math.PI - safeAcos(alpha2);
        }
        
        Point3D res = new Point3D();
        res.x = delta; // angle
        res.y = alpha1; // azimuth 1
        res.z = alpha2; // azimuth 2
        
        return res;
    }

    /**
     * Solve the ellipsoidal inverse problem iteratively.
     * <p/>
     * All in radians
     * <p/>
     * spheroid is an index into the ellipsoids table
     */
    private Point3D vincentyInverse(double lat1, double lon1,
                                    double lat2, double lon2, int spheroid) {

        double a = ellipsoids[spheroid][0];
        // The sphere row has infinite inverse flattening, which gives f = 0.
        double f = 1.0 / ellipsoids[spheroid][1];

        int maxInter = 100;
        double inter = 1.0;

        Point3D res = new Point3D();

        if ((lat1 + lat2 == 0.0) &&
            (MathEx.abs(lon1 - lon2) == Math.PI)) {
            // antipodal nodes not solved, change first latitude slightly
            lat1 = lat1 + 0.00001;
        }
        // Longitudes a full turn apart within 5e−11 also count as identical, giving zero distance
        // with azimuths 0 and π.
        if ((lat1 == lat2) &&
            ((lon1 == lon2) ||
             ((MathEx.abs(MathEx.abs(lon1 - lon2) - 2 * Math.PI)) < 0.00000000005))) {
            // check for identical nodes
            res.x = 0.0;
            res.y = 0.0;
            res.z = Math.PI;

        } else {
            double r = 1 - f;
            // Tangents of the reduced latitudes, tan U = (1 − f)·tan φ; cu1, su1 and cu2 are their
            // cosines and sine, ads is cos U1·cos U2, baz is cos U1·sin U2 and s2a2 is sin U1·sin
            // U2.
            double tu1 = r * MathEx.tan(lat1);
            double tu2 = r * MathEx.tan(lat2);
            double cu1 = 1 / MathEx.sqrt(1 + tu1 * tu1);
            double su1 = cu1 * tu1;
            double cu2 = 1 / MathEx.sqrt(1 + tu2 * tu2);
            double ads = cu1 * cu2;
            double baz = ads * tu2;
            double s2a2 = baz * tu1;
            double salp = 0;
            double calp = 0;
            double l = lon2 - lon1;
            double sl = 0;
            double cl = 0;
            double sa = 0;
            double ca = 0;
            double sig = 0;
            double calp2 = 0;
            double a4 = 0;
            double a5 = 0;

            // Starting l2 one radian away forces at least one iteration.
            double l2 = l + 1;
            // Iterates the longitude difference on the auxiliary sphere until it changes by at
            // most 5e−11; inter starts at 1, so at most 99 passes run.
            while ((MathEx.abs(l2 - l) > 0.00000000005) && (inter < maxInter)) {
                inter += 1;
                sl = MathEx.sin(l);
                cl = MathEx.cos(l);
                // tu1 and tu2 now hold the terms of the forward azimuth
                tu1 = cu2 * sl;
                tu2 = baz - su1 * cu2 * cl;
                sa = MathEx.sqrt(tu1 * tu1 + tu2 * tu2);
                // ca is cos σ, salp is sin α and calp2 is cos² α; a4 becomes cos 2σm, with the
                // division skipped when cos² α is not positive.
                ca = ads * cl + s2a2;
                sig = atan2Positive(sa, ca);
                salp = ads * sl / sa;
                calp2 = 1 - salp * salp;
                a4 = s2a2 + s2a2;
                if (calp2 > 0.0) {
                    a4 = ca - a4 / calp2;
                }
                a5 = 2 * a4 * a4 - 1;
                // calp holds the C coefficient that feeds the next estimate of the longitude
                // difference.
                calp = ((4.0 - 3.0 * calp2) * f + 4.0) * calp2 * f / 16.0;
                l2 = l;
                l = salp * ((a5 * ca * calp + a4) * sa * calp + sig) * (1.0 - calp) * f + lon2 - lon1;
            }

            // calculate outputs
            double alp1 = atan2Positive(tu1, tu2);
            alp1 = mod2pi(alp1);
            double alp2 = atan2Positive(cu1 * sl, cl * baz - su1 * cu2);
            // Adding π turns the forward azimuth at the second point into the bearing from it back
            // toward the first.
            alp2 = mod2pi(alp2 + Math.PI);
            // b becomes (√(1 + u²) − 1)/(√(1 + u²) + 1), with u² = cos² α·(1/(1 − f)² − 1); d is
            // the arc-correction coefficient derived from it.
            double b = MathEx.sqrt(calp2 * (1 / (r * r) - 1) + 1) + 1;
            b = (b - 2.0) / b;
            double d = b * (0.375 * b * b - 1.0);
            // a is reused for the result: the corrected arc times the series factor, the
            // semi-major axis and (1 − f), so it is in nautical miles.
            a = ((((1.0 - a5 - a5) * (sa * sa * 4.0 - 3.0) * a4 * d / 6.0 - ca * a5) * d / 4.0 + a4)
                    * sa * d + sig) * ((b * b / 4.0 + 1.0) / (1.0 - b)) * a * r;

            //check for convergence
            if (MathEx.abs(inter - maxInter) < 0.00000000005) {
                // inter equal to maxInter means the loop stopped on the pass limit rather than on
                // convergence.
                throw new IllegalArgumentException("Algorithm did not converge");
            }
            res.x = a;
            res.y = alp1;
            res.z = alp2;
        }

        return res;
    }

    private Point3D solve(GeoLatLng node1, GeoLatLng node2) {
        Point3D res = new Point3D();
        double lat1 = node1.latRadians();
        double lat2 = node2.latRadians();
        // Longitudes are negated for the spherical formulas; the ellipsoidal call negates them
        // back, so it sees the original signs.
        double lon1 = -node1.lngRadians();
        double lon2 = -node2.lngRadians();

        double angle;
        double alpha1;
        double alpha2;
        double dist;
        // Kilometres per nautical mile; unit code 1 keeps nautical miles.
        double unitsPerNauticalMile = 1.852;
        if(unitSystem == 1) {
            unitsPerNauticalMile = 1.0;
        } 
        if(solverMode == 1) {
            Point3D solution = sphericalInverse(lat1, lon1, lat2, lon2);
            angle = solution.x;
            alpha1 = solution.y;
            alpha2 = solution.z;

            // convert to degrees 180/PI
            alpha1 *= (180.0/Math.PI);
            alpha2 *= (180.0/Math.PI);
            angle *= (180.0/Math.PI);

            // One degree of arc is 60 nautical miles, e.g. 1.5° gives 90 nm, or 166.68 km.
            dist = angle * 60.0 * unitsPerNauticalMile;
        } else {
            Point3D solution = vincentyInverse(lat1, -lon1, lat2, -lon2, solverMode);
            dist = solution.x;
            alpha1 = solution.y;
            alpha2 = solution.z;
            // convert to degrees 180/PI
            alpha1 *= (180.0/Math.PI);
            alpha2 *= (180.0/Math.PI);
            dist *= unitsPerNauticalMile;
        }
                      
        // x carries the distance, y and z the start and end azimuths in degrees.
        res.y = alpha1;
        res.z = alpha2;
        res.x = dist;

        return res;
    }

    /**
     * Modulo 2pi
     */
    private double mod2pi(double co) {
        return modulo(co, 2 * Math.PI);
    }

    /**
     * Modulo function for azimuths.
     */
    private double modulo(double num, double mod) {
        // floor keeps the result non-negative for a positive mod, e.g. −0.5 with 2π gives 2π −
        // 0.5, and 7 gives about 0.717.
        double n = MathEx.floor(num / mod);
        return num - n * mod;
    }
    
    /**
     * Antipodal points in spherical mode and a failed ellipsoidal iteration both surface here as
     * IllegalArgumentException.
     */
    public double distance(GeoLatLng node1, GeoLatLng node2) {
        Point3D res = solve(node1, node2);
        return res.x;
    }
}
