/*
 * Base for command-line measurement tests. The constructor reads host, port, measure count and
 * extra "-name value" pairs from args. executeTest resets state and calls the subclass's
 * computeMeasures, which fills either the single measures list or the per-info descMeasures table.
 * It then writes each value into the inherited result sets under a key built from siteName and
 * separators, and flushes them. Measure lists must match the count set by "-mCount", or an error
 * message is set and nothing is added.
 */
package com.zenrero.agent.tests;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import unnamed.EgTest;

public abstract class GenericTest extends EgTest {

  /**
   * Extra options keyed by the flag name without its leading dash; getValueForParam looks them up
   * ignoring case.
   */
  protected Hashtable params;
  /**
   * Kept equal to numOutputFields by setMeasureCount, so the size check and the output loop agree.
   */
  protected int measureCount;
  protected ArrayList measures;
  /**
   * Stays null until executeTest creates it, so addNewMeasure(String, ArrayList) only works while
   * computeMeasures runs.
   */
  protected Hashtable descMeasures;

  //  	Constructor Definition.
  public GenericTest(String[] args) {
    super();
    params = new Hashtable();
    measureCount = 0;
    measures = null;
    descMeasures = null;
    // Runs after params is created, because getParams stores unknown flags in it.
    this.getParams(args);
  }

  /*
  *         Adds the given measures to the result set.
  *         Note, the measure size and this.measureCount value should match at all
  *         times. An error is flagged when the number of the parameters do not
  *         match. A measure that cannot be read as a Double is reported as -1.
  */

  public final void addMeasures(String infoName, ArrayList measures) {
    if (measures == null || measures.size() == 0) {
      return;
    }
    // With "-mCount 3" and a two-element list, the error is set and no value reaches the result
    // set.
    if (measures.size() != measureCount) {
      setErrorMessage("Wrong number of measures reported !");
      return;
    }
    String aKey = siteName + siteAndInfoSeparator + infoFieldSeparator + infoName;
    double aData = -1;
    for (int i = 0; i < numOutputFields; i++) {
      try {
        // An element that is not a Double, such as an Integer or null, throws and is recorded as
        // -1.
        aData = ((Double) measures.get(i)).doubleValue();
      } catch (Exception ex) {
        aData = -1;
      }
      this.addValueToResultSet(aKey, i, aData);
    }
  }

  public final void addMeasures(ArrayList measures) {
    if (measures == null || measures.size() == 0) {
      return;
    }
    if (measures.size() != measureCount) {
      setErrorMessage("Wrong number of measures reported !");
      return;
    }
    String aKey = siteName + siteAndInfoSeparator + infoFieldSeparator;
    double aData = -1;
    for (int i = 0; i < numOutputFields; i++) {
      try {
        aData = ((Double) measures.get(i)).doubleValue();
      } catch (Exception ex) {
        aData = -1;
      }
      this.addValueToResultSet(aKey, i, aData);
    }
  }

  public final void addNewMeasure(String infoName, ArrayList measure) {
    descMeasures.put(infoName, measure);
  }

  public final void addNewMeasure(ArrayList measure) {
    measures = measure;
  }

  public final void addUnknownMeasures() {
    String aKey = siteName + siteAndInfoSeparator + infoFieldSeparator;
    for (int i = 0; i < numOutputFields; i++) {
      // Every output field gets -1, marking the whole report as unknown.
      this.addValueToResultSet(aKey, i, -1);
    }
  }

  /*  	Test specific stuff  */
  public void computeMeasures(Hashtable params) {
  }

  /*
  * Computes the measures and adds them to the result sets.
  */

  public boolean executeTest() {
    this.initTest();
    // Clears any error left by a previous run before new measures are computed.
    errorMsg = null;
    measures = new ArrayList();
    descMeasures = new Hashtable();
    computeMeasures(params);
    // A non-empty per-info table takes priority, and the single measures list is then ignored.
    if (descMeasures == null || descMeasures.size() == 0) {
      if (measures != null && measures.size() != 0) {
        addMeasures(measures);
        this.updateAllMeasures();
        return true;
      } else {
        // Result sets are still flushed when nothing was reported, but the run returns false.
        this.updateAllMeasures();
        return false;
      }
    } else {
      String infoName = null;
      Enumeration keys = descMeasures.keys();
      while (keys.hasMoreElements()) {
        infoName = (String) keys.nextElement();
        this.addMeasures(infoName, (ArrayList) descMeasures.get(infoName));
        // Flushes after each info name, passing true as the graph flag.
        this.updateAllMeasures(true);
      }
      return true;
    }
  }

  public final void getParams(String args[]) {
    if (args == null || args.length == 0) {
      return;
    }
    String aParam = null;
    for (int i = 0; i < args.length; i++) {
      if (args[i].equalsIgnoreCase("-host")) {
        // The pre-increment consumes the next argument as the value; a flag given last only prints
        // an error.
        if (++i < args.length) {
          targetHost = args[i];
        } else {
          System.err.println("Error in args");
        }
      } else {
        if (args[i].equalsIgnoreCase("-port")) {
          if (++i < args.length) {
            portNo = args[i];
          } else {
            System.err.println("Error in args");
          }
        } else {
          if (args[i].equalsIgnoreCase("-mCount")) {
            if (++i < args.length) {
              // A non-numeric count makes Integer.parseInt throw NumberFormatException out of the
              // constructor.
              setMeasureCount(Integer.parseInt(args[i]));
            } else {
              System.err.println("Error in args");
            }
          } else {
            // For example, "-timeout 30" stores "timeout" mapped to "30"; bare words that follow
            // no flag are skipped.
            if (args[i].startsWith("-")) {
              aParam = args[i].substring(1);
              if (++i < args.length) {
                params.put(aParam, args[i]);
              } else {
                System.err.println("Error in args");
              }
            }
          }
        }
      }
    }
  }

  public String getValueForParam(String param) {
    // Linear scan so that "Timeout" matches a stored "timeout"; returns null when no key matches.
    Enumeration keys = params.keys();
    String aKey = null;
    while (keys.hasMoreElements()) {
      aKey = (String) keys.nextElement();
      if (aKey.equalsIgnoreCase(param)) {
        return (String) params.get(aKey);
      }
    }
    return null;
  }

  public final void initTest() {
    super.initTest();
  }

  public final void setErrorMessage(String message) {
    super.errorMsg = message;
  }

  public final void setMeasureCount(int numParams) {
    measureCount = numParams;
    super.numOutputFields = numParams;
  }

  /*            Functions to update the measures  */
  public final void updateAllMeasures() {
    this.updateAllResultSets();
  }

  public final void updateAllMeasures(boolean graph) {
    this.updateAllResultSets(graph);
  }

}
