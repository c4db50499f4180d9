import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Vector;

import weka.clusterers.ClusterEvaluation;
import weka.clusterers.EM;
import weka.core.Instances;

/**
 * Recursively splits a data set with EM, writing each node to the text tree and the XML tree and
 * collecting leaf rows for the final table and summary.
 */
public class GetClusters {
	/**
	 * Main loop for tree generation via EM clustering. Builds tree by recursively building subtrees for
	 * nodes until EM produces no more than one cluster (leaf node) or a node has 1 or fewer
	 * instances (faulty node).
	 * 
	 * @param root - the node whose data is clustered; parent of any child nodes produced
	 * @param generation - the current generation of the tree being computed
	 * @param position - the position of this node in the tree
	 * @param vecFinalTable - main table created from building of tree
	 * @param vecSummary - summary of the main table created from building of tree
	 * @param outputFilename - filename of text version of output txt file
	 * @param xmlWriter - printer to xml file for visualisation 
	 * @param lookupFile - GO to genes mapping file
	 * @param backgroundFile - Go Term file
	 * @param count - number to use for simulation zscore calculations
	 * @param fromFunction - true if want to use function approximation for zScore
	 * @param skipGoIDSimulations - skip simulations and write NaN for GoID and zScore
	 * @return - the number of leaf nodes produced below this node
	 */
	public int clustering(TreeNode root, int generation, String position,  Vector vecFinalTable, Vector vecSummary
			, String outputFilename, OutputStreamWriter xmlWriter, String lookupFile, String backgroundFile, String count,
			boolean fromFunction, boolean skipGoIDSimulations){
		// Counts leaves below this node; stays 0 for a faulty node or when an exception is caught.
		int result = 0;
		try{
			// Every call reopens the text file in append mode, and the parent flushes before
			// recursing, so child sections land after the parent's lines.
			FileOutputStream stream = new FileOutputStream(new File(outputFilename), true );
			OutputStreamWriter w = new OutputStreamWriter( stream );
			
			//Get data from node to perform EM on
			Instances oriData = root.getData();
			
			// must remove string attributes as these stop EM from working
			Instances data = new Instances(oriData);
			// Works on a copy so the node's own data keeps its string attributes for names, output
			// rows and child subsets.
			data.deleteStringAttributes();
			//1 or fewer instances: faulty node
			if(data.numInstances() <= 1 ){
				// A faulty node gets NaN for likelihood, GoID, zScore and leaf ID, and adds
				// nothing to the final table or summary.
				w.write("logLikelihood is: NaN" + "\n" + "GoID is: NaN" +"\n" + "zScore is: NaN" +"\n" + "\n" + "faulty node" + "\n");
	              w.flush();
              for (int i = 0; i < root.getData().numInstances(); i++)
   	          {
	            String strTemp = "NaN" + "," + root.getData().instance(i) +"," + getAncestor(root, false) +","+ "NaN";
   	            w.write( strTemp + "\n");
	            w.flush();
            // stringValue(0) needs attribute 0 to be a string attribute, as readCSV produces.
            xmlWriter.write("<faulty_node>\n" + " <attribute name=\"name\" value=\"" + root.getData().instance(i).stringValue(0) + "\"/>\n" + "</faulty_node>\n");
            xmlWriter.flush();
   	          }
              w.write("******************************"+"\n");
	          w.flush();
	          w.close(); stream.close();
	    	  return result;
			}
	    	    EM clusterer = new EM();
			//build clusterer
			clusterer.buildClusterer(data);
			//evaluate the clusterer
			ClusterEvaluation eval = new ClusterEvaluation();
			eval.setClusterer(clusterer);
			eval.evaluateClusterer(data);
			// Names come from oriData because data no longer has the string columns.
			String[] clusterNames = getClusterNames(oriData);
 			
			double[] goID = null;
 			
 			// goID stays null when simulations are skipped; it is read only in the matching else
 			// branch below.
 			if(skipGoIDSimulations == false){
 				if(fromFunction == true){
 					goID = getGoIDFromFunc(clusterNames, lookupFile, backgroundFile, count);
 				} else{
  				goID = getGoID(clusterNames, lookupFile, backgroundFile, count);
 				}
 			}
			
			double logLikelihood = eval.getLogLikelihood();
	          w.write("logLikelihood is: " + logLikelihood + "\n");
	          
	          if(skipGoIDSimulations == true){
	        	  w.write("GoID is: NaN" + "\n");
	        	  w.write("zScore is: NaN" +"\n" + "\n");
	          } else{
	        	  w.write("GoID is: " + goID[0] + "\n");
	        	  w.write("zScore is: " + goID[1] +"\n" + "\n");
	          }
          
	          w.flush();
			//get number of clusters produced by EM
			int numberOfSubCluster = eval.getNumClusters();
			//create clusters determined from EM
			if(numberOfSubCluster > 1){
				Instances[] subData = new Instances[numberOfSubCluster];
				TreeNode[] subNode = new TreeNode[numberOfSubCluster];
				//generate empty instances with the same header for each cluster
				for(int i = 0; i < numberOfSubCluster; i++){
					// Copying oriData and then deleting all rows leaves an empty set with the full
					// header, string attributes included.
					subData[i] = new Instances(oriData);
					subData[i].delete();	
				}			
	
				//get cluster assignments produced by EM (cluster ID)
				double[] dAssignments = eval.getClusterAssignments();
				// data has the same rows in the same order as oriData, so assignment i belongs to
				// oriData.instance(i).
				for (int i = 0; i < dAssignments.length; i++){
					//Turn double into int
					int clusterNumber = (int) dAssignments[i];
					// A cluster number outside 0..numberOfSubCluster-1 matches no j, and that
					// instance is left out of every child.
					for(int j = 0; j < subData.length; j++){
						if(j == clusterNumber) {
							//add cluster data into correct dataset
							subData[j].add(oriData.instance(i));
						}
					}
				}
				// Example: the root call has generation 1 and position "0", giving uniName "1-0"
				// and children "1-0-0" and "1-0-1". Child "1-0-1" recurses with generation 2 and
				// position "0.1", so its children are "2-0.1-0" and onward.
				String uniName = generation + "-" + position;
				String name = "";
					
		        // Incremented once before the loop so all siblings are passed the same next
		        // generation.
		        generation++;		       
	                
				for(int i = 0; i < numberOfSubCluster; i++){
					//Allocate new tree node
					name = uniName+"-"+i;
					w.write("\n"+"******************************"+"\n");
					w.write( "cluster name: "+ name+"\n");
 	               w.flush();
		           xmlWriter.write(" <branch>\n  <attribute name=\"name\" value=\"" + name + "\"/>\n");
		           xmlWriter.flush();
					// Each child stores the parent's log-likelihood, not one of its own.
					subNode[i] = new TreeNode(name, eval.getLogLikelihood(), subData[i], root);
					// Recursion depth equals tree depth; the leaf counts of all children add up to
					// this node's result.
					result += clustering(subNode[i], generation, position + "." + i,  vecFinalTable, vecSummary, outputFilename, xmlWriter, lookupFile, backgroundFile, count, fromFunction, skipGoIDSimulations);
					xmlWriter.write(" </branch>\n");
					xmlWriter.flush();
					}
			}else{
				result = 1;
	  		//leaf ID follows the last one in the summary
	  		int leafID = 1;
	  		if(!vecSummary.isEmpty()){
		  		// Summary rows are "path,leafID,size,logLikelihood". Node names and "; "
		  		// separators contain no commas, so field 1 is the leaf ID. Example: the last ID is
		  		// 3, so this leaf gets 4; the first leaf gets 1.
		  		String strLastLeafID = vecSummary.lastElement().toString().split(",")[1];
		  		leafID = Integer.parseInt(strLastLeafID.trim()) + 1;
			}
	  	  w.write("leaf node" + "\n");
          w.flush();
            for (int i = 0; i < root.getData().numInstances(); i++)
	          {
            	// Row layout matches printTableHead: likelihood, the instance's values, cluster
            	// origin path, cluster ID.
            	String strTemp = eval.getLogLikelihood() + "," + root.getData().instance(i) + "," + getAncestor(root, false) + ","+ leafID  ;
	            w.write(strTemp+"\n");
	            w.flush();
              xmlWriter.write("<leaf>\n" + " <attribute name=\"name\" value=\"" + root.getData().instance(i).stringValue(0) + "\"/>\n" + "</leaf>\n");
              xmlWriter.flush();
         	  vecFinalTable.addElement(strTemp);
          }
        vecSummary.addElement(getAncestor(root, false).toString()+","+leafID+","+root.getData().numInstances() + "," + logLikelihood);
            w.write("******************************"+"\n");
	        w.flush();
				generation--;	
			}
			 w.close(); 
	  		 stream.close();
		}
		catch(Exception e){
			e.printStackTrace(System.out);
			try{
				// An EM or GO failure is reported as a faulty node with NaN fields, after whatever
				// this node had already written.
				System.out.println("Root name: " + root.getStrName());
				Instances oriData = root.getData();
				
				// must remove string attributes as these stop EM from working
				Instances data = new Instances(oriData);
				data.deleteStringAttributes();
				
				System.out.println("Faulty data:\n" + data.toString()) ;
				System.out.println();
				
				FileOutputStream stream = new FileOutputStream(new File(outputFilename), true );
				OutputStreamWriter w = new OutputStreamWriter( stream );
				w.write("logLikelihood is: NaN" + "\n" + "GoID is: NaN" +"\n" + "zScore is: NaN" +"\n" + "\n" + "faulty node" + "\n");
	              w.flush();
          for (int i = 0; i < root.getData().numInstances(); i++)
	          {
            String strTemp = "NaN" + "," + root.getData().instance(i) +"," + getAncestor(root, false) +","+ "NaN";
	            w.write( strTemp + "\n");
	            w.flush();
        xmlWriter.write("<faulty_node>\n" + " <attribute name=\"name\" value=\"" + root.getData().instance(i).stringValue(0) + "\"/>\n" + "</faulty_node>\n");
        xmlWriter.flush();
	          }
          w.write("******************************"+"\n");
          w.flush();
          w.close(); stream.close();
    	  return result;
			}
			catch(Exception e1)
			{
				System.out.println("Error within the sub-block:");
				e1.printStackTrace(System.out);
				System.out.println();
			}
		}
		return result;
	}
	
