/*
 * Converts a length in meters to feet-and-inches text rounded to the nearest eighth of an inch,
 * choosing the fraction label from the count of eighths.
 */
package app.ar;

public abstract class ImperialLengthFormatter {

        // input length is in meters, output like 5' 7 3/8"
        public static String metersToFeetInches(float meters){
            // One inch is 2.54 cm, so 1.7 m gives 66.93 in, which is 5 feet with 6.93 in left
            // over.
            float totalInches = 100.0f * meters / 2.54f;
            int feet = (int) Math.floor(totalInches / 12);

            float feetToInchesFactor = 12;

            // inches residual
            float inchesVal = totalInches - (feet * feetToInchesFactor);
            int inches = (int) Math.floor(inchesVal);

            // fraction of inch
            float inchesFrac = inchesVal - inches;
            // fraction to be added
            float inchFracEight = Math.round(2 * 4 * inchesFrac); // use closest fraction

            // One-decimal inches, used only by the fallback strings when the eighths count matches
            // no branch.
            float inchesValDecimal = (float) (Math.round(inchesVal * 10.0f) / 10.0);

            // With 0 whole inches, the feet are followed by the fraction alone, or stand alone.
            if (inches == 0) {
                if (inchFracEight == 0) {
                    return feet + "'";
                }
                else if (inchFracEight == 1) {
                    return feet + "' 1/8\"";
                }
                else if (inchFracEight == 2) {
                    return feet + "' 1/4\"";
                }
                else if (inchFracEight == 3) {
                    return feet + "' 3/8\"";
                }
                else if (inchFracEight == 4) {
                    return feet + "' 1/2\"";
                }
                else if (inchFracEight == 5) {
                    return feet + "' 5/8\"";
                }
                else if (inchFracEight == 6) {
                    return feet + "' 3/4\"";
                }
                else if (inchFracEight == 7) {
                    return feet + "' 7/8\"";
                }
                else if (inchFracEight == 8) {
                    // Rounding up to a whole inch here cannot reach a full foot, so no carry is
                    // needed.
                    return feet + "' 1\"";
                }
                return feet + "' " + inchesValDecimal + "\"";
            }
            else if (inchFracEight == 0) {
                return feet + "' " + inches + "\"";
            }
            else if (inchFracEight == 1) {
                return feet + "' " + inches + " 1/8\"";
            }
            else if (inchFracEight == 2) {
                return feet + "' " + inches + " 1/4\"";
            }
            else if (inchFracEight == 3) {
                return feet + "' " + inches + " 3/8\"";
            }
            else if (inchFracEight == 4) {
                return feet + "' " + inches + " 1/2\"";
            }
            else if (inchFracEight == 5) {
                return feet + "' " + inches + " 5/8\"";
            }
            else if (inchFracEight == 6) {
                return feet + "' " + inches + " 3/4\"";
            }
            else if (inchFracEight == 7) {
                return feet + "' " + inches + " 7/8\"";
            }
            else if (inchFracEight == 8) {
                // Eight eighths add a whole inch; at 11 inches that makes 12, so the foot count
                // goes up instead, e.g. 5' 11.97" becomes 6'.
                if (inches + 1 >= feetToInchesFactor) {
                    // Both operands are int, so feet + 1 is summed before the foot mark is
                    // appended.
                    return feet + 1 + "'";
                }
                else {
                    return feet + "' " + (inches + 1) + "\"";
                }
            }
            return feet + " " + inchesValDecimal + "\"";
    }
}
