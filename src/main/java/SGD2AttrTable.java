import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Turns a tab-separated annotation file into lines of the form name, tab, then each id joined by
 * tabs.
 */
public class SGD2AttrTable {

    /*
    Summarize data file :extract ORFNames and GoID. The OrfName with more than a GoID are merged in the intermediate file, which makes
     the process of creating the lookup table easy.
     */
    public void createIntermediateTable(String inputFile, String outputFile){
        // The first line is skipped. Only rows starting with "S" after trim are used, with field
        // 10 as the name and field 4 as the id; a row with fewer than 11 fields throws
        // ArrayIndexOutOfBoundsException. The output is opened in append mode, so running twice
        // repeats every line.
        HashMap geneToGODict = new HashMap();

        try {
            FileReader fr = new FileReader(inputFile);//input
            BufferedReader br = new BufferedReader(fr);

            String strRow = br.readLine();
            while ( (strRow = br.readLine()) != null)
            {
                  if (strRow.trim().startsWith("S")){ //rows without GoID starts with '!'
                            String[] strArray = strRow.trim().split("\\t");

                            String key = toKey(strArray[10].toUpperCase());//process the name containing |
                            //some cell has no content
                            if (key.compareToIgnoreCase("") == 0){
                                continue;
                            }

                            String value = toValue(strArray[4]);

                            if (geneToGODict.containsKey(key) == true)
                            { //the gene exist in the dict
                                // Ids join in input order: "8150" then "5634" give "8150\t5634". A
                                // repeated id is kept twice.
                                geneToGODict.put(key, geneToGODict.get(key) + "\t" + value);
                            }
                            else
                            {
                                geneToGODict.put(key, value); //gene not exist
                            }
                  }//end  - if (strRow.trim().startsWith("S"))
            }//end  - while ( (strRow = br.readLine()) != null)

            br.close();
            fr.close();

            //write dictionary content to output file
            FileOutputStream stream = new FileOutputStream(new File(outputFile),true);
            OutputStreamWriter writer = new OutputStreamWriter(stream);
            for(Iterator it = geneToGODict.keySet().iterator(); it.hasNext();)
            {
                String key = it.next().toString();
                String value = geneToGODict.get(key).toString();

                writer.write(key + "\t" + value + "\n");
            }

            writer.flush();
            writer.close();
            stream.close();
        }//end  - try

        catch (IOException e) {
            System.out.println("IOException error in " + " 'class SGD2AttrTable, method createIntermediateTable'");
        }
    }//end - public void createIntermediateTable(String inputFile, String outputFile)

    /*
    Creates attribute table from input file.
    Note that data comes from input file.
    */
    public void createAttrTable(String intermediaFile, String outputFile) {
        // Parses exactly like createIntermediateTable, reading fields 10 and 4 of rows that start
        // with "S", and also appends to the output file.
        HashMap geneToGODict = new HashMap();

        try {
            FileReader fr = new FileReader(intermediaFile);//input
            BufferedReader br = new BufferedReader(fr);

            String strRow = br.readLine();
            while ( (strRow = br.readLine()) != null){
                if (strRow.trim().startsWith("S")) {//rows without GoID starts with '!'
                    String[] strArray = strRow.trim().split("\\t");
                    String key = toKey(strArray[10].toUpperCase());//process the name containing |

                    //some cell has no content
                    if (key.compareToIgnoreCase("") == 0){
                          continue;
                    }

                    String value = toValue(strArray[4]);

                    if (geneToGODict.containsKey(key) == true) {//the gene exist in the dict
                        geneToGODict.put(key, geneToGODict.get(key) + "\t" + value);
                    }
                    else {
                        geneToGODict.put(key, value);//gene not exist
                    }
                }//end - if (strRow.trim().startsWith("S"))
            }//end  - while ((strRow = br.readLine()) != null)

            br.close();
            fr.close();

            //write dictionary content to output file
            FileOutputStream stream = new FileOutputStream(new File(outputFile),true);
            OutputStreamWriter writer = new OutputStreamWriter(stream);

            for(Iterator it = geneToGODict.keySet().iterator(); it.hasNext();) {
                String key = it.next().toString();
                String value = geneToGODict.get(key).toString();

                writer.write(key + "\t" + value + "\n");
            }//end - for

            writer.flush();
            writer.close();
            stream.close();
        }//end  - try{
        catch (IOException e)
        {
            System.out.println("IOException error in " + " 'class SGD2AttrTable, method createIntermediateTable'");
        }
    }//end-public void createAttrTable(String intermediaFile, String outputFile)


    /*
          drop the 3-character prefix of the goid and its leading zeros
    */
    private String toValue(String raw) {
        // "GO:0008150" becomes "0008150" and then "8150". The part after the prefix must hold a
        // nonzero digit, or charAt on the emptied string throws StringIndexOutOfBoundsException.
        String result = raw.toUpperCase();
        //delete the prefix of the goid
        result = result.substring(3);
        while(result.charAt(0) =='0'){
            result = result.substring(1);//delete prefixed 0 in goid
        }

        return result;
    }

    /*
          keep only the part of the name before the first |
    */
    private String toKey(String raw) {
        // "ABC|DEF" gives "ABC". A name starting with | gives "", which both callers skip.
        String result = raw.toUpperCase();

        int end = result.indexOf('|');

        if (end < 0) {
            return result;
        }//end- if (end < 0)
        else {
             return result.substring(0, end);
        }//end -  if (end < 0)
    }//end - private String toKey(String raw){
}//end - public class SGD2AttrTable {