	/**
	 * Appends the root cluster name to the given file.
	 * 
	 * @param fileName - file to append to
	 * @param rootName - name of the root cluster
	 */
	public void printRootName(String fileName, String rootName){
        try{
        	FileOutputStream stream = new FileOutputStream(new File(fileName), true ); //For the whole tree info 
    		OutputStreamWriter w = new OutputStreamWriter( stream );
        	w.write("root cluster is:" + rootName + "\n");
        	w.flush();
        	w.close(); stream.close();
        }catch(FileNotFoundException e){
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        }
    }
	
	/**
	 * Used to get the attribute names for each field of each gene from the instance generated from the		
	 * original data.
	 * 
	 * @param data - original unchanged database
	 * @return - a comma delimited string with the field names for all fields
	 * (retains the heading info from the original file).
	 */
	public String printTableHead(Instances data){
		String strResult = "likelihood";
		for(int i = 0; i < data.numAttributes(); i++){
			String strTemp = "";
			// Weka prints an attribute as "@attribute name type". The tokens between the first and
			// the last are joined with no spaces, so "@attribute x1 numeric" gives "x1".
			String[] strArr = data.attribute(i).toString().split("\\ ");
			for(int j = 1; j < strArr.length - 1; j++){
				strTemp = strTemp + strArr[j];
			}
			strResult = strResult + "," + strTemp;
		}
		// The header has the attribute count plus three columns, matching each leaf row.
		return strResult + ","+ "cluster origin" + "," + "cluster ID";
	}
	
