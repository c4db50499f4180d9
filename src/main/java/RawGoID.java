import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

/*
1. load attr table and pool
2. load cluster data
*/
public class RawGoID {
    /*
    loading cluster genes only works once , but random gets cluster work k times.
    Any side effects?
     */
    private ArrayList clusterGeneList ;//cluster orf names , stored for caculate information entropy

    public Matrix getLookupTable() {
        return lookupTable;
    }

    public void setLookupTable(Matrix lookupTable) {
        this.lookupTable = lookupTable;
    }

    /**
     * poolTable holds only pool names that also exist in lookupTable, sharing the same String[]
     * rows as lookupTable.
     */
    private Matrix poolTable;//Table stored in Matrix class
    private Matrix lookupTable;
    //caculation of raw goID need poolTable,and each call need pooTable, so store the data of it and initial value.

    public Matrix getPoolTable() {
        return poolTable;
    }

    public void setPoolTable(Matrix poolTable) {
        this.poolTable = poolTable;
    }

    public ArrayList getClusterGeneList() {
        return clusterGeneList;
    }

    public void setClusterGeneList(ArrayList clusterGeneList) {
        this.clusterGeneList = clusterGeneList;
    }

    /**
     * An instance built here has no rows, and getRawGoID needs at least one pool row and one
     * cluster row because transpose reads row 0.
     */
    public RawGoID(){
        clusterGeneList = new ArrayList();
        poolTable = new Matrix();
        lookupTable = new Matrix();
    }

    public void setOriClusterSize(int oriClusterSize) {
        this.oriClusterSize = oriClusterSize;
    }

    public int getOriClusterSize() {
        return oriClusterSize;
    }

    public void setOriPoolOrfsName(ArrayList oriPoolOrfsName) {
        this.oriPoolOrfsName = oriPoolOrfsName;
    }

    public ArrayList getOriPoolOrfsName() {
        return oriPoolOrfsName;
    }

    private int oriClusterSize;

    private ArrayList oriPoolOrfsName;
    /*
    The input gene in cluster should be a subset of that in the orfs pool file.
     */
    public RawGoID(String clusterFilename, String GoMatrixFilename, String backGroundFilename){
        // Cluster names are trimmed and lowercased to match the lowercased keys of Matrix. Blank
        // lines are kept as names too.
        try{
            clusterGeneList = new ArrayList(200);//estimated for the large of cluster
            ArrayList refClusterGeneList = new ArrayList(200);//delete the gene from the clusterGeneList if it doesn't appear in the orfs pool file

            //read cluster gene names
            BufferedReader br = new BufferedReader(new FileReader(clusterFilename));
            String strRow = "";
            while ( ( strRow = br.readLine()) != null)
            {
                clusterGeneList.add(strRow.trim().toLowerCase());//ignore the case of the orf names
            }
            br.close();
            // Counted before any filtering, so random clusters get the same size as the input
            // list, including names that have no row in the lookup table.
            setOriClusterSize(clusterGeneList.size());

            //load GoMatrixFilename
            lookupTable = new Matrix(GoMatrixFilename);//with all genes

            //load orf pool from the poolfile
            br = new BufferedReader(new FileReader(backGroundFilename));
            // Only an initial capacity; the list grows past 5000 if the pool is larger.
            ArrayList poolOrfsName = new ArrayList(5000);// 5000 is greater than the real pool size but we can ignore this so long as it is lower than the size assigned in the Matrix class.
            while ( ( strRow = br.readLine()) != null)
            {
                poolOrfsName.add(strRow.trim().toLowerCase());//ignore the case of the orf names
            }
            // Keeps every pool name, even those absent from the lookup table, and getRandomCluster
            // draws from this full list.
            setOriPoolOrfsName(poolOrfsName);

            poolTable = new Matrix();
            for (int i = 0; i < poolOrfsName.size(); i++){
                Object tempKey = poolOrfsName.get(i);//get the key from the poollist, which is in the str type
                if (lookupTable.getMatrix().containsKey(tempKey)) {// Gene names which appear in the orfs pool file but not in the lookup file should be excluded from the pool. If these genes show up in the cluster, they also should be deleted from the cluster.
                    poolTable.addValue(tempKey, lookupTable.getMatrix().get(tempKey));//add the corresponding information from the lookup to the poolTable, which has no header
                }
            }
            // Counts distinct keys, so repeated pool lines count once.
            poolTable.setRowSize(poolTable.getMatrix().size());//set the row size of the poolTable
            poolTable.setColSize(lookupTable.getColSize());//the same as the lookupTable

            br.close();
            refClusterGeneList.addAll(clusterGeneList);
            //delete the non-exist gene in the pool from the cluster gene list
            for (int i = 0; i < refClusterGeneList.size(); i++){
                  Object tempKey = refClusterGeneList.get(i);//get the key from the poollist, which is in the str type
                  if (!poolTable.getMatrix().containsKey(tempKey)) //clusters with genes that do not appear in the pool file should be excluded from the calculation
                  {
                    clusterGeneList.remove(tempKey);
                  }
            }//end - for (int i = 0; i < refClusterGeneList.size(); i++)
        }
        catch (IOException e) {
            // Fields not yet assigned when the exception hits stay null.
            System.out.println("IOException error in " + " 'class GetGoID, constructor'");
        }
    }//end  - public RawGoID(String clusterFilename, String GoMatrixFilename, String backGroundFilename)

