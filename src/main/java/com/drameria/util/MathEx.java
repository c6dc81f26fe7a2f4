package com.drameria.util;

public final class MathEx {
   private MathEx() {}
   
   public  static final double E          = 2.718281828459045;
   public  static final double PI         = 3.141592653589793;
   
   public  static final double LOGdiv2    = -0.69314718055994530941723212145818;
   
   public static  double  IEEEremainder (double a, double b) {
      // For example, a = 5 and b = 3 give rint(1.67) = 2, so the result is 5 - 6 = -1.
      return (b==0) ? Double.NaN :  (a-(rint(a/b)*b));
   }
   
   public static  double  abs(double a) {
      return Math.abs(a);
   }
   
   public static  float   abs(float a) {
      return Math.abs(a);
   }

   public static  int     abs(int a) {
      return Math.abs(a);
   }

   public static  long    abs(long a) {
      return Math.abs(a);
   }
   
   public static  double  acos (double a) {
      double temp = asin(a);
      return (temp == Double.NaN) ? temp : PI/2d-temp;
   }
   
   public static  double  asin (double a) {
      if (a< -1d || a>1d) return Double.NaN;
      // The endpoints are returned directly because 1 - a*a would be 0 and atan would be handed an
      // infinite ratio.
      if (a==-1d) return -PI/2;
      if (a==1d ) return  PI/2;
      return atan(a/Math.sqrt(1d-a*a));
   }
   
   public static  double  atan (double a) {
      // 1st Case : Negative Values
      boolean negative = (a<0);
      if (negative) a = -a;
      
      // 2nd Case : Arguments greater than 1
      boolean moreThanOne = (a>1);
      // atan(a) = PI/2 - atan(1/a), so from here on 0 < a <= 1. a = 1 is answered
      // exactly below.
      if (moreThanOne) a = 1d/a;
      
      if (a==0d)
         return 0d;
      else if (a==1d)
         return negative ? -PI/4d : PI/4d;
      else {
         // Near 1 the series needs about 1/(2e-12) terms, so above tan(PI/8) it takes the small
         // argument of atan(a) = PI/4 + atan((a-1)/(a+1)) instead.
         boolean reduced = (a>0.41421356237309503d);
         if (reduced) a = (a-1d)/(a+1d);
         // 3rd Case, use of power series when |a| <= tan(PI/8)
         double n=1d;
         double s=a;
         // The first term is -a^3/3. Each step multiplies by -a^2(2n-1)/(2n+1), giving +a^5/5,
         // -a^7/7, and so on, until a term is at most 1e-12.
         double t=-1d*a*a*(2d*n-1d)/(2d*n+1d)*a;
         while (Math.abs(t)>1.e-12) {
            s += t;
            n++;
            t *= -1d*a*a*(2d*n-1d)/(2d*n+1d);
         }
         if (reduced) s += PI/4d;
         if (moreThanOne) s=PI/2d-s;
         if (negative) s=-s;
         return s;
      }
   }
   
   public static  double  atan2(double a, double b) {
      if (a==0d && b==0d){
         return 0d;
      } else if (b>0d) {
         return atan(a/b);
      } else if (b<0d) {
         // a is the y coordinate and b the x. For b < 0 the angle moves into the left half-plane,
         // so (-1, -1) gives -3PI/4.
         if (a<0d)
            return -(PI-atan(a/b));
         else
            return PI-atan(-a/b);
      } else {
         if (a<0d)
            return -PI/2;
         else
            return PI/2;
      }
   }
   
   public static  double  ceil (double i) {
      return Math.ceil(i);
   }
   
   public static  double  cos (double i) {
      return Math.cos(i);
   }
   
   public static  double  exp (double d) {
      if (d==0d)
         return 1d;
      else {
         // 1st Case : Negative Values
         boolean negative = (d<0);
         if (negative) d = -d;
         
         // 2nd Serie developement
         double t = d/1;
         double s = 1d;
         long n=2;
         // A fixed count of terms: s sums d^k/k! for k = 0 through 48. A negative input returns
         // 1/exp(-d).
         while (n<50) {
            s+=t;
            t=t*d/n;
            n++;
         }
         if (negative) s = 1d/s;
         return s;
      }
   }
   
   // Integer part by repeated multiplication with E, fractional part by power series
   public static double exp1(double x) {
      if (x==0L)       return 1d;
         else if (x<0L) {
         return 1d/exp1(-x);
      }
      
      double f = x;
      // Splits x into a whole part and a fraction. For example, x = 2.5 gives E*E times the series
      // for e^0.5.
      long i = (int) x;
      f = f-i;
      double res=1;
      long k=0;
      while (k<i) {
         k++;
         res*=E;
      }
      double r=1;
      double s=1;
      double t=1;
      if (f>0L) {
         r=1+f;
         t=f;
         // Serie developement
         k=1;
         // Adds f^k/k!. The loop stops once f^k itself is at most 1e-12.
         while (t>1.e-12) {
            t*=f;
            k++;
            s*=k;
            r+=t/s;
         }
      }
      res*=r;
      return res;
   }
   
   public static  double  floor (double i) {
      return Math.floor(i);
   }
   
   public static double log (double d) {
      if (d<=0L) {
         return Double.NaN;
      } else if (d==1L) {
         return 0L;
      } else if (d>1L) {
         return -logSeries(1L/d);
      } else
         return logSeries(d);
   }
   
   
   