	/**
	 * Prints a Vector to file as a list each on its own line.
	 * 
	 * @param vec - the vector
	 * @param outputFilename - the filename of the file to output stored data to - will overwrite any existing data.
	 * 
	 */
	public void printVector(Vector vec, String outputFilename){
		  try{
		    // Opened with append false, so any earlier file is replaced.
		    FileOutputStream stream = new FileOutputStream(new File(outputFilename), false );
  		  OutputStreamWriter w = new OutputStreamWriter( stream );
  		  for(int i = 0; i < vec.size(); i++){
  		    w.write(vec.elementAt(i).toString() + "\n");
  		  }
  		  w.close(); stream.close();
		  }catch(FileNotFoundException e){
          e.printStackTrace();
		  } catch (IOException e){
          e.printStackTrace();
		  }
	}
	
	/**
	 * Allows the retrieval of a string representing the node id
	 * associated with all its ancestors.
	 * 
	 * @param endNode - the node in question for which we want a branch name
	 * @param fromLeafNode - true to list from the end node up to the root, false to list from the root down
	 * @return - the branch name string, with subsequent node names separated
	 * by a semicolon.
	 */
	
	public String getAncestor(TreeNode endNode, boolean fromLeafNode)
	{
		TreeNode tempNode; //refers to a temporary node when move around tree
		// Names are gathered from this node up to the root, e.g. "2-0.1-0; 1-0-1; 0-0-0".
		String strResult = endNode.getStrName();// All paths should get end node name
	    tempNode = endNode;
	    while (tempNode.getParent() != null)
	    {
	    	tempNode = tempNode.getParent();
		    strResult = strResult + "; " + tempNode.getStrName();
	    }
	    
	    if(fromLeafNode == true){
	    	return strResult;
	    }
	    
	    String newResult = "";
	    // reverse the order so that result starts at root
	    String[] history = strResult.split("\\;");
	    // Splitting on ";" keeps the following space on each piece, so the example reverses to "
	    // 0-0-0;  1-0-1; 2-0.1-0; ": a leading space, double spaces and a trailing "; ".
	    for (int i = history.length; i > 0; i--){
	    	newResult = newResult + history[i - 1] + "; ";
	    }
	    
	    return newResult;
	}
	