    /*
    Input the gene list directly from the main program,this suit to directed called.
     */
    public RawGoID(String[] clusterName, String GoMatrixFilename, String backGroundFilename){
        // Same loading as the file constructor, but names come from the array. A null element
        // throws NullPointerException, which is not caught here.
        try{
            clusterGeneList = new ArrayList(clusterName.length);
            ArrayList refClusterGeneList = new ArrayList(200);

            //load clusterName
            for (String name : clusterName) {
                clusterGeneList.add(name.trim().toLowerCase());//ignore the case of the orf names
            }

            setOriClusterSize(clusterGeneList.size());

            //load GoMatrixFilename
            lookupTable = new Matrix(GoMatrixFilename);

            //load orf pool from the poolfile
            BufferedReader br = new BufferedReader(new FileReader(backGroundFilename));
            ArrayList poolOrfsName = new ArrayList(5000);//5000 is greater than the real pool size but we can ignore this so long as it is lower than the size assigned in the Matrix class.
            String strRow = "";
            while ( ( strRow = br.readLine()) != null)
            {
                poolOrfsName.add(strRow.trim().toLowerCase());//ignore the case of the orf names
            }
            setOriPoolOrfsName(poolOrfsName);

            poolTable = new Matrix();
            for (int i = 0; i < poolOrfsName.size(); i++){
                Object tempKey = poolOrfsName.get(i);//get the key from the poollist, which is in the str type
                if (lookupTable.getMatrix().containsKey(tempKey)) {//Gene names which appear in the orfs pool file but not in the lookup file should be excluded from the pool. If these genes show up in the cluster, they also should be deleted from the cluster.
                    poolTable.addValue(tempKey, lookupTable.getMatrix().get(tempKey));//add the corresponding information from the lookup to the poolTable, which has no header
                }
            }
            poolTable.setRowSize(poolTable.getMatrix().size());//set the row size of the poolTable
            poolTable.setColSize(lookupTable.getColSize());

            br.close();
            refClusterGeneList.addAll(clusterGeneList);
            //delete the non-exist gene in the pool from the cluster gene list
            for (int i = 0; i < refClusterGeneList.size(); i++){
                Object tempKey = refClusterGeneList.get(i);//get the key from the poollist, which is in the str type
                if (!poolTable.getMatrix().containsKey(tempKey)) //clusters with genes that do not appear in the pool file should be excluded from the calculation
                {
                  clusterGeneList.remove(tempKey);
                }
            }//end - for (int i = 0; i < refClusterGeneList.size(); i++){

        }
        catch (IOException e) {
            System.out.println("IOException error in " + " 'class GetGoID, constructor'");
        }
    }//end- public RawGoID(String clusterName[], String GoMatrixFilename, String backGroundFilename)

    /**
     * Sums one relativeEntropy term per attribute column, comparing the cluster's column with the
     * pool's column. Pool rows come from poolTable, cluster rows from lookupTable.
     */
    public double getRawGoID(){
        double result = 0;

        ArrayList fullMatrix = new ArrayList(getPoolTable().getRowSize());
        ArrayList subMatrix = new ArrayList(getClusterGeneList().size());

        for (Iterator it = getPoolTable().getMatrix().keySet().iterator(); it.hasNext();)
        {//get full matrix, corresponding to Q in the formular
            Object key = it.next();
            // Keys are already lowercase, so the lookup finds the same row as the key itself.
            fullMatrix.add(getPoolTable().getMatrix().get(key.toString().toLowerCase()));//directly add the content of each sample to the list
        }

        for (Object element:getClusterGeneList()){
            // Names without a lookup row are skipped. A name listed twice, as random clusters can
            // be, adds its row twice.
            if (getLookupTable().getMatrix().containsKey(element)){
                subMatrix.add(getLookupTable().getMatrix().get(element.toString().toLowerCase()));
            }
        }//end -  for (Object element:getClusterGeneList()){

        ArrayList attrByOrfFullMatrix = transpose(fullMatrix);
        // Column i of both transposes is attribute i, so the pair passed to relativeEntropy
        // describes the same attribute.
        ArrayList attrByOrfSubMatrix = transpose(subMatrix);
        //check orfs with all 0 value in GO
        for (int i = 0; i < attrByOrfFullMatrix.size(); i++){
            int nonZeroCount = 0; //only the attribute with non-zero count is to be determined if vivid
            String[] tempArray = (String[])attrByOrfFullMatrix.get(i);

            for (int j = 0; j < tempArray.length; j++){
                if (tempArray[j].trim().compareToIgnoreCase("1") == 0){//directly determine whether the values are 1 or not
                  nonZeroCount++;
                  break;//when encounter a value as 1, jump out the cycle, it never become 0 again
                }
            }//end -  for (int j = 0; j < tempArray.length; j++){

            if (nonZeroCount >= 0)//each attribute which has a 1 is to be determined
            { //each OrfName has an array .
              result += Information.relativeEntropy((String[])attrByOrfSubMatrix.get(i), (String[])attrByOrfFullMatrix.get(i));
            }
        }//end -  for (int i = 0; i < attrByOrfFullMatrix.size(); i++){

        return result;
    }//end - public double getRawGoID() {

