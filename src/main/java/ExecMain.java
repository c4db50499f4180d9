import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Vector;

import weka.core.Instances;

/**
 * Builds an EM cluster tree from the input file. It writes a text tree, a final table and a
 * summary, each named after the input file, plus tree.xml in the working directory.
 */
public class ExecMain {

	public static void main(String[] args) {
	    long startTime = System.currentTimeMillis();
	    System.out.println("Start time in millis: " + startTime);
	    try{
	        // Exits unless there are 5 or 6 arguments, so args[4] below always exists and args[5]
	        // is read only when it was given.
	        checkParameters(args.length);
	        GetClusters myGetClusters = new GetClusters();
            //get the instances(database) from the input file
            Instances oriData = myGetClusters.input(args[0]);
            //file name for output text tree structure
            String outputWholeCluster = args[0] + "-WholeTree.txt";
            //from the input filename -> output full table each data one line.
            String outputFinalTable = args[0] + "-finalTable.csv";
            //output summary info for all the leave nodes
            String outputSummary = args[0] +"-summary.csv";

            // Boolean.parseBoolean gives true only for "true" in any letter case; any other text
            // gives false.
            boolean fromFunction = Boolean.parseBoolean(args[4]);
            // whether to skip the simulation of GO terms
            boolean skipGoIDSimulations= false;
            // if there are more than 5 arguments, set the last boolean value
            if(args.length > 5){
            	skipGoIDSimulations= Boolean.parseBoolean(args[5]);
	        }

            int round = 1;
            int i = 0;
	        // With round 1 and i 0 the root is named "0-0-0"; child names are built from the same
	        // generation-position pattern.
	        String rootName = (round-1) +"-" + i +"-" + 0;
	        myGetClusters.printRootName(outputWholeCluster, rootName);
			Vector vecFinalTable = new Vector ();
			Vector vecSummary = new Vector ();
			//first line of the final table is the header
	        vecFinalTable.addElement(myGetClusters.printTableHead(oriData));
	        //set up the root node as the main(upper)node
            TreeNode root = new TreeNode(rootName, 0, oriData, null);
            // Opened with append false, so each run replaces tree.xml and it holds one <tree> block.
            OutputStreamWriter xmlWriter= new OutputStreamWriter( new FileOutputStream(new File("tree.xml"), false)  );
            //using XML format to store the tree for display.
            xmlWriter.write(" <tree>\n <declarations> \n <attributeDecl name=\"name\" type=\"String\"/>\n </declarations>\n"
            							+" <branch>\n  <attribute name=\"name\" value=\"root\"/>\n");
            xmlWriter.flush();
            //start the EM clustering at the root node
	        myGetClusters.clustering(root, round, i +"",  vecFinalTable, vecSummary, outputWholeCluster, xmlWriter, args[1], args[2], args[3], fromFunction, skipGoIDSimulations );
	        //close the xml structure
	        xmlWriter.write(" </branch>\n"); 
	        // These closing tags pair with the opening <tree> and root <branch> written above;
	        // clustering only writes balanced elements between them.
	        xmlWriter.write("</tree>\n");
	        xmlWriter.close();
	        //print the final table and the summary
            myGetClusters.printVector(vecFinalTable, outputFinalTable);
            // Both vectors are filled by clustering, so they are written only after the whole tree
            // is built; printVector overwrites existing files.
            myGetClusters.printVector(vecSummary, outputSummary);
	    }catch(Exception e){
	        e.printStackTrace();
	        // Any exception ends the run with status 1, so the timing lines below print only after
	        // a successful run.
	        System.exit(1);
	    }
	    
	    long endTime = System.currentTimeMillis();
        System.out.println("End time in millis: " + endTime);
        long totalTime = endTime - startTime;
        System.out.println("Program duration (millis): " + totalTime);
        
        double totalTimeSeconds = 0.001 * totalTime;
        System.out.println("Program duration (seconds): " + totalTimeSeconds);
        
        double totalTimeMinutes = totalTimeSeconds / 60;
        System.out.println("Program duration (minutes): " + totalTimeMinutes);
	}
	
	
	/**
	 * Checks the number of command line arguments and exits with a usage message if wrong.
	 * 
	 * @param nargs - the number of command line args provided
	 */
	private static void checkParameters(int nargs){
	    if(nargs == 5 || nargs == 6){
	        return;
	    }
	    else{
	        System.out.println("Usage: java  ExecMain clusterFileName GoMatrixFilename backGroundFilename"
	                + " repeatTime true|false true|false");
	        System.out.println("(Final argument optional, if omitted called as if false used)");
	        System.exit(1);
	    }
	}

}