   // Decompound on power of 2
   private static  double  logSeries (double d) {
      
      if (d>0L) {
         double s=0L;
         int n = 0;
         // Doubles d until it passes 1, then backs off one step. This leaves d in (0.5, 1] with
         // the input equal to d / 2^n. For example, 0.3 gives d = 0.6, n = 1, and ln 0.3 = ln 0.6
         // - ln 2.
         while (d>0L && d<=1L) {
            n++;
            d=d*2L;
         }
         d/=2;
         n--;
         double t = (d-1L)/(d+1L); // ln(d) = 2*(t + t^3/3 + t^5/5 + ...)
         double t2 = t*t;
         long i = 1L;
         // i runs over the odd numbers 1 to 49, giving 25 terms. With d in (0.5, 1], |t| is at
         // most 1/3.
         while (i<50) {
            s += t/i;
            t *= t2;
            i+=2;
         }
         
         s *= 2;
         
         // undo the doubling: subtract ln(2) once per step
         int k=0;
         while (k<n) {
            k++;
            s+=LOGdiv2;
         }
         return s;
      }
      else
         return Double.NaN;
   }
   
   // Power series of ln(1+x) with x = d-1
   public static  double  log1 (double d) {
      if (d<=0L) {
         return Double.NaN;
      } else {
         boolean moreThanOne = (d>1);
         // ln d = -ln(1/d), so inputs above 1 are inverted here and the sign is flipped at the
         // end.
         if (moreThanOne) d=1d/d;
         
         if (d==1d)       return 0d;
         
         // After inversion, x = d - 1 lies in (-1, 0). The terms are x, -x^2/2, x^3/3, and so on,
         // so convergence slows as d nears 0.
         double x=d-1d;
         double n=1d;
         double s=x;
         double t=-1d*x*1d/(1d+1d)*x;
         while (Math.abs(t)>1.e-12) {
            s+=t;
            n++;
            t*=-1d*x*n/(1d+n);
         }
         
         if (moreThanOne) return (-1d)*s;
         return s;
      }
   }
   
  
   public static  long    max(long a, long b) {
      return Math.max(a, b);
   }
   
   public static  float   max(float a, float b) {
      return Math.max(a, b);
   }
   
   public static  double  max(double a, double b) {
      return Math.max(a, b);
   }
   
   public static  int     max(int a, int b) {
      return Math.max(a, b);
   }
   
   public static  long    min(long a, long b) {
      return Math.min(a, b);
   }
   
   public static  float   min(float a, float b) {
      return Math.min(a, b);
   }
   
   public static  double  min(double a, double b) {
      return Math.min(a, b);
   }
   
   public static  int     min(int a, int b) {
      return Math.min(a, b);
   }
    
   /**
    * A base of 0 returns 0 for every exponent, including 0 and negative ones. A base of 1 returns
    * 1. Both cases are checked before the exponent.
    */
   public static double pow(double a, double b) {
      if (a==0d)
         a=0d;
      else if (a==1d)
         a=1d;
      else if (b==0d)
         a=1d;
      else if (b==1d)
         a=a;
      else { // here there are tree possibilities :
         //  -> 1st case b is an integer
         long l = (long) Math.floor(b); // uses the floor, so it removes any fractionnal part
         boolean integer = (b==l); // This is a test which is true if b does not have any numbers after decimal point
         if (integer) {
            boolean neg = false;
            if (b<0) // two choices for the integer case :
               neg=true; // b is negative  -> we will need to revert the result
            // b is positive -> multiplies a by itself l times
            long k=1;
            double p=a;
            // Multiplies a into p until there are |l| factors. For b = -2 this gives p = a*a and a
            // result of 1/(a*a).
            while (k<(neg?(-l):(+l))) { // if b is negative, multiplies a by itself -l times
               k++;
               p*=a;
            }
            if (neg) a=1/p; // b was < 0 if l<0
            else a=p;
         }
         //  -> 2nd case, pow(a,b)=exp(b*log(a))
         else if (a>0d)
            a=exp(b*log(a));
         //  -> 3rd case, unsolvable
         else
            a=Double.NaN;
      }
      return a;
   }
    
   public static  double  rint (double i) {
      double magnitude = 1.0;
      double temp      = Math.abs(i);
      // Adding and then subtracting this constant makes the floating-point addition drop the
      // fraction, rounding halves to even: 2.5 gives 2 and 3.5 gives 4. Values at or above it have
      // no fraction left. copySign restores the sign, so -2.5 gives -2.0 and -0.0 stays -0.0.
      if (temp < 4.503599627370496E15) {
         temp = (temp + 4.503599627370496E15) - 4.503599627370496E15;
      } // else temp is integral
      return MathEx.copySign(magnitude, i) * temp;
   }
   
   public static  int     round (float baseValue) {
      return (int) MathEx.floor(0.5f + baseValue);
   }
   
   public static  long    round (double baseValue) {
      // floor(x + 0.5) rounds halves upward: 2.5 gives 3 and -2.5 gives -2.
      return (long) MathEx.floor(0.5 + baseValue);
   }
   
   // copy the sign of the second parameter
   // copySign(magnitude, -0.0d) to return -magnitude.
   private static double copySign (double magnitude, double sign) {
      long bitsMagnitude = Double.doubleToLongBits(magnitude);
      long bitsSign      = Double.doubleToLongBits(sign);
      // Takes only the sign bit of sign and every other bit of magnitude.
      long bitsResult    = (bitsSign & Long.MIN_VALUE) | (bitsMagnitude & 0x7fffffffffffffffL);
      return Double.longBitsToDouble(bitsResult);
   }
   
   public static  double  sin (double i) {
      return Math.sin(i);
   }
   
   public static  double  sqrt(double i) {
      return Math.sqrt(i);
   }
   
   public static  double  tan (double i) {
      return Math.tan(i);
   }
   
    
   public static  double  toDegrees (double i) {
      return Math.toDegrees(i);
   }
   
   public static  double  toRadians (double i) {
      return Math.toRadians(i);
   }
}