    /*
        K is the genes in the cluster , and N are the whole genes in the Gene pool.
        This method is caculate the Transpose of the Matrix.
        Transpose means transfer the Columns to Rows and vice verse.
        To get each attribution when caculate the Information Entropy.
    */
    private ArrayList transpose(ArrayList data){
        // Turns a list of rows into a list of columns: rows {a,b,c} and {d,e,f} give {a,d}, {b,e},
        // {c,f}. Width comes from row 0, so an empty list throws, a shorter row throws
        // ArrayIndexOutOfBoundsException and fields past that width are dropped.
        ArrayList result = new ArrayList (data.size());

        int rowSize = data.size();
        //set the column size as the fist row, which can be regard the longest length since some string may have been deleted.
        //np should check the null pointer exceptioin here
        int colSize = ((String[])data.get(0)).length;//the column size depends on the attribute size

        // Each inner array is one attribute across all rows; the String values themselves are
        // shared, not copied.
        String[][] matrix = new String[colSize][rowSize];//presented in the int type, so no null exception here

        String[] temp;
        //transpose the matrix
        for (int i = 0; i < rowSize; i++){//it just check whether each row has the proper size with the colSize. will it come up with exceptiion for the raw with lesser size? fro np we need to consider it using exeception to recover it but for now we safely ignore this.
            temp = (String[])data.get(i);

            for (int j = 0; j < colSize; j++){
                matrix[j][i] = temp[j];
            }
        }//end -  for (int i = 0; i < rowSize; i++){

        for (int i = 0; i < matrix.length; i++) {
            result.add(matrix[i]);//note the direct add
        }

        return result;
    }//end -  private ArrayList transpose(ArrayList data){

    /*
   This method is to caculate the rawGoID from a random subset of the orfs pool when give the clusterGeneList environment
    */
    public double getRandomRawGoID(){
        // Replaces clusterGeneList for good, so a later getRawGoID uses this random cluster rather
        // than the loaded one.
        double result = 0;
        setClusterGeneList(getRandomCluster(getOriClusterSize()));//set a new random list to the clusterList
        result = getRawGoID();

        //this is aim to avoid the Nan problem when calculating Information Gain.
        if (Double.isNaN(result))
        {
            // Retries with a fresh random cluster until the score is not NaN; each retry adds a
            // stack frame.
            return getRandomRawGoID();
        }
        else
        {
            return result;
        }
    }//end - public double getRandomRawGoID() {

    /*
    Write each key of the map to the file, one per line.
     */
    private void toFile(HashMap data, String filename){
        BufferedWriter writer;
        try {
            writer = new BufferedWriter(new FileWriter(filename));//override old file
            for(Object key : data.keySet()){
                writer.write(key.toString() + "\n");
            }
            writer.close();
        }
        catch (Exception e)
        {
            System.err.println(e.getStackTrace());
        }
    }//end - private void toFile(HashMap data, String filename){

    //写入单个字符串到末尾，不覆盖
    private static void toFileString(String data, String filename){
        BufferedWriter writer ;
        try {
            writer = new BufferedWriter(new FileWriter(filename, true));//append to the old file
            writer.write(data + "\n");

            writer.close();
        }
        catch (Exception e)
        {
            System.err.println(e.getStackTrace());
        }
    }//end - private static void toFileString(String data, String filename){

    /*
    Do not give the input since there is a method in this class returning the size of original cluster User can get the size easily by invoke [method getOriClusterSize()]
    This method is to get a random cluster with size same as input.
     */
    private ArrayList getRandomCluster(int clusterSize){
        // Draws with replacement, so a name can appear more than once, and names missing from the
        // lookup table can be drawn. localOriPoolTable is the same list as oriPoolOrfsName. An
        // empty pool list makes randInt divide by zero.
        ArrayList result = new ArrayList (clusterSize);
        ArrayList localOriPoolTable = getOriPoolOrfsName();

        for(int i = 0; i < clusterSize; i++)
        {
            result.add(localOriPoolTable.get(randInt(localOriPoolTable.size())).toString().trim().toLowerCase());//注意不要漏了转换为string
        }

        return result;
    }//end - private ArrayList getRandomCluster(int clusterSize){

    /*
    To get a random integer number.
    max, the number max is exclusive.
    */
    private int randInt(int max){
       // A new generator seeded from nanoTime is made on each call.
       Random r= new Random((int)System.nanoTime());

       int random = r.nextInt();
       random = Math.abs(random);//get absolute value

       // max must be positive, since % 0 throws ArithmeticException. For example, 17 % 5 gives 2.
       random = random % max;  //return a value less than max

       return random;
    }
}//end - public class RawGoID {
