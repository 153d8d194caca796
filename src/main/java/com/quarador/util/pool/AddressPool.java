/*
 * Three shared static int fields, each zero until assigned.
 */
package com.quarador.util.pool;

public class AddressPool {
	public static int DoodleDescribeActivity;
	public static int bgService;
	public static int loading;
}
