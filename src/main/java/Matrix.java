/*
 * Reads a delimited text file with a header line into a HashMap from each row's first field,
 * trimmed and lowercased, to a String array of the row's remaining fields. rowSize counts the data
 * lines read and colSize is the field count of the last one. addValue and setMatrix change the map
 * without touching either count, so callers that fill the map that way set the sizes themselves.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class Matrix {
    private HashMap matrix;
    private int rowSize;
    private int colSize;

    private final int lookupTableSize = 9000;//the value larger than need

    public int getColSize() {
        return colSize;
    }

    public void setColSize(int colSize) {
        this.colSize = colSize;
    }

    public HashMap getMatrix() {
        return matrix;
    }

    public void setMatrix(HashMap matrix) {
        this.matrix = matrix;
    }

    public int getRowSize() {
        return rowSize;
    }

    public void setRowSize(int rowSize) {
        this.rowSize = rowSize;
    }

    public Matrix(){
        rowSize = 0;
        colSize = 0;
        matrix = new HashMap();
    }

    public Matrix(String filename){
        setRowSize(0);
        setColSize(0);
        matrix = new HashMap(lookupTableSize);
        try {
            FileReader fr = new FileReader(filename);//input
            BufferedReader br = new BufferedReader(fr);

            String strRow;
            strRow = br.readLine();//skip the header line
            // The delimiter is chosen per line: a comma if the line has one, otherwise whitespace.
            // For "YAL001C,1,0" the entry becomes "yal001c" -> ["1","0"].
            while ((strRow = br.readLine()) != null) {
                //find seperator
                String delimiter = "";
                if (strRow.indexOf(",") >= 0) {
                    delimiter = "\\,";
                } else {
                    delimiter = "\\s";
                }
                String[] strArray = strRow.trim().split(delimiter);
                String[] strArrValue = Arrays.copyOfRange(strArray, 1, strArray.length);
                matrix.put(strArray[0].trim().toLowerCase(), strArrValue);
                // A repeated key replaces the earlier array but still adds one to rowSize.
                ++rowSize;
                colSize = strArrValue.length;
            }
            br.close();
            fr.close();
        } catch (IOException e) {
           // On a read error, the rows already loaded stay in the map.
           System.out.println("IOException error in " + " 'class Matrix, constructor'");
        }
    }

    public String[] getSpecifiedValue(Object key){
          // Returns null for a key that is absent; keys are stored lowercase, so lookups must
          // match that case.
          return (String[])matrix.get(key);
    }

    public ArrayList getOrfNames(){
        ArrayList result = new ArrayList (getRowSize());
        for (Iterator it = matrix.keySet().iterator(); it.hasNext();) {
            result.add(it.next());
        }

        return result;
    }

    public void addValue(Object key, Object value){
        matrix.put(key, value);
    }
}
