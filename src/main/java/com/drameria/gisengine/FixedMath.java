package com.drameria.gisengine;

/**
 * This class provide a set of math routines for fixed point arithmetic for use in 2D graphics algorithms.
 * The a fixed point number consists of 16 bits for the integer portion of the number and 16 bits for
 * the decimal part of the number.
 * <br>
 */
public class FixedMath
{
    /**
     * gets the absolute value of a fixed point number
     */
    public static int abs(int n)
    {
        return ((n < 0) ? -n : n);
    }

    /**
     * gets the min of two fixed point numbers
     */
    public static int min(int n1, int n2)
    {
        return ((n1 < n2) ? n1 : n2);
    }

    /**
     * gets the max of two fixed point numbers
     */
    public static int max(int n1, int n2)
    {
        return ((n1 > n2) ? n1 : n2);
    }

    /**
     * truncates the decimal portion of a fixed point number
     */
    public static int truncate(int n)
    {
        // A negative value with a fraction goes toward negative infinity. For example, -1.5
        // (-0x18000) gives -2.0, while -2.0 stays unchanged.
        if (n < 0)
        {
            if ((-n & 0x0000ffff) != 0)
            {
                return -((-n + 0x10000) >> 16 << 16);
            }
            return (n >> 16 << 16);
        }
        return (n >> 16 << 16);
    }

    /**
     * rounds a fixed point number to the nearest integer
     */
    public static int round(int n)
    {
        // Halves round away from zero. For example, -0.5 gives -1.0 and 0.5 gives 1.0.
        if (n < 0)
        {
            return -((-n + 0x00008000) >> 16 << 16);
        }
        return (n + 0x00008000) >> 16 << 16;
    }

    /**
     * multiplies two fixed point numbers
     */
    public static int multiply(int n1, int n2)
    {
        // The long product avoids 32-bit overflow before rescaling. For example, 2.0 * 3.0 is
        // 0x20000 * 0x30000 = 0x600000000, which >> 16 gives 0x60000.
        return (int) (((long) n1 * (long) n2) >> 16);
    }

    /**
     * gets the radians of degrees
     */
    public static int toRadians(int n)
    {
        return (multiply(n, 0x0003243f)) / 180;
    }

    /**
     * divides one fixed point number by another
     */
    public static int divide(int n1, int n2)
    {
        // The numerator is pre-shifted to keep 16 fraction bits. A zero n2 throws
        // ArithmeticException.
        return (int) (((long) n1 << 16) / (long) n2);
    }

    /**
     * gets the sine of an angle
     */
    public static int sin(int angle)
    {
        int sign;
        int square, ret;

        if (angle < 0 || angle >= 0x0006487e) // outside 0-2PI
        {
            // Relies on truncate flooring negatives, so negative angles land in [0, 2PI). For
            // example, -PI/2 becomes 3PI/2.
            angle = remainder(angle, 0x0006487e);
        }
        sign = 1;
        if (angle > 0x0001921f && angle <= 0x0003243f)
        {
            // pi/2 - pi
            angle = 0x0003243f - angle;
        } else if (angle > 0x0003243f && angle <= 0x0004b65e)
        {
            //pi - 3/2pi
            angle -= 0x0003243f;
            sign = -1;
        } else if (angle > 0x0004b65e)
        {
            //3/2pi - 2pi
            angle = 0x0006487e - angle;
            sign = -1;
        }
        // Angle is now folded into [0, PI/2], the range the polynomial is fitted for.
        square = multiply(angle, angle);
        //polynomial approximation: x * (1 + x^2 * (b + c * x^2))
        ret = multiply(multiply(multiply(0x000001f2, square) - 0x00002a82, square)
                + 0x00010000, angle);
        return (sign * ret);
    }

    /**
     * gets the remainder that occurs when a number is divided by another number.
     */
    public static int remainder(int a, int b)
    {
        return a - multiply(truncate(divide(a, b)), b);
    }

    /**
     * gets the cosine of an angle
     */
    public static int cos(int angle)
    {
        // Uses cos(x) = sin(PI/2 - x). A negative argument is folded by sin's remainder step.
        return (sin(0x0001921f - angle));
    }

    /**
     * returns the trigonometric arctangent of n
     */
    public static int atan(int n)
    {
        int reduced;

        // For |n| > 1 it works on 1/|n| and uses atan(x) = PI/2 - atan(1/x), keeping the
        // polynomial input within [-1, 1].
        if (n > 0x00010000)
        {
            reduced = divide(0x00010000, n);
        } else if (n < -0x00010000)
        {
            reduced = divide(0x00010000, -n);
        } else
        {
            reduced = n;
        }
        int square = multiply(reduced, reduced);
        int ret = (multiply(multiply(multiply(multiply(multiply(0x00000555,
                square) - 0x000015cb, square) + 0x00002e1d, square) - 0x0000548e, square) +
                0x0000fff7, reduced));
        if (n > 0x00010000)
        {
            ret = 0x0001921f - ret;
        } else if (n < -0x00010000)
        {
            ret = -(0x0001921f - ret);
        }

        return ret;
    }
}