	/**
	 * Utility to check the command line parameters.
	 * @param nargs
	 */
	public void checkParameters(int nargs)
	{
		if(nargs == 1)
		{
			return;
		}
		else
		{
			System.out.println("Usage: java GetCluster inputFileName");
			System.exit(1);
		}
	}
	
	/**
	 * This is a filename for a database file in arff or csv form, and if in csv form will
	 * be converted to arff form first.
	 * 
	 * @param inputFileName - filename
	 * @return - database instances available from file
	 */
	public Instances input(String inputFileName)
	{
		// The extension is the text after the last dot. If the file cannot be read, the exception
		// is printed and null is returned.
		String[] inputName = inputFileName.split("\\.");
		Instances oriData = null;
		try {
			if (inputName[inputName.length - 1].compareToIgnoreCase("csv") == 0)
			{
				
				// The CSV is first rewritten as "<inputFileName>.arff" beside it, and that file is
				// then loaded.
				readCSV(inputFileName);
				FileReader f = new FileReader(inputFileName + ".arff");
				BufferedReader b = new BufferedReader(f);
				oriData = new Instances(b);		
				b.close();
			}
			else if(inputName[inputName.length - 1].compareToIgnoreCase("arff") == 0)
			{
				FileReader f = new FileReader(inputFileName);
				BufferedReader b = new BufferedReader(f);
				oriData = new Instances(b);	
				b.close();
			}
			else
			{
				System.out.println("only .arff or .csv format allowed!");
				System.exit(1);
			}
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return oriData;
	}
	
	/**
	 * This will read in a file in the assumed csv format and output to file a simple
	 * arff version; the first two columns become string attributes, the rest numeric.
	 * 
	 * @param inputName - filename to read in
	 */
	public void readCSV(String inputName){
        try{
        	FileReader fr = new FileReader(inputName);
        	String strLine = "";
        	String[] varNameArray;
        	BufferedReader br = new BufferedReader(fr);
        	
        	// Overwrites any existing .arff of the same name.
        	FileOutputStream stream = new FileOutputStream(new File(inputName + ".arff"), false );
			OutputStreamWriter w = new OutputStreamWriter( stream );

        	// An empty file makes readLine return null, and the split then throws a
        	// NullPointerException that these handlers do not catch.
        	strLine = br.readLine();
        	varNameArray = strLine.split("\\,");
        	//Preamble to arff files
        	w.write("@RELATION dataset"+"\n" + "\n"); 
        	for(int i = 0; i < varNameArray.length; i++)
        	{
        		// The first two columns are declared string and the rest numeric; clustering
        		// relies on column 0 holding the name.
        		if(i < 2)
        		{
        			w.write("@ATTRIBUTE " + "\"" + varNameArray[i] + "\"" + " " + "string" + "\n");
        		}
        		else
        		{
        			w.write("@ATTRIBUTE " + "\"" + varNameArray[i] + "\"" + " " + "numeric" + "\n");
        		}
        	}

        	w.write("\n" + "@DATA"+"\n");
        	//write data line for line
		    while((strLine = br.readLine()) != null) 
		    {
      			// Data lines are copied unchanged, so each must already be a valid ARFF row with
      			// the header's column count.
      			w.write(strLine + "\n");
		    }
		    w.close(); 
		    stream.close();
		    fr.close();
		    br.close();
        }
        catch(FileNotFoundException e){
            e.printStackTrace();
        } 
        catch (IOException e){
            e.printStackTrace();
        }
	}
	
	/**
	 * Gets the name of each instance in the node.
	 * This will be the first string in the list that is delimited by a comma.
	 * 
	 * @param data - Instances representing set of genes in a node
	 * @return - array of string names
	 */
	private String[] getClusterNames(Instances data){
		String[] result = new String[data.numInstances()];
		for (int i = 0; i < result.length; i++){
			// The first comma-separated field of the printed instance, i.e. the column 0 value.
			String[] strArray = data.instance(i).toString().split("\\,");
			result[i] =  strArray[0];
		}
		
		return result;
	}
	
	/**
	 * 
	 * This will return the GO term value and zScore (in that order) for the cluster
	 * 
	 * 
	 * @param [in] clusterNames - ... the name of each gene/probe
	 * @param [in] lookupFile - GO to gene file
	 * @param [in] backgroundFile - GO term file
	 * @param [in] count - number of random simulations
	 * @return - GO value and zScore for cluster
	 */
	
	private double[] getGoID(String[] clusterNames, String lookupFile, String backgroundFile, String count){
		double[] result = new double[2];//first goid second zScore
		RawGoID myRawGoID = new RawGoID(clusterNames, lookupFile, backgroundFile);
		double clusterGoid = myRawGoID.getRawGoID();
		
		double randomAve = 0;
		double randomStd = 0;
		double zScore = 0;
		// A non-numeric count throws NumberFormatException, which clustering catches and reports
		// as a faulty node.
		double[] randomGoid = new double[Integer.parseInt(count)];
		for(int i = 0; i < Integer.parseInt(count); i++){
			// GO value of a random cluster of the same size
			randomGoid[i] = myRawGoID.getRandomRawGoID();
		}
		//Stats class will produce stats 
		randomAve = Stats.getMean(randomGoid);
		randomStd = Stats.getStdDev(randomGoid);
		
		zScore = Stats.getZscore(randomAve, randomStd, clusterGoid);

		result[0] = clusterGoid;
		result[1] = zScore;
		return result;
	}
	
	/**
	 * This will return the GO term value and zScore (in that order) for the cluster
	 * using function approximations of the random mean and standard deviation.
	 * 
	 * @param [in] clusterNames - ... the name of each gene/probe
	 * @param [in] lookupFile - GO to gene file
	 * @param [in] backgroundFile - GO term file
	 * @param [in] count - not used by the approximation
     * @return - GO value and zScore for cluster
	 */
	private double[] getGoIDFromFunc(String[] clusterNames, String lookupFile, String backgroundFile, String count){
		
		double[] result = new double[2];//first goid second zScore
		
		RawGoID myRawGoID = new RawGoID(clusterNames, lookupFile, backgroundFile);
		double clusterGoid = myRawGoID.getRawGoID();
		
		//estimate random mean and sd from the cluster size
		double randomAve = 0;
		double randomStd = 0;
		double zScore = 0;
		
		// Mean and standard deviation are estimated from the cluster size alone, with no random
		// simulation.
		randomAve = Stats.getMeanFromFunc(myRawGoID.getOriClusterSize());
		randomStd = Stats.getStdDevFromFunc(myRawGoID.getOriClusterSize());
				
		zScore = Stats.getZscore(randomAve, randomStd, clusterGoid);
		result[0] = clusterGoid;
		result[1] = zScore;
		
		return result;
	}
	
}
