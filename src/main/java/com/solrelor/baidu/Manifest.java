/*
 * Holds the app's custom push permission name as a string constant.
 */
package com.solrelor.baidu;

public final class Manifest {
  public static final class permission {
    public static final String baidu = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.solrelor.baidu";
  }
}
