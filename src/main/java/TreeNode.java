/*
 * Holds one node of a tree: its name, a likelihood value, the Weka data set for that node and a
 * link to its parent. Nodes keep no list of children, so a path is traced by walking getParent
 * upward, and each field can be replaced through its setter.
 */
import weka.core.Instances;

final class TreeNode {
    private String strName; //node name      
    private double dLikelihood;  //current probability     
    private Instances data;       //current data set       
    private TreeNode parent;         //parent     
       
    public TreeNode(String strName, double likelihood, Instances data,  
            TreeNode parent) {   
        this.strName = strName;   
        this.dLikelihood = likelihood;   
        this.data = data;   
        this.parent = parent;   
    }   

    public Instances getData() {
        return data;
    }

    public void setData(Instances data) {
        this.data = data;
    }

    public double getDLikelihood() {
        return dLikelihood;
    }

    public void setDLikelihood(double likelihood) {
        dLikelihood = likelihood;
    }

    public TreeNode getParent() {
        return parent;
    }

    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }   
}
