/*
 * Result codes for a monthly query: 1, 2 and 3 for the three success kinds, 0 for failure, -1 for
 * timeout.
 */
package com.raldador.lib.pay;

public interface GLibMonthQueryConstant
{
  public static final int MONTH_QUERY_CM_SUCCESS = 1;
  public static final int MONTH_QUERY_CT_SUCCESS = 3;
  public static final int MONTH_QUERY_CU_SUCCESS = 2;
  public static final int MONTH_QUERY_FAIL = 0;
  public static final int MONTH_QUERY_TIME_OUT = -1;
}
