import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Static helpers for entropy and relative entropy, in bits, over arrays of string labels.
 */
public class Information 
{
	/**
	 * This will calculate the entropy of the given dataset.
	 * 
	 * @param [in] data - the array of the data
	 * 
	 * @return the entropy
	 */
	public static double entropy(String[] data)
	{
		// Example: {"a","a","b"} has p = 2/3 and 1/3, so the entropy is about 0.918 bits. An empty
		// array gives 0.
		double entropy = 0.0;
		HashMap freqDict = new HashMap();
		int one = 1;
		int i;
		for(i = 0; i < data.length; i++)
		{
			String newkey = data[i];
			if (freqDict.containsKey(newkey))
			{
				// Counts are stored as strings and parsed back on each update.
				int val = Integer.parseInt(freqDict.get(newkey).toString());
				freqDict.remove(newkey);
				val++;			
				freqDict.put(newkey, Integer.toString(val));
			}
			else
			{
				freqDict.put(newkey, Integer.toString(one));
			}
		}
		HashMap probDict = new HashMap();
		double value = 0.0;
		Iterator it = freqDict.keySet().iterator();
		String newkey = "";
		while (it.hasNext()) {
			newkey = (String) it.next(); 
			value = 0.0;
			value = Double.parseDouble((String)freqDict.get(newkey))/data.length;
			probDict.put(newkey, Double.toString(value));
		}
		it = probDict.keySet().iterator();
		while (it.hasNext()) {
			newkey = (String) it.next(); 
			value = 0.0;
			value = Double.parseDouble((String)probDict.get(newkey));
			// Dividing by Math.log(2) turns the natural log into base 2.
			entropy -=value*(Math.log(value)/Math.log(2));
		}
		return entropy;
	}
	
	/**
	 * This will calculate the relative entropy of the given data in comparison to some
	 * original salient data.
	 * 
	 * @param [in] data1 - salient data
	 * @param [in] data2 - data compared against data1
	 * 
	 * @return the relative entropy of the two sets of data
	 */
	public static double relativeEntropy(String[] data1, String[] data2)
	{
		
		double result = 0.0;
		HashMap freqDict1 = new HashMap();
		int one = 1;
		int i;
		double value;
		for(i = 0; i < data1.length; i++)
		{
			String key = data1[i];
			if (freqDict1.containsKey(key))
			{
				int val = Integer.parseInt(freqDict1.get(key).toString());
				val++;
				freqDict1.put(key, Integer.toString(val));
			}
			else
			{
				freqDict1.put(key, Integer.toString(one));
			}
		}
		HashMap freqDict2 = new HashMap();
		for(i = 0; i < data2.length; i++)
		{
			String key = data2[i];
			if (freqDict2.containsKey(key))
			{
				int val = Integer.parseInt(freqDict2.get(key).toString());
				val++;
				freqDict2.put(key, Integer.toString(val));
			}
			else
			{
				freqDict2.put(key, Integer.toString(one));
			}
		}
		HashMap probDict1 = new HashMap();
		HashMap probDict2 = new HashMap();
		value = 0.0;
		Iterator it = freqDict1.keySet().iterator();
		while (it.hasNext()) {
			Object newkey = it.next();  
			value = 0.0;
			value = Double.parseDouble((String)freqDict1.get(newkey))/data1.length;
			//put key for the resulting value into a hash
			probDict1.put(newkey, Double.toString(value));
		}
		it = freqDict2.keySet().iterator();
    	while (it.hasNext()) {
    		Object newkey = it.next();  
    		value = 0.0;
    		value = Double.parseDouble((String)freqDict2.get(newkey))/data2.length;
    		//put key for the resulting value into a hash
    		probDict2.put(newkey, Double.toString(value));
		}
		it = probDict1.keySet().iterator();
		while (it.hasNext()) {
			Object newkey = it.next(); 
			Object value1 = probDict1.get(newkey);
			double dValue1 = Double.parseDouble(probDict1.get(newkey).toString());
			// Every label in data1 must also occur in data2; otherwise get returns null and
			// toString throws.
			double dValue2 = Double.parseDouble(probDict2.get(newkey).toString());
			
			// The branch is chosen by comparing p1's string form. p1 is "1.0" only when data1
			// holds a single distinct label, and then only the p term is added.
			if (value1.toString().trim().compareToIgnoreCase("1.0") == 0) 
			{
				result += dValue1*(Math.log(dValue1/dValue2)/Math.log(2));
			}
			else if (value1.toString().trim().compareToIgnoreCase("0") == 0)
			{
				result +=(1 - dValue1)*(Math.log((1 - dValue1)/(1 - dValue2))/Math.log(2));
			}
			else
			{
				// Per label, p·log2(p/q) + (1−p)·log2((1−p)/(1−q)). Example: p = 0.5 and q = 0.25
				// give 0.5 − 0.2925 = 0.2075 bits.
				result +=(dValue1)*(Math.log(dValue1/dValue2)/Math.log(2));
				result +=(1 - dValue1)*(Math.log((1 - dValue1)/(1 - dValue2))/Math.log(2));
			}
			
		}
		return result;
	}
	
	/**
	 * This will append some text data to a file.

	 * @param data - data to be written
	 * @param filename - file to write to
	 */
	private static void toFile(String data, String filename)
	{
		try
		{
		BufferedWriter writer =
  	        new BufferedWriter(new FileWriter(filename, true));
		// Appends a line; an I/O failure is only printed to standard error.
		writer.write(data + "\n");
		writer.close();
		}
		catch (Exception e)
		{
			System.err.println(e.getStackTrace());
		}
	}
	
	/**
	 * This will append to a file the contents of a hashmap in simple format.

	 * @param data - hashmap
	 * @param filename - file to write to
	 */	
	private static void toFileHM (HashMap data, String filename)
	{
		try
		{
			BufferedWriter writer =
  	        new BufferedWriter(new FileWriter(filename, true));
			Iterator itData = 	data.keySet().iterator();
			while (itData.hasNext()) {
				Object key = itData.next();
				writer.write(key.toString()+":"+data.get(key)+"\n");
			}
			writer.close();
		}
		catch (Exception e)
		{
			System.err.println(e.getStackTrace());
		}		
	}
}
