/*
    getStdDev () method allows user to get a std dev from a input population , so no need to provide outside std dev.
    getStdDevFromFunc() method allows user to get direct std dev
    getMean () method allows user to get a mean from a input population , so no need to provide outside mean.
    getMeanFromFunc() method allows user to get direct mean
 */
public class Stats {
    /**
     * Sample deviation with n-1: {2,4} has mean 3, squares summing to 2, and gives sqrt(2/1) ≈
     * 1.414. One item gives 0, and an empty array gives NaN from getMean.
     */
    public static double getStdDev(double[] data){
        double result = 0;

        double ave = getMean(data);

        for (double d:data) {
            result += Math.pow((d - ave), 2);  //power of 2 , means square , (d-ave)^2
        }
        //if there is only one item, divide by 1.
        if (data.length > 1){
            result = Math.sqrt(result / (data.length - 1));
        }
        else{
            result = Math.sqrt(result / 1);
        }

        return result;
    }//end -public static double getStdDev(double[] data){

    public static double getMean(double[] data){
        double result = 0;
        for (double d:data) {
            result += d;
        }

        // An empty array gives 0.0/0, which is NaN.
        return result /data.length;
    }//end -public static double getMean(double[] data){

    public static double getMeanFromFunc(int size){
        // A size of 0 makes the divisor 0.0, so the result is Infinity; getStdDevFromFunc behaves
        // the same.
        return -4.8616 + 71.1806/Math.pow(size, 0.33511);
    }//end - public static double getMeanFromFunc(int size){

    public static double getStdDevFromFunc(int size){
        return -0.04943 + 56.634/Math.pow(size, 0.89384);
    }

    public static double getZscore(double popMean, double popStd, double rawGoid){
        // A popStd of 0 gives Infinity or NaN.
        return (rawGoid - popMean) / popStd;
    }
}
