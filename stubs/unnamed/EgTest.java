package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/*
*         A stand-in for the monitoring agent's own base class for tests,
*         which is not to be had here. It keeps the result sets and reports
*         them on standard output, where the agent would send them on.
*/

public class EgTest {

  protected String targetHost;
  protected String portNo;
  protected String siteName;
  protected String siteAndInfoSeparator = "#";
  protected String infoFieldSeparator = ":";
  protected int numOutputFields;
  protected String errorMsg;
  private Hashtable resultSets = new Hashtable();

  public void initTest() {
    siteName = targetHost + ":" + portNo;
    resultSets.clear();
  }

  public void addValueToResultSet(String key, int index, double value) {
    double[] values = (double[]) resultSets.get(key);
    if (values == null) {
      values = new double[numOutputFields];
      resultSets.put(key, values);
    }
    values[index] = value;
  }

  public void updateAllResultSets() {
    updateAllResultSets(false);
  }

  /*  The stand-in draws no graph: both forms report the same  */
  public void updateAllResultSets(boolean graph) {
    if (errorMsg != null) {
      System.out.println(errorMsg);
    }
    Enumeration keys = resultSets.keys();
    while (keys.hasMoreElements()) {
      String aKey = (String) keys.nextElement();
      StringBuilder line = new StringBuilder(aKey);
      double[] values = (double[]) resultSets.get(aKey);
      for (int i = 0; i < values.length; i++) {
        line.append(' ').append(values[i]);
      }
      System.out.println(line);
    }
    resultSets.clear();
  }

}
